// Stand-in for the ad mediation SDK's GroMore network configuration (the SDK is not part of this build): the app's configuration extends it and answers its key.
package org.hulk.mediation.gromore;

public abstract class GroMoreConfiguration {

    public abstract String getAppId();
}
