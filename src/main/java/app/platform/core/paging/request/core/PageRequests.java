package app.platform.core.paging.request.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Sessions requested while offline, kept until they are sent. */
public final class PageRequests {
    public static final Set<String> pending = Collections.synchronizedSet(new LinkedHashSet<>());

    private PageRequests() {
    }

    public static void request(String sessionId) {
        pending.add(sessionId);
    }
}
