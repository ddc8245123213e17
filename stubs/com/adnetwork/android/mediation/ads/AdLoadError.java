// Stand-in for the ad mediation SDK's load error: the reason an ad did not load.
package com.adnetwork.android.mediation.ads;

public class AdLoadError {
    public final String message;

    public AdLoadError(String message) {
        this.message = message;
    }
}
