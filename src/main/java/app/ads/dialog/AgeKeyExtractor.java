/*
 * A Kotlin function object that reads the "id" string from a server response through
 * ResultId.extractKey. Any argument that is not a JSONObject yields the empty string.
 */
package app.ads.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton that returns ResultId.extractKey(ResultId.KEY, it) for any non-null
 * argument.
 */
public final class AgeKeyExtractor extends Lambda<String> implements Function1<Object, String> {
    public static final AgeKeyExtractor INSTANCE = new AgeKeyExtractor();

    public AgeKeyExtractor() {
        super(1);
    }

    @Override
    public final String invoke(Object it) {
        // A null argument throws NullPointerException here, before any extraction.
        Intrinsics.checkNotNullParameter(it, "it");
        return ResultId.extractKey(ResultId.KEY, it);
    }
}
