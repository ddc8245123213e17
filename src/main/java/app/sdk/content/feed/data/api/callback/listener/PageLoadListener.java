package app.sdk.content.feed.data.api.callback.listener;

import app.sdk.content.feed.data.api.result.ResultCode;

/** Hears how a page load ends: a cached page, the network's page, or a failure. */
public interface PageLoadListener<T> {

    void onCache(T page);

    void onSuccess(T page);

    void onFail(ResultCode code);
}
