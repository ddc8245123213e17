// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the two callbacks handed on with a request.
package ad.splash.bridge;

import support.runtime.functions.ApiResponse;
import support.runtime.functions.ResultHandler;

final class RequestCallbacks {
    public final ResultHandler<?, ?> handler;
    public final ApiResponse<?> callback;

    RequestCallbacks(ResultHandler<?, ?> handler, ApiResponse<?> callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
