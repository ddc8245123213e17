package app.core.common.util.overlay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion overlay: its image, the app link of the page a tap opens, and the page's name and type for reports.
 * OverlayActivity is opened with one under the extra key_overlay.
 */
public final class Overlay implements Parcelable {

    private final String pageId;
    private final String imageUrl;
    private final String pageName;
    private final String pageType;

    public Overlay(String pageId, String imageUrl, String pageName, String pageType) {
        this.pageId = pageId;
        this.imageUrl = imageUrl;
        this.pageName = pageName;
        this.pageType = pageType;
    }

    public String getPageId() {
        return pageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageType() {
        return pageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageId);
        dest.writeString(imageUrl);
        dest.writeString(pageName);
        dest.writeString(pageType);
    }

    public static final Creator<Overlay> CREATOR = new Creator<Overlay>() {
        @Override
        public Overlay createFromParcel(Parcel in) {
            return new Overlay(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Overlay[] newArray(int size) {
            return new Overlay[size];
        }
    };
}
