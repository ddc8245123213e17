package app.music;

import java.io.Serializable;

/**
 * A music template as the template server lists it: its id, name and music. Once the music is
 * downloaded, musicUrl holds the local file's path; the preview's copy holds the user's own file
 * when one was picked.
 */
public class MusicTemplate implements Serializable {

    public String id;
    public String name;
    private String musicUrl;
    private String photoPath;

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
