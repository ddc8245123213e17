package common.data.app.info;

import com.blankj.utilcode.util.AppUtils;

/**
 * Facts about the installed app.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The app's version name, as the package declares it. */
    public static CharSequence getVersionText() {
        return AppUtils.getAppVersionName();
    }
}
