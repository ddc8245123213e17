/*
 * Page request keyed by a tab id that fills its pages list from the registered ApiResponse loaders
 * during construction; the other paging and loading fields are plain public state left at their
 * defaults here.
 */
package app.webview.page;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AdRequest {
    public List<AdRequest> pages;

public int pageId;

public int pageIndex;
    public boolean loaded = false;
public int pageSize;
    public boolean loading = false;

public int pageCount;
    public int pageLimit;

    public AdRequest(int tabId) {
        pageId = tabId;
        Set<ApiResponse> factories = AdError2.getFactories();
        if (factories != null) {
            // the first registered factory that returns pages wins
            for (ApiResponse getAPI : factories) {
                    pages = getAPI.loadPage(pageId);
                // If every loader returns null, or none is registered, pages stays null.
                if (pages != null) {
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
