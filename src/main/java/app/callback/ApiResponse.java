package app.callback;

import java.util.List;

import app.callback.Callback2;

/**
 * T is the element type of lists passed to setItems.
 */
public interface ApiResponse<T> {
	
	public void load(Callback2 callback);
	public void cancel();
	public void setItems(List<T> news);
}
