// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of one call.
package ad.splash.bridge;

import support.runtime.functions.ApiResponse;
import support.runtime.functions.ResultHandler;

final class TraceBuilder$11 {
    public final ResultHandler<?, ?> handler;
    public final ApiResponse<?> callback;

    TraceBuilder$11(ResultHandler<?, ?> handler, ApiResponse<?> callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
