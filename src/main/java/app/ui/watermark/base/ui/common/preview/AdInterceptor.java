package app.ui.watermark.base.ui.common.preview;

/** A result page that may hold back its host's ads while it is busy. */
public interface AdInterceptor {
    boolean isIntercepting();
}
