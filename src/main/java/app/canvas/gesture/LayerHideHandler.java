/*
 * On tap, asks the view to hide its layer; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

/** 执行图层隐藏事件 */
public class LayerHideHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) { }

    /**
     * Calls the view directly, so no listener is needed.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理图层隐藏功能
        view.hideLayer();
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
