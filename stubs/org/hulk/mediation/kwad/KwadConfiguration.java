// Stand-in for the ad mediation SDK's Kwad network configuration (the SDK is not part of this build): the app's configuration extends it and answers its key.
package org.hulk.mediation.kwad;

public abstract class KwadConfiguration {

    public abstract String getAppKey();
}
