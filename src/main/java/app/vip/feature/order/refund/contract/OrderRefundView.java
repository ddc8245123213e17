package app.vip.feature.order.refund.contract;

import com.filter.camera.lite.utils.VipOrder;

import java.util.List;

/** The screen that shows the user's VIP orders and takes refund requests. */
public interface OrderRefundView {

    void onLoadFailed(boolean isRefresh);

    /** dropMode: the page is the first one (a refresh); data may be empty. */
    void onOrdersLoaded(boolean dropMode, boolean hasMore, List<VipOrder> data);

    void onRefundResult(boolean result);
}
