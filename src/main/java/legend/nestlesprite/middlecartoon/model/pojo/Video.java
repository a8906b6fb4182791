/*
 * Holds one cartoon and implements Parcelable so it can be passed between screens. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, because a Parcel is read
 * back by position, not by name.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cartoon with its parts count; handed to DetailActivity as a Parcelable under "video".
 */
public class Video implements Parcelable {
    private int id;
    private String title;
    private String cover;
    private int partsNum;
    private String intro;
    private String tag;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getPartsNum() {
        return partsNum;
    }

    public String getIntro() {
        return intro;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, cover, partsNum, intro, tag. A
     * new field must be added to both methods at the same position, or every later field shifts.
     */
    protected Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
        cover = in.readString();
        partsNum = in.readInt();
        intro = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeInt(partsNum);
        dest.writeString(intro);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild a Video, or an array of them,
     * from a Parcel.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
