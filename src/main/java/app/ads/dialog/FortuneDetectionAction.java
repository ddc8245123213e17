/*
 * Writes the select mode and a fortune_detection flag into a caller-supplied JSONObject, as a
 * one-argument function returning Unit.
 */
package app.ads.dialog;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FortuneDetectionAction extends Lambda implements Function1 {
    public final int $selectMode;
    public final boolean $skipFortune;

    public FortuneDetectionAction(int selectMode, boolean skipFortune) {
        super(1);
        this.$selectMode = selectMode;
        this.$skipFortune = skipFortune;
    }

    @Override
    public Object invoke(Object p1) {
        // This is the bridge for untyped callers: it casts its argument to JSONObject, so any
        // other argument throws ClassCastException.
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            it.put("selectMode", this.$selectMode);
            // The flag is the inverse of skipFortune, so constructing with skipFortune true writes
            // false. Unlike the optional checksum in SelectModeAction, this key is always present.
            it.put("fortune_detection", !this.$skipFortune);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
