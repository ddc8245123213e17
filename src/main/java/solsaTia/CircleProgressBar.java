package solsaTia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** A round, indeterminate progress indicator that a screen shows while it loads. */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void showProgressBar() {
        setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        setVisibility(View.GONE);
    }
}
