package app.webview.bootstrap;

import java.io.Serializable;

/** What the saved-photo preview (solsaTia.PreviewActivity) shows about where its photo comes from. */
public final class ShareConfig implements Serializable {
    public String source;
    public boolean fromCamera;
    public String page;
    public String title;
}
