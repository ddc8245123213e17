/*
 * Refreshes the refresher's session when one exists, first requesting its page and marking it
 * refreshing if offline. The presenter starts the refresh; a successful callback caches the
 * session, marks the refresher running and reports it refreshed.
 */
package app.camera.editor.ui;

import app.camera.core.core.NetworkState;
import app.common.core.core.core.api.AdError2;
import app.platform.core.paging.request.core.PageRequests;

public class RefreshTask implements AdError2.PageResult {
    public final Refresher refresher;

    public RefreshTask(Refresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        // Without a session nothing is requested, started or notified.
        if (Refresher.getSession(this.refresher) == null) {
            return;
        }
        if (!NetworkState.isOnline()) {
            PageRequests.request(Refresher.getSession(this.refresher).getSessionId());
            Refresher.getSession(this.refresher).setRefreshing(true);
        }
        Refresher current = this.refresher;
        CutoutPresenter.startRefresh(current.presenter, Refresher.getSession(current), z -> {
            // A false result leaves the cache and running flag untouched.
            if (z) {
                CutoutPresenter.getRepository(this.refresher.presenter).getCache()
                        .store(Refresher.getSession(this.refresher));
                Refresher.setRunning(this.refresher, true);
                Refresher.onRefreshed(this.refresher, Refresher.getSession(this.refresher));
            }
        });
        // Runs right after starting the refresh, whatever the callback's outcome.
        CutoutPresenter.notifyChanged(this.refresher.presenter);
    }
}
