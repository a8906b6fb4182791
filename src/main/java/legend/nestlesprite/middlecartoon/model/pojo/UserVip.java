/*
 * Holds the current membership: its display name and its expiry in epoch milliseconds, which
 * VipActivity formats with DateFormatter.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * The user's current VIP membership; expireTime is in epoch milliseconds.
 */
public class UserVip {
    private String name;
    private long expireTime;

    public String getName() {
        return name;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
