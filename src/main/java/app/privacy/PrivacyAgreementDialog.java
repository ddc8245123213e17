/*
 * Builds and drives a bottom-anchored consent dialog that the user cannot cancel, and reports the
 * final choice through two callbacks. The dialog is created lazily the first time show, isShowing,
 * setOnShowListener or dismiss reaches getDialog. The same initializer fills the window and view
 * fields that handleDisagreeClick later reads. Tapping agree closes the dialog and runs
 * doOnAgreed. The first tap on disagree swaps in a second-stage text and button labels, and a
 * second tap closes the dialog and runs doOnDisagreed. Linked phrases in both texts open a web
 * page with a URL from ServiceAccessor.
 */
package app.privacy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;

import app.ext.view.ViewExtensions;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import solsaTia.WebActivity;

/**
 * Consent dialog wrapper; the view fields below stay null until the lazy dialog is first built.
 */
public final class PrivacyAgreementDialog implements ShowableDialog {
    public final ComponentActivity activity;
    public final Function0<Unit> doOnAgreed;
    public final Function0<Unit> doOnDisagreed;
    /**
     * Built on first getValue, so constructing this object inflates no views.
     */
    public final Lazy<Dialog> dialog;
    /**
     * Captured during lazy creation; it can stay null if the dialog has no window, which is why it
     * is null-checked before each use.
     */
    public Window window;
    public View rootView;
    public TextView titleTextView;
    public TextView contentTextView;
    public TextView disagreeTextView;
    public TextView agreeTextView;
    // Set after the first tap on "disagree"; a second tap closes the dialog
    public boolean disagreedOnce;

    public PrivacyAgreementDialog(ComponentActivity activity, Function0<Unit> doOnAgreed, Function0<Unit> doOnDisagreed) {
        this.activity = activity;
        this.doOnAgreed = doOnAgreed;
        this.doOnDisagreed = doOnDisagreed;
        // Builds the dialog once. It wires both buttons and stores the views that the click
        // handlers later mutate.
        this.dialog = LazyKt.lazy(new Function0<Dialog>() {

            @Override
            public Dialog invoke() {
                Dialog dialog = new Dialog(PrivacyAgreementDialog.this.getActivity(), StyleIds.nc_camera_Theme_privacy_agreement_dialog);
                PrivacyAgreementDialog privacyAgreementDialog = PrivacyAgreementDialog.this;
                // Together with setCancelable(false), back presses and outside taps cannot close
                // the dialog, so only the two buttons end it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                privacyAgreementDialog.window = dialog.getWindow();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setWindowAnimations(StyleIds.nc_camera_privacy_agreement_dialog_animation);
                }
                // Inflated with no parent, so the layout's root params are not applied; setLayout
                // below sets the size instead.
                View inflate = View.inflate(privacyAgreementDialog.getActivity(), LayoutIds.nc_camera_dialog_privacy_agreement, null);
                privacyAgreementDialog.rootView = inflate;
                privacyAgreementDialog.titleTextView = (TextView) privacyAgreementDialog.rootView.findViewById(ViewIds.titleView);
                privacyAgreementDialog.contentTextView = (TextView) privacyAgreementDialog.rootView.findViewById(ViewIds.content);
                privacyAgreementDialog.disagreeTextView = (TextView) privacyAgreementDialog.rootView.findViewById(ViewIds.btn_disagree);
                privacyAgreementDialog.agreeTextView = (TextView) privacyAgreementDialog.rootView.findViewById(ViewIds.btn_agree);
                // Labels the button for the first stage; handleDisagreeClick replaces it with the
                // exit wording.
                privacyAgreementDialog.disagreeTextView.setText(StringIds.nc_camera_first_disagree);
                // The first stage shows the numbered permission and data-handling text.
                privacyAgreementDialog.buildAgreementText(privacyAgreementDialog.contentTextView);
                ViewExtensions.setOnClick(privacyAgreementDialog.disagreeTextView, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        PrivacyAgreementDialog.this.handleDisagreeClick();
                        return Unit.INSTANCE;
                    }
                });
                ViewExtensions.setOnClick(privacyAgreementDialog.agreeTextView, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Dismisses before running the callback, so the callback runs with the
                        // dialog already closed.
                        dialog.dismiss();
                        PrivacyAgreementDialog.this.getDoOnAgreed().invoke();
                        return Unit.INSTANCE;
                    }
                });
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    // The content view must be set before setLayout so the match-parent width and
                    // wrap-content height apply to the inflated layout.
                    window3.setContentView(privacyAgreementDialog.rootView);
                }
                Window window4 = dialog.getWindow();
                if (window4 != null) {
                    window4.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return dialog;
            }
        });
    }

    public final Function0<Unit> getDoOnAgreed() {
        return this.doOnAgreed;
    }

    public final ComponentActivity getActivity() {
        return this.activity;
    }

    /**
     * Every public operation goes through here, so whichever is called first triggers the lazy
     * build.
     */
    public final Dialog getDialog() {
        return this.dialog.getValue();
    }

    @Override
    public void show() {
        getDialog().show();
    }

    @Override
    public boolean isShowing() {
        return getDialog().isShowing();
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        getDialog().setOnShowListener(onShowListener);
    }

    /**
     * Also forces the lazy build if the dialog was never shown.
     */
    public void dismiss() {
        getDialog().dismiss();
    }

    // First tap switches to the second-stage text, second tap closes and reports the refusal
    public final void handleDisagreeClick() {
        if (this.disagreedOnce) {
            dismiss();
            this.doOnDisagreed.invoke();
            return;
        }
        // Set before rebuilding the text, so the next tap takes the exit branch above.
        this.disagreedOnce = true;
        buildIntroText(this.contentTextView);
        this.titleTextView.setText(StringIds.nc_camera_user_agreement_title_2);
        this.agreeTextView.setText(StringIds.nc_camera_agree_and_next);
        this.disagreeTextView.setText(StringIds.nc_camera_disagree_then_exit);
        Window window = this.window;
        // Reapplies the same bottom gravity and full-width, content-height layout as the
        // initializer after the title, content and labels change.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        Window window2 = this.window;
        if (window2 != null) {
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Rebuilds the text view's content as the second-stage notice, which has two links. In
     * SpanUtils, each setter styles the segment appended just before it, and create() writes the
     * result into the text view given to with().
     */
    public final void buildIntroText(TextView textView) {
        final ComponentActivity componentActivity = this.activity;
        // Inserts the app name from resources into the opening sentence.
        String string = textView.getResources().getString(StringIds.app_name);
        SpanUtils builder = SpanUtils.with(textView);
        builder.append("您使用" + string + "提供的服务之前，请您认真阅读《");
        builder.setFontSize(13, true);
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.append("用户服务协议");
        // Makes the user-agreement phrase clickable, in the link color and underlined. Tapping it
        // opens the user-agreement URL.
        builder.setClickSpan(ContextCompat.getColor(componentActivity, ColorIds.nc_camera_argument_link_color), true,
                view -> onIntroUserAgreementClick(componentActivity, this, view));
        builder.setFontSize(13, true);
        builder.append("》和《");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.append("隐私政策");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        // The privacy-policy phrase gets the same treatment and opens the privacy-policy URL.
        builder.setClickSpan(ContextCompat.getColor(componentActivity, ColorIds.nc_camera_argument_link_color), true,
                view -> onIntroPrivacyPolicyClick(componentActivity, this, view));
        builder.setFontSize(13, true);
        builder.append("》\n\n若您不同意相关协议，很遗憾我们将无法为您提供服务。若同意，请点击“同意”开始您的体验\n");
        builder.setFontSize(13, true);
        // Nothing shows until this call; the appends and setters above only build the spannable.
        builder.create();
    }

    /**
     * Ignores the clicked view. The context and the owner's activity are both this dialog's
     * activity, so the page opens over it.
     */
    public static final void onIntroUserAgreementClick(ComponentActivity context, PrivacyAgreementDialog owner, View view) {
        WebActivity.Companion.start(context, ServiceAccessor.companion.get().getUserAgreementUrl(owner.getActivity()));
    }

    public static final void onIntroPrivacyPolicyClick(ComponentActivity context, PrivacyAgreementDialog owner, View view) {
        WebActivity.Companion.start(context, ServiceAccessor.companion.get().getPrivacyPolicyUrl(owner.getActivity()));
    }

    /**
     * Builds the first-stage text: three numbered points, each followed by an extra blank line
     * from appendLine, then a closing sentence with two links. In this text the privacy link comes
     * before the user-agreement link, which is the reverse of the intro text.
     */
    public final void buildAgreementText(TextView textView) {
        final ComponentActivity componentActivity = this.activity;
        SpanUtils builder = SpanUtils.with(textView);
        builder.append("1. 为了让您能够正常使用本APP相关功能，我们将向您申请以下权限：存储空间，您有权拒绝；\n");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.appendLine();
        builder.append("2. 未经您的同意，我们不会从第三方获取，共享或者对外提供您的信息，请放心使用；\n");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.appendLine();
        builder.append("3. 我们会采取安全防护措施来保护您的隐私；\n");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.appendLine();
        builder.append("您可以查看完整的《");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.append("隐私协议");
        // Links the privacy-agreement phrase to the privacy-policy URL through
        // onAgreementPrivacyPolicyClick.
        builder.setClickSpan(ContextCompat.getColor(componentActivity, ColorIds.nc_camera_argument_link_color), true,
                view -> onAgreementPrivacyPolicyClick(componentActivity, this, view));
        builder.setFontSize(13, true);
        builder.append("》和《");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.append("用户服务协议");
        // Links the user-agreement phrase to the user-agreement URL.
        builder.setClickSpan(ContextCompat.getColor(componentActivity, ColorIds.nc_camera_argument_link_color), true,
                view -> onAgreementUserAgreementClick(componentActivity, this, view));
        builder.setFontSize(13, true);
        builder.append("》。如您同意，请点击下方\"同 意\"按钮开始接受我们的服务。");
        builder.setForegroundColor(ContextCompat.getColor(componentActivity, ColorIds.nc_base_color_464646));
        builder.setFontSize(13, true);
        builder.create();
    }

    /**
     * Opens the same URL as onIntroPrivacyPolicyClick; the two differ only in which text's link
     * calls them.
     */
    public static final void onAgreementPrivacyPolicyClick(ComponentActivity context, PrivacyAgreementDialog owner, View view) {
        WebActivity.Companion.start(context, ServiceAccessor.companion.get().getPrivacyPolicyUrl(owner.getActivity()));
    }

    /**
     * Mirrors onIntroUserAgreementClick for the link in the first-stage text.
     */
    public static final void onAgreementUserAgreementClick(ComponentActivity context, PrivacyAgreementDialog owner, View view) {
        WebActivity.Companion.start(context, ServiceAccessor.companion.get().getUserAgreementUrl(owner.getActivity()));
    }
}
