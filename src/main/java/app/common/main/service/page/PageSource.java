package app.common.main.service.page;

import java.io.Serializable;

/** The page a screen is opened from and the page it opens, as the stats name them. */
public final class PageSource implements Serializable {
    public final String from;
    public final String to;

    public PageSource(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
