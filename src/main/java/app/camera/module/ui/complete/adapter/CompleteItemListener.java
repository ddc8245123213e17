package app.camera.module.ui.complete.adapter;

/** The result page as its list sees it: what a tap on the picture, its buttons or a template asks of the page. */
public interface CompleteItemListener {

    void shareImage(String path);

    /** The picture is wanted without its watermark. */
    void onSharePath(String path);

    void onAgain();

    void onTemplateClick(String id);

    void showZoomDialog(String path);

    void onItemChanged(int index);
}
