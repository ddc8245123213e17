/*
 * Robolectric tests of VipOrderActivity, whose web page talks to the app through a JavaScript
 * bridge. The tests call the bridge's postMessage with the JSON the page would send and read back
 * the scripts the app runs in the web view. ScriptRecorder is installed as the WebView shadow and
 * keeps every script, so replies and pushed messages can be searched afterwards. setUp starts a
 * local OrderServer and points UrlConfig.ORDER_SERVER_URL at it before the activity is built.
 * loadOrders, orderLists and await sequence the asynchronous order loads, and submit builds the
 * refund message.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talleno.cameraaccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.core.data.config.UrlConfig;
import app.common.core.data.vip.VipStatusStore;
import app.web.core.ScriptPart;
import app.web.core.ReplyScriptPart;
import app.jsbridge.web.bridge.impl.WebJsBridge;
import app.web.ApiResponse.ApiResponse.BridgeObject;
import billing.order.OrderServer;
import org.alex.alexplugin.AlexChaosPlugin;

/** The VIP order screen, driven with the messages its page would send, against the order server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VipOrderActivityTest.ScriptRecorder.class)
public class VipOrderActivityTest {

    /**
     * Keeps every script the app runs in a web view (Robolectric's shadow keeps only the last); an
     * injected script of one part is kept without the injector's try block.
     */
    @Implements(WebView.class)
    public static class ScriptRecorder extends ShadowWebView {
        /**
         * Scripts are kept in run order, so the last matching entry is the most recent one.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The regex removes the outer wrapper, so for example javascript:try{f()}catch(e){} is
            // recorded as f() and tests can compare against bare calls.
            if (url.startsWith("javascript:")) scripts.add(url.replaceFirst("^javascript:try\\{(.*)\\}catch\\(e\\)\\{\\}$", "$1"));
            // Calling super keeps Robolectric's own bookkeeping, so getLastLoadedUrl keeps working
            // alongside the list.
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * The answer the bridge puts into every onJsBridgeResult reply these tests expect.
     */
    private static final String OK_ANSWER = "{\"status\":\"OK\",\"message\":\"callback result\"}";

    private OrderServer server;
    private ActivityController<VipOrderActivity> controller;
    private VipOrderActivity activity;
    private WebView webView;
    private BridgeObject bridge;

    @Before
    public void setUp() throws Exception {
        // The property is set before the activity is built because the page URL is taken from it.
        // VipStatusStore's changed flag is reset so that a refund in an earlier test does not show
        // here.
        server = OrderServer.start();
        System.setProperty(UrlConfig.ORDER_SERVER_URL, server.url());
        VipStatusStore.setChanged(false);
        controller = Robolectric.buildActivity(VipOrderActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.a63);
        // The bridge is taken from the web view's registered interfaces, so send enters through
        // the same object the page calls.
        bridge = (BridgeObject) shadowOf(webView).getJavascriptInterface(WebJsBridge.BRIDGE_NAME);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(UrlConfig.ORDER_SERVER_URL);
    }

    private List<String> scripts() {
        return ((ScriptRecorder) Shadow.extract(webView)).scripts;
    }

    private String send(String message) {
        return bridge.postMessage(message);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling and 10 ms sleeps, about five seconds, give background network
        // threads time to post their results to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Order lists are pushed as onAppMessage calls naming action_to_js_order_list, and counting
     * them lets loadOrders notice a new push.
     */
    private List<String> orderLists() {
        List<String> lists = new ArrayList<>();
        for (String script : scripts()) {
            if (script.contains("action_to_js_order_list")) lists.add(script);
        }
        return lists;
    }

    private String lastOrderList() {
        List<String> lists = orderLists();
        return lists.isEmpty() ? null : lists.get(lists.size() - 1);
    }

    private void loadOrders(String... orderIds) throws InterruptedException {
        for (String orderId : orderIds) server.addOrder(orderId);
        // The count is taken before init is sent, so only a list pushed after this call ends the
        // wait, not one from an earlier load.
        int sent = orderLists().size();
        send("{\"method\":\"init_success_task\",\"callbackId\":\"init\"}");
        await(() -> orderLists().size() > sent);
    }

    /**
     * Every refund field is filled, and reason is sent as the number 2, which the refund test
     * reads back from the server.
     */
    private static String submit(String orderId) {
        return "{\"method\":\"js_submit\",\"callbackId\":\"s\",\"params\":{\"orderId\":\"" + orderId
                + "\",\"userName\":\"Li Lei\",\"phone\":\"13800000000\",\"reason\":2,\"productName\":\"VIP year\",\"suggest\":\"none\"}}";
    }

    @Test
    public void opensTheOrderPageWithTheBridgeAndTheAlexPlugin() {
        // The page URL is the server address from setUp with order.html appended.
        assertEquals(server.url() + "order.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("Alex") instanceof AlexChaosPlugin);
    }

    @Test
    public void theBridgeIsBuiltByTheBuilderAndItsScriptsAreInjected() {
        send("{\"method\":\"copywrite\",\"callbackId\":\"c\",\"params\":{\"orderId\":\"A7\"}}");
        // A reply goes through loadUrl as one try-wrapped onJsBridgeResult call carrying the
        // callbackId and the answer.
        assertEquals("javascript:try{window.onJsBridgeResult(\"c\"," + OK_ANSWER + ")}catch(e){}", shadowOf(webView).getLastLoadedUrl());
        // callJs pushes an onAppMessage call with the action name and its JSON payload, wrapped
        // the same way.
        activity.getJsBridge().callJs("action_to_js_test", new org.json.JSONObject(), null);
        assertEquals("javascript:try{window.onAppMessage(\"action_to_js_test\",{})}catch(e){}", shadowOf(webView).getLastLoadedUrl());
        // Destroying the activity removes both the bridge and the plugin interface from the web
        // view.
        controller.pause().stop().destroy();
        assertEquals(null, shadowOf(webView).getJavascriptInterface(WebJsBridge.BRIDGE_NAME));
        assertEquals(null, shadowOf(webView).getJavascriptInterface("Alex"));
    }

    @Test
    public void loadingShowsFromPageStartUntilASecondAfterPageFinish() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View loader = activity.findViewById(R.id.ij);
        View loadingText = activity.findViewById(R.id.b00);
        // The client callbacks are invoked directly. Page start shows the spinner and its text;
        // after page finish both stay up until 1000 ms have passed, so they are still visible at
        // 900 ms and gone at 1000 ms.
        client.onPageStarted(webView, server.url(), null);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(View.VISIBLE, loadingText.getVisibility());
        client.onPageFinished(webView, server.url());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, loader.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(View.GONE, loadingText.getVisibility());
    }

    @Test
    public void backStepsBackInWebHistoryThenFinishes() {
        // With history available, back goes back once inside the web view and the activity stays;
        // with none, back finishes the activity, and destroying it destroys the web view.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.atn).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void deepLinksOpenNativelyAndWebLinksLoadInThePage() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The custom-scheme URL is claimed (true) and opened through an ACTION_VIEW intent, while
        // a page URL on the server returns false so the web view loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://dl/business", opened.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(webView, server.url() + "detail.html"));
    }

    @Test
    public void initLoadsOrdersPageByPageAndSendsTheWholeListAndTheAppName() throws Exception {
        // After init the last pushed list ends at A20, so the first page holds 20 of the 25
        // orders. on_loadmore fetches the other five, and the new list starts again at A1, so each
        // push carries the whole accumulated list.
        for (int i = 1; i <= 25; i++) server.addOrder("A" + i);
        // postMessage answers with a fixed string; the app-name push and the OK reply are already
        // recorded when it returns, while the order list arrives later from the server.
        assertEquals("sync result js use promise read", send("{\"method\":\"init_success_task\",\"callbackId\":\"init\"}"));
        assertTrue(scripts().contains("window.onAppMessage(\"action_to_js_app_name\",{\"app_name\":\"Camera\"})"));
        assertTrue(scripts().contains("window.onJsBridgeResult(\"init\"," + OK_ANSWER + ")"));
        await(() -> lastOrderList() != null);
        // The list is a JSON string nested inside the message, which is why its quotes appear
        // escaped.
        assertTrue(lastOrderList().contains("{\\\"orderId\\\":\\\"A20\\\"}]"));

        send("{\"method\":\"on_loadmore\",\"callbackId\":\"more\"}");
        assertTrue(scripts().contains("window.onJsBridgeResult(\"more\"," + OK_ANSWER + ")"));
        await(() -> lastOrderList().contains("A25"));
        assertTrue(lastOrderList().contains("[{\\\"orderId\\\":\\\"A1\\\"},"));
    }

    @Test
    public void anEmptyPageResendsTheListAndShowsNoMoreRecords() throws Exception {
        loadOrders();
        // With no orders, the list is still pushed as an empty array string and the
        // no-more-records toast shows.
        assertTrue(lastOrderList().contains("\"orderList\":\"[]\""));
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadFailureShowsTheNetworkToast() throws Exception {
        // With the server stopped the load fails: the network toast appears and no order list is
        // ever pushed.
        server.stop();
        send("{\"method\":\"init_success_task\",\"callbackId\":\"init\"}");
        await(() -> "当前网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, lastOrderList());
    }

    @Test
    public void copywriteCopiesTheOrderId() {
        send("{\"method\":\"copywrite\",\"callbackId\":\"c\",\"params\":{\"orderId\":\"A7\"}}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(scripts().contains("window.onJsBridgeResult(\"c\"," + OK_ANSWER + ")"));
    }

    @Test
    public void submitRefundsAKnownOrderOnceThenTheServerRefuses() throws Exception {
        loadOrders("A1", "A2");
        send(submit("A1"));
        assertTrue(scripts().contains("window.onJsBridgeResult(\"s\"," + OK_ANSWER + ")"));
        // The OK reply is immediate, while the refund outcome arrives later as
        // action_to_js_refund_state. Success also sets VipStatusStore's changed flag, and the
        // server holds one refund with the submitted fields.
        await(() -> scripts().contains("window.onAppMessage(\"action_to_js_refund_state\",{\"refund\":true})"));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(VipStatusStore.isChanged());
        assertEquals(1, server.refunds().size());
        assertEquals("Li Lei", server.refunds().get(0).getString("userName"));
        assertEquals(2, server.refunds().get(0).getInt("reason"));

        // The list was cleared, so the order is unknown until the page reloads the list; then the
        // server takes no second refund of the same order.
        send(submit("A1"));
        assertEquals("当前网络不稳定", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record makes the later check prove that a new toast was shown rather
        // than reading the earlier one.
        ShadowToast.reset();
        // No new orders are added, but the server still holds A1 and A2, so reloading makes A1
        // known again.
        loadOrders();
        send(submit("A1"));
        // This time the request reaches the server, which refuses: refund false, the network
        // toast, and the refund count stays at 1.
        await(() -> scripts().contains("window.onAppMessage(\"action_to_js_refund_state\",{\"refund\":false})"));
        assertEquals("当前网络不稳定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.refunds().size());
    }

    @Test
    public void eachInjectedScriptPartCatchesItsOwnError() {
        // Each part gets its own try/catch, so in the page a throwing part does not stop the parts
        // after it; reply parts and message parts are wrapped alike.
        app.web.ApiResponse.ApiResponse.ApiResponse.JsInjector injector = new app.web.ApiResponse.ApiResponse.ApiResponse.JsInjector();
        LinkedList<ReplyScriptPart> answers = new LinkedList<>(Arrays.<ReplyScriptPart>asList(s -> s.append("a()"), s -> s.append("b()")));
        assertEquals("try{a()}catch(e){}try{b()}catch(e){}", injector.buildReplyScript(answers));
        LinkedList<ScriptPart> messages = new LinkedList<>(Arrays.<ScriptPart>asList(s -> s.append("c()"), s -> s.append("d()")));
        assertEquals("try{c()}catch(e){}try{d()}catch(e){}", injector.buildScript(messages));
    }

    @Test
    public void aStepBackInThePageKeepsTheOrdersForASubmit() throws Exception {
        loadOrders("A1");
        shadowOf(webView).setCanGoBack(true);
        // A back step within the page history leaves the loaded orders in place, so the submit
        // that follows still finds A1.
        activity.onBackPressed();
        send(submit("A1"));
        await(() -> scripts().contains("window.onAppMessage(\"action_to_js_refund_state\",{\"refund\":true})"));
        assertEquals(1, server.refunds().size());
    }

    @Test
    public void submitOfAnUnknownOrderShowsTheNetworkToast() throws Exception {
        loadOrders("A1");
        send(submit("B9"));
        // An unknown order id is refused before any request: the toast appears at once and the OK
        // reply is still sent.
        assertEquals("当前网络不稳定", ShadowToast.getTextOfLatestToast());
        assertTrue(scripts().contains("window.onJsBridgeResult(\"s\"," + OK_ANSWER + ")"));
        // The sleep and idle give any request that was sent time to land before the refund list is
        // checked as empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.refunds().isEmpty());
    }
}
