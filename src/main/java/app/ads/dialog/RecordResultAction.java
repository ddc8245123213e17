package app.ads.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adds the mode and the id of the request whose result is asked for to the given JSONObject.
 */
public final class RecordResultAction extends Lambda implements Function1 {
    public final int $selectMode;
    public final String $id;

    public RecordResultAction(int selectMode, String id) {
        super(1);
        this.$selectMode = selectMode;
        this.$id = id;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject it) {
        try {
            it.put("selectMode", this.$selectMode);
            it.put("id", this.$id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
