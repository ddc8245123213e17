/*
 * Turns a tap into a group drag request for the view's listener; drag and release do nothing.
 */
package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

public class GroupLayerDragHandler implements LayerGestureHandler {
    @Override public void onLayerDrag(PhotoLayerView view, MotionEvent event) {
        // 不处理
    }

    /**
     * Does nothing if no listener is set; passes getHandingGroupLayer(), not the event.
     */
    @Override public void onLayerTap(PhotoLayerView view, MotionEvent event) {
        // 处理组拖拽事件
        if (null != view.getLayerOperationListener()) {
            view.getLayerOperationListener().onGroupDragRequested(view.getHandingGroupLayer());
        }
    }
    @Override public void onLayerRelease(PhotoLayerView view, MotionEvent event) { }
}
