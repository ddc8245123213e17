package app.webview.bootstrap.view;

import android.content.Context;
import android.widget.ImageView;

/** The image view a cartoon is drawn into. */
public class CartoonImageView extends ImageView {
    public CartoonImageView(Context context) {
        super(context);
    }
}
