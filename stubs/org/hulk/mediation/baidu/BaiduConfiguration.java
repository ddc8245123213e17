// Stand-in for the ad mediation SDK's Baidu network configuration (the SDK is not part of this build): the app's configuration extends it and answers its key.
package org.hulk.mediation.baidu;

public abstract class BaiduConfiguration {

    public abstract String getAppKey();
}
