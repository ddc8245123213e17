package app.privacy;

import androidx.activity.ComponentActivity;

/**
 * Addresses of the agreement pages that the privacy agreement dialog links to.
 */
public interface AgreementUrls {

    String getUserAgreementUrl(ComponentActivity activity);

    String getPrivacyPolicyUrl(ComponentActivity activity);
}
