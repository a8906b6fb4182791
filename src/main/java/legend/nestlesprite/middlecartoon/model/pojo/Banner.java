/*
 * Holds one home-screen slide: a cover image plus a target whose meaning depends on targetType,
 * either a video id in targetId or a page in extra.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * A slide on the home screen: targetType 1 opens the video targetId, 0 opens the web page in extra.
 */
public class Banner {
    private String cover;
    private int targetType;
    private int targetId;
    private String extra;

    public String getCover() {
        return cover;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getExtra() {
        return extra;
    }
}
