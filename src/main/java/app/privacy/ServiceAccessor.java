/*
 * Gives app code one registered ServiceAccessor, resolved through ServiceRegistry, plus static
 * status-bar helpers built on ImmersionBar. service() and provider() are equivalent: both call
 * Companion.get(), which throws ServiceNotRegisteredException until Companion.register has stored
 * a non-null implementation, so registration must run before either is used.
 */
package app.privacy;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

import app.util.core.StatusBarHelper;

public interface ServiceAccessor extends AgreementUrls, HelperProvider<ToolLauncher> {
  Companion companion = Companion.companion;

  static ServiceAccessor service() {
    return companion.get();
  }

  static ServiceAccessor provider() {
    return companion.get();
  }

  /**
   * Narrows the inherited forActivity lookup to a ToolLauncher for the given activity.
   */
  default ToolLauncher toolLauncher(Activity activity) {
    return forActivity(activity);
  }

  static void setTransparentStatusBar(Activity activity) {
    ImmersionBar.with(activity).transparentStatusBar().init();
  }

  static void setLightStatusBar(Activity activity) {
    ImmersionBar.with(activity).statusBarDarkFont(true).init();
  }

  static int getStatusBarHeight(Activity activity) {
    return StatusBarHelper.getStatusBarHeight(activity);
  }

  final class Companion {
    public static final Companion companion = new Companion();

    public final ServiceAccessor get() {
      return ServiceRegistry.instance.get(ServiceAccessor.class);
    }

    public final void register(ServiceAccessor impl) {
      ServiceRegistry.instance.register(ServiceAccessor.class, impl);
    }
  }
}
