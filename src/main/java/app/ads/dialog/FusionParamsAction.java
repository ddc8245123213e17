/*
 * A Function1 that fills a fusion request body, writing the captured type, sign, url and
 * selectMode into the given JSONObject.
 */
package app.ads.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adds the type, signature, image address and mode to the given JSONObject.
 */
public final class FusionParamsAction extends Lambda implements Function1 {
    public final String $type;
    public final String $sign;
    public final String $url;
    public final int $selectMode;

    public FusionParamsAction(String type, String sign, String url, int selectMode) {
        super(1);
        this.$type = type;
        this.$sign = sign;
        this.$url = url;
        this.$selectMode = selectMode;
    }

    @Override
    public Object invoke(Object p1) {
        // Casts to JSONObject and returns Unit. Any other argument type throws ClassCastException.
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        try {
            it.put("type", this.$type);
            it.put("sign", this.$sign);
            it.put("url", this.$url);
            it.put("selectMode", this.$selectMode);
        } catch (JSONException e) {
            // Rethrown unchecked because Function1.invoke cannot declare JSONException.
            throw new IllegalStateException(e);
        }
    }
}
