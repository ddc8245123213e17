/*
 * A stateless Function1 singleton that passes a raw fusion response to ChangeFaceApi's
 * parseChangeImages accessor and returns its FaceApiResult of ChangeImage.
 */
package app.ads.dialog;

import app.core.faceapp.net.request.FaceApiResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Reads a fusion call's result images (changeImages[].mid/url). */
public final class ThirdPartyFusionParser extends Lambda<FaceApiResult<ChangeImage>> implements Function1<Object, FaceApiResult<ChangeImage>> {
    public static final ThirdPartyFusionParser INSTANCE = new ThirdPartyFusionParser();

    public ThirdPartyFusionParser() {
        super(1);
    }

    @Override
    public FaceApiResult<ChangeImage> invoke(Object it) {
        // The access$ bridge reaches a parser that is not callable from outside ChangeFaceApi.
        return ChangeFaceApi.access$parseChangeImages(ChangeFaceApi.INSTANCE, it);
    }
}
