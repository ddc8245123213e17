package com.filter.camera.lite.complete.data

import app.camera.module.ui.template.model.TemplateItem
import app.common.core.data.config.UrlConfig
import app.sdk.content.feed.data.api.callback.PageModel.PageResult
import app.sdk.content.feed.data.api.callback.listener.PageLoadListener
import app.sdk.content.feed.data.api.page.FeedPageLoader
import app.sdk.content.feed.data.api.result.ResultCode
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The result page's template feed, page by page, from the feed server ([UrlConfig.getFeedServerUrl], path
 * "templates"). Each page is asked for with the time the feed was opened, so that its pages stay one list.
 */
object FeedSource {

    const val PAGE_SIZE = 6

    /** A page load that failed, with how. */
    class FeedException(val code: ResultCode) : Exception(code.name)

    /** The page [page] of the feed as of [timestamp]: its templates are its response; a failure throws [FeedException]. */
    suspend fun loadFeed(timestamp: Long, page: Int = 1): PageResult = suspendCancellableCoroutine { continuation ->
        val loader = FeedPageLoader(Utils.getApp())
        loader.setRequestName("template_feed")
        loader.setCacheKey("template_feed_${timestamp}_$page")
        loader.setResponse { root, _ -> templates(root) }
        val param = JSONObject().put("timestamp", timestamp).put("page", page).put("pageSize", PAGE_SIZE).toString()
        loader.load(UrlConfig.getFeedServerUrl() + "templates", param, object : PageLoadListener<PageResult> {
            override fun onCache(page: PageResult) {}

            override fun onSuccess(page: PageResult) {
                if (continuation.isActive) continuation.resume(page)
            }

            override fun onFail(code: ResultCode) {
                if (continuation.isActive) continuation.resumeWithException(FeedException(code))
            }
        })
    }

    private fun templates(root: JSONObject): List<TemplateItem> {
        val list = root.optJSONObject("data")?.optJSONArray("list") ?: return emptyList()
        return (0 until list.length()).map { i ->
            val item = list.getJSONObject(i)
            TemplateItem(item.getString("id"), item.optString("name"), item.optString("type"), null)
        }
    }
}
