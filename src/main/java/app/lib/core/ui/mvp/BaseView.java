package app.lib.core.ui.mvp;

import android.content.Context;

/** A screen a presenter works for. */
public interface BaseView {
    Context getContext();
}
