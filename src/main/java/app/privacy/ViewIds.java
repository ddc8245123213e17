/*
 * Copies view resource ids into int constants. Each field carries the name of its id, so a field
 * and the layout view it finds share a name, and screens can look views up through this class.
 */
package app.privacy;

import com.talleno.cameraaccts.R;

/**
 * View ids of the home screen, its banner page, the settings screen and the privacy agreement dialog.
 */
public final class ViewIds {

    public static final int banner_view = R.id.banner_view;
    public static final int beautifulFrame = R.id.beautifulFrame;
    public static final int camera = R.id.camera;
    public static final int compare = R.id.compare;
    public static final int indicator_view = R.id.indicator_view;
    public static final int setting = R.id.setting;
    public static final int specialEffects = R.id.specialEffects;
    public static final int top_bar = R.id.top_bar;
    /**
     * imageNegative and imagePositive match the negative and positive faces listed in DrawableIds.
     */
    public static final int imageNegative = R.id.imageNegative;
    public static final int image_parent = R.id.image_parent;
    public static final int imagePositive = R.id.imagePositive;
    public static final int rotate = R.id.rotate;
    public static final int about_us = R.id.about_us;
    public static final int app_version = R.id.app_version;
    public static final int close = R.id.close;
    /**
     * These settings ids share their names with AgreementHelper's pages:
     * info_and_privacy_management, personal_info_manifest, privacy_policy,
     * third_party_info_share_manifest and user_agreement.
     */
    public static final int info_and_privacy_management = R.id.info_and_privacy_management;
    public static final int personal_info_manifest = R.id.personal_info_manifest;
    public static final int privacy_policy = R.id.privacy_policy;
    public static final int third_party_info_share_manifest = R.id.third_party_info_share_manifest;
    public static final int user_agreement = R.id.user_agreement;
    public static final int titleView = R.id.titleView;
    public static final int content = R.id.content;
    public static final int btn_disagree = R.id.btn_disagree;
    public static final int btn_agree = R.id.btn_agree;

    private ViewIds() {
    }
}
