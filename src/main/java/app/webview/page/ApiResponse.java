/*
 * Loader that returns the AdRequest list for a tab id.
 */
package app.webview.page;

import java.util.List;

public interface ApiResponse {
    List<AdRequest> loadPage(int tabId);

}
