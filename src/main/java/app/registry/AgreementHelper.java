/*
 * Builds each agreement page address by appending a page file name to a host read from remote
 * config, with a fallback host passed as the default. Four methods return an address, while
 * openInfoAndPrivacyManagement opens its page in WebActivity instead. Companion.getInstance hands
 * out the one shared instance.
 */
package app.registry;

import android.app.Activity;

import lib.remote.ApiResponse.RemoteConfig;
import solsaTia.WebActivity;

/**
 * Addresses of the agreement pages. They lie under one host, the setting "agreement.host" (a remote-config key).
 */
public final class AgreementHelper {

    public static final Companion Companion = new Companion();

    private static final AgreementHelper instance = new AgreementHelper();

    public static final class Companion {

        public final AgreementHelper getInstance() {
            return instance;
        }
    }

    private String page(String name) {
        // The host is read on every call, so a changed setting applies to the next address. The
        // name is appended with no separator, so the host needs its trailing slash.
        return RemoteConfig.getString("agreement.host", "https://agreement.sample-host.example/") + name;
    }

    public final String privacyPolicy(Activity activity) {
        return page("privacy_policy.html");
    }

    public final String userAgreement(Activity activity) {
        return page("user_agreement.html");
    }

    public final String thirdPartyInfoShareManifest(Activity activity) {
        return page("third_party_info_share_manifest.html");
    }

    public final String personalInfoManifest(Activity activity) {
        return page("personal_info_manifest.html");
    }

    public final void openInfoAndPrivacyManagement(Activity activity) {
        WebActivity.Companion.start(activity, page("info_and_privacy_management.html"));
    }
}
