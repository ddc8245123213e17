package app.web.core;

/** One part of a script the app sends to the page. */
public interface AdAnalytics {

    void appendTo(StringBuilder script);
}
