/*
 * Checks the rules MonitorDao keeps on its SQLite tables: when a page visit is closed, upserts by
 * id, the age cutoffs for reading rows back and for deleting them, and which clicked campaign
 * wins. Each test first sets the DAO up with the application context. It then calls the DAO's
 * static methods and reads the tables back through rows, using plain SQL. The sql helper writes
 * rows or back-dates InsertTime directly. Both helpers pair every openDatabase with a
 * closeDatabase, even on failure. Times are stored as text, so values passed to sql are turned
 * into strings first.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatec.monitor.database.DatabaseManager;
import com.lorvatec.monitor.database.MonitorDao;
import com.lorvatec.monitor.imp.AdvertiseInfo;
import com.lorvatec.monitor.imp.CampaignInfo;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.imp.PushIdInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MonitorDaoTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 86_400_000L;

    private Context app;

    @Before
    public void openDao() {
        app = RuntimeEnvironment.getApplication();
        // Sets the DAO up with the application context before any static call below.
        MonitorDao.getInstance(app);
    }

    /** Rule: the newest open page gets its end time only when it stayed more than one second. */
    @Test
    public void pageEndTimeNeedsMoreThanOneSecond() {
        MonitorDao.savePageInfo(page("home", "1000", ""));
        MonitorDao.savePageInfo(page("detail", "5000", ""));
        // detail, the newest open page, started at 5000. Ending at 6000 gives 1000 ms, which is
        // not more than one second, so nothing is written.
        MonitorDao.updatePageEndTime(6000);
        assertEquals("home=,detail=", rows("select PageID, PageEndTime from PageInfo order by _id"));
        // 6001 gives 1001 ms, so detail is closed at 6001. home stays open because only the newest
        // open page is updated.
        MonitorDao.updatePageEndTime(6001);
        assertEquals("home=,detail=6001", rows("select PageID, PageEndTime from PageInfo order by _id"));
    }

    /** Rule: a matching open visit is updated by any flag and closed by flag 1; with no match nothing is left open. */
    @Test
    public void pageInfoUpdatesTheOpenVisitAndClosesItOnFlag1() {
        MonitorDao.savePageInfo(page("home", "1000", ""));
        PageInfo visit = page("home", "1000", "3000");
        visit.pageUrl = "/home?tab=2";
        // Flag 0 stores the new url but leaves the end time empty.
        MonitorDao.updatePageInfo(visit, 0);
        assertEquals("home==/home?tab=2", rows("select PageID, PageEndTime, PageUrl from PageInfo"));
        // Flag 1 writes the end time 3000 and closes the visit.
        MonitorDao.updatePageInfo(visit, 1);
        assertEquals("home=3000=/home?tab=2", rows("select PageID, PageEndTime, PageUrl from PageInfo"));

        // With no open home visit left, this call matches nothing. Opening and then closing the
        // database afterwards shows it ends up closed, with no connection held open by the DAO.
        MonitorDao.updatePageInfo(visit, 1);
        SQLiteDatabase db = DatabaseManager.getInstance(app).openDatabase();
        DatabaseManager.getInstance(app).closeDatabase();
        assertFalse(db.isOpen());
    }

    /** Rule: saving an advertise or a campaign again updates its row instead of adding one. */
    @Test
    public void advertisesAndCampaignsAreUpsertedById() {
        MonitorDao.saveAdvertise(advertise("ad1", "0"));
        // The second save of ad1 overwrites its click value instead of adding a row, so three
        // saves leave two rows.
        MonitorDao.saveAdvertise(advertise("ad1", "1"));
        MonitorDao.saveAdvertise(advertise("ad2", "0"));
        assertEquals("ad1=1,ad2=0",
                rows("select ADVERTISEID, ADVERTISECLICK from ADVERTISETABLE order by ADVERTISEID"));

        MonitorDao.saveCampaignInfo(campaign("c1", "0"));
        MonitorDao.saveCampaignInfo(campaign("c1", "1"));
        MonitorDao.saveCampaignInfo(campaign("c2", "0"));
        assertEquals("c1=1,c2=0", rows("select campaignid, CampaignClick from CampaignInfo order by campaignid"));
    }

    /** Rule: rows older than 15 days are not read back; expired-page cleanup leaves only open pages under 5 days old. */
    @Test
    public void oldRowsAreSkippedAndExpiredPagesDeleted() {
        long now = System.currentTimeMillis();
        // InsertTime 16 days back is past the 15-day cutoff and is not returned. The 14-day row is
        // returned.
        sql("insert into PushIdInfo (provider, pushid, InsertTime) values (?, ?, ?)", "old", "p1", now - 16 * DAY);
        sql("insert into PushIdInfo (provider, pushid, InsertTime) values (?, ?, ?)", "recent", "p2", now - 14 * DAY);
        List<PushIdInfo> ids = MonitorDao.getPushIdInfos();
        assertEquals(1, ids.size());
        assertEquals("recent", ids.get(0).provider);

        MonitorDao.savePageInfo(page("open", "1", ""));
        MonitorDao.savePageInfo(page("open4days", "2", ""));
        MonitorDao.savePageInfo(page("open6days", "3", ""));
        // Only this page has an end time, so the cleanup treats it as finished and deletes it.
        MonitorDao.savePageInfo(page("finished", "4", "5000"));
        sql("update PageInfo set InsertTime = ? where PageID = ?", now - 4 * DAY, "open4days");
        sql("update PageInfo set InsertTime = ? where PageID = ?", now - 6 * DAY, "open6days");
        // open6days is older than 5 days and is deleted. open and open4days stay.
        MonitorDao.deleteExpiredPageInfo();
        assertEquals("open,open4days", rows("select PageID from PageInfo order by _id"));
    }

    /** Rule: the clicked campaign is the clicked one saved last, and "" when none was clicked. */
    @Test
    public void clickedCampaignIsTheLatestClicked() {
        MonitorDao.saveCampaignInfo(campaign("shown", "0"));
        // The only row is not clicked, so the result is an empty string.
        assertEquals("", MonitorDao.getClickedCampaignId());

        long now = System.currentTimeMillis();
        MonitorDao.saveCampaignInfo(campaign("first", "1"));
        MonitorDao.saveCampaignInfo(campaign("second", "1"));
        sql("update CampaignInfo set InsertTime = ? where campaignid = ?", now - 2000, "first");
        sql("update CampaignInfo set InsertTime = ? where campaignid = ?", now - 1000, "second");
        // Insert times run first, second, then shown as the newest. shown was not clicked, so
        // second is the latest clicked row.
        sql("update CampaignInfo set InsertTime = ? where campaignid = ?", now, "shown");
        assertEquals("second", MonitorDao.getClickedCampaignId());
    }

    private static PageInfo page(String id, String start, String end) {
        PageInfo page = new PageInfo();
        page.pageId = id;
        page.pageStartTime = start;
        page.pageEndTime = end;
        return page;
    }

    private static AdvertiseInfo advertise(String id, String click) {
        AdvertiseInfo ad = new AdvertiseInfo();
        ad.advertiseId = id;
        ad.advertiseClick = click;
        return ad;
    }

    private static CampaignInfo campaign(String id, String click) {
        CampaignInfo campaign = new CampaignInfo();
        campaign.campaignId = id;
        campaign.campaignClick = click;
        return campaign;
    }

    /** Runs a statement; numbers are stored as text, as the DAO stores its times. */
    private void sql(String statement, Object... args) {
        for (int i = 0; i < args.length; i++) {
            // Replaces each argument in place with its string form; for example, a long InsertTime
            // becomes its decimal text.
            args[i] = String.valueOf(args[i]);
        }
        SQLiteDatabase db = DatabaseManager.getInstance(app).openDatabase();
        try {
            // execSQL runs with the bound string arguments. The finally block closes the database
            // even when the statement fails.
            db.execSQL(statement, args);
        } finally {
            DatabaseManager.getInstance(app).closeDatabase();
        }
    }

    /** The rows of a query as "a=b,c=d" (columns joined by '=', rows by ','). */
    private String rows(String query) {
        SQLiteDatabase db = DatabaseManager.getInstance(app).openDatabase();
        StringBuilder text = new StringBuilder();
        // The cursor is closed by try-with-resources before the finally block closes the database.
        try (Cursor cursor = db.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                // A comma goes before every row but the first. For example, rows (home, "") and
                // (detail, 6001) give "home=,detail=6001".
                text.append(text.length() > 0 ? "," : "");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    text.append(i > 0 ? "=" : "").append(cursor.getString(i));
                }
            }
        } finally {
            DatabaseManager.getInstance(app).closeDatabase();
        }
        return text.toString();
    }
}
