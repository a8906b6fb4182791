/*
 * Holds the signed-in user with nested VIP and wallet objects. Only name, avatar, userVip and
 * userWallet have setters, so the other fields stay as the server sent them. SettingActivity, for
 * one, edits the avatar on a fetched copy and caches that copy back once the server accepts it.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * The signed-in user as the server returns it at login, cached as JSON by ModelHelper.
 */
public class User {
    private int id;
    private String name;
    private String phone;
    private String token;
    private String avatar;
    private UserVip userVip;
    private UserWallet userWallet;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserVip getUserVip() {
        return userVip;
    }

    public void setUserVip(UserVip userVip) {
        this.userVip = userVip;
    }

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }
}
