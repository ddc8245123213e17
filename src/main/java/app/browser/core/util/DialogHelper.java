/*
 * Builds the browser's AlertDialogs. Each button and each cancel path forwards to exactly one
 * callback or JsResult method, so the waiting SSL handler or page gets its answer through the
 * dialog.
 */
package app.browser.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

import app.browser.core.R;

/** The browser's dialogs for certificate errors and page alerts, confirms and prompts. */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** The answers to a certificate warning. */
    public interface SslErrorCallback {
        void onCancel();

        void onProceed();

        void onDeny();
    }

    /**
     * Back or a touch outside the dialog reports onCancel, which is separate from the deny
     * button's onDeny.
     */
    public static void showSslDialog(Activity activity, SslErrorCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tersearch_ssl_title)
                .setMessage(R.string.tersearch_ssl_message)
                .setPositiveButton(R.string.tersearch_ssl_proceed, (d, w) -> callback.onProceed())
                .setNegativeButton(R.string.tersearch_ssl_deny, (d, w) -> callback.onDeny())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    /**
     * There is only an OK button. Cancelling the dialog still answers the page through
     * result.cancel, so the script is not left waiting.
     */
    public static void showAlert(Activity activity, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity)
                .setTitle(url)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }

    /** A confirm dialog; for a prompt it holds a text field whose text confirms it. */
    public static void showJsDialog(Activity activity, String url, String message, JsResult result) {
        // A prompt result gets a text field. For any other result the input is null, and
        // setView(null) adds no view, so the dialog is a plain confirm.
        EditText input = result instanceof JsPromptResult ? new EditText(activity) : null;
        new AlertDialog.Builder(activity)
                .setTitle(url)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The typed text becomes the prompt's answer; a plain confirm just confirms.
                    if (input != null) {
                        ((JsPromptResult) result).confirm(input.getText().toString());
                    } else {
                        result.confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> result.cancel())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }
}
