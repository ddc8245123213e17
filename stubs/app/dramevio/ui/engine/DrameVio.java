// Stand-in for the video engine's player (the engine is a renderer and codec that this project
// does not have): it draws nothing. It reads the video's size with MediaMetadataRetriever, keeps
// the surface, the mute flag and the transformation it is given, and makes the render callbacks'
// calls when rendering starts and when the surface changes size.
package app.dramevio.ui.engine;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;

import java.io.IOException;

public class DrameVio {

    public Surface surface;
    public int width;
    public int height;
    public RenderCallbacks renderCallbacks;
    public boolean rendering;
    public boolean playing;
    public boolean muted;
    public Transform transformation;
    private Size videoSize;

    public void pause() {
        playing = false;
    }

    public void setSurface(Surface surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        if (rendering && renderCallbacks != null) renderCallbacks.onSize(width, height);
    }

    public void setRenderCallbacks(RenderCallbacks callbacks) {
        this.renderCallbacks = callbacks;
    }

    public void startRendering() {
        rendering = true;
        if (renderCallbacks != null) {
            renderCallbacks.create();
            renderCallbacks.onSize(width, height);
        }
    }

    public void stopRendering() throws InterruptedException {
        rendering = false;
    }

    public void release() {
        playing = false;
        videoSize = null;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Reads the video's size; 0×0 when it cannot be read. */
    public void load(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            videoSize = new Size(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            videoSize = new Size(0, 0);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public void setTransformation(Transform transformation) {
        this.transformation = transformation;
    }

    public void prepare(Context context, Uri uri) {
        playing = true;
    }
}
