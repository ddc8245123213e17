// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its result types.
package ad.sdk.splash.common.config;

public class ConfigResult<T> {
}
