package app.camera.editor.ui;

/** Refreshes one edit session (a photo placed on the canvas) through the presenter; see RefreshTask. */
public class Refresher {
    public final CutoutPresenter presenter;
    public final Session session;
    public boolean running;

    public Refresher(CutoutPresenter presenter, Session session) {
        this.presenter = presenter;
        this.session = session;
    }

    /** A placed photo, named by its path. */
    public static class Session {
        public final String sessionId;
        public boolean refreshing;

        public Session(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }
    }

    public static Session getSession(Refresher refresher) {
        return refresher.session;
    }

    public static void setRunning(Refresher refresher, boolean running) {
        refresher.running = running;
    }

    public static void onRefreshed(Refresher refresher, Session session) {
        session.setRefreshing(false);
    }
}
