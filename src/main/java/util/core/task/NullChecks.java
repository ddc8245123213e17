package util.core.task;

/** Argument checks. */
public final class NullChecks {

    private NullChecks() {
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }
}
