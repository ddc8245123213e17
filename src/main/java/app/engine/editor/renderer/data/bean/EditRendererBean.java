package app.engine.editor.renderer.data.bean;

/** What an editor's renderer draws. */
public class EditRendererBean {
}
