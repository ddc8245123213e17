/*
 * Offers a stateless function object that hands its argument to ResultId.extractKey. The single
 * INSTANCE can be reused because nothing is stored.
 */
package app.ads.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared singleton; maps any non-null argument through ResultId.extractKey using
 * ResultId.KEY.
 */
public final class KeyExtractor extends Lambda<String> implements Function1<Object, String> {
    public static final KeyExtractor INSTANCE = new KeyExtractor();

    public KeyExtractor() {
        super(1);
    }

    @Override
    public final String invoke(Object it) {
        // A null argument is rejected here, before ResultId is consulted.
        Intrinsics.checkNotNullParameter(it, "it");
        return ResultId.extractKey(ResultId.KEY, it);
    }
}
