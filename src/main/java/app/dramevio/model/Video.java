/*
 * Wraps a single Uri so it can be passed in a Parcel. writeToParcel and CREATOR must write and
 * read the same single field in the same order.
 */
package app.dramevio.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A video to edit, by its Uri. */
public class Video implements Parcelable {

    private final Uri uri;

    public Video(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            // Uri's class loader is passed so the parcel can rebuild the Uri object.
            return new Video(in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
