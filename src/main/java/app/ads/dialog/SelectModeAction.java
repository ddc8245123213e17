/*
 * Writes the select mode and, unless skipChecksum is set, the checksum into a caller-supplied
 * JSONObject, as a one-argument function returning Unit. It matches CoeffsParamsAction without the
 * coefficient list.
 */
package app.ads.dialog;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectModeAction extends Lambda implements Function1 {
    public final String $checksum;
    public final int $selectMode;
    public final boolean $skipChecksum;

    public SelectModeAction(int selectMode, boolean skipChecksum, String checksum) {
        super(1);
        this.$selectMode = selectMode;
        this.$skipChecksum = skipChecksum;
        this.$checksum = checksum;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        // A null object is rejected before any key is written.
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            it.put("selectMode", this.$selectMode);
            if (!this.$skipChecksum) {
                it.put("checksum", this.$checksum);
            }
        } catch (Throwable error) {
            // sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
            // caught exception, e.g. a JSONException from put, propagates unchanged and
            // undeclared.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
