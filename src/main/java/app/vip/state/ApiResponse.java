package app.vip.state;

import lib.host.ApiResponse.AppHost;

/** The user's VIP state, as the host SDK's subscription state gives it. */
public final class ApiResponse {
    public static final ApiResponse vipState = new ApiResponse();

    private ApiResponse() {
    }

    public boolean isVip() {
        return AppHost.isOptionMu();
    }
}
