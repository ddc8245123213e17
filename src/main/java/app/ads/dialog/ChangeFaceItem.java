package app.ads.dialog;

/** A result image of a face call: its address, its coefficient (which variant it is) and the request's id. */
public final class ChangeFaceItem {
    private final String url;
    private final int coeff;
    private final String id;

    public ChangeFaceItem(String url, int coeff, String id) {
        this.url = url;
        this.coeff = coeff;
        this.id = id;
    }

    public String getImageUrl() {
        return url;
    }

    public int getIndex() {
        return coeff;
    }

    public String getKey() {
        return id;
    }
}
