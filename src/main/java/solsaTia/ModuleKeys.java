package solsaTia;

import java.util.Arrays;
import java.util.List;

/** The request id (select mode) each face feature sends to the face server. */
public final class ModuleKeys {
    public static final ModuleKeys INSTANCE = new ModuleKeys();
    private static final List<String> MODULES = Arrays.asList("face_tricks", "baby_prediction", "photo_limpid");

    public int forModule(String module) {
        return MODULES.indexOf(module) + 1;
    }
}
