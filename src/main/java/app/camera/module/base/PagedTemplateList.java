package app.camera.module.base;

import java.util.List;

import app.camera.module.ui.template.model.TemplateItem;

/** A paged template list: it takes each page of templates and the state of the next one. */
public interface PagedTemplateList {

    void setState(LoadState state);

    /** Puts the templates in place of those shown, or after them when push is set. */
    void bindTemplates(List<TemplateItem> templates, boolean push);
}
