/*
 * Wraps a native ad held in an AdHolder. prepareAd checks expiry, destruction and click frequency,
 * turns the listener into an AdBinding, records the source tag and lets the holder bind the views.
 * It then refreshes the call-to-action button and notifies every registered callback. The text
 * getters fall back to an empty string. As an Observer, the wrapper destroys its ad when a
 * broadcast carries its tag, unless enabled is false.
 */
package app.ui.drawable.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.diversion.utility.ui.AnimationEffectButton;

import app.ui.drawable.listener.NativeEventListener;
import app.ui.drawable.base.core.CanvasView;
import app.ui.drawable.base.holder.AdHolder;
import app.ui.drawable.base.holder.AdBinding;
import lib.util.drawable.core.ConfigStrings;

/**
 * Native广告的管理类
 */
public class NativeAdWrapper extends CanvasView implements Observer {

    // update() 收到与之相同的通知时销毁广告
    public String tag;

    /**
     * A null holder makes the wrapper count as destroyed and makes the getters return empty
     * strings or false.
     */
    public AdHolder adHolder;

    public boolean enabled = true;

    @Nullable
    public NativeEventListener nativeEventListener;

    public NativeAdWrapper(Context context,AdHolder adHolder) {
        super();
        ConfigStrings.decode("");
        context.getApplicationContext();
        this.adHolder = adHolder;
    }

    /**
     * Returns quietly when the ad is expired, is destroyed or is inside a click-frequency limit,
     * checked in that order. Otherwise it binds the views and notifies the callbacks.
     */
    public void prepareAd(@NonNull ExtractListener listener, @NonNull List<View> clickableViews,
                     String sourceTag){
        if (isExpired()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (ClickLimiter.inClickFrequency()) {
            return;
        }

        // 注意这里要从ExtractListener转为AdBinding类型
        AdBinding adBinding = AdBinding.from(listener.source, listener);
        if (adHolder != null) {
            if (adHolder.mBaseAdParameter != null) {
                // The tag is recorded only when the ad parameters exist; without them it is
                // dropped.
                adHolder.mBaseAdParameter.setSourceTag(sourceTag);
            }
            adHolder.prepare(adBinding, clickableViews);
        }

        updateButtonText();

        // 回调
        List<CameraCallbacks> callbacks = CallbackRegistry.getInstance().getCallbacks();
        for (CameraCallbacks callback : callbacks) {
            callback.onPrepare(this, listener, clickableViews);
        }
    }

    /**
     * Both overloads delegate to prepareAd with an empty source tag; the one-argument form also
     * passes null for the clickable views.
     */
    public void prepare(@NonNull ExtractListener listener, @NonNull List<View> clickableViews) {
        prepareAd(listener, clickableViews, "");
    }

    public void prepare(@NonNull ExtractListener listener) {
        prepareAd(listener, null, "");
    }

    public boolean isBanner() {
        if (adHolder == null) {
            return false;
        }
        return adHolder.isBanner();
    }

    @Override
    public boolean isExpired() {
        if (super.isExpired()) {
            return true;
        }

        if (adHolder == null) {
            return false;
        }
        return adHolder.isExpired();
    }

    /**
     * A missing holder counts as destroyed, which makes prepareAd and destroyAd return early.
     */
    public boolean isDestroyed() {
        if (adHolder == null) {
            return true;
        }
        return adHolder.isDestroyed();
    }

    /**
     * Returns early when already destroyed. Otherwise it destroys the holder and clears only this
     * wrapper's listener field.
     */
    public void destroyAd() {
        if (isDestroyed()) {
            return;
        }

        if (adHolder != null) {
            adHolder.destroy();
        }
        nativeEventListener = null;
    }

    public AdHolder getAdHolder() {
        return adHolder;
    }

    /**
     * Like the getters below it, this maps a missing holder or a null or empty value to an empty
     * string, so callers can bind it without null checks.
     */
    public String getTitle() {
        if (adHolder != null && !TextUtils.isEmpty(adHolder.getTitle())) {
            return adHolder.getTitle();
        }
        return "";
    }

    public String getText() {
        if (adHolder != null && !TextUtils.isEmpty(adHolder.getText())) {
            return adHolder.getText();
        }
        return "";
    }

    public String getCallToAction() {
        if (adHolder != null && !TextUtils.isEmpty(adHolder.getCallToAction())) {
            return adHolder.getCallToAction();
        }
        return "";
    }

    public String getUnitId() {
        if (adHolder != null && !TextUtils.isEmpty(adHolder.getUnitId())) {
            return adHolder.getUnitId();
        }
        return "";
    }

    /**
     * Unlike the other getters, a present holder's sourceTag is returned as is, even when it is
     * null or empty.
     */
    @Override
    public String getSourceTag() {
        if (adHolder == null) {
            return "";
        }
        return adHolder.sourceTag;
    }

    public String getSourceTypeTag() {
        if (adHolder != null && !TextUtils.isEmpty(adHolder.sourceTypeTag)) {
            return adHolder.sourceTypeTag;
        }
        return "";
    }

    public String getSampleClassName() {
        if (adHolder != null && !TextUtils.isEmpty(adHolder.sampleClassName)) {
            return adHolder.sampleClassName;
        }
        return "";
    }

    /**
     * Callbacks are told before the field changes and receive the new listener with the current
     * unit id. The listener is then kept here and handed to the holder.
     */
    public void setNativeEventListener(@Nullable NativeEventListener nativeEventListener) {
        // only for callback
        List<CameraCallbacks> callbacks = CallbackRegistry.getInstance().getCallbacks();
        for (CameraCallbacks callback : callbacks) {
            callback.onSetNativeEventListener(this, nativeEventListener, getUnitId());
        }

        this.nativeEventListener = nativeEventListener;
        if (adHolder != null) {
            adHolder.setNativeEventListener(nativeEventListener);
        }
    }

    public boolean isRecordedImpression() {
        if (adHolder == null) {
            return false;
        }
        return adHolder.isRecordedImpression();
    }

    // 更新按钮属性，实现动态按钮
    public final void updateButtonText() {
        if (adHolder == null || adHolder.getMNativeStaticViewHolder() == null) {
            return;
        }
        TextView callToActionView = adHolder.getMNativeStaticViewHolder().callToActionView;
        // Only an AnimationEffectButton takes the unit id; a plain TextView call-to-action is left
        // unchanged.
        if (callToActionView instanceof AnimationEffectButton) {
            ((AnimationEffectButton) callToActionView).setUnitId(getUnitId());
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!enabled) {
            return;
        }

        String notifyTag = null;
        if (arg instanceof String) {
            notifyTag = (String) arg;
        }
        if (TextUtils.isEmpty(notifyTag)) {
            return;
        }
        if (tag.equals(notifyTag)) {
            destroyAd();
        }
    }
}
