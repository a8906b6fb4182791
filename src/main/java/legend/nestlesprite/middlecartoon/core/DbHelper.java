/*
 * Opens cartoon.db through the generated DevOpenHelper and keeps one greenDAO session over it for
 * as long as this object lives.
 */
package legend.nestlesprite.middlecartoon.core;

import android.content.Context;

import legend.nestlesprite.middlecartoon.model.dao.DaoMaster;
import legend.nestlesprite.middlecartoon.model.dao.DaoSession;

/**
 * Opens the greenDAO database that caches the signed-in user.
 */
public class DbHelper {

    private final DaoSession mDaoSession;

    public DbHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "cartoon.db");
        // getWritableDb opens or creates the file inside the constructor, on whatever thread
        // builds this object.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
