package app.webview.model;

/** The model of a page view. */
public class PageModel {
}
