package app.ads.dialog;

/** A cartoon effect's style, as the processor names it. */
public final class CartoonStyle {
    public final String name;

    public CartoonStyle(String name) {
        this.name = name;
    }
}
