package app.dramevio.ui.edit;

/** An aspect ratio the video preview can take: width over height, 0 for the video's own. */
public class AspectRatio {

    private final String label;
    private final float ratio;

    public AspectRatio(String label, float ratio) {
        this.label = label;
        this.ratio = ratio;
    }

    public String getLabel() {
        return label;
    }

    public float getRatio() {
        return ratio;
    }
}
