/*
 * Writes a select mode, a comma-joined coefficient list and, unless told to skip it, a checksum
 * into a caller-supplied JSONObject. It works as a one-argument function that returns Unit, so
 * each invoke changes the passed object in place.
 */
package app.ads.dialog;

import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CoeffsParamsAction extends Lambda implements Function1 {
    public final String $checksum;
    public final List<Integer> $coeffs;
    public final int $selectMode;
    public final boolean $skipChecksum;

    public CoeffsParamsAction(int selectMode, List<Integer> coeffs, boolean skipChecksum, String checksum) {
        super(1);
        this.$selectMode = selectMode;
        this.$coeffs = coeffs;
        this.$skipChecksum = skipChecksum;
        this.$checksum = checksum;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            it.put("selectMode", this.$selectMode);
            // Joins with a comma and no prefix, suffix or limit (-1), so [3, 7, 12] becomes
            // "3,7,12" and an empty list becomes an empty string.
            it.put("coeffs", CollectionsKt.joinToString(this.$coeffs, ",", "", "", -1, "...", null));
            // When skipChecksum is true, the checksum key is left out entirely rather than written
            // empty.
            if (!this.$skipChecksum) {
                it.put("checksum", this.$checksum);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
