/*
 * Populates a caller-supplied JSONObject with a checksum, a timestamp in seconds, a random nonce,
 * material and activity identifiers, the select mode, target and current age, and material and
 * photo gender. It works as a one-argument function returning Unit. Every value except the
 * timestamp and nonce comes from the constructor, so an instance reused across calls repeats those
 * values, while each call gets a new nonce and the current time.
 */
package app.ads.dialog;

import java.util.UUID;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignedParamsAction extends Lambda implements Function1 {
    public final String $activity_id;
    public final String $checksum;
    public final String $currentAge;
    public final String $material_gender;
    public final String $material_id;
    public final String $photo_gender;
    public final int $selectMode;
    public final String $targetAge;

    /**
     * The argument order differs from the other actions: checksum comes first and selectMode
     * fourth, so positional calls must follow this signature exactly.
     */
    public SignedParamsAction(String checksum, String materialId, String activityId, int selectMode, String targetAge,
            String currentAge, String materialGender, String photoGender) {
        super(1);
        this.$checksum = checksum;
        this.$material_id = materialId;
        this.$activity_id = activityId;
        this.$selectMode = selectMode;
        this.$targetAge = targetAge;
        this.$currentAge = currentAge;
        this.$material_gender = materialGender;
        this.$photo_gender = photoGender;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            it.put("checksum", this.$checksum);
            // Whole seconds come from truncating division, e.g. 12,345 ms gives 12.
            it.put("timestamp", System.currentTimeMillis() / ((long) 1000));
            // A new random UUID string is generated on every invoke.
            it.put("nonce", UUID.randomUUID().toString());
            it.put("material_id", this.$material_id);
            it.put("activity_id", this.$activity_id);
            it.put("selectMode", this.$selectMode);
            it.put("targetAge", this.$targetAge);
            it.put("currentAge", this.$currentAge);
            it.put("material_gender", this.$material_gender);
            it.put("photo_gender", this.$photo_gender);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
