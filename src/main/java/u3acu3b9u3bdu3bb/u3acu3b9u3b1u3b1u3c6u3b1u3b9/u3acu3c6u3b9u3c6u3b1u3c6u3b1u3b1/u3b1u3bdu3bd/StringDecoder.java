package u3acu3b9u3bdu3bb.u3acu3b9u3b1u3b1u3c6u3b1u3b9.u3acu3c6u3b9u3c6u3b1u3c6u3b1u3b1.u3b1u3bdu3bd;

/** The app's hidden strings. No decoder is known: each string is returned as it is. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
