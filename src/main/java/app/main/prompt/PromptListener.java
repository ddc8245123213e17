package app.main.prompt;

/** Hears a prompt being shown and dismissed. */
public interface PromptListener {

    void onShow();

    void onDismiss();
}
