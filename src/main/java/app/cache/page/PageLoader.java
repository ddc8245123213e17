/*
 * Loads one page of feed data, trying a cached response first and otherwise posting a request and
 * parsing the JSON reply into a PageData. load calls loadFromCache only when cacheEnabled and
 * readCache are both set. A fresh cache entry ends the call, while a stale one is still handed to
 * onCacheLoaded before the network request runs. Failure paths in load go through onError, which
 * reports a result code and elapsed time via reportLoad and then calls onFailure. startTime is set
 * by each load call and read by reportLoad, so durations are measured from the most recent load.
 */
package app.cache.page;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.lib.content.core.feed.cache.api.ApiResponse;
import app.lib.content.core.feed.cache.model.PageModels.PageData;
import app.cache.page.ResponseCallback;
import app.lib.content.core.feed.cache.net.AdError2;
import app.lib.content.core.feed.cache.net.PageCacheManager;
import app.lib.content.core.feed.cache.net.RequestClient;
import app.lib.content.core.feed.cache.result.ResultCode;
import app.lib.content.core.feed.storage.DiskCache;
import app.lib.content.core.http.BodyDecoder;
import app.lib.content.core.http.RequestManager;
import app.lib.content.core.http.RequestManager.HttpResponse;

import base.common.util.network.NetworkUtils;

/**
 * 分页数据加载器：优先读取缓存，否则发起网络请求并解析分页数据。
 */
public final class PageLoader {

    /** 上下文引用 */
    public final Context context;

    /** 上报时使用的请求地址 */
    public String requestUrl;

    /** 后台加载标识（为 true 时不写入缓存） */
    public boolean backing;

    /** 缓存开关 */
    public boolean cacheEnabled;

    /** 缓存 Key */
    public String cacheKey;

    /** 缓存读取开关（是否优先读取缓存） */
    public boolean readCache;

    /** 用于从响应 JSON 中提取数据 */
    public ApiResponse apiResponse;

    /** 请求开始时间，用于计算耗时 */
    public long startTime;

    /**
     * cacheEnabled starts true while readCache and backing start false, so by default network
     * responses are written to cache but the cache is never read until setReadCache(true) is
     * called.
     */
    public PageLoader(Context context) {
        this.context = context;
        this.cacheEnabled = true;
    }

    public Context getContext() { return context; }

    public void setBacking(boolean backing) { this.backing = backing; }

    public boolean isBacking() { return backing; }

    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }

    public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }

    public void setReadCache(boolean readCache) { this.readCache = readCache; }

    public void setApiResponse(ApiResponse apiResponse) { this.apiResponse = apiResponse; }

    public void setRequestUrl(String requestUrl) { this.requestUrl = requestUrl; }

    public String getCacheKey() { return cacheKey; }

    public void load(final String requestUrl, String params, final ResponseCallback<PageData> callback) {
        startTime = System.currentTimeMillis();

        if (cacheEnabled && readCache && loadFromCache(callback)) return;

        if (!backing && readCache) {
        }

        // Connectivity is checked before params, so with no network and empty params the reported
        // code is CODE_NO_NETWORK.
        if (!NetworkUtils.isConnected(context)) {
            onError(ResultCode.CODE_NO_NETWORK, null, callback);
            return;
        }

        if (TextUtils.isEmpty(params)) {
            onError(ResultCode.CODE_REQUEST_ERROR, null, callback);
            return;
        }

        // The handler's finally block passes the requestUrl argument to finish, whereas reportLoad
        // reports the requestUrl field set by setRequestUrl; the two are independent values.
        RequestClient.holder.get().post(requestUrl, params, resp -> {
            if (resp == null) return;
            try {
                // Only here and in the catch block is resp passed on, so the report carries the
                // HTTP status and error; the other failures report null for both.
                if (resp.code != 200) {
                    onError(ResultCode.CODE_RESPONSE_NOT_OK, resp, callback);
                    return;
                }

                String body = BodyDecoder.charset(resp.body);
                if (TextUtils.isEmpty(body)) {
                    onError(ResultCode.CODE_RESPONSE_NOT_OK, null, callback);
                    return;
                }

                JSONObject json = new JSONObject(body);
                int code = json.getInt("code");
                // getString throws when "message" is absent, so such a body ends up as
                // CODE_UN_KNOW, like a missing "code" or malformed JSON.
                json.getString("message");

                if (code == ResultCode.CODE_SUCCESS.getCode()) {
                    PageData pd = new PageData();
                    pd.setCode(code);
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        pd.setPageSize(data.optInt("pageSize"));
                        pd.setTotalCount(data.optInt("totalCount"));
                        pd.setClassifyName(data.optString("classifyName"));
                        pd.setBanner(data.optString("banner"));
                        pd.setAuthor(data.optString("author"));
                        pd.setParentName(data.optString("parentName"));

                        // The undecoded-to-model body string is saved only when "data" is a JSON
                        // object, cacheEnabled is set and the load is not backing; a success
                        // without "data" is delivered but not cached.
                        if (cacheEnabled && !isBacking()) {
                            PageCacheManager.INSTANCE.save(getContext(), getCacheKey(), body);
                        }
                    }
                    // The network path passes true to extractData while loadFromCache passes
                    // false.
                    pd.setRawData(apiResponse == null ? null : apiResponse.extractData(json, true));
                    callback.onSuccess(pd);
                    reportLoad("200", null);
                } else if (code == ResultCode.CODE_PAGE_SIZE_ERROR.getCode()) {
                    onError(ResultCode.CODE_PAGE_SIZE_ERROR, null, callback);
                } else if (code == ResultCode.CODE_REQUEST_ERROR.getCode()) {
                    onError(ResultCode.CODE_REQUEST_ERROR, null, callback);
                } else {
                    onError(ResultCode.CODE_RESPONSE_SERVICE_ERROR, null, callback);
                }
            } catch (Exception e) {
                // Any exception in the block, including one thrown by callback.onSuccess, is
                // recorded on resp and reported as CODE_UN_KNOW, so onFailure can follow an
                // onSuccess.
                resp.error = e.toString();
                onError(ResultCode.CODE_UN_KNOW, resp, callback);
            } finally {
                // Runs after every path past the null check, whether it succeeded, failed or
                // threw.
                RequestManager.initialized().finish(requestUrl);
            }
        }, 1);
    }

    /**
     * 从缓存加载数据并交给回调。
     * <p>
     * 缓存写入时间距今不超过 3600 秒即视为新鲜，此时返回 true，不再发起网络请求；
     * 否则返回 false，由调用方继续请求远程数据。
     */
    public boolean loadFromCache(ResponseCallback<PageData> callback) {
        // A value of -1 or less means no entry exists, and returning false lets load continue to
        // the network.
        long writeTime = PageCacheManager.INSTANCE.getCacheTime(context, cacheKey);
        if (writeTime <= -1) return false;

        // 基于缓存写入时间判断新旧
        boolean isNew = writeTime > 0 && (System.currentTimeMillis() - writeTime) <= 3600000L;

        // For example, an entry written 30 minutes ago is 1,800,000 ms old, within 3,600,000, so
        // isNew is true; a writeTime of 0 is never fresh.
        DiskCache retry = DiskCache.getInstance(context);
        String body = retry.read(cacheKey);
        // A missing body returns false without calling the callback, even when a write time was
        // found.
        if (body == null) return false;
        PageData pd = new PageData();
        try {
            JSONObject json = new JSONObject(body);
            int code = json.getInt("code");
            if (code == ResultCode.CODE_SUCCESS.getCode()) {
                pd.setCode(code);
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    pd.setPageSize(data.optInt("pageSize"));
                    pd.setTotalCount(data.optInt("totalCount"));
                    pd.setClassifyName(data.optString("classifyName"));
                    pd.setBanner(data.optString("banner"));
                    pd.setAuthor(data.optString("author"));
                    pd.setParentName(data.optString("parentName"));
                }
                pd.setRawData(apiResponse == null ? null : apiResponse.extractData(json, false));
            }
        } catch (Exception ignore) {
        }
        // If parsing threw or the code was not success, pd keeps its defaults but is still
        // delivered with its freshness flag.
        pd.setFresh(isNew);
        callback.onCacheLoaded(pd);
        // A stale entry returns false, so load goes on to request the network after onCacheLoaded
        // has already fired.
        return isNew;
    }

    public void onError(ResultCode error, HttpResponse resp, ResponseCallback<PageData> callback) {
        // The report name is the numeric result code as a string, and it is sent before onFailure
        // is called.
        reportLoad(String.valueOf(error.getCode()), resp);
        callback.onFailure(error);
    }

    public void reportLoad(String name, HttpResponse resp) {
        // Duration is measured from startTime of the latest load; with a null resp both the HTTP
        // code and error are reported as null.
        long dur = System.currentTimeMillis() - startTime;
        AdError2.report(requestUrl, name, resp == null ? null : Integer.valueOf(resp.code), dur, resp == null ? null : resp.error);
    }
}
