package app.ads.dialog;

import app.core.faceapp.net.request.ExtractListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Reads a fusion call's result images (changeImages[].mid/url). */
public final class ThirdPartyFusionParser extends Lambda<ExtractListener<ChangeImage>> implements Function1<Object, ExtractListener<ChangeImage>> {
    public static final ThirdPartyFusionParser INSTANCE = new ThirdPartyFusionParser();

    public ThirdPartyFusionParser() {
        super(1);
    }

    @Override
    public ExtractListener<ChangeImage> invoke(Object it) {
        return ChangeFaceApi.access$parseChangeImages(ChangeFaceApi.INSTANCE, it);
    }
}
