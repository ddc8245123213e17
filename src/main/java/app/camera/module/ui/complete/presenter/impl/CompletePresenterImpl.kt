package app.camera.module.ui.complete.presenter.impl

import app.camera.module.ui.complete.presenter.CompletePresenter
import app.camera.module.ui.complete.view.CompleteView
import app.camera.module.ui.template.model.TemplateItem
import app.core.module.data.model.Statistic
import app.sdk.content.feed.data.api.callback.PageModel.PageResult
import app.sdk.content.feed.data.api.result.ResultCode
import com.blankj.utilcode.util.Utils
import com.filter.camera.lite.complete.data.FeedSource
import com.filter.camera.lite.complete.presenter.impl.FeedResultLoader
import com.talleno.cameraaccts.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the result page: the saved picture heads the list, the template feed follows page by page (the first page
 * through [FeedResultLoader]), a template opens the page of its type, "again" makes another picture of the page's
 * feature (another collage when it names none), and "done" goes home.
 */
class CompletePresenterImpl : CompletePresenter {

    private var view: CompleteView? = null
    private val scope = MainScope()
    private var imagePath = ""
    private var statistic: Statistic? = null
    private var timestamp = System.currentTimeMillis()
    private var feed = FeedResultLoader(timestamp)
    private var page = 0
    private val templates = mutableListOf<TemplateItem>()
    private var loading: Job? = null

    override fun attachView(view: CompleteView) {
        this.view = view
    }

    override fun detachView() {
        view = null
        scope.cancel()
    }

    override fun loadPage(imagePath: String, cachePath: String, statistic: Statistic?) {
        this.imagePath = imagePath
        this.statistic = statistic
        view?.showTemplates(picture(), false)
        view?.showToast()
        scope.launch {
            delay(NOTICE_MS)
            view?.hideToast()
        }
    }

    override fun refresh() {
        loading?.cancel()
        view?.showProgress()
        loading = scope.launch {
            val result = runCatching { feed() }
            view?.hideProgress()
            result.onSuccess { first ->
                page = 1
                templates.clear()
                templates += items(first)
                view?.showTemplates(picture() + templates, false)
                view?.onFeedLoaded(true, null)
                view?.onLoadResult(hasMore(first), null)
            }.onFailure { e ->
                // the list's last row offers the retry, which asks for the first page again (page is 0 still)
                failed(e)
                view?.showErrorView()
            }
        }
    }

    override fun loadMore() {
        if (loading?.isActive == true) return
        loading = scope.launch {
            runCatching { FeedSource.loadFeed(timestamp, page + 1) }.onSuccess { next ->
                page++
                val more = items(next)
                templates += more
                view?.showTemplates(more, true)
                view?.onLoadResult(hasMore(next), null)
            }.onFailure { e -> failed(e) }
        }
    }

    /** A failed page: the notice of how it failed, and the list's last row offers a retry. */
    private fun failed(e: Throwable) {
        val text = if (code(e) == ResultCode.CODE_NO_NETWORK) R.string.o6 else R.string.a1p
        view?.onLoadResult(null, Utils.getApp().getString(text))
    }

    override fun reloadPage() {
        timestamp = System.currentTimeMillis()
        feed = FeedResultLoader(timestamp)
        refresh()
    }

    override fun shareWithWatermark() {
        view?.shareImage(imagePath)
    }

    override fun retry() {
        val feature = statistic?.featureType
        if (feature.isNullOrEmpty()) view?.openCollage() else view?.openFunction(feature)
    }

    override fun showMenu() {
        view?.exitPage()
    }

    override fun selectTemplate(id: String) {
        val template = templates.firstOrNull { it.id == id } ?: return
        when (template.type) {
            "camera" -> view?.openCamera()
            "gallery" -> view?.openGallery()
            "make_header" -> view?.openMakeHeader(true)
            "collage" -> view?.openCollage()
            else -> view?.openFunction(template.type)
        }
    }

    /** The saved picture as the list's first item; none without a path. */
    private fun picture(): List<TemplateItem> =
        if (imagePath.isEmpty()) emptyList() else listOf(TemplateItem("", "", "picture", imagePath))

    @Suppress("UNCHECKED_CAST")
    private fun items(page: PageResult): List<TemplateItem> = page.response as? List<TemplateItem> ?: emptyList()

    private fun hasMore(page: PageResult) = page.pageNo * page.pageSize < page.total

    private fun code(e: Throwable) = (e as? FeedSource.FeedException)?.code

    private companion object {
        const val NOTICE_MS = 2000L
    }
}
