/*
 * Holds the recommend tab's banners and recommended videos. The setters replace the list objects,
 * while the update methods clear and refill the existing ones so that a holder of the old
 * reference sees the new contents. Calling an update method before its setter throws on the null
 * list.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

import java.util.List;

/**
 * What the recommend tab shows: the banners and the recommended videos. RecAdapter keeps both
 * list objects, so the update methods change them in place.
 */
public class Recommend {
    private List<Video> videos;
    private List<Banner> banners;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void updateBanner(List<Banner> list) {
        banners.clear();
        banners.addAll(list);
    }

    public void updateVideo(List<Video> list) {
        videos.clear();
        videos.addAll(list);
    }
}
