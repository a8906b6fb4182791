/*
 * Holds one video category: the id of a list entry and its display name.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * A video category; its id selects the videos of VideoListActivity.
 */
public class Category {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
