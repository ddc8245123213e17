/*
 * A stateless Function1 singleton that passes a raw server response to ChangeFaceApi's
 * parseChangeFaceItems accessor and returns its FaceApiResult of ChangeFaceItem.
 */
package app.ads.dialog;

import app.core.faceapp.net.request.FaceApiResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Reads a face call's result images (changeImages[].url/coeff). */
public final class RecordResultParser extends Lambda<FaceApiResult<ChangeFaceItem>> implements Function1<Object, FaceApiResult<ChangeFaceItem>> {
    public static final RecordResultParser INSTANCE = new RecordResultParser();

    public RecordResultParser() {
        super(1);
    }

    @Override
    public FaceApiResult<ChangeFaceItem> invoke(Object it) {
        // Goes through the access$ bridge because the parser itself is not reachable from outside
        // ChangeFaceApi.
        return ChangeFaceApi.access$parseChangeFaceItems(ChangeFaceApi.INSTANCE, it);
    }
}
