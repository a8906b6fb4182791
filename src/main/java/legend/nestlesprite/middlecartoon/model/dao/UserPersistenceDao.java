/*
 * Maps UserPersistence entities to the two-column USER_PERSISTENCE table, which holds a long _id
 * key and a USER_INFO text. Writes go through bindValues and reads through readKey and readEntity,
 * both at column offsets 0 and 1. updateKeyAfterInsert copies SQLite's row id back into the
 * entity, and Properties fixes the column order that the offsets rely on.
 */
package legend.nestlesprite.middlecartoon.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import legend.nestlesprite.middlecartoon.model.pojo.UserPersistence;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PERSISTENCE", in greenDAO 3's generated form.
 */
public class UserPersistenceDao extends AbstractDao<UserPersistence, Long> {

    public static final String TABLENAME = "USER_PERSISTENCE";

    /**
     * Properties of entity UserPersistence.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the offsets used by readKey and readEntity, so changing the column
         * order means changing both.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserInfo = new Property(1, String.class, "userInfo", false, "USER_INFO");
    }

    public UserPersistenceDao(DaoConfig config) {
        super(config);
    }

    public UserPersistenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists adds IF NOT EXISTS, so createTable(db, true) on an existing table does
        // nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PERSISTENCE\" ("
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"USER_INFO\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PERSISTENCE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPersistence entity) {
        // Statements are reused, so clearing comes first: a null userInfo then leaves column 2
        // unbound, which SQLite stores as NULL rather than the previous entity's text.
        stmt.clearBindings();
        // The id is a primitive long and is always bound, so the stored _id is the entity's own
        // value.
        stmt.bindLong(1, entity.getId());
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(2, userInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPersistence entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(2, userInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserPersistence readEntity(Cursor cursor, int offset) {
        // isNull is checked because what getString does on a NULL column is
        // implementation-defined; NULL comes back as null.
        return new UserPersistence(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, UserPersistence entity, int offset) {
        // Fills an existing object instead of allocating a new one, using the same offsets.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPersistence entity, long rowId) {
        // Keeps the entity's id in step with SQLite's row id after an insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPersistence entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserPersistence entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls, which match rows by the key from getKey.
        return true;
    }
}
