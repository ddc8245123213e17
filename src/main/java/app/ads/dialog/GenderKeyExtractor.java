/*
 * Does the same work as AgeKeyExtractor: it returns the response's "id" string through
 * ResultId.extractKey, or the empty string when the argument is not a JSONObject.
 */
package app.ads.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton with the same mapping as KeyExtractor: ResultId.extractKey with
 * ResultId.KEY.
 */
public final class GenderKeyExtractor extends Lambda<String> implements Function1<Object, String> {
    public static final GenderKeyExtractor INSTANCE = new GenderKeyExtractor();

    public GenderKeyExtractor() {
        super(1);
    }

    @Override
    public final String invoke(Object it) {
        // A null argument throws NullPointerException before extraction.
        Intrinsics.checkNotNullParameter(it, "it");
        return ResultId.extractKey(ResultId.KEY, it);
    }
}
