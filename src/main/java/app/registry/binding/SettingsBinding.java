/*
 * Wraps the settings screen layout in a holder of typed view references: a FrameLayout close
 * control, a TextView for the version and six RelativeLayout rows. inflate builds the layout
 * detached and attaches it only on request; bind then resolves eight children by id in a fixed
 * order and throws on the first one missing, so a binding returned by bind has every field set.
 */
package app.registry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.privacy.LayoutIds;
import app.privacy.ViewIds;

public final class SettingsBinding implements ViewBinding {

  @NonNull public final RelativeLayout rootView;

  @NonNull public final RelativeLayout aboutUs;

  @NonNull public final TextView appVersion;

  @NonNull public final FrameLayout close;

  @NonNull public final RelativeLayout infoAndPrivacyManagement;

  @NonNull public final RelativeLayout personalInfoManifest;

  @NonNull public final RelativeLayout privacyPolicy;

  @NonNull public final RelativeLayout thirdPartyInfoShareManifest;

  @NonNull public final RelativeLayout userAgreement;

  public SettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aboutUs, @NonNull TextView appVersion, @NonNull FrameLayout close,
      @NonNull RelativeLayout infoAndPrivacyManagement,
      @NonNull RelativeLayout personalInfoManifest, @NonNull RelativeLayout privacyPolicy,
      @NonNull RelativeLayout thirdPartyInfoShareManifest,
      @NonNull RelativeLayout userAgreement) {
    // The constructor stores views as passed and checks nothing; bind calls it only after every
    // lookup has returned non-null.
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.appVersion = appVersion;
    this.close = close;
    this.infoAndPrivacyManagement = infoAndPrivacyManagement;
    this.personalInfoManifest = personalInfoManifest;
    this.privacyPolicy = privacyPolicy;
    this.thirdPartyInfoShareManifest = thirdPartyInfoShareManifest;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller gets a standalone root and adds it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects; attaching is
    // done by hand below instead.
    View root = inflater.inflate(LayoutIds.nc_camera_activity_settting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run from about_us to user_agreement; the first null breaks out before the others are
    // queried, e.g. a missing privacy_policy row leaves id at ViewIds.privacy_policy and
    // thirdPartyInfoShareManifest is never looked up.
    missingId: {
      id = ViewIds.about_us;
      RelativeLayout aboutUs = (RelativeLayout) rootView.findViewById(id);
      if (aboutUs == null) {
        break missingId;
      }

      id = ViewIds.app_version;
      TextView appVersion = (TextView) rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = ViewIds.close;
      FrameLayout close = (FrameLayout) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.info_and_privacy_management;
      RelativeLayout infoAndPrivacyManagement = (RelativeLayout) rootView.findViewById(id);
      if (infoAndPrivacyManagement == null) {
        break missingId;
      }

      id = ViewIds.personal_info_manifest;
      RelativeLayout personalInfoManifest = (RelativeLayout) rootView.findViewById(id);
      if (personalInfoManifest == null) {
        break missingId;
      }

      id = ViewIds.privacy_policy;
      RelativeLayout privacyPolicy = (RelativeLayout) rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = ViewIds.third_party_info_share_manifest;
      RelativeLayout thirdPartyInfoShareManifest = (RelativeLayout) rootView.findViewById(id);
      if (thirdPartyInfoShareManifest == null) {
        break missingId;
      }

      id = ViewIds.user_agreement;
      RelativeLayout userAgreement = (RelativeLayout) rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout without a check, so a root of another type throws
      // ClassCastException here.
      return new SettingsBinding((RelativeLayout) rootView, aboutUs, appVersion, close,
          infoAndPrivacyManagement, personalInfoManifest, privacyPolicy,
          thirdPartyInfoShareManifest, userAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported name comes from getResourceName, which throws Resources.NotFoundException if
    // the id is not a valid resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
