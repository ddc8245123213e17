/*
 * Passes a tap to the view's single-layer tap handling; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

/** 单个图层点击事件 */
public class SingleLayerTapHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) { }

    /**
     * The event is not passed on; the view handles the tap alone.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理单个图层的点击事件
        view.handleSingleLayerTap();
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
