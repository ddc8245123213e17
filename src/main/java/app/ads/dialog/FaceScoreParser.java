package app.ads.dialog;

import android.graphics.BitmapFactory;

import app.core.faceapp.net.request.FaceApiResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Reads the face scores, measured in the sent photo's size unless the server names its own. */
public final class FaceScoreParser extends Lambda<FaceApiResult<FaceScore>> implements Function1<Object, FaceApiResult<FaceScore>> {
    public final BitmapFactory.Options $options;

    public FaceScoreParser(BitmapFactory.Options options) {
        super(1);
        this.$options = options;
    }

    @Override
    public FaceApiResult<FaceScore> invoke(Object it) {
        return ChangeFaceApi.access$parseFaceScores(ChangeFaceApi.INSTANCE, it, $options.outWidth, $options.outHeight);
    }
}
