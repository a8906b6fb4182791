/*
 * Declares the fifteen tables of the monitor database as SQL strings and runs them in order when
 * SQLiteOpenHelper first creates the file. The helper opens nothing itself: DatabaseManager calls
 * getWritableDatabase on it. That call runs onCreate only when no database file exists yet, and
 * runs onUpgrade when the stored version is below DB_VERSION.
 */
package com.lorvatec.monitor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the monitor database. Column names are spelled exactly as MonitorDao reads them, since
 * Cursor.getColumnIndex is case-sensitive. Times are epoch milliseconds stored as text.
 */
public class MonitorDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "lorvatec_monitor.db";
    /**
     * Raising this runs onUpgrade, not onCreate, on existing installs, so a table added to
     * CREATE_TABLES reaches them only through code placed in onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /**
     * Only PageInfo and AppJson have an autoincrement _id. The other tables declare no key, so
     * inserting the same values twice stores two rows. The defaults of '' on PageEndTime and on
     * the CampaignInfo SessionID apply only when the column is left out of an insert; an explicit
     * null still stores NULL.
     */
    private static final String[] CREATE_TABLES = {
            "create table if not exists ServicePullPolicy (PackageName text, ClassName text)",
            "create table if not exists ADVERTISETABLE (ADVERTISEID text, ADVERTISECLICK text, "
                    + "InsertTime text)",
            "create table if not exists appPull (appName text, packageName text, deepLink text, "
                    + "happenTime text)",
            "create table if not exists PageInfo (_id integer primary key autoincrement, "
                    + "PageID text, ClassName text, PageStartTime text, "
                    + "PageEndTime text default '', PageFirstAccess integer, SessionID text, "
                    + "NetworkType text, PageFrom text, PageTo text, PageUrl text, "
                    + "PagePropertyDictionary text, PageType text, CampaignID text, "
                    + "InsertTime text)",
            "create table if not exists ApplicationInfo (InstalledFirstStart text, "
                    + "InstalledBackgroundStart text, ApplicationStartTime text, "
                    + "ApplicationEndTime text, SessionID text, GeographyLocation text, "
                    + "NetworkIp text, NetworkType text, InsertTime text)",
            "create table if not exists ServicePullInfo (ApplicationNamePackage text, "
                    + "AppName text, ServiceCompoentName text, HappenTime text, InsertTime text)",
            "create table if not exists WakeInfo (HUID text, WF text, WT text, SessionID text, "
                    + "InsertTime text)",
            "create table if not exists AppJson (_id integer primary key autoincrement, "
                    + "JSON text, InsertTime text)",
            "create table if not exists CampaignInfo (campaignid text, msgtype text, "
                    + "CampaignClick text, CampaignPropertyDictionary text, "
                    + "SessionID text default '', InsertTime text)",
            "create table if not exists EventInfo (EventID text, EventHappenTime text, "
                    + "NetworkIp text, NetworkType text, SessionID text, GeographyLocation text, "
                    + "EventPropertyDictionary text, CampaignID text, InsertTime text)",
            "create table if not exists PushIdInfo (provider text, pushid text, InsertTime text)",
            "create table if not exists UserInfo (UserID text, UserName text, UserProvider text, "
                    + "Email text, Sex text, Birthday text, PhoneNumber text, QQ text, "
                    + "WechatID text, WeiboID text, UserPropertyDictionary text)",
            "create table if not exists LorvatecId (eguanid text)",
            "create table if not exists TmpId (tmpid text)",
            "create table if not exists AppUploadInfo (Day text)"
    };

    public MonitorDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement carries if not exists, so running the list over a database that already
        // has some of the tables adds only the missing ones.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }
}
