package app.camera.editor.ui;

import app.ads.lib.core.base.reward.AdError2;
import app.camera.editor.common.AppConfig;
import app.camera.editor.feature.cutout.ui.widget.BaseFragment;
import app.camera.editor.feature.cutout.ui.widget.Closeable;
import app.store.lib.template.unlock.core.UnlockStore;

public class StickerSelectionHandler$1 implements AdError2.PageResult {
    public final StickerSelectionHandler handler;

    public StickerSelectionHandler$1(StickerSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRewarded() {
        // The unlock is recorded only when there is a current item and the user is not premium.
        if (StickerSelectionHandler.getCurrentItem(this.handler) != null && !AppConfig.isPremiumUser()) {
            UnlockStore.markUnlocked(StickerSelectionHandler.getCurrentItem(this.handler).getId());
            StickerSelectionHandler.getCurrentItem(this.handler).setUnlocked(true);
        }
        // Refresh the callback's content shortly after the reward
        CutoutPresenter.getUiHandler(this.handler.presenter).postDelayed(() -> {
            if (StickerSelectionHandler.getCallback(this.handler) instanceof BaseFragment) {
                ((BaseFragment)StickerSelectionHandler.getCallback(this.handler)).reloadContent();
            }
            // The two checks are independent, so a callback of both types gets both calls.
            if (StickerSelectionHandler.getCallback(this.handler) instanceof Closeable) {
                ((Closeable)StickerSelectionHandler.getCallback(this.handler)).refreshItems();
            }
        }, 200);

    }
}
