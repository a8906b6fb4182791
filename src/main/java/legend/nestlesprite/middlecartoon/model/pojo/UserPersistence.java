/*
 * greenDAO entity for the cached user: one row whose long primary key is the user id, with the
 * whole user stored as a JSON string in userInfo. There is a no-argument constructor, and a
 * two-argument one for building a row directly.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The cached user: one row keyed by the user id, holding the user as JSON.
 */
@Entity
public class UserPersistence {
    @Id
    private long id;
    private String userInfo;

    public UserPersistence() {
    }

    public UserPersistence(long id, String userInfo) {
        this.id = id;
        this.userInfo = userInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
