/*
 * Fills a request body: a Function1 that writes five captured values into the given JSONObject
 * under selectMode, checksum, face_locations, coeff and age.
 */
package app.ads.dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adds the mode, the photo's checksum, the two faces' boxes, the coefficients and the age to the given JSONObject.
 */
public final class BabyParamsAction extends Lambda implements Function1 {
    public final int $selectMode;
    public final String $checksum;
    public final JSONArray $faces;
    public final String $coeff;
    public final String $age;

    public BabyParamsAction(int selectMode, String checksum, JSONArray faces, String coeff, String age) {
        super(1);
        this.$selectMode = selectMode;
        this.$checksum = checksum;
        this.$faces = faces;
        this.$coeff = coeff;
        this.$age = age;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        try {
            it.put("selectMode", this.$selectMode);
            it.put("checksum", this.$checksum);
            // The faces array goes in as one value, so the request carries the boxes as a nested
            // JSON array.
            it.put("face_locations", this.$faces);
            it.put("coeff", this.$coeff);
            it.put("age", this.$age);
        } catch (JSONException e) {
            // Rethrown unchecked so that neither invoke has to declare JSONException.
            throw new IllegalStateException(e);
        }
    }
}
