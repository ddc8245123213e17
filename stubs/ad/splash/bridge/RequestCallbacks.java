// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the two callbacks handed on with a request.
package ad.splash.bridge;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class RequestCallbacks {
    public final Function1<?, ?> handler;
    public final Function0<?> callback;

    RequestCallbacks(Function1<?, ?> handler, Function0<?> callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
