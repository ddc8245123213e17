// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): a callback with no argument.
package support.runtime.functions;

public interface ApiResponse<R> {
    R invoke();
}
