/*
 * Declares a generic loader: load via callback, cancel, and replace items.
 */
package app.callback;

import java.util.List;

import app.callback.LoadCallback;

public interface ItemLoader<T> {
	
	public void load(LoadCallback callback);
	public void cancel();
	public void setItems(List<T> news);
}
