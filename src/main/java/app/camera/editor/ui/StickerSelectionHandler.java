/*
 * Unlocks an effect item through a rewarded ad. unlock stores the item in currentItem and shows
 * the ad, handing it RewardListener's onRewarded. That listener reads the item back through the
 * static accessors when the reward arrives. If an item is held and the user is not premium, it
 * records the unlock in UnlockStore and on the item. Then, 200 ms later on the presenter's UI
 * handler, it refreshes the callback.
 */
package app.camera.editor.ui;

import ads.reward.RewardedAd;
import app.ads.lib.core.base.reward.RewardedAds;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.camera.editor.common.AppConfig;
import app.camera.editor.feature.cutout.ui.widget.ReloadablePage;
import app.camera.editor.feature.cutout.ui.widget.RefreshableList;
import app.store.lib.template.unlock.core.UnlockStore;

/** Unlocks a reward sticker: the rewarded ad is shown, and its reward goes to RewardListener. */
public class StickerSelectionHandler {
    public final CutoutPresenter presenter;
    public final Object callback;
    /**
     * Set by each unlock call and read only when the reward arrives, so a second unlock before
     * that reward moves the reward to the newer item.
     */
    public EffectItem currentItem;

    public StickerSelectionHandler(CutoutPresenter presenter, Object callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    public void unlock(EffectItem item) {
        currentItem = item;
        RewardListener listener = new RewardListener(this);
        RewardedAd.show(listener::onRewarded);
    }

    public static EffectItem getCurrentItem(StickerSelectionHandler handler) {
        return handler.currentItem;
    }

    public static Object getCallback(StickerSelectionHandler handler) {
        return handler.callback;
    }

    public static class RewardListener implements RewardedAds.Listener {
        public final StickerSelectionHandler handler;

        public RewardListener(StickerSelectionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onRewarded() {
            // With no item or a premium user nothing is marked unlocked, yet the delayed refresh
            // below is still posted.
            if (StickerSelectionHandler.getCurrentItem(this.handler) != null && !AppConfig.isPremiumUser()) {
                UnlockStore.markUnlocked(StickerSelectionHandler.getCurrentItem(this.handler).getId());
                StickerSelectionHandler.getCurrentItem(this.handler).setUnlocked(true);
            }
            // Refresh the callback's content shortly after the reward
            CutoutPresenter.getUiHandler(this.handler.presenter).postDelayed(() -> {
                if (StickerSelectionHandler.getCallback(this.handler) instanceof ReloadablePage) {
                    ((ReloadablePage)StickerSelectionHandler.getCallback(this.handler)).reloadContent();
                }
                // Not an else branch: a callback that is both a ReloadablePage and a
                // RefreshableList gets both calls, and one that is neither gets none.
                if (StickerSelectionHandler.getCallback(this.handler) instanceof RefreshableList) {
                    ((RefreshableList)StickerSelectionHandler.getCallback(this.handler)).refreshItems();
                }
            }, 200);

        }
    }
}
