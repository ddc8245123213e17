package app.vip.feature.order.refund.contract;

import com.filter.camera.lite.utils.VipOrder;

/** Loads the user's VIP orders page by page and submits refunds. */
public interface RefundPresenter {

    void refresh();

    void loadMore();

    void submitRefund(VipOrder order, String userName, String phone, String productName, int reason, String suggest);
}
