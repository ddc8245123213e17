package app.core.faceapp.net.request;

import java.util.ArrayList;
import java.util.List;

/** The items a face server call answered with. */
public final class FaceApiResult<T> {
    private List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getResult() {
        return items;
    }
}
