/*
 * Fetches the user's VIP order pages and posts refund requests with OkHttp, turning each outcome
 * into a call on the attached view. refresh and loadMore both go through load, which sends the
 * paged GET, parses the body through read and moves the page counter. submitRefund posts a JSON
 * map the same way. Every result, success or failure, passes through deliver, which runs it on the
 * main looper and drops it if no view is attached by then.
 */
package app.vip.feature.order.refund.contract.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.filter.camera.lite.utils.VipOrder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.core.data.config.UrlConfig;
import app.core.camera.settings.RefundResult;
import app.ui.core.base.common.compat.PresenterActivity;
import app.vip.feature.order.refund.contract.OrderRefundView;
import app.vip.feature.order.refund.contract.RefundPresenter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the order server ({@link UrlConfig#getOrderServerUrl()}): GET orders?page=&size= gives
 * {"orders": [...], "hasMore": bool}, pages counted from 1; POST refund gives a {@link RefundResult}.
 * The view hears the answers on the main thread while it is attached.
 */
public class RefundPresenterImpl implements RefundPresenter, PresenterActivity.Presenter<OrderRefundView> {

    public static final int PAGE_SIZE = 20;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null while detached; deliver reads it when the posted action runs, so a view detached
     * mid-request never hears the answer.
     */
    private OrderRefundView view;
    /** The last page that had orders; 0 before any. */
    private int page;

    /**
     * Gson fills these fields by name from the orders response; a body without an orders array
     * leaves orders null, which onResponse treats as a failure.
     */
    private static final class OrdersPage {
        List<VipOrder> orders;
        boolean hasMore;
    }

    private interface ViewAction {
        void run(OrderRefundView view);
    }

    @Override
    public void attachView(OrderRefundView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void refresh() {
        load(1);
    }

    @Override
    public void loadMore() {
        // Asks for the page after the last one that had orders, e.g. page 3 after pages 1 and 2.
        // Before any load page is 0, so this asks for page 1, which counts as a refresh.
        load(page + 1);
    }

    private void load(int next) {
        boolean refresh = next == 1;
        HttpUrl url = HttpUrl.parse(UrlConfig.getOrderServerUrl() + "orders");
        // HttpUrl.parse gives null for a malformed server URL; the failure still reaches the view
        // through the main handler.
        if (url == null) {
            deliver(v -> v.onLoadFailed(refresh));
            return;
        }
        url = url.newBuilder().addQueryParameter("page", String.valueOf(next))
                .addQueryParameter("size", String.valueOf(PAGE_SIZE)).build();
        // OkHttp runs these callbacks on its own threads, which is why every result goes through
        // deliver.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(v -> v.onLoadFailed(refresh));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                OrdersPage result = read(response, OrdersPage.class);
                if (result == null || result.orders == null) {
                    deliver(v -> v.onLoadFailed(refresh));
                    return;
                }
                deliver(v -> {
                    // Runs on the main thread and only while a view is attached. An empty page
                    // keeps the counter at the previous page, e.g. an empty page 4 leaves page at
                    // 3, so the next loadMore asks for page 4 again.
                    page = result.orders.isEmpty() ? next - 1 : next;
                    v.onOrdersLoaded(refresh, result.hasMore, result.orders);
                });
            }
        });
    }

    @Override
    public void submitRefund(VipOrder order, String userName, String phone, String productName, int reason, String suggest) {
        HttpUrl url = HttpUrl.parse(UrlConfig.getOrderServerUrl() + "refund");
        if (url == null) {
            deliver(v -> v.onRefundResult(false));
            return;
        }
        Map<String, Object> refund = new HashMap<>();
        refund.put("orderId", order.orderId);
        refund.put("userName", userName);
        refund.put("phone", phone);
        refund.put("productName", productName);
        refund.put("reason", reason);
        refund.put("suggest", suggest);
        Request request = new Request.Builder().url(url).post(RequestBody.create(gson.toJson(refund), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(v -> v.onRefundResult(false));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                RefundResult answer = read(response, RefundResult.class);
                // Only a parsed answer whose isRefundResult is true reports success; HTTP errors
                // and unreadable bodies report false.
                deliver(v -> v.onRefundResult(answer != null && answer.isRefundResult()));
            }
        });
    }

    /** The body of a successful response as a T, or null. */
    private <T> T read(Response response, Class<T> type) {
        // try-with-resources closes the response on every path; a Gson parse error is a
        // RuntimeException and, like an IOException, turns into null.
        try (Response body = response) {
            return body.isSuccessful() ? gson.fromJson(body.body().string(), type) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void deliver(ViewAction action) {
        // Posts even when called from the main thread, so the attach check happens when the action
        // runs, not when it is queued.
        mainHandler.post(() -> {
            if (view != null) action.run(view);
        });
    }
}
