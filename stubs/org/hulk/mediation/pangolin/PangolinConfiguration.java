// Stand-in for the ad mediation SDK's Pangolin network configuration (the SDK is not part of this build): the app's configuration extends it and answers its key.
package org.hulk.mediation.pangolin;

public abstract class PangolinConfiguration {

    public abstract String getAppKey();
}
