/*
 * Pairs one Video with the list of its VideoDetail parts; the setter stores the list reference as
 * given, so the caller and this object share the same list, and it stays null until set.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

import java.util.List;

public class VideoInfo {
    private Video videoInfo;
    private List<VideoDetail> videoPartsList;

    public Video getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(Video videoInfo) {
        this.videoInfo = videoInfo;
    }

    public List<VideoDetail> getVideoPartsList() {
        return videoPartsList;
    }

    public void setVideoPartsList(List<VideoDetail> videoPartsList) {
        this.videoPartsList = videoPartsList;
    }
}
