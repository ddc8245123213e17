package app.camera.module.ui.template.model;

/**
 * One entry of the result page's list: a template of the feed (its id, name and the kind of page it opens), or, with
 * a path, the saved picture itself.
 */
public class TemplateItem {

    public final String id;
    public final String name;
    public final String type;
    public final String path;

    public TemplateItem(String id, String name, String type, String path) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.path = path;
    }
}
