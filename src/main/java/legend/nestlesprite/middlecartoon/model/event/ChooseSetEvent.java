/*
 * A mutable event holding an int id and the tapped episode's VideoDetail. Both stay unset, as 0
 * and null, until their setters run.
 */
package legend.nestlesprite.middlecartoon.model.event;

import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;

/**
 * Posted when an episode is tapped on the detail screen.
 */
public class ChooseSetEvent {
    private int id;
    private VideoDetail detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VideoDetail getDetail() {
        return detail;
    }

    public void setDetail(VideoDetail detail) {
        this.detail = detail;
    }
}
