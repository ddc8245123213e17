package cutout.failed.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts CropFailedCallback to a Kotlin Function0. Arity 0 matches invoke taking no arguments, and
 * a null callback does nothing.
 */
public final class CropFailedChecker$1 extends Lambda<Unit> implements Function0<Unit> {

    public final CropFailedCallback callback;

    public CropFailedChecker$1(CropFailedCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        invokeCallback();
        return Unit.INSTANCE;
    }

    public final void invokeCallback() {
        if (callback != null) {
            callback.onShowGuide();
        }
    }
}
