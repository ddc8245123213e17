package app.ads.dialog;

import org.json.JSONException;
import org.json.JSONObject;

/** A face's box in the photo the server saw: corners (x1, y1) and (x2, y2). */
public final class FaceRect {
    private final int x1, y1, x2, y2;

    public FaceRect(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public int left() {
        return x1;
    }

    public int top() {
        return y1;
    }

    public int right() {
        return x2;
    }

    public int bottom() {
        return y2;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("x1", x1).put("y1", y1).put("x2", x2).put("y2", y2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
