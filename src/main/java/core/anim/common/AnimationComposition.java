package core.anim.common;

/** A loaded animation: the raw resource of its animation file. */
public final class AnimationComposition {

    public final int rawRes;

    public AnimationComposition(int rawRes) {
        this.rawRes = rawRes;
    }
}
