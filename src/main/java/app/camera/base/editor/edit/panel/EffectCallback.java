/*
 * The effect panel's contract: close it, read and set EffectSettings, and give apply, update and
 * event notices.
 */
package app.camera.base.editor.edit.panel;

import app.camera.base.editor.edit.ui.model.EffectSettings;

/** What the effect panel reports. */
public interface EffectCallback {
    void close();

    EffectSettings getCurrentView();

    void setItem(EffectSettings view);

    void onApply();

    void onUpdate();

    void onEvent();
}
