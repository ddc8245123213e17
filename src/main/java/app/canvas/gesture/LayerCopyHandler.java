/*
 * Turns a tap into a copy request for the view's listener; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

public class LayerCopyHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) { }

    /**
     * Skipped when no listener is set; the listener receives getHandingGroupLayer(), not the
     * event.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理图层复制
        if (null != view.getLayerOperationListener()) {
            view.getLayerOperationListener().onLayerCopy(view.getHandingGroupLayer());
        }
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
