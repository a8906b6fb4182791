/*
 * Holds one server message: its id, its text and its creation time in epoch milliseconds.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * A message the server wrote to the user; createTime is in epoch milliseconds.
 */
public class Message {
    private int id;
    private String content;
    private long createTime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
