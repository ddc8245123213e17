// Stand-in for the ad mediation SDK's default configuration (the SDK is not part of this build): the app's configuration extends it and answers its key.
package base.ui.drawable.ad;

public abstract class DefaultConfiguration {

    public abstract String getStrategyUrl();
}
