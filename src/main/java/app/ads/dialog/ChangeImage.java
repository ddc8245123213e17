package app.ads.dialog;

/** A fusion result image: its material id, address and the request's id. */
public final class ChangeImage {
    public final String mid;
    public final String url;
    public final String id;

    public ChangeImage(String mid, String url, String id) {
        this.mid = mid;
        this.url = url;
        this.id = id;
    }
}
