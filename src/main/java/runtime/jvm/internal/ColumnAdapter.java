package runtime.jvm.internal;

/**
 * Marker type of the synthetic default-argument constructors.
 */
public final class ColumnAdapter {

    private ColumnAdapter() {
    }
}
