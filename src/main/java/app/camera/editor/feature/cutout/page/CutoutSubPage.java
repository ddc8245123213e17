package app.camera.editor.feature.cutout.page;

import app.camera.editor.feature.data.model.template.page.PageItem;

/** A sub page of the cut-out editor: the template pages the cut-out person is set on. */
public interface CutoutSubPage {
    PageItem getCurrentPage();

    void selectPage(PageItem page);

    void onDismiss();

    boolean inReplaceMode();

    void onAddPerson();

    void close();

    void onShow();
}
