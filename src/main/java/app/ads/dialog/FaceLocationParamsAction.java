/*
 * Fills a caller-supplied JSONObject with the select mode, a coefficient string, material and
 * activity identifiers, a checksum, a timestamp in seconds, a random nonce and a one-element
 * face_locations array. It works as a one-argument function returning Unit. The timestamp and
 * nonce are produced anew on every invoke, so two calls yield different values.
 */
package app.ads.dialog;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaceLocationParamsAction extends Lambda implements Function1 {
    public final String $activity_id;
    public final String $checksum;
    public final FaceRect $faceRect;
    public final String $material_gender;
    public final String $material_id;
    public final int $selectMode;
    public final String $sfrc;

    public FaceLocationParamsAction(int selectMode, String coeff, String materialGender, String checksum,
            String materialId, String activityId, FaceRect faceRect) {
        super(1);
        this.$selectMode = selectMode;
        // The constructor's coeff argument is stored in this field and written under the "coeff"
        // key.
        this.$sfrc = coeff;
        this.$material_gender = materialGender;
        this.$checksum = checksum;
        this.$material_id = materialId;
        this.$activity_id = activityId;
        this.$faceRect = faceRect;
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
            it.put("coeff", this.$sfrc);
            it.put("material_gender", this.$material_gender);
            it.put("checksum", this.$checksum);
            // Integer division truncates milliseconds to whole seconds, e.g. 5,999 ms gives 5.
            it.put("timestamp", System.currentTimeMillis() / ((long) 1000));
            it.put("nonce", UUID.randomUUID().toString());
            it.put("material_id", this.$material_id);
            it.put("activity_id", this.$activity_id);
            JSONArray facesArray = new JSONArray();
            // The array always holds exactly one entry, built by the rectangle's toJson. A null
            // faceRect throws NullPointerException here, after the earlier keys have already been
            // written.
            facesArray.put(this.$faceRect.toJson());
            it.put("face_locations", facesArray);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
