package app.ads.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton with the same mapping as KeyExtractor: CartoonFilter.extractKey with
 * CartoonFilter.KEY.
 */
public final class ValueFormatter extends Lambda<String> implements Function1<Object, String> {
    public static final ValueFormatter INSTANCE = new ValueFormatter();

    public ValueFormatter() {
        super(1);
    }

    @Override
    public final String invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return CartoonFilter.extractKey(CartoonFilter.KEY, it);
    }
}
