/*
 * Stores and reads monitoring records (sessions, pages, events, wake-ups, campaigns, push IDs,
 * service and app pulls, advertisements, JSON payloads and single-value identifiers) in SQLite
 * tables reached through DatabaseManager. Every data method is static: it opens a handle with the
 * context last stored by getInstance, runs one or a few statements, and closes through the same
 * manager. When openDatabase returns null, most writers do nothing and most list readers return
 * null. Save methods usually stamp InsertTime with the current millisecond count as text, and most
 * readers keep only rows whose InsertTime is above a cutoff from TimeUtils.formatTime(now, 15).
 * Page rows are inserted open, closed later by updatePageInfo or updatePageEndTime, read back only
 * once closed, and then removed by deleteExpiredPageInfo.
 */
package com.lorvatec.monitor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatec.monitor.DebugConfig;
import com.lorvatec.monitor.core.config.MonitorConfig;
import com.lorvatec.monitor.util.TimeUtils;
import com.lorvatec.monitor.imp.AdvertiseInfo;
import com.lorvatec.monitor.imp.AppInfoRecord;
import com.lorvatec.monitor.imp.AppJsonInfo;
import com.lorvatec.monitor.imp.AppPullInfo;
import com.lorvatec.monitor.imp.CampaignInfo;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.imp.EventInfo;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.imp.PushIdInfo;
import com.lorvatec.monitor.imp.ServicePullInfo;
import com.lorvatec.monitor.imp.ServicePullPolicy;
import com.lorvatec.monitor.imp.WakeInfo;
import com.lorvatec.monitor.manager.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no instance state; getInstance mainly stores the context that every static method then
 * passes to DatabaseManager.
 */
public final class MonitorDao {

    /**
     * Shared by all static methods and replaced on each getInstance call with a non-null context;
     * before any such call it is null and is passed to DatabaseManager as null.
     */
    public static Context context;

    /**
     * Static, so one helper is shared by the whole process once created.
     */
    private static MonitorDbHelper dbHelper;

    private MonitorDao() {
    }

    /**
     * Creates the helper only when none exists yet, so constructing again never replaces it.
     */
    private MonitorDao(Context context) {

        if (dbHelper == null) {
            dbHelper = new MonitorDbHelper(context);
        }
    }

    /**
     * Empties ServicePullPolicy outright; policy rows carry no InsertTime, so there is no time
     * window here.
     */
    private static void clearServicePullPolicy() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            db.delete("ServicePullPolicy", null, null);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Reads every policy row with no time filter; returns null without a handle, and an empty list
     * when the table is empty.
     */
    private static List<ServicePullPolicy> getServicePullPolicies() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        List<ServicePullPolicy> servicePullPolicies = null;
        if (db != null) {
            Cursor c = db.query("ServicePullPolicy", null, null, null, null,
                    null, null);

            servicePullPolicies = new ArrayList<>();
            while (c.moveToNext()) {
                ServicePullPolicy servicePullPolicy = new ServicePullPolicy();

                servicePullPolicy.packageName = c
                        .getString(c.getColumnIndexOrThrow("PackageName"));
                servicePullPolicy.className = c
                        .getString(c.getColumnIndexOrThrow("ClassName"));
                servicePullPolicies.add(servicePullPolicy);
            }

            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }


        return servicePullPolicies;
    }

    /**
     * Returns advertise rows newer than the cutoff with only their id and click fields filled;
     * null without a handle.
     */
    private static List<AdvertiseInfo> getAdvertises() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        List<AdvertiseInfo> list = null;
        if (db != null) {
            list = new ArrayList<>();
            // The cutoff is concatenated into the SQL unquoted, so it is compared as whatever
            // literal TimeUtils.formatTime returns.
            Cursor c = db.rawQuery("select * from ADVERTISETABLE where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15), null);
            while (c.moveToNext()) {
                AdvertiseInfo adInfo = new AdvertiseInfo();
                adInfo.advertiseId = c
                        .getString(c.getColumnIndexOrThrow("ADVERTISEID"));
                adInfo.advertiseClick = c.getString(
                        c.getColumnIndexOrThrow("ADVERTISECLICK"));
                list.add(adInfo);
            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return list;
    }

    /**
     * Filters on happenTime instead of InsertTime, because saveAppPull writes no InsertTime; the
     * window therefore depends on the happenTime the caller supplied.
     */
    private static List<AppPullInfo> getAppPulls() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        List<AppPullInfo> appPullInfos = null;
        if (db != null) {
            appPullInfos = new ArrayList<>();
            Cursor c = db.rawQuery("select * from appPull where happenTime > "
                    + TimeUtils.formatTime(new Date(), 15), null);
            while (c.moveToNext()) {
                AppPullInfo appPullInfo = new AppPullInfo();
                appPullInfo.appName = c.getString(c.getColumnIndexOrThrow("appName"));
                appPullInfo.packageName = c.getString(c.getColumnIndexOrThrow("packageName"));
                appPullInfo.deepLink = c.getString(c.getColumnIndexOrThrow("deepLink"));
                appPullInfo.happenTime = c.getString(c.getColumnIndexOrThrow("happenTime"));
                appPullInfos.add(appPullInfo);
            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return appPullInfos;
    }

    /**
     * A null context returns null and leaves the previously stored context in place; otherwise the
     * context is stored and the single holder instance is returned.
     */
    public static MonitorDao getInstance(Context con) {
        if (con == null) {
            return null;
        }
        context = con;
        return Holder.INSTANCE;
    }

    /**
     * 查询对应sessionID的页面信息
     */
    private static List<PageInfo> getPagesBySessionId(String sessionId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        List<PageInfo> list = null;
        if (db != null) {
            list = new ArrayList<>();

            // Only closed pages count: both start and end must be non-empty, so a visit still open
            // is left out until one of the update methods writes its end time.
            String sql = "select * from PageInfo where InsertTime >"
                    + TimeUtils.formatTime(new Date(), 15) + " and PageStartTime != '' and "
                    + "PageEndTime != '' and SessionID = ?;";

            // A null sessionId is bound as the text "null" through String.valueOf.
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            while (c.moveToNext()) {
                PageInfo page = new PageInfo();
                page.pageId = c.getString(c.getColumnIndex("PageID"));
                page.className = c.getString(c.getColumnIndex("ClassName"));
                page.pageStartTime = c.getString(c.getColumnIndex("PageStartTime"));
                page.pageEndTime = c.getString(c.getColumnIndex("PageEndTime"));
                page.pageFirstAccess = c.getInt(c.getColumnIndex("PageFirstAccess"));
                page.sessionId = c.getString(c.getColumnIndex("SessionID"));
                page.networkType = c.getString(c.getColumnIndex("NetworkType"));
                page.pageFrom = c.getString(c.getColumnIndex("PageFrom"));
                page.pageTo = c.getString(c.getColumnIndex("PageTo"));
                page.pageUrl = c.getString(c.getColumnIndex("PageUrl"));
                page.pagePropertyDictionary = c
                        .getString(c.getColumnIndex("PagePropertyDictionary"));
                page.pageType = c.getString(
                        c.getColumnIndexOrThrow("PageType"));
                page.campaignId = c.getString(c.getColumnIndex("CampaignID"));

                list.add(page);
            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return list;
    }

    /**
     * Removes every ApplicationInfo row regardless of InsertTime.
     */
    public static void clearApplicationInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            db.execSQL("delete from ApplicationInfo");
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Closes the most recent page row only if it is still open and lasted over a second; shorter
     * visits stay open and are skipped by the closed-page readers.
     */
    public static void updatePageEndTime(long pageEndTime) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            boolean flag = false;
            // The subquery limits the match to the single row with the highest _id; if that row is
            // already closed, the cursor is empty and nothing changes even when older open rows
            // exist.
            String sql = "select PageStartTime, _id from PageInfo where PageEndTime = '' and _id = (select MAX(_id) from PageInfo);";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // 最近一条未结束的页面停留超过1秒才写入结束时间
                String start = cursor.getString(cursor.getColumnIndex("PageStartTime"));
                // Example: start "1000" and end 2500 give 1500, which is over 1000, so the row is
                // closed; an end of 1800 gives 800 and an end of exactly 2000 gives 1000, and both
                // leave it open. A non-numeric start makes Long.parseLong throw.
                if (pageEndTime - Long.parseLong(start) > 1000) {
                    flag = true;
                }
                // At most one row can match, so the loop runs once and leaves the cursor on that
                // row.
                break;
            }

            if (flag) {
                // Reads _id from the cursor still positioned on the matched row, which is why the
                // cursor is closed only after this update.
                String sql1 = "update PageInfo set PageEndTime  = '" + pageEndTime + "' where _id = " + cursor.getInt(cursor.getColumnIndex("_id"));
                db.execSQL(sql1);
            }
            cursor.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 保存广告数据
     */
    public static void saveAdvertise(AdvertiseInfo adInfo) {
        // Update-then-insert keyed on ADVERTISEID: an existing row is overwritten, and when no row
        // matched a new one is inserted.
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            long updateRet = db.update("ADVERTISETABLE", AdvertiseInfo.toContentValues(adInfo),
                    "ADVERTISEID == ?", new String[]{String.valueOf(adInfo.advertiseId)});
            if (updateRet <= 0) {
                // Takes a second handle from the manager and closes it right away, so the two
                // openDatabase calls are each matched by a closeDatabase.
                if ((db = DatabaseManager.getInstance(context).openDatabase()) != null) {
                    db.insert("ADVERTISETABLE", null, AdvertiseInfo.toContentValues(adInfo));
                    DatabaseManager.getInstance(context).closeDatabase();
                }
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 服务拉起相关数据入库
     *
     * @param servicePullInfo 服务拉起的相关数据
     */
    private static void saveServicePullInfo(ServicePullInfo servicePullInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("ApplicationNamePackage", servicePullInfo.applicationNamePackage);
            cv.put("AppName", servicePullInfo.appName);
            cv.put("ServiceCompoentName", servicePullInfo.serviceComponentName);
            cv.put("HappenTime", servicePullInfo.happenTime);
            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("ServicePullInfo", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Writes no InsertTime, so getServicePullPolicies applies no time window to these rows.
     */
    private static void saveServicePullPolicy(ServicePullPolicy servicePullPolicy) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("PackageName", servicePullPolicy.packageName);
            cv.put("ClassName", servicePullPolicy.className);
            db.insert("ServicePullPolicy", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 唤醒数据入库
     *
     * @param wakeInfo 唤醒的相关数据
     */
    private static void saveWakeInfo(WakeInfo wakeInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("HUID", wakeInfo.huid);
            cv.put("WF", wakeInfo.wf);
            cv.put("WT", wakeInfo.wt);
            cv.put("SessionID", wakeInfo.sessionId);
            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("WakeInfo", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Json数据入库
     *
     * @param appJsonInfo 待保存的Json串
     */
    public static void saveAppJson(AppJsonInfo appJsonInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("JSON", appJsonInfo.json);
            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("AppJson", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 应用拉起数据入库
     *
     * @param appPullInfo 应用拉起的相关数据
     */
    private static void saveAppPull(AppPullInfo appPullInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("appName", appPullInfo.appName);
            cv.put("packageName", appPullInfo.packageName);
            cv.put("deepLink", appPullInfo.deepLink);
            cv.put("happenTime", appPullInfo.happenTime);
            db.insert("appPull", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Inserts one record per call and stamps InsertTime with the current time.
     */
    private static void saveApplicationInfo(AppInfoRecord appInfoRecord) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("InstalledFirstStart", appInfoRecord.installedFirstStart);
            cv.put("InstalledBackgroundStart", appInfoRecord.installedBackgroundStart);
            cv.put("ApplicationStartTime", appInfoRecord.applicationStartTime);
            // A missing end time is replaced by the current millisecond count as text, so every
            // stored record has an end time.
            if (appInfoRecord.applicationEndTime == null) {
                cv.put("ApplicationEndTime", System.currentTimeMillis() + "");
            } else {
                cv.put("ApplicationEndTime", appInfoRecord.applicationEndTime);
            }
            cv.put("SessionID", appInfoRecord.sessionId);
            cv.put("GeographyLocation", appInfoRecord.geographyLocation);
            cv.put("NetworkIp", appInfoRecord.networkIp);
            cv.put("NetworkType", appInfoRecord.networkType);
            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("ApplicationInfo", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 运营活动数据入库
     */
    public static void saveCampaignInfo(CampaignInfo campaignInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            int updateRet = db.update("CampaignInfo", CampaignInfo.toContentValues(campaignInfo), "campaignid = ?",
                    new String[]{campaignInfo.campaignId});
            if (updateRet <= 0) {
                db.insert("CampaignInfo", null, CampaignInfo.toContentValues(campaignInfo));
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Stores one event per call; InsertTime is what getEventInfos and getEventsBySessionId filter
     * on.
     */
    public static void saveEventInfo(EventInfo eventInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("EventID", eventInfo.eventId);
            cv.put("EventHappenTime", eventInfo.eventHappenTime);
            cv.put("NetworkIp", eventInfo.networkIp);
            cv.put("NetworkType", eventInfo.networkType);
            cv.put("SessionID", eventInfo.sessionId);
            cv.put("GeographyLocation", eventInfo.geographyLocation);
            cv.put("EventPropertyDictionary", eventInfo.eventPropertyDictionary);
            cv.put("CampaignID", eventInfo.campaignId);
            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("EventInfo", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 页面数据保存到数据库
     *
     * @param pageInfo 页面信息
     */
    public static void savePageInfo(PageInfo pageInfo) {


        // Rows saved with an empty PageEndTime stay open and are what updatePageInfo and
        // updatePageEndTime look for.
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {

            ContentValues cv = new ContentValues();

            cv.put("PageID", pageInfo.pageId);
            cv.put("ClassName", pageInfo.className);
            cv.put("PageStartTime", pageInfo.pageStartTime);

            cv.put("PageEndTime", pageInfo.pageEndTime);
            cv.put("PageFirstAccess", pageInfo.pageFirstAccess);

            cv.put("SessionID", pageInfo.sessionId);
            cv.put("NetworkType", pageInfo.networkType);

            cv.put("PageFrom", pageInfo.pageFrom);

            cv.put("PageTo", pageInfo.pageTo);
            cv.put("PageUrl", pageInfo.pageUrl);
            cv.put("PagePropertyDictionary", pageInfo.pagePropertyDictionary);
            cv.put("CampaignID", pageInfo.campaignId);
            // PageType is reduced to two values: null or "0" stores "0", and any other value, such
            // as "2", stores "1".
            String pageType = "0";
            if (pageInfo.pageType != null && !pageInfo.pageType.equals("0")) {
                pageType = "1";
            }
            cv.put("PageType", pageType);

            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("PageInfo", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Targets the newest row that is still open (empty PageEndTime) and matches both PageID and
     * PageStartTime. Only the first row of the descending _id order is used. With no such row
     * nothing changes.
     */
    public static void updatePageInfo(PageInfo pageInfo, int flag) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {

            String sql = "select _id from PageInfo where PageID = ? and PageStartTime = ?"
                    + " and PageEndTime = ''  order by _id desc";
            String[] args = new String[]{String.valueOf(pageInfo.pageId),
                    String.valueOf(pageInfo.pageStartTime)};
            Cursor cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));

                // flag 1 closes the visit; another flag updates the same fields but leaves it open.
                // The network type comes from MonitorConfig at the time of the call, not from
                // pageInfo. String.valueOf stores a null reference field as the text "null".
                if (flag == 1) {
                    String sql1 = "update PageInfo set PageEndTime = ?, NetworkType = ?, PageUrl = ?, "
                            + "PagePropertyDictionary = ?, CampaignID = ? where _id = " + id;
                    db.execSQL(sql1, new Object[]{String.valueOf(pageInfo.pageEndTime),
                            String.valueOf(MonitorConfig.getInstance().networkType),
                            String.valueOf(pageInfo.pageUrl), String.valueOf(pageInfo.pagePropertyDictionary),
                            String.valueOf(pageInfo.campaignId)});
                } else {
                    db.execSQL("update PageInfo set NetworkType = ?, PageUrl = ?, PagePropertyDictionary = ?, "
                            + "CampaignID = ? where _id = ?", new Object[]{
                            String.valueOf(MonitorConfig.getInstance().networkType),
                            String.valueOf(pageInfo.pageUrl), String.valueOf(pageInfo.pagePropertyDictionary),
                            String.valueOf(pageInfo.campaignId), id});
                }
                break;
            }
            cursor.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Replaces the push ID for one provider: if a row for it exists inside the time window, every
     * row for that provider is deleted first, then the new row is inserted.
     */
    private static void savePushIdInfo(PushIdInfo info) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            String provider = info.provider;
            String sql = "select * from PushIdInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15) + " and provider = ?;";
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(provider)});
            // Only existence matters, so the cursor is closed right after the first step.
            boolean flag = c.moveToNext();
            c.close();
            if (flag) {
                // Deletes all rows for the provider, including ones older than the window; when
                // only older rows exist, the check above fails and they stay beside the new row.
                deletePushIdInfo(db, info.provider);
            }

            ContentValues cv = new ContentValues();
            cv.put("provider", info.provider);
            cv.put("pushid", info.pushId);
            cv.put("InsertTime", "" + System.currentTimeMillis());
            db.insert("PushIdInfo", null, cv);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Uses the caller's open handle and neither opens nor closes one, so it must run inside a
     * caller that owns an open handle.
     */
    private static void deletePushIdInfo(SQLiteDatabase db, String provider) {
        db.execSQL("delete from PushIdInfo where provider = ?;",
                new Object[]{String.valueOf(provider)});
    }

    /**
     * True when a campaign row with this id has InsertTime above the cutoff; the caller's handle
     * stays open.
     */
    private static boolean hasCampaign(SQLiteDatabase db, String campaignId) {
        String sql = "select campaignid from CampaignInfo where InsertTime > "
                + TimeUtils.formatTime(new Date(), 15) + " and campaignid = ?;";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(campaignId)});

        boolean b = cursor.moveToNext();
        cursor.close();

        return b;
    }

    /**
     * Returns false without a handle, on -1 from update, or on any Throwable; an update that
     * matched no UserID row still returns true.
     */
    public static boolean updateUser(EGUser egUser) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        boolean isSaved = false;
        if (db != null) {
            isSaved = true;
            try {
                long upUInfo = db.update("UserInfo", EGUser.toContentValues(egUser), "UserID=?",
                        new String[]{egUser.userId});

                if (upUInfo == -1) {
                    isSaved = false;
                }

            } catch (Throwable e) {
                isSaved = false;
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // Runs on every path once the handle was opened, including after a caught
                // Throwable.
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }
        return isSaved;
    }

    /**
     * Events for one session inside the time window; null without a handle, an empty list when
     * none match.
     */
    private static List<EventInfo> getEventsBySessionId(String sessionId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        List<EventInfo> els = null;
        if (db != null) {
            els = new ArrayList<>();

            String sql = "select * from EventInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15) + " and SessionID = ?;";

            Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            while (cr.moveToNext()) {

                EventInfo el = new EventInfo();

                el.eventId = cr.getString(cr.getColumnIndexOrThrow("EventID"));
                el.eventHappenTime = cr
                        .getString(cr.getColumnIndexOrThrow("EventHappenTime"));
                el.networkType = cr
                        .getString(cr.getColumnIndexOrThrow("NetworkType"));
                el.networkIp = cr.getString(cr.getColumnIndexOrThrow("NetworkIp"));
                el.sessionId = cr.getString(cr.getColumnIndexOrThrow("SessionID"));
                el.geographyLocation = cr
                        .getString(cr.getColumnIndexOrThrow("GeographyLocation"));
                el.eventPropertyDictionary = cr
                        .getString(cr.getColumnIndexOrThrow("EventPropertyDictionary"));

                el.campaignId = cr.getString(cr.getColumnIndex("CampaignID"));

                els.add(el);
            }
            cr.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return els;
    }

    /**
     * Removes every closed page and any page inserted at or before the cutoff from
     * TimeUtils.formatTime(now, 5), so closed pages must be read with getPageInfos or
     * getPagesBySessionId before this runs.
     */
    public static void deleteExpiredPageInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            // Example: a closed row inserted just now goes because of the first condition, and an
            // open row older than the cutoff goes because of the second.
            String sql = "delete from PageInfo where PageEndTime != '' or "
                    + "InsertTime <=" + TimeUtils.formatTime(new Date(), 5);
            db.execSQL(sql);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Removes one JSON row by the _id carried in AppJsonInfo.id.
     */
    private static void deleteAppJson(long id) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {

            String sql = "delete from AppJson where _id = " + id + ";";

            db.execSQL(sql);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Leaves UserInfo holding only the inserted user: clearUserInfo empties the table first, then
     * the insert runs.
     */
    public static void insertUser(EGUser egUser) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            try {
                // clearUserInfo takes and closes its own handle from the manager while this
                // method's handle is still open.
                clearUserInfo();
                db.insert("UserInfo", null, EGUser.toContentValues(egUser));
            } catch (Throwable e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }
    }

    /**
     * Plain insert with no lookup, unlike saveAdvertise, so an existing ADVERTISEID gets another
     * row.
     */
    private static void insertAdvertise(AdvertiseInfo adInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            db.insert("ADVERTISETABLE", null, AdvertiseInfo.toContentValues(adInfo));
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Rewrites the end time of every row whose ApplicationStartTime equals the given one.
     */
    private static void updateApplicationEndTime(AppInfoRecord appInfoRecord) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("ApplicationStartTime", appInfoRecord.applicationStartTime);
            cv.put("ApplicationEndTime", appInfoRecord.applicationEndTime);

            // The start time is turned into text by concatenation, so a null start is matched as
            // "null".
            db.update("ApplicationInfo", cv, "ApplicationStartTime = ?",
                    new String[]{appInfoRecord.applicationStartTime + ""});
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Never returns null: with no handle or no matching row the returned WakeInfo keeps its
     * default fields; otherwise only the first matching row is copied.
     */
    private static WakeInfo getWakeInfoBySessionId(String sessionId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        WakeInfo wi = new WakeInfo();
        if (db != null) {
            String sql = "select * from WakeInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15) + " and SessionID = ?;";

            Cursor ct = db.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            if (ct.moveToNext()) {

                wi.huid = ct.getString(ct.getColumnIndexOrThrow("HUID"));
                wi.wf = ct.getString(ct.getColumnIndexOrThrow("WF"));
                wi.wt = ct.getString(ct.getColumnIndexOrThrow("WT"));
                wi.sessionId = ct.getString(ct.getColumnIndexOrThrow("SessionID"));

            }
            ct.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return wi;
    }

    /**
     * 事件数据的全表删除
     */
    public static void clearEventInfo() {
        // Empties EventInfo regardless of InsertTime or session.
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            String sql = "delete from EventInfo;";
            db.execSQL(sql);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Same window query savePushIdInfo runs inline; the caller's handle stays open.
     */
    private static boolean hasPushIdInfo(SQLiteDatabase db, String provider) {
        String sql = "select * from PushIdInfo where InsertTime > "
                + TimeUtils.formatTime(new Date(), 15) + " and provider = ?;";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(provider)});

        boolean b = c.moveToNext();
        c.close();

        return b;
    }

    /**
     * Empties WakeInfo regardless of InsertTime or session.
     */
    public static void clearWakeInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            String sql = "delete from WakeInfo;";
            db.execSQL(sql);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Delete-then-insert keeps at most one row in LorvatecId. The two statements are not in a
     * transaction, so a failed insert leaves the table empty.
     */
    private static void replaceLorvatecId(String lorvatecId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {

            try {
                String sql = "delete from LorvatecId";
                db.execSQL(sql);
                sql = "insert into LorvatecId(eguanid) values (?)";
                db.execSQL(sql, new Object[]{lorvatecId});
            } catch (Throwable e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        } else {
            // closeDatabase is called on both branches, so each openDatabase call is followed by
            // one close even when it returned null.
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Errors from the delete are printed only in debug builds and otherwise dropped, so callers
     * such as insertUser go on regardless.
     */
    public static void clearUserInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            try {
                db.delete("UserInfo", null, null);
            } catch (Throwable e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }
    }

    /**
     * Delete-then-insert keeps at most one row in TmpId; errors are printed only in debug builds.
     */
    private static void replaceTmpId(String tmpId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            try {
                String sql = "delete from TmpId";
                db.execSQL(sql);
                sql = "insert into TmpId(tmpid) values (?)";
                db.execSQL(sql, new Object[]{tmpId});
            } catch (Throwable e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        } else {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 获取用户信息
     */
    public static EGUser getUser() {

        Cursor cursor = null;
        EGUser u = null;

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            try {

                String columnNames[] = {"UserID", "UserName", "UserProvider", "Email", "Sex",
                        "Birthday", "PhoneNumber", "QQ", "WechatID", "WeiboID", "UserPropertyDictionary"};

                cursor = db.query("UserInfo", columnNames, null, null, null, null,
                        null, null);

                u = EGUser.fromCursor(cursor);

                // The finally block closes the cursor and the handle before this value reaches the
                // caller.
                return u;
            } catch (Throwable e) {

                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }

            } finally {

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                DatabaseManager.getInstance(context).closeDatabase();
            }

        }
        return null;
    }

    /**
     * After a successful call AppUploadInfo holds only rows for this day: rows with another Day
     * are deleted first, and rows already holding this day survive alongside the new one.
     */
    private static void replaceAppUploadDay(String day) {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            try {
                String sql = "delete from AppUploadInfo where Day"
                        + " != ?";
                db.execSQL(sql, new Object[]{String.valueOf(day)});
                sql = "insert into AppUploadInfo(Day) values (?)";
                db.execSQL(sql, new Object[]{day});
            } catch (Throwable e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        } else {
            DatabaseManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * Three outcomes: null without a handle, "" when no row has CampaignClick '1', otherwise the
     * campaignid of the clicked row with the greatest InsertTime.
     */
    public static String getClickedCampaignId() {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        String id = "";
        if (db == null) {
            return null;
        }

        // InsertTime descending puts the newest click first, and the loop below reads only that
        // row.
        Cursor c = db.rawQuery(" select  campaignid from CampaignInfo where CampaignClick='1' order by InsertTime DESC; ", null);

        while (c.moveToNext()) {

            id = c.getString(c.getColumnIndexOrThrow("campaignid"));

            break;
        }
        c.close();
        DatabaseManager.getInstance(context).closeDatabase();

        return id;

    }

    /**
     * Returns the given day when AppUploadInfo holds it, else "". A null handle makes rawQuery
     * throw, and the catch turns that into the "" result.
     */
    private static String getAppUploadDay(String day) {

        Cursor cursor = null;
        String dayStr = "";

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        try {
            String sql = "select Day from AppUploadInfo"
                    + " where Day = ?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(day)});
            if (cursor.moveToNext()) {
                dayStr = cursor.getString(0);
            }
            return dayStr;
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return dayStr;
    }

    /**
     * All push IDs inside the time window, with provider and pushid filled; null without a handle.
     */
    public static List<PushIdInfo> getPushIdInfos() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        List<PushIdInfo> infos = null;
        if (db != null) {
            infos = new ArrayList<>();
            String sql = "select * from PushIdInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15);
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                PushIdInfo pii = new PushIdInfo();
                pii.provider = c.getString(c.getColumnIndexOrThrow("provider"));
                pii.pushId = c.getString(c.getColumnIndexOrThrow("pushid"));

                infos.add(pii);
            }

            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return infos;
    }

    /**
     * Stamps the session id on campaign rows whose SessionID is the empty string; rows with NULL
     * or a non-empty SessionID are not matched.
     */
    private static void updateCampaignSessionId(String sessionId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("SessionID", sessionId);
            db.update("CampaignInfo", values, "SessionID = ''", null);

            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * A null sessionId falls back to SessionManager.sessionId; if that is also null it is bound as
     * "null".
     */
    private static List<CampaignInfo> getCampaigns(String sessionId) {
        if (sessionId == null) {
            sessionId = SessionManager.sessionId;
        }
        List<CampaignInfo> ls = null;
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            ls = new ArrayList<>();

            String sql = "select * from CampaignInfo where SessionID = ?"
                    + " and  InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15);
            Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            while (cr.moveToNext()) {

                CampaignInfo ci = new CampaignInfo();
                ci.campaignId = cr.getString(cr.getColumnIndexOrThrow("campaignid"));
                ci.msgType = cr.getString(cr.getColumnIndexOrThrow("msgtype"));
                ci.campaignClick = cr.getString(cr.getColumnIndexOrThrow("CampaignClick"));
                ci.campaignPropertyDictionary = cr
                        .getString(cr.getColumnIndexOrThrow("CampaignPropertyDictionary"));

                ls.add(ci);
            }
            cr.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return ls;
    }

    /**
     * Empties ServicePullInfo regardless of InsertTime.
     */
    public static void clearServicePullInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            db.delete("ServicePullInfo", null, null);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Empties ADVERTISETABLE regardless of InsertTime.
     */
    public static void clearAdvertises() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            String sql = "delete from ADVERTISETABLE;";
            db.execSQL(sql);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Same delete as deletePushIdInfo but takes and closes its own handle instead of using a
     * caller's.
     */
    private static void deletePushIdInfoByProvider(String provider) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            String sql = "delete from PushIdInfo where provider = ?;";
            db.execSQL(sql, new Object[]{String.valueOf(provider)});
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Empties appPull regardless of happenTime.
     */
    public static void clearAppPulls() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            String sql = "delete from appPull;";
            db.execSQL(sql);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * All application records inside the time window, mapping every stored column except
     * InsertTime.
     */
    private static List<AppInfoRecord> getApplications() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        List<AppInfoRecord> list = null;
        if (db != null) {

            list = new ArrayList<>();
            Cursor c = db.rawQuery("select * from ApplicationInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15), null);
            while (c.moveToNext()) {
                AppInfoRecord info = new AppInfoRecord();

                info.applicationStartTime = c.getString(
                        c.getColumnIndex("ApplicationStartTime"));
                info.applicationEndTime = c.getString(
                        c.getColumnIndex("ApplicationEndTime"));
                info.installedFirstStart = c.getString(
                        c.getColumnIndex("InstalledFirstStart"));
                info.installedBackgroundStart = c.getString(
                        c.getColumnIndex("InstalledBackgroundStart"));
                info.sessionId = c.getString(c.getColumnIndex("SessionID"));
                info.geographyLocation = c.getString(
                        c.getColumnIndex("GeographyLocation"));
                info.networkIp = c.getString(c.getColumnIndex("NetworkIp"));
                info.networkType = c.getString(c.getColumnIndex("NetworkType"));
                list.add(info);

            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return list;
    }

    /**
     * Closed pages from all sessions inside the time window; same row mapping as
     * getPagesBySessionId.
     */
    private static List<PageInfo> getPageInfos() {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        List<PageInfo> list = null;

        if (db != null) {
            list = new ArrayList<>();

            Cursor cr = db.rawQuery("select * from PageInfo where InsertTime >"
                    + TimeUtils.formatTime(new Date(), 15) + " and PageStartTime != '' and PageEndTime != ''", null);
            while (cr.moveToNext()) {
                PageInfo page = new PageInfo();
                page.pageId = cr.getString(cr.getColumnIndex("PageID"));
                page.className = cr.getString(cr.getColumnIndex("ClassName"));
                page.pageStartTime = cr.getString(cr.getColumnIndex("PageStartTime"));
                page.pageEndTime = cr.getString(cr.getColumnIndex("PageEndTime"));
                page.pageFirstAccess = cr.getInt(cr.getColumnIndex("PageFirstAccess"));
                page.sessionId = cr.getString(cr.getColumnIndex("SessionID"));
                page.networkType = cr.getString(cr.getColumnIndex("NetworkType"));
                page.pageFrom = cr.getString(cr.getColumnIndex("PageFrom"));
                page.pageTo = cr.getString(cr.getColumnIndex("PageTo"));
                page.pageUrl = cr.getString(cr.getColumnIndex("PageUrl"));
                page.pagePropertyDictionary = cr
                        .getString(cr.getColumnIndex("PagePropertyDictionary"));
                page.pageType = cr.getString(
                        cr.getColumnIndexOrThrow("PageType"));
                page.campaignId = cr.getString(cr.getColumnIndex("CampaignID"));
                list.add(page);
            }
            cr.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return list;
    }

    /**
     * Events from all sessions inside the time window; same mapping as getEventsBySessionId.
     */
    private static List<EventInfo> getEventInfos() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        List<EventInfo> els = null;
        if (db != null) {
            els = new ArrayList<>();
            String sql = "select * from EventInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15);
            Cursor cr = db.rawQuery(sql, null);

            while (cr.moveToNext()) {
                EventInfo el = new EventInfo();
                el.eventId = cr.getString(cr.getColumnIndexOrThrow("EventID"));
                el.eventHappenTime = cr
                        .getString(cr.getColumnIndexOrThrow("EventHappenTime"));
                el.networkType = cr
                        .getString(cr.getColumnIndexOrThrow("NetworkType"));
                el.networkIp = cr.getString(cr.getColumnIndexOrThrow("NetworkIp"));
                el.sessionId = cr.getString(cr.getColumnIndexOrThrow("SessionID"));
                el.geographyLocation = cr
                        .getString(cr.getColumnIndexOrThrow("GeographyLocation"));
                el.eventPropertyDictionary = cr
                        .getString(cr.getColumnIndexOrThrow("EventPropertyDictionary"));

                el.campaignId = cr.getString(cr.getColumnIndex("CampaignID"));

                els.add(el);
            }
            cr.close();
            DatabaseManager.getInstance(context).closeDatabase();

        }
        return els;
    }

    /**
     * Like getWakeInfoBySessionId without the session filter: the first row in the window, or an
     * empty WakeInfo.
     */
    private static WakeInfo getWakeInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        WakeInfo wi = new WakeInfo();

        if (db != null) {

            String sql = "select * from WakeInfo where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15);

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor.moveToNext()) {

                wi.huid = cursor.getString(cursor.getColumnIndexOrThrow("HUID"));
                wi.wf = cursor.getString(cursor.getColumnIndexOrThrow("WF"));
                wi.wt = cursor.getString(cursor.getColumnIndexOrThrow("WT"));
                wi.sessionId = cursor.getString(cursor.getColumnIndexOrThrow("SessionID"));

            }

            cursor.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return wi;
    }

    /**
     * Removes every JSON row, including those outside the read window.
     */
    private static void clearAppJson() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        if (db != null) {
            db.execSQL("delete from AppJson;");
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * All JSON rows in the window with their _id, so each can later be removed singly by
     * deleteAppJson.
     */
    private static List<AppJsonInfo> getAppJsons() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        List<AppJsonInfo> list = null;
        if (db != null) {
            list = new ArrayList<>();
            Cursor c = db.rawQuery("select * from AppJson where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15), null);
            while (c.moveToNext()) {
                AppJsonInfo appJsonInfo = new AppJsonInfo();
                appJsonInfo.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                appJsonInfo.json = c.getString(c.getColumnIndexOrThrow("JSON"));
                list.add(appJsonInfo);
            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return list;
    }

    /**
     * Only the first row of an unordered query is returned; null without a handle or when no row
     * is in the window.
     */
    private static AppJsonInfo getAppJson() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        AppJsonInfo appJsonInfo = null;
        if (db != null) {
            Cursor c = db.rawQuery("select * from AppJson where InsertTime > "
                    + TimeUtils.formatTime(new Date(), 15), null);
            while (c.moveToNext()) {
                appJsonInfo = new AppJsonInfo();
                appJsonInfo.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                appJsonInfo.json = c.getString(c.getColumnIndexOrThrow("JSON"));
                break;
            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return appJsonInfo;
    }

    /**
     * Errors are dropped silently, and the handle is closed in finally.
     */
    private static void clearLorvatecId() {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            try {
                String sql = "delete from LorvatecId";
                db.execSQL(sql);

            } catch (Throwable ignored) {
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
    }

    /**
     * Errors are dropped silently, and the handle is closed in finally.
     */
    private static void clearTmpId() {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            try {
                String sql = "delete from TmpId";
                db.execSQL(sql);

            } catch (Throwable ignored) {
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
    }

    /**
     * The loop keeps overwriting, so the last row wins; replaceLorvatecId keeps the table to one
     * row.
     */
    private static String getLorvatecId() {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        String lorvatecId = "";
        try {
            Cursor cursor = db.rawQuery("select eguanid from LorvatecId ", null);
            while (cursor.moveToNext()) {
                lorvatecId = cursor.getString(0);
            }
            cursor.close();
            return lorvatecId;
        } catch (Throwable ignored) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return lorvatecId;
    }

    /**
     * Same pattern as getLorvatecId: last row wins, and "" on an empty table or a null handle.
     */
    private static String getTmpId() {

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        String tmpId = "";
        try {
            Cursor cursor = db.rawQuery("select tmpid from TmpId ", null);
            while (cursor.moveToNext()) {
                tmpId = cursor.getString(0);
            }
            cursor.close();
            return tmpId;
        } catch (Throwable ignored) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return tmpId;
    }

    /**
     * Removes every campaign row, clicked or not and whatever its session.
     */
    private static void clearCampaignInfo() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            db.execSQL("delete from CampaignInfo;");
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 推送ID数据全表删除
     */
    private static void clearPushIdInfo() {
        // Removes every push ID row for every provider.
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            db.execSQL("delete from PushIdInfo;");
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Clears only these six tables. AppJson, PushIdInfo, the service-pull tables, ADVERTISETABLE,
     * appPull, LorvatecId, TmpId and AppUploadInfo are left as they are.
     */
    private static void clearAllTables() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        if (db != null) {
            String sqls[] = new String[]{"delete from UserInfo;",
                    "delete from ApplicationInfo;",
                    "delete from PageInfo;",
                    "delete from EventInfo;",
                    "delete from WakeInfo;",
                    "delete from CampaignInfo;"};
            // The deletes run one after another in the listed order with no transaction around
            // them.
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Reads the four stored fields of service-pull rows inside the time window; the cutoff is
     * written into the selection string and no selection arguments are passed.
     */
    private static List<ServicePullInfo> getServicePullInfos() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

        List<ServicePullInfo> servicePullInfos = null;
        if (db != null) {
            servicePullInfos = new ArrayList<>();
            Cursor c = db.query("ServicePullInfo", new String[]{"ApplicationNamePackage",
                            "AppName", "ServiceCompoentName", "HappenTime"},
                    "InsertTime > "
                            + TimeUtils.formatTime(new Date(), 15), null,
                    null, null, null);
            while (c.moveToNext()) {
                ServicePullInfo spi = new ServicePullInfo();
                spi.applicationNamePackage = c.getString(
                        c.getColumnIndexOrThrow("ApplicationNamePackage"));
                spi.appName = c.getString(c.getColumnIndexOrThrow("AppName"));
                spi.serviceComponentName = c
                        .getString(c.getColumnIndexOrThrow("ServiceCompoentName"));
                spi.happenTime = c
                        .getString(c.getColumnIndexOrThrow("HappenTime"));
                servicePullInfos.add(spi);
            }
            c.close();
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return servicePullInfos;
    }

    /**
     * Holder is initialised by the JVM on first access, so INSTANCE is created once, on the first
     * getInstance call with a non-null context; it uses the no-argument constructor, which leaves
     * dbHelper untouched.
     */
    private static final class Holder {

        private static final MonitorDao INSTANCE = new MonitorDao();
    }
}
