package app.camera.base.editor.effect.item.sticker.data;

/** A sticker of the panel: its id and its image (target), and whether the user's focus is on it. */
public class EffectItem {
    public final String id;
    public final int target;
    public boolean focused;
    public boolean unlocked;

    public EffectItem(String id, int target) {
        this.id = id;
        this.target = target;
    }

    public String getId() {
        return id;
    }

    public int getTarget() {
        return target;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
