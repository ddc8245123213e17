package app.common.core.data.config;

/**
 * Server addresses. The order server (the VIP order page, the user's orders and refunds) is set
 * by the system property {@link #ORDER_SERVER_URL}, a base URL ending in "/".
 */
public final class UrlConfig {

    public static final String ORDER_SERVER_URL = "order.server.url";

    private UrlConfig() {
    }

    public static String getOrderServerUrl() {
        return System.getProperty(ORDER_SERVER_URL, "");
    }

    public static String getOrderPageUrl() {
        return getOrderServerUrl() + "order.html";
    }
}
