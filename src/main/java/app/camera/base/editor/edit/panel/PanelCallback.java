/*
 * The sticker panel's contract: close, select, bind a sticker to a canvas, cancel, and report the
 * backing value, scroll offset and page changes.
 */
package app.camera.base.editor.edit.panel;

import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.view.canvas.CanvasView;

/** What the sticker panel reports. */
public interface PanelCallback {
    void close();

    void onSelect(EffectItem effect);

    void onBind(EffectItem effect, CanvasView source);

    void onCancel();

    void setBacking(int backing);

    void onOffset(int state, float offset, int pixel);

    void onPageChange(int flag);
}
