package app.privacy;

import android.app.Activity;
import android.util.Log;

import androidx.activity.ComponentActivity;

import app.navigation.deeplink.DeepLinkNavigator;
import app.registry.AgreementHelper;

/**
 * The app's ServiceAccessor, registered by the Application at start. The agreement addresses come from
 * AgreementHelper. The tool launcher opens a tool through the app's own link for it,
 * xapplink://photoapp.example/&lt;tool&gt;, through the app's DeepLinkNavigator; a tool whose screen
 * is not in this build is only logged.
 */
public final class ServiceAccessorImpl implements ServiceAccessor, ToolLauncher {

    @Override
    public String getUserAgreementUrl(ComponentActivity activity) {
        return AgreementHelper.Companion.getInstance().userAgreement(activity);
    }

    @Override
    public String getPrivacyPolicyUrl(ComponentActivity activity) {
        return AgreementHelper.Companion.getInstance().privacyPolicy(activity);
    }

    @Override
    public ToolLauncher forActivity(Activity activity) {
        return this;
    }

    private void open(Activity activity, String tool) {
        String link = "xapplink://photoapp.example/" + tool;
        if (DeepLinkNavigator.isDeepLink(link)) {
            DeepLinkNavigator.navigate(link, activity, null);
        } else {
            Log.w("ToolLauncher", "No screen in this build for the tool " + tool);
        }
    }

    @Override
    public void launchSticker(Activity activity) {
        open(activity, "sticker");
    }

    @Override
    public void launchFilter(Activity activity) {
        open(activity, "filter");
    }

    @Override
    public void launchRotation(Activity activity) {
        open(activity, "rotation");
    }

    @Override
    public void launchGraffiti(Activity activity) {
        open(activity, "graffiti");
    }

    @Override
    public void launchBlur(Activity activity) {
        open(activity, "blur");
    }

    @Override
    public void launchMosaic(Activity activity) {
        open(activity, "mosaic");
    }

    @Override
    public void openCamera(Activity activity) {
        open(activity, "takephoto");
    }

    @Override
    public void openBeauty(Activity activity) {
        open(activity, "beauty");
    }

    @Override
    public void openSpecial(Activity activity) {
        open(activity, "special_effects");
    }

    @Override
    public void openCompare(Activity activity) {
        open(activity, "compare");
    }
}
