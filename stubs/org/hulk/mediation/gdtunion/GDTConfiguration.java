// Stand-in for the ad mediation SDK's GDT network configuration (the SDK is not part of this build): the app's configuration extends it and answers its key.
package org.hulk.mediation.gdtunion;

public abstract class GDTConfiguration {

    public abstract String getAppKey();
}
