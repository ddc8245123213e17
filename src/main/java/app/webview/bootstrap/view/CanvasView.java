package app.webview.bootstrap.view;

import android.content.Context;
import android.widget.ImageView;

/** The image view a cartoon is drawn into. */
public class CanvasView extends ImageView {
    public CanvasView(Context context) {
        super(context);
    }
}
