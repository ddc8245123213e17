/*
 * Receives save percentages from Mp4Processor and writes them to the debug log under the
 * fragment's class name, for example "saving 40%".
 */
package app.dramevio.ui.edit.fragment;

import android.util.Log;

import app.dramevio.ui.engine.Mp4Processor;

/** Logs the progress of the editor's save. */
public class SaveProgressListener implements Mp4Processor.ProgressListener {

    private final VideoEditFragment fragment;

    public SaveProgressListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int percent) {
        Log.d(fragment.getClass().getSimpleName(), "saving " + percent + "%");
    }
}
