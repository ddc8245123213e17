package app.camera.base.editor.edit.panel;

import app.camera.base.editor.edit.ui.model.BaseView;

/** What the effect panel reports. */
public interface EffectCallback {
    void close();

    BaseView getCurrentView();

    void setItem(BaseView view);

    void onApply();

    void onUpdate();

    void onEvent();
}
