/*
 * Builds, in code, a centred spinner and a centred error block with a message and a reload button,
 * and shows one of them by the layout state. It starts in LOADING; setLayoutState switches between
 * the two, and the reload button passes its click to the listener last set.
 */
package solsaTia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talleno.cameraaccts.R;

/** Stands in for content that is loading, or that failed to load, with a button to try again. */
public class ExceptionLayout extends FrameLayout {

    public enum LayoutState {
        LOADING, ERROR
    }

    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar progress;
    private final LinearLayout error;
    private OnReloadListener reloadListener;

    public ExceptionLayout(Context context) {
        this(context, null);
    }

    public ExceptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView message = new TextView(context);
        message.setText(R.string.music_load_failed);
        error.addView(message);
        TextView reload = new TextView(context);
        // An id lets other code find the button with findViewById.
        reload.setId(R.id.music_reload);
        reload.setText(R.string.music_reload);
        reload.setBackgroundResource(R.drawable.music_button);
        int padding = getResources().getDimensionPixelSize(R.dimen.music_button_padding);
        reload.setPadding(padding, padding, padding, padding);
        // The listener is read at click time, so it may be set or replaced after construction;
        // with none set the click does nothing.
        reload.setOnClickListener(v -> {
            if (reloadListener != null) reloadListener.onReload();
        });
        error.addView(reload);
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starting in LOADING hides the error block until ERROR is set.
        setLayoutState(LayoutState.LOADING);
    }

    public void setLayoutState(LayoutState state) {
        // Each state makes one child visible and the other GONE, so the hidden one takes no space.
        progress.setVisibility(state == LayoutState.LOADING ? VISIBLE : GONE);
        error.setVisibility(state == LayoutState.ERROR ? VISIBLE : GONE);
    }

    public void setReloadOnclickListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }
}
