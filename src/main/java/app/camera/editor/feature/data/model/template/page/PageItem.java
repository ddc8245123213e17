package app.camera.editor.feature.data.model.template.page;

/** A template page: its id, its background image, and whether it is free or unlocked by a rewarded ad. */
public class PageItem {
    public final String id;
    public final int image;
    public final boolean free;
    public boolean rewarded;
    public boolean unlocked;

    public PageItem(String id, int image, boolean free, boolean unlocked) {
        this.id = id;
        this.image = image;
        this.free = free;
        this.unlocked = unlocked;
    }

    public String getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
