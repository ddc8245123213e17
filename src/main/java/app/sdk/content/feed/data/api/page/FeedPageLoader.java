/*
 * Loads one page of feed data, either from a local cache or from the network, and hands the result
 * to a PageLoadListener. load stamps startTime and, when useCache is set, tries loadFromCache
 * first, going to FeedRequester only if that gives no fresh page. A successful server reply
 * becomes a PageResult, its raw JSON is stored in PageCache unless skipCacheWrite is set, and
 * onSuccess is called. Every failure passes through fail, which reports the outcome and then calls
 * onFail. cacheKey, the response parser and requestName are read during load, so they should be
 * set before calling it.
 */
package app.sdk.content.feed.data.api.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.sdk.content.feed.data.api.callback.PageModel.PageResult;
import app.sdk.content.feed.data.api.callback.listener.PageLoadListener;
import app.sdk.content.feed.data.api.core.FeedRequester;
import app.sdk.content.feed.data.api.core.PageCache;
import app.sdk.content.feed.data.api.core.RequestReporter;
import app.sdk.content.feed.data.api.parser.PageParser;
import app.sdk.content.feed.data.api.result.ResultCode;
import app.sdk.content.feed.data.disk.DiskCache;
import app.sdk.content.feed.http.ResponseText;
import app.sdk.content.feed.http.HttpManager;

import common.util.network.NetworkUtils;

public final class FeedPageLoader {

    public final Context getContext() {
        return this.context;
    }

    public final Context context;
    public boolean skipCacheWrite;
    public boolean getSkipCacheWrite() {
        return skipCacheWrite;
    }
    public boolean useCache;
    public PageParser response;
    public String requestName;
    public String cacheKey;
    public String getCacheKey() {
        return cacheKey;
    }
    /**
     * Set at the start of each load; report subtracts it from the current time to give the elapsed
     * milliseconds.
     */
    public long startTime;




    public final void setResponse(PageParser response) {
        this.response = response;
    }

    public final void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public void setUseCache(boolean use) {
        this.useCache = use;
    }

    public final void setSkipCacheWrite(boolean skipCacheWrite) {
        this.skipCacheWrite = skipCacheWrite;
    }

    /**
     * The context is used for the network check, both caches and the Activity check in report.
     */
    public FeedPageLoader (Context context) {
        super();
        this.context = context;
    }

    public final void setCacheKey(String key) {
        this.cacheKey = key;
    }



    /**
     * A stale cache hit still calls onCache before the network request, so the listener can
     * receive onCache followed by onSuccess or onFail. A null or empty param fails with
     * CODE_REQUEST_ERROR without sending any request.
     */
    public void load(final String requestUrl, String param, final PageLoadListener<PageResult> solidCaseCallback) {
        this.startTime = System.currentTimeMillis();
        if (this.useCache) {
            if (loadFromCache(solidCaseCallback)) {
                return;
            }
        }
        if (!NetworkUtils.Companion.isNetworkAvailable(context)) {
            fail(ResultCode.CODE_NO_NETWORK, null, solidCaseCallback);
        } else {
            if (!TextUtils.isEmpty(param)) {
                FeedRequester.Companion.getInstance()
                        .request(requestUrl, param, result -> onResponse(requestUrl, solidCaseCallback, result), 1);
                return;
            }
            fail(ResultCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
        }
    }

    /**
     * Returns true only for a fresh cached page, which ends load. A timestamp of -1 or lower means
     * there is no entry, and a missing disk body also returns false without calling the listener.
     * For example, an entry stored 30 minutes ago gives 1800000 ms, which is within 3600000, so it
     * is fresh and the method returns true. One stored 2 hours ago gives 7200000 ms, so onCache
     * gets a page with fresh false and the method returns false.
     */
    public boolean loadFromCache(PageLoadListener<PageResult> adError) {
        long cachedTime = PageCache.INSTANCE.getTimestamp(this.context, this.cacheKey);
        if (cachedTime <= -1L) {
            return false;
        }
        // a cached page counts as fresh for one hour
        boolean inTime = (cachedTime <= 0 || System.currentTimeMillis() - cachedTime > 3600000L) ? false : true;
        String strJson = DiskCache.getInstance(this.context).get(this.cacheKey);
        if (strJson == null) {
            return false;
        }
        PageResult pageResult = new PageResult();
        try {
            JSONObject root = new JSONObject(strJson);
            // getInt throws when "code" is absent, which skips the paging fields and the parser.
            pageResult.setCode(root.getInt("code"));
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                pageResult.setPageSize(data.optInt("pageSize"));
                pageResult.setTotal(data.optInt("totalCount"));
                pageResult.setPageNo(data.optInt("currentPageNo"));

            }

            if (this.response == null) {
                pageResult.setResponse(null);
            } else {
                PageParser apiResponse = this.response;
                // The false flag tells the parser this page comes from the cache, while onResponse
                // passes true for network pages.
                pageResult.setResponse(apiResponse == null ? null : apiResponse.getPage(root, false));
            }
        } catch (Exception e) {
            // a malformed cache entry still yields the partly filled page
        }
        pageResult.setFresh(inTime);
        adError.onCache(pageResult);
        return inTime;
    }

    /**
     * A null response does nothing at all: no callback is made and finish is not called for the
     * url. A non-200 HTTP status fails with the response attached, so its status and error go into
     * the report.
     */
    private void onResponse(String requestUrl, PageLoadListener<PageResult> solidCaseCallback, HttpManager.Response apiResponse) {
        if (apiResponse != null) {
            try {
                if (apiResponse.code != 200) {
                    fail(ResultCode.CODE_RESPONSE_NOT_OK, apiResponse, solidCaseCallback);
                    return;
                }
                String strJson = ResponseText.from(apiResponse.body);
                if (TextUtils.isEmpty(strJson)) {
                    fail(ResultCode.CODE_RESPONSE_NOT_OK, null, solidCaseCallback);
                    return;
                }
                JSONObject jsonObject = new JSONObject(strJson);

                // A missing "code" or "message" throws, which ends in the catch below as
                // CODE_UN_KNOW.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");

                if (code == ResultCode.CODE_SUCCESS.code()) {
                    PageResult pageResult = new PageResult();
                    pageResult.setCode(code);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        pageResult.setPageSize(data.optInt("pageSize"));
                        pageResult.setTotal(data.optInt("totalCount"));
                        pageResult.setPageNo(data.optInt("currentPageNo"));

                        // The raw body is stored only when skipCacheWrite is false and "data" is
                        // present.
                        if (!getSkipCacheWrite()) {
                            PageCache pageCache = PageCache.INSTANCE;
                            Context context = getContext();
                            String cacheKey = getCacheKey();

                            pageCache.put(context, cacheKey, strJson);
                        }
                    }

                    if (this.response == null) {
                        pageResult.setResponse(null);
                    } else {
                        PageParser apiResponse1 = this.response;
                        pageResult.setResponse(apiResponse1 == null ? null : apiResponse1.getPage(jsonObject, true));
                    }
                    // Success is reported as "200" with no response, so the reported status and
                    // error are null.
                    solidCaseCallback.onSuccess(pageResult);
                    report("200", null);
                    return;
                }

                // Only these two server codes are passed through as they are; any other
                // non-success code becomes CODE_RESPONSE_SERVICE_ERROR.
                if (code == ResultCode.CODE_PAGE_SIZE_ERROR.code()) {
                    fail(ResultCode.CODE_PAGE_SIZE_ERROR, null, solidCaseCallback);
                    return;
                } else if (code == ResultCode.CODE_REQUEST_ERROR.code()) {
                    fail(ResultCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
                    return;
                } else {
                    fail(ResultCode.CODE_RESPONSE_SERVICE_ERROR, null, solidCaseCallback);
                    return;
                }


            } catch (Exception e) {
                // The exception text goes into error so the report carries it.
                apiResponse.error = e.toString();
                fail(ResultCode.CODE_UN_KNOW, apiResponse, solidCaseCallback);
            } finally {
                // the request to this url is done either way
                HttpManager.getInstance().finish(requestUrl);
            }
        }
    }


    /**
     * The report is sent before onFail, so its elapsed time does not include the listener's work.
     */
    public void fail(ResultCode resultCode, HttpManager.Response response, PageLoadListener<PageResult> callback) {
        report(String.valueOf(resultCode.code()), response);
        callback.onFail(resultCode);
    }


    public void report(String s, HttpManager.Response response) {
        Context context = this.context;
        if (!(context instanceof Activity)) {
        } else {

        }
        // Status and error are taken from the response only when one is given; otherwise both are
        // reported as null.
        RequestReporter.INSTANCE.report(this.requestName, s, response == null ? null : Integer.valueOf(response.code),
                System.currentTimeMillis() - this.startTime, response == null ? null : response.error);
    }
}
