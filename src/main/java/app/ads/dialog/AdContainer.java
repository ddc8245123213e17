package app.ads.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.ui.drawable.nativead.NativeAd;

import com.talleno.cameraaccts.R;

/**
 * A plain container for a placement's native ad, for a screen's layout or code: it shows the ad, a
 * loading state, an empty state and a message. As the ad's listener it shows itself when the ad shows,
 * closes when the ad closes or is dismissed, and turns empty when the ad fails.
 */
public class AdContainer extends FrameLayout implements AdHelper.Listener, AdHelper.AdListener {

    public final FrameLayout adSlot;
    public final ProgressBar loadingView;
    public final TextView emptyView;
    public final TextView messageView;
    public String placement;

    public AdContainer(Context context) {
        this(context, null);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        adSlot = new FrameLayout(context);
        addView(adSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setText(R.string.ad_container_empty);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * A result screen's start: the helper loads the placement's ad, the loading state follows it, the container
     * shows the ad and turns empty when none loaded; the ad's show or fail then reaches the container.
     */
    public AdHelper start(String placement) {
        AdHelper helper = new AdHelper(placement);
        new InitAdsAction(helper, getContext()).invoke();
        new AdToggleAction(this, helper, 1).invoke();
        new DispatchLoadAction(this, helper).invoke();
        new EmptyCheckAction(this, helper).invoke();
        if (helper.isReady(1)) new AdShowAction(this).invoke();
        else new AdFailAction(this).invoke();
        return helper;
    }

    /** Shows the placement's ad in place of any shown before; empty when none loads. */
    public void loadAd(String placement) {
        this.placement = placement;
        adSlot.removeAllViews();
        NativeAd ad = NativeAd.load(placement);
        if (ad != null) adSlot.addView(ad.createView(getContext()));
        setEmpty(ad == null);
    }

    /** Loads the last placement again. */
    public void refresh() {
        if (placement != null) loadAd(placement);
    }

    /** Takes the ad away and hides the container. */
    public void close() {
        adSlot.removeAllViews();
        setVisibility(GONE);
    }

    public void show(String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        adSlot.setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public void onShow() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onFail() {
        setEmpty(true);
    }

    @Override
    public void onAdDismiss() {
        close();
    }
}
