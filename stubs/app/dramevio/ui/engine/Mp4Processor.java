// Stand-in for the video engine's encoder (the engine is a renderer and codec that this project
// does not have): it copies the input video unchanged to a new file in the app's files folder,
// reporting progress by the bytes copied, then the output path. The rotation is only kept.
package app.dramevio.ui.engine;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Processor {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    public interface CompletionListener {
        void onComplete(String outputPath);
    }

    public Uri input;
    public int rotation;
    private ProgressListener progressListener;
    private CompletionListener completionListener;

    public void setInput(Uri input) {
        this.input = input;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void start(Context context) throws IOException {
        File output = new File(context.getFilesDir(), "video_" + System.currentTimeMillis() + ".mp4");
        long total;
        try (InputStream in = context.getContentResolver().openInputStream(input);
             OutputStream out = new FileOutputStream(output)) {
            if (in == null) throw new IOException("Cannot open " + input);
            total = Math.max(1, in.available());
            byte[] buffer = new byte[8192];
            long copied = 0;
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                copied += n;
                if (progressListener != null) progressListener.onProgress((int) Math.min(99, copied * 100 / total));
            }
        }
        if (progressListener != null) progressListener.onProgress(100);
        if (completionListener != null) completionListener.onComplete(output.getPath());
    }
}
