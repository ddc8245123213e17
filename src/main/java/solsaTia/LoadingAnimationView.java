package solsaTia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** The loading animation of a save: shown while the save runs, hidden after. */
public class LoadingAnimationView extends ImageView {
    public String assetsFolder;
    public int animation;

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageAssetsFolder(String folder) {
        this.assetsFolder = folder;
    }

    /** Sets the animation and shows it. */
    public void setAnimation(int rawRes) {
        this.animation = rawRes;
        show();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
