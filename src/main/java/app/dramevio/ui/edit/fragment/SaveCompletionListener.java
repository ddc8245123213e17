/*
 * Mp4Processor calls this when a save finishes. It ignores the output path and only dismisses the
 * dialog.
 */
package app.dramevio.ui.edit.fragment;

import android.app.ProgressDialog;

import app.dramevio.ui.engine.Mp4Processor;

/** Closes the editor's progress dialog when the save is done. */
public class SaveCompletionListener implements Mp4Processor.CompletionListener {

    private final ProgressDialog dialog;
    private final VideoEditFragment fragment;

    public SaveCompletionListener(ProgressDialog dialog, VideoEditFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String outputPath) {
        // The dismiss is posted to the UI thread. requireActivity throws if the fragment is no
        // longer attached.
        fragment.requireActivity().runOnUiThread(dialog::dismiss);
    }
}
