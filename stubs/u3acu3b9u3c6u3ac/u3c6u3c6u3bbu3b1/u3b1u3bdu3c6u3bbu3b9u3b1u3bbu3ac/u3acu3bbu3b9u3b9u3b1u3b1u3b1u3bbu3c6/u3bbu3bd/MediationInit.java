// Stand-in for the ad mediation SDK's start-up (the SDK is not part of this build): it only keeps the application it was started with.
package u3acu3b9u3c6u3ac.u3c6u3c6u3bbu3b1.u3b1u3bdu3c6u3bbu3b9u3b1u3bbu3ac.u3acu3bbu3b9u3b9u3b1u3b1u3b1u3bbu3c6.u3bbu3bd;

import android.app.Application;

public final class MediationInit {

    public static Application application;

    private MediationInit() {
    }

    public static void init(Application app) {
        application = app;
    }
}
