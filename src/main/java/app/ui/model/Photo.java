/*
 * Parcelable holder of a single Uri. writeToParcel writes the Uri as a nested parcelable, and
 * CREATOR reads it back, so a Photo can travel in an Intent or a Bundle.
 */
package app.ui.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A photo handed to an edit screen, by its Uri. */
public final class Photo implements Parcelable {

    private final Uri uri;

    public Photo(Uri uri) {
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

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            // Reads in the same order as the write; Uri's class loader is passed so that the
            // nested Uri can be recreated.
            return new Photo(in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
