/*
 * Forwards group drags and taps to the view's listener, and passes release back to the view.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

/** 选择图层组事件 */
public class GroupLayerTouchHandler implements LayerGestureHandler {
    /**
     * Both listener calls get getHandingGroupLayer() and are skipped when no listener is set.
     */
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) {
        // 处理组拖拽事件
        if (null != view.getLayerOperationListener()) {
            view.getLayerOperationListener().onGroupLayerDrag(view.getHandingGroupLayer());
        }
    }

    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理组点击事件
        if (null != view.getLayerOperationListener()) {
            view.getLayerOperationListener().onGroupLayerTap(view.getHandingGroupLayer());
        }
    }
    /**
     * Release needs no listener and keeps the event.
     */
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) {
        view.handleGroupLayerRelease(event);
    }
}
