// Stand-in for the ad SDK's load error: the reason an ad did not load.
package sdk.ads.common.core.loader;

public class AdLoadError {
    public final String message;

    public AdLoadError(String message) {
        this.message = message;
    }
}
