package app.ads.dialog.core.ui;

/** A screen part that sees the host's back press first; true means it consumed it. */
public interface BackPressHandler {
    boolean onBackPressed();
}
