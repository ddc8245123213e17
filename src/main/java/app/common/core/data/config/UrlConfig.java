package app.common.core.data.config;

/**
 * Server addresses. The order server (the VIP order page, the user's orders and refunds) is set
 * by the system property {@link #ORDER_SERVER_URL}, the music template server (templates, their
 * music and the music photo uploads) by {@link #MUSIC_SERVER_URL}; each a base URL ending in "/".
 */
public final class UrlConfig {

    public static final String ORDER_SERVER_URL = "order.server.url";
    public static final String MUSIC_SERVER_URL = "music.server.url";
    /** The cut-out (person mask) server. */
    public static final String CUTOUT_SERVER_URL = "cutout.server.url";
    /** The template feed of the result page. */
    public static final String FEED_SERVER_URL = "feed.server.url";

    private UrlConfig() {
    }

    public static String getOrderServerUrl() {
        return System.getProperty(ORDER_SERVER_URL, "");
    }

    public static String getOrderPageUrl() {
        return getOrderServerUrl() + "order.html";
    }

    public static String getMusicServerUrl() {
        return System.getProperty(MUSIC_SERVER_URL, "");
    }

    public static String getCutoutServerUrl() {
        return System.getProperty(CUTOUT_SERVER_URL, "");
    }

    public static String getFeedServerUrl() {
        return System.getProperty(FEED_SERVER_URL, "");
    }
}
