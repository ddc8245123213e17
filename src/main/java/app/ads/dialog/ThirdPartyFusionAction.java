/*
 * A Function1 that fills a third-party fusion request body. It writes the mode, the material id,
 * the third-party activity and material ids, the photo's checksum and the face boxes into the
 * given JSONObject.
 */
package app.ads.dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adds the mode, material, third-party activity and material, checksum and face boxes to the given JSONObject.
 */
public final class ThirdPartyFusionAction extends Lambda implements Function1 {
    public final int $selectMode;
    public final String $materialId;
    public final String $thirdActivityId;
    public final String $thirdMaterialId;
    public final String $checksum;
    public final JSONArray $faces;

    public ThirdPartyFusionAction(int selectMode, String materialId, String thirdActivityId, String thirdMaterialId, String checksum, JSONArray faces) {
        super(1);
        this.$selectMode = selectMode;
        this.$materialId = materialId;
        this.$thirdActivityId = thirdActivityId;
        this.$thirdMaterialId = thirdMaterialId;
        this.$checksum = checksum;
        this.$faces = faces;
    }

    @Override
    public Object invoke(Object p1) {
        // Casts and returns Unit, so a non-JSONObject argument throws ClassCastException.
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        try {
            it.put("selectMode", this.$selectMode);
            // The keys here are snake_case, unlike selectMode, so they must match the server's
            // names exactly.
            it.put("material_id", this.$materialId);
            it.put("third_activity_id", this.$thirdActivityId);
            it.put("third_material_id", this.$thirdMaterialId);
            it.put("checksum", this.$checksum);
            // Uses the same face_locations key and nested JSONArray form as BabyParamsAction.
            it.put("face_locations", this.$faces);
        } catch (JSONException e) {
            // Rethrown unchecked because Function1.invoke cannot declare JSONException.
            throw new IllegalStateException(e);
        }
    }
}
