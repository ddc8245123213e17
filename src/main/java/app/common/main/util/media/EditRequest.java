/*
 * A serializable value built step by step: Builder fills one EditRequest's public fields, and
 * build() returns that object so it can travel in an intent or bundle. Fields never set stay false
 * or null.
 */
package app.common.main.util.media;

import java.io.Serializable;

import app.common.main.service.page.EventCategories;
import app.common.main.service.page.PageSource;
import app.common.main.service.page.SaveOptions;

/**
 * What the photo editor (solsaTia.EditorActivity) is opened for: the tool, the photo (a file path or a
 * content Uri; none lets the user pick one), where it comes from and whether the result may be edited and shared.
 */
public final class EditRequest implements Serializable {
    public boolean editable;
    public boolean shareable;
    /**
     * Every field is a boolean, a String or one of the Serializable page classes, so the whole
     * request serializes with plain Java serialization.
     */
    public PageSource pageSource;
    public EventCategories categories;
    public SaveOptions options;
    public String from;
    public boolean showTitle;
    public String title;
    public String tool;
    public String photo;

    public static final class Builder {
        /**
         * Each setter writes into this one instance made up front, and build() returns it without
         * a copy. Setters called after build() therefore change the request already returned, and
         * a second build() gives the same object.
         */
        private final EditRequest request = new EditRequest();

        public Builder setEditable(boolean editable) {
            request.editable = editable;
            return this;
        }

        public Builder setShareable(boolean shareable) {
            request.shareable = shareable;
            return this;
        }

        public Builder setPageSource(PageSource pageSource) {
            request.pageSource = pageSource;
            return this;
        }

        public Builder setCategories(EventCategories categories) {
            request.categories = categories;
            return this;
        }

        public Builder setOptions(SaveOptions options) {
            request.options = options;
            return this;
        }

        public Builder setFrom(String from) {
            request.from = from;
            return this;
        }

        /**
         * The flag and the text are set together, so a title can be stored while showTitle is
         * false.
         */
        public Builder setTitle(boolean showTitle, String title) {
            request.showTitle = showTitle;
            request.title = title;
            return this;
        }

        public Builder setTool(String tool) {
            request.tool = tool;
            return this;
        }

        public Builder setPhoto(String photo) {
            request.photo = photo;
            return this;
        }

        public EditRequest build() {
            return request;
        }
    }
}
