package app.canvas.gesture;

import android.view.MotionEvent;

import app.sticker.editor.PhotoLayerView;

/** 点击监听器接口 */
public interface LayerGestureHandler {

    /** 拖动事件 */
    void onLayerDrag(PhotoLayerView view, MotionEvent event);

    /** 触摸事件 */
    void onLayerTap(PhotoLayerView view, MotionEvent event);

    /** 释放事件 */
    void onLayerRelease(PhotoLayerView view, MotionEvent event);
}
