package app.camera.editor.ui;

import ads.reward.RewardedAd;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;

/** Unlocks a reward sticker: the rewarded ad is shown, and its reward goes to StickerSelectionHandler$1. */
public class StickerSelectionHandler {
    public final CutoutPresenter presenter;
    public final Object callback;
    public EffectItem currentItem;

    public StickerSelectionHandler(CutoutPresenter presenter, Object callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    public void unlock(EffectItem item) {
        currentItem = item;
        StickerSelectionHandler$1 listener = new StickerSelectionHandler$1(this);
        RewardedAd.show(listener::onRewarded);
    }

    public static EffectItem getCurrentItem(StickerSelectionHandler handler) {
        return handler.currentItem;
    }

    public static Object getCallback(StickerSelectionHandler handler) {
        return handler.callback;
    }
}
