package app.ads.lib.core.base.reward;

import app.store.lib.template.unlock.core.UnlockStore;

/** Rewarded-ad results. */
public final class RewardedAds {
    public interface Listener {
        void onRewarded();
    }

    /** The reward-locked items: each stays locked until a rewarded ad has unlocked it. */
    public static final RewardLocks REWARD_LOCKS = new RewardLocks();

    public static final class RewardLocks {
        public boolean isLocked(String id) {
            return !UnlockStore.isUnlocked(id);
        }
    }

    private RewardedAds() {
    }
}
