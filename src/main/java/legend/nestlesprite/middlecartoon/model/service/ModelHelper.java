/*
 * Persists the signed-in user locally. cacheUser writes the uid and the current time to
 * preferences, sets the global GenApplication.sUid, and replaces every UserPersistence row with a
 * single row holding the user as JSON. fetchUser reads that row back, so it expects cacheUser to
 * have run first.
 */
package legend.nestlesprite.middlecartoon.model.service;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.dao.UserPersistenceDao;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.UserPersistence;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

public class ModelHelper {

    /**
     * 缓存用户数据
     */
    public static void cacheUser(User user) {
        AppService.getPreferencesHelper().saveConfig("uid", user.getId());
        // The timestamp is in milliseconds since the epoch, taken at the moment of caching.
        AppService.getPreferencesHelper().saveConfig("time_stamp", System.currentTimeMillis());
        GenApplication.sUid = user.getId();
        UserPersistenceDao userDao = AppService.getDbHelper().getDaoSession().getUserPersistenceDao();

        // Every row is deleted first, so the table holds only the user inserted below. The
        // deletion runs in SQL without detaching entities already cached in the session.
        DeleteQuery<UserPersistence> deleteQuery = userDao.queryBuilder().buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();

        UserPersistence userPersistence = new UserPersistence();
        userPersistence.setId(user.getId());
        // The whole User is stored as one JSON string, keyed by the user id.
        userPersistence.setUserInfo(AppService.getGson().toJson(user));
        userDao.insert(userPersistence);
    }

    public static User fetchUser() {
        UserPersistenceDao userDao = AppService.getDbHelper().getDaoSession().getUserPersistenceDao();
        Query<UserPersistence> query = userDao.queryBuilder().build();
        List<UserPersistence> users = query.list();
        // Only the first row is read. If the table is empty, get(0) throws
        // IndexOutOfBoundsException.
        return AppService.getGson().fromJson(users.get(0).getUserInfo(), User.class);
    }
}
