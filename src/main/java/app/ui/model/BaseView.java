package app.ui.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A photo handed to an edit screen, by its Uri. */
public final class BaseView implements Parcelable {

    private final Uri uri;

    public BaseView(Uri uri) {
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

    public static final Creator<BaseView> CREATOR = new Creator<BaseView>() {
        @Override
        public BaseView createFromParcel(Parcel in) {
            return new BaseView(in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public BaseView[] newArray(int size) {
            return new BaseView[size];
        }
    };
}
