/*
 * Turns a tap into a lock request for the view's listener; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

public class LayerLockHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) { }

    /**
     * Skipped when no listener is set; the listener receives getHandingGroupLayer(), not the
     * event.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理图层锁定
        if (null != view.getLayerOperationListener()) {
            view.getLayerOperationListener().onLayerLock(view.getHandingGroupLayer());
        }
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
