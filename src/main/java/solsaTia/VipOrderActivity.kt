/*
 * Shows the order page in a web view and links it through a JS bridge to a refund presenter.
 * Messages from the page (init, load more, copy, submit, back) run on the UI thread and are passed
 * to the presenter. The presenter's results come back through the OrderRefundView callbacks and
 * are pushed to the page with callJs. The `orders` list is the shared state: it collects every
 * loaded page, js_submit looks orders up in it, and it is cleared on init_success_task, on a
 * successful refund and when the screen closes. onCreate sets up the bridge and presenter before
 * loadUrl, so the page's first messages find both.
 */
package solsaTia

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.core.data.config.UrlConfig
import app.common.core.data.vip.VipStatusStore
import app.ui.base.BaseActivity
import app.common.core.widget.ToastHelper
import app.jsbridge.core.JsResult
import app.jsbridge.web.bridge.impl.WebJsBridge
import app.vip.feature.order.refund.contract.OrderRefundView
import app.vip.feature.order.refund.contract.RefundPresenter
import app.vip.feature.order.refund.contract.impl.RefundPresenterImpl
import app.web.scheme.deeplink.handler.DeepLinkHelper
import browser.support.base.callback.BaseBrowserCallback
import com.filter.camera.lite.utils.VipOrder
import com.google.gson.Gson
import com.talleno.cameraaccts.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.alex.alexplugin.AlexChaosPlugin
import org.json.JSONObject
import org.tercel.libexportedwebview.webview.TercelWebView

class VipOrderActivity :  BaseActivity(), OrderRefundView {

    private var loader: LoadingLayout? = null

    var webView: TercelWebView? = null

    var jsBridge: WebJsBridge? = null

    var titleView: TextView? = null

    private var loadingView: TextView? = null

    var emptyLayout: RelativeLayout? = null

    var presenter: RefundPresenter? = null

    private val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * Holds every order received since the last clear, in arrival order. js_submit matches only
     * against this list, so an order still shown by the page but cleared here cannot be submitted.
     */
    private val orders: MutableList<VipOrder> by lazy {
        mutableListOf<VipOrder>()
    }

    /**
     * Read once when the activity is built. onCreate loads it after the bridge is ready.
     */
    val url: String = UrlConfig.getOrderPageUrl()

    /**
     * 网页可后退时先后退，否则关闭页面
     */
    override fun onBackPressed() {
        // Orders are dropped only when the screen closes; a step back in the web page keeps them,
        // so a later js_submit still finds its order.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            orders.clear()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        setupWebView()
        val refundPresenter = RefundPresenterImpl()
        bindPresenter(refundPresenter)
        // Message handlers reach the presenter through this field, which stays null until this
        // line.
        presenter = refundPresenter
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is lazy, so if it was never used, this call first creates it and then cancels
        // it.
        mainScope.cancel()
        // Nulling the bridge turns later callJs calls from late presenter callbacks into no-ops
        // through the safe calls.
        jsBridge?.let {
            it.destroy()
            jsBridge = null
        }
        webView?.let {
            it.ναα()
        }

    }

    override fun onPause() {
        super.onPause()
        // Web view timers and media follow the activity's lifecycle.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()

    }

    override fun getLayoutResId(): Int = R.layout.am

    private fun goBack() {
        onBackPressed()
    }

    private fun initViews() {
        webView = findViewById(R.id.a63)
        titleView = findViewById(R.id.ato)
        emptyLayout = findViewById(R.id.atf)
        loader = findViewById(R.id.ij)
        loadingView = findViewById(R.id.b00)
        /* 返回按钮 */
        findViewById<View>(R.id.atn).setOnClickListener {
            goBack()
        }
        emptyLayout?.visibility = View.GONE
    }


    private fun sendAppName() {
        // The reply from the page is ignored by the empty callback.
        jsBridge?.callJs("action_to_js_app_name", JSONObject().apply {
            put("app_name", resources.getString(com.qq.e.R.string.app_name))
        }) {

        }
    }

    private fun setupWebView() {
        webView?.setBrowserCallback(PageWebClient(context = this))
        webView?.settings?.setMediaPlaybackRequiresUserGesture(false)
        jsBridge = WebJsBridge()
        jsBridge?.attachWebView(webView)
        jsBridge?.attachActivity(this)
        jsBridge?.setWebViewClient(webView?.tercelWebViewCient)
        jsBridge?.setWebChromeClient(webView?.tercelWebChromeClient)
        jsBridge?.registerPlugin("Alex", AlexChaosPlugin::class.java)
        /* 处理网页发来的调用 */
        jsBridge?.setMessageHandler { method, data, callback ->
            when(method) {
                "init_success_task" -> {
                    runOnUiThread {
                        // Clearing first makes the refreshed first page replace the old list
                        // instead of being appended to it.
                        orders.clear()
                        presenter?.refresh()
                        sendAppName()
                    }
                }
                "on_loadmore" -> {
                    runOnUiThread {
                        presenter?.loadMore()
                    }
                }
                "copywrite" -> {
                    runOnUiThread {
                        // getJSONObject throws when "params" is absent, while a missing orderId
                        // becomes an empty string that is still copied.
                        copyToClipboard(this, data.getJSONObject("params").optString("orderId"))
                    }
                }
                "js_submit" -> {
                    runOnUiThread {
                        val params = data.getJSONObject("params")
                        val orderId: String = params.optString("orderId")
                        val userName: String = params.optString("userName")
                        val phone: String = params.optString("phone")
                        // optInt yields 0 when the reason is absent or not numeric.
                        val reason: Int = params.optInt("reason")
                        val productName: String = params.optString("productName")
                        val suggest: String = params.optString("suggest")
                        // find takes the first match. For example, after a successful refund has
                        // cleared the list, no id matches, order is null and the network toast
                        // shows instead of a submit.
                        val order = orders.find { it.orderId == orderId }
                        if (order != null) {
                            presenter?.submitRefund(order, userName, phone, productName, reason, suggest)
                        } else {
                            runOnUiThread {
                                ToastHelper.show(this, "当前网络不稳定", 0)
                            }
                        }
                    }
                }
                "on_back" -> {
                    runOnUiThread {
                        goBack()
                    }
                }
            }

            callback?.onResult(JsResult(JsResult.Status.OK, "callback result"))
            return@setMessageHandler "sync result js use promise read"
        }
        jsBridge?.start()
    }

    override fun onLoadFailed(isRefresh: Boolean) {
        runOnUiThread {
            ToastHelper.show(this, "当前网络不稳定", 0)
        }
    }

    override fun onOrdersLoaded(dropMode: Boolean, hasMore: Boolean, data: MutableList<VipOrder>) {
        orders.addAll(data)
        // The whole collected list is sent, not just `data`: after pages of 10 and 10 the page
        // receives all 20. The Gson text is put in as a string value, so the page must parse it
        // again.
        val json = Gson().toJson(orders)
        jsBridge?.callJs("action_to_js_order_list", JSONObject().apply {
            put("orderList", json)
        }) { }
        // An empty batch is treated as the end of the list.
        if (data.isEmpty()) {
            runOnUiThread {
                ToastHelper.show(this, "没有更多记录了", 0)
            }
        }
    }


    /**
     * 复制文本
     */
    private fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("id", text)
        clipboard.setPrimaryClip(clip)
        ToastHelper.show(context, "复制成功", 0)
    }

    override fun onRefundResult(result: Boolean) {
        if (result) {
            // After a success the list is emptied, so js_submit finds no order until the page
            // reloads it.
            VipStatusStore.setChanged(true)
            runOnUiThread {
                ToastHelper.show(this, "提交成功！", 0)
            }
            orders.clear()
        } else {
            runOnUiThread {
                ToastHelper.show(this, "当前网络不稳定", 0)
            }
        }
        // The page hears the outcome in both cases.
        jsBridge?.callJs("action_to_js_refund_state", JSONObject().apply {
            put("refund", result)
        }) {

        }
    }

    /**
     * Drives the loading indicator and passes deep links out of the web view.
     */
    inner class PageWebClient(val context: Context): BaseBrowserCallback() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loader?.startLoading()
            loadingView?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The indicator stays visible for one more second after the page finishes.
            loader?.postDelayed({
                loader?.stopLoading()
                loadingView?.visibility = View.GONE
            }, 1000)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // A non-empty link is opened through DeepLinkHelper and the web view skips the URL.
            // Anything else gets the default handling.
            val uri = DeepLinkHelper.extractLink(url)
            if (!TextUtils.isEmpty(uri)) {
                DeepLinkHelper.open(context, uri)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

}
