/*
 * On tap, asks the view to reset its layer; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

public class LayerResetHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) { }

    /**
     * Calls the view directly, so no listener check is needed.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理图层重置
        view.resetLayer();
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
