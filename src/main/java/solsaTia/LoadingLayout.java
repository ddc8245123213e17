package solsaTia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress indicator shown while something loads; shown with a message, it also takes
 * every touch, so the screen beneath waits.
 */
public class LoadingLayout extends FrameLayout {

    private final TextView message;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setVisibility(GONE);
        content.addView(message);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    /** Shows the message under the indicator and blocks the screen until {@link #hide()}. */
    public void show(int messageRes) {
        message.setText(messageRes);
        message.setVisibility(VISIBLE);
        setClickable(true);
        setVisibility(VISIBLE);
    }

    public void hide() {
        message.setVisibility(GONE);
        setClickable(false);
        setVisibility(GONE);
    }
}
