/*
 * Builds a settings screen with a close button, rows for legal documents, an about page, privacy
 * management and a version label. inflateBinding and bindView override the base activity's hooks:
 * one creates the SettingsBinding, the other styles the status bar, pads the root and gives each
 * row a click handler. Most rows open WebActivity with a value AgreementHelper builds for this
 * activity. The about row opens AboutUsActivity, and the management row leaves navigation to
 * AgreementHelper.
 */
package solsaTia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.privacy.ServiceAccessor;
import common.data.app.info.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ext.view.ViewExtensions;
import app.registry.AgreementHelper;
import app.registry.binding.SettingsBinding;
import app.registry.BindViewActivity;

public final class PrivacyPolicyActivity extends BindViewActivity<SettingsBinding> {
  /**
   * Gives callers a static-style entry point through Companion.start.
   */
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public Companion() {
    }

    /**
     * No extras are put on the intent, so this screen takes no arguments.
     */
    public final void start(Context context) {
      context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    /**
     * Only delegates to the no-argument constructor; the Companion field above passes null here.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  @Override
public void bindView(SettingsBinding binding, Bundle savedInstanceState) {
    // These two calls set how the status bar looks; the padding below keeps the rows clear of it.
    ServiceAccessor.setTransparentStatusBar(this);
    ServiceAccessor.setLightStatusBar(this);
    // Only the top padding is replaced below; left, right and bottom keep their layout values.
    RelativeLayout root = binding.getRoot();
    // Keep the content below the status bar
    root.setPadding(root.getPaddingLeft(), ServiceAccessor.getStatusBarHeight(this), root.getPaddingRight(), root.getPaddingBottom());
    FrameLayout close = binding.close;
          // Closing finishes this activity and adds no result.
          ViewExtensions.setOnClick(close, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          finish();
          return Unit.INSTANCE;
        }
      });
    RelativeLayout privacyPolicy = binding.privacyPolicy;
          ViewExtensions.setOnClick(privacyPolicy, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          // The helper instance and its value are fetched on each click, not once when the screen
          // is bound.
          WebActivity.Companion.start(PrivacyPolicyActivity.this, AgreementHelper.Companion.getInstance().privacyPolicy(PrivacyPolicyActivity.this));
          return Unit.INSTANCE;
        }
      });
    RelativeLayout userAgreement = binding.userAgreement;
          ViewExtensions.setOnClick(userAgreement, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          WebActivity.Companion.start(PrivacyPolicyActivity.this, AgreementHelper.Companion.getInstance().userAgreement(PrivacyPolicyActivity.this));
          return Unit.INSTANCE;
        }
      });
    RelativeLayout aboutUs = binding.aboutUs;
          ViewExtensions.setOnClick(aboutUs, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          AboutUsActivity.Companion.start(PrivacyPolicyActivity.this);
          return Unit.INSTANCE;
        }
      });
    RelativeLayout infoAndPrivacyManagement = binding.infoAndPrivacyManagement;
          ViewExtensions.setOnClick(infoAndPrivacyManagement, new Function0<Unit>() {

        @Override
        public Unit invoke() {
          // AgreementHelper decides where this row leads, unlike the rows that open WebActivity
          // directly.
          AgreementHelper.Companion.getInstance().openInfoAndPrivacyManagement(PrivacyPolicyActivity.this);
          return Unit.INSTANCE;
        }
      });
    RelativeLayout thirdPartyInfoShareManifest = binding.thirdPartyInfoShareManifest;
          ViewExtensions.setOnClick(thirdPartyInfoShareManifest, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          WebActivity.Companion.start(PrivacyPolicyActivity.this, AgreementHelper.Companion.getInstance().thirdPartyInfoShareManifest(PrivacyPolicyActivity.this));
          return Unit.INSTANCE;
        }
      });
    RelativeLayout personalInfoManifest = binding.personalInfoManifest;
          ViewExtensions.setOnClick(personalInfoManifest, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          WebActivity.Companion.start(PrivacyPolicyActivity.this, AgreementHelper.Companion.getInstance().personalInfoManifest(PrivacyPolicyActivity.this));
          return Unit.INSTANCE;
        }
      });
    // The version text is set once, when the binding is wired.
    binding.appVersion.setText(AppInfo.getVersionText());
  }

  @Override
  public SettingsBinding inflateBinding(LayoutInflater inflater) {
    // Inflated with no parent view.
    SettingsBinding binding = SettingsBinding.inflate(inflater);
    return binding;
  }
}
