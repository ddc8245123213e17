/*
 * Declares a view contract that holds an EditRendererBean through a getter and setter, and leaves
 * refresh and release to implementers.
 */
package app.feature.common.support.editor.bridge;

import app.base.contract.BaseView;
import app.engine.editor.renderer.data.bean.EditRendererBean;

public interface EditRendererView extends BaseView {
   EditRendererBean getEditRendererBean();

   public void setEditRendererBean(EditRendererBean mDesignerCookbookBean);

   public void refresh();

   public void release();
}
