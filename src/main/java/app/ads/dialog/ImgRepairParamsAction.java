/*
 * A Function1 that fills an image-repair request body. It always writes the repair level under
 * "type" and writes the checksum only when the photo itself is not being sent.
 */
package app.ads.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adds the repair level and, when the photo is not sent along, its checksum to the given JSONObject.
 */
public final class ImgRepairParamsAction extends Lambda implements Function1 {
    public final boolean $skipChecksum;
    public final String $checksum;
    public final int $type;

    public ImgRepairParamsAction(boolean skipChecksum, String checksum, int type) {
        super(1);
        this.$skipChecksum = skipChecksum;
        this.$checksum = checksum;
        this.$type = type;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        try {
            it.put("type", this.$type);
            // For example, (false, "abc", 2) gives {"type":2,"checksum":"abc"}, while (true,
            // "abc", 2) gives only {"type":2}. With skipChecksum false and a null checksum,
            // org.json's put removes the key instead of storing null.
            if (!this.$skipChecksum) {
                it.put("checksum", this.$checksum);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
