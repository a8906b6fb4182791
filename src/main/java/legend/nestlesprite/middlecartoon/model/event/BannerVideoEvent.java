/*
 * A mutable event carrying one video id, which is 0 until setId is called.
 */
package legend.nestlesprite.middlecartoon.model.event;

/**
 * Posted when a video banner is tapped; id is the video to open.
 */
public class BannerVideoEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
