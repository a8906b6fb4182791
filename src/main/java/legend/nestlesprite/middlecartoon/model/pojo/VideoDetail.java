/*
 * Holds one episode and is Parcelable so episodes can cross screens. Apart from the getters, only
 * selected can change, so a screen can mark the chosen episode on its own copy without touching
 * anything else.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One episode of a video. freeType 0 is free; otherwise it costs price unless the user is VIP or
 * bought it. selected is 1 for the episode chosen on the detail screen.
 */
public class VideoDetail implements Parcelable {
    private int id;
    private int videoNum;
    private String title;
    private double price;
    private String originUrl;
    private int freeType;
    private int selected;

    public int getId() {
        return id;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public int getFreeType() {
        return freeType;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * The only setter; writeToParcel includes selected, so a mark made here travels with the
     * parcel.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Must mirror writeToParcel exactly, including readDouble for price. Reading an int where a
     * double was written would misalign every field after it.
     */
    protected VideoDetail(Parcel in) {
        id = in.readInt();
        videoNum = in.readInt();
        title = in.readString();
        price = in.readDouble();
        originUrl = in.readString();
        freeType = in.readInt();
        selected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(videoNum);
        dest.writeString(title);
        dest.writeDouble(price);
        dest.writeString(originUrl);
        dest.writeInt(freeType);
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild an episode, or an array of them, from a
     * Parcel.
     */
    public static final Creator<VideoDetail> CREATOR = new Creator<VideoDetail>() {
        @Override
        public VideoDetail createFromParcel(Parcel in) {
            return new VideoDetail(in);
        }

        @Override
        public VideoDetail[] newArray(int size) {
            return new VideoDetail[size];
        }
    };
}
