// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): a callback with one argument.
package support.runtime.functions;

public interface ResultHandler<P, R> {
    R invoke(P value);
}
