/*
 * On tap, asks the view to delete its layer; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

public class LayerDeleteHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) { }

    /**
     * Needs no listener, since the view deletes on its own.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理图层删除
        view.deleteLayer();
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
