/*
 * Holds the find tab's categories and latest videos. The setters replace the list objects, while
 * the update methods clear and refill the existing ones so that any holder of the old reference
 * sees the new contents. The update methods need the setters to have run first, since clearing a
 * null list throws.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

import java.util.List;

/**
 * What the find tab shows: the categories and the latest videos. FindAdapter keeps both list
 * objects, so the update methods change them in place.
 */
public class Find {
    private List<Video> videos;
    private List<Category> categories;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void updateCategory(List<Category> list) {
        categories.clear();
        categories.addAll(list);
    }

    public void updateVideo(List<Video> list) {
        videos.clear();
        videos.addAll(list);
    }
}
