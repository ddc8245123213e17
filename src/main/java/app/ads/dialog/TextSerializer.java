package app.ads.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton that returns CartoonFilter.extractKey(CartoonFilter.KEY, it) for any non-null
 * argument.
 */
public final class TextSerializer extends Lambda<String> implements Function1<Object, String> {
    public static final TextSerializer INSTANCE = new TextSerializer();

    public TextSerializer() {
        super(1);
    }

    @Override
    public final String invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return CartoonFilter.extractKey(CartoonFilter.KEY, it);
    }
}
