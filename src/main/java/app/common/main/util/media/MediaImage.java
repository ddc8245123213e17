package app.common.main.util.media;

import android.content.Context;

import java.util.Date;

/**
 * A picture of the media store: its file path, its album (bucket) name and when it was added.
 */
public class MediaImage {

    private String name;
    private String path;
    private Date time;

    public MediaImage(Context context) {
    }

    public MediaImage(String path, String name, Date time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public Date getTime() {
        return time;
    }
}
