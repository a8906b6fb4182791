/*
 * Drives MainActivity, its tabs, its drawer and the category list under Robolectric against canned
 * HTTP answers, then checks views, started intents, toasts and recorded requests. Each test
 * registers its answers with answer or fail before starting the activity that fetches them. It
 * then taps views and runs the main looper through idle or frame. Started screens are read back
 * one at a time with nextStarted. Sign-in state lives in shared static state (GenApplication.sUid
 * and sVip) and in the cached user, set by signIn or by direct assignment. Because of this, the
 * order of signIn, answer and start within a test decides what each screen sees. The pager and
 * frame helpers at the end are shared by the two banner tests to reach the banner's ViewPager
 * after layout has settled.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.activity.ChargeActivity;
import legend.nestlesprite.middlecartoon.ui.activity.DetailActivity;
import legend.nestlesprite.middlecartoon.ui.activity.LauncherActivity;
import legend.nestlesprite.middlecartoon.ui.activity.LoginActivity;
import legend.nestlesprite.middlecartoon.ui.activity.MainActivity;
import legend.nestlesprite.middlecartoon.ui.activity.MessageActivity;
import legend.nestlesprite.middlecartoon.ui.activity.SettingActivity;
import legend.nestlesprite.middlecartoon.ui.activity.VideoListActivity;
import legend.nestlesprite.middlecartoon.ui.activity.VipActivity;
import legend.nestlesprite.middlecartoon.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class HomeTest extends AppTest {

    /**
     * The same launcher path is run twice: first signed out, when main only offers the login
     * entry, then signed in as USER, when main shows the cached name and the fetched wallet.
     * USER's id is 7, which the /user/7 paths rely on.
     */
    @Test
    public void launcherOpensHomeSignedOutAndSignedIn() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        // The intent the launcher asked to start is passed on to start, so MainActivity is created
        // with exactly the extras the launcher chose.
        Intent next = nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_login).getVisibility());

        signIn(USER);
        // Both answers are registered before the second launcher run, so the wallet and VIP
        // fetches made while main is created find them.
        answer("GET /user/7/wallet", "{\"money\":20.0}");
        answer("GET /user/7/vip", "{\"name\":\"月度会员\",\"expireTime\":1}");
        next = nextStarted(start(LauncherActivity.class, null));
        main = start(MainActivity.class, next);
        assertEquals("小明", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
        // Only checks that 20.0 appears in the money label, so any text the label adds around the
        // amount still passes.
        assertTrue(((TextView) main.findViewById(R.id.txt_money)).getText().toString().contains("20.0"));
    }

    /** Recommend tab: banners with a cover become pages; four videos in the grid, the rest listed below. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void recommendTabShowsBannersGridAndList() {
        // Registered before start because the recommend fragment fetches banners and recommended
        // videos while MainActivity is being created.
        answer("GET /banner", BANNERS);
        answer("GET /video/recommend", videos(1, 6));
        MainActivity main = start(MainActivity.class, null);
        // Fragment tag "0" is the recommend tab. Its one recycler holds the banner row at child 0,
        // the grid row at child 1 and the plain list at child 2. The tall h1200dp screen lets all
        // three be laid out at once.
        RecyclerView rec = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recycler);
        frame();
        // Of the three BANNERS entries only the two with a cover become pages, so the adapter
        // count is 2.
        assertEquals(2, pager(rec).getAdapter().getCount());
        RecyclerView grid = rec.getChildAt(1).findViewById(R.id.recycler);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // videos(1, 6) yields six videos. The first four fill the grid, and texts lists their
        // titles.
        assertEquals(List.of("片1", "片2", "片3", "片4"), texts(grid));
        // The remaining two, 5 and 6, appear below the grid as title then description pairs.
        assertEquals(List.of("片5", "简介5", "片6", "简介6"), texts(rec.getChildAt(2)));
    }

    /** Banner tap: signed out → login; a web banner → WebActivity; a video banner → detail via GET /video/{id}. */
    @Test
    public void bannerTapOpensLoginWebOrVideoOfTheTappedPage() {
        answer("GET /banner", BANNERS);
        answer("GET /video/recommend", videos(1, 2));
        // Only the video banner with targetId 5 is answered here, because a tap on a video banner
        // fetches its video before opening detail.
        answer("GET /video/5", "{\"videoInfo\":{\"id\":5,\"title\":\"片5\",\"partsNum\":2}}");
        MainActivity main = start(MainActivity.class, null);
        RecyclerView rec = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recycler);
        frame();
        ViewPager pager = pager(rec);

        // Page 0 is the web banner, since the first entry has no cover. Signed out, the tap only
        // shows TIP and starts LoginActivity.
        pager.getChildAt(0).performClick();
        assertEquals(TIP, toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Setting sUid alone is enough for the banner tap to count as signed in; no user is cached
        // for this.
        GenApplication.sUid = 7;
        pager.getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web banner's extra field is passed on unchanged as the "url" extra.
        assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));

        pager.getChildAt(1).performClick();
        // idle lets the GET /video/5 response arrive before the detail intent is looked for. That
        // intent is only started after the fetch.
        idle();
        assertNotNull(request("GET /video/5"));
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The title comes from the fetched videoInfo, not from the banner, which has no title.
        assertEquals("片5", ((Video) detail.getParcelableExtra("video")).getTitle());
    }

    /** Find tab: categories and latest videos shown; a category tap opens its video list. */
    @Test
    public void findTabShowsCategoriesAndLatestAndOpensCategory() {
        answer("GET /category", "[{\"id\":3,\"name\":\"热血\"},{\"id\":4,\"name\":\"搞笑\"}]");
        answer("GET /video/search", videos(1, 2));
        MainActivity main = start(MainActivity.class, null);
        // Tapping txt_find switches to the find fragment, tag "1". idle lets its category and
        // search fetches complete.
        main.findViewById(R.id.txt_find).performClick();
        idle();
        RecyclerView find = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.recycler);
        frame();
        // Rows read in order: the category header, each category name, the latest header, then
        // each video's title and description.
        assertEquals(List.of("分类", "热血", "搞笑", "最新动画", "片1", "简介1", "片2", "简介2"), texts(find));
        // Child 1 is the first category, 热血, whose id 3 becomes the "id" extra of the list screen.
        find.getChildAt(1).performClick();
        Intent list = nextStarted(main);
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("id", 0));
    }

    /** Category list: GET /video/category, next page on scrolling to the end, no refetch on resume, hint when empty. */
    @Test
    public void categoryListPagesOnScrollKeepsOnResumeAndHintsWhenEmpty() {
        // Fifteen videos fill the first page exactly (limit=15 in the path below), so the list
        // treats more pages as possible.
        answer("GET /video/category", videos(1, 15));
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class,
                new Intent().putExtra("id", 3)).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // First page: offset 0, the limit, cateId taken from the "id" extra, and an empty title
        // filter.
        assertEquals("/video/category?offset=0&limit=15&cateId=3&title=", request("GET /video/category").getPath());
        assertEquals(15, list.getAdapter().getItemCount());

        // The answer is replaced, so the next fetch returns videos 16 to 20. request is relied on
        // to give the newest matching request.
        answer("GET /video/category", videos(16, 5));
        // Scrolling to the end asks for the next page at offset 15, the count already shown. The 5
        // new items are appended, giving 15 + 5 = 20.
        scrollToEnd(list);
        assertTrue(request("GET /video/category").getPath().contains("offset=15"));
        assertEquals(20, list.getAdapter().getItemCount());

        // After pause and resume the list still holds 20, so resuming neither reloads nor resets
        // it.
        controller.pause().resume();
        idle();
        assertEquals(20, list.getAdapter().getItemCount());

        // A fresh screen for category 9 receives no videos and swaps the recycler for the hint.
        answer("GET /video/category", "[]");
        VideoListActivity empty = start(VideoListActivity.class, new Intent().putExtra("id", 9));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_hint).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Drawer: signed out each item leads to login with the tip; signed in to its screen; back finishes the screens. */
    @Test
    public void drawerItemsNeedLoginThenOpenTheirScreensAndBackExits() {
        // The four drawer items are paired by index with the screens listed after sign-in.
        int[] items = {R.id.ll_vip, R.id.ll_charge, R.id.ll_message, R.id.ll_setting};
        MainActivity main = start(MainActivity.class, null);
        for (int item : items) {
            // Every signed-out tap shows TIP and starts login. Each loop pass consumes exactly one
            // started intent.
            main.findViewById(item).performClick();
            assertEquals(TIP, toast());
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }

        signIn(USER);
        // A new MainActivity is started after signIn; the first one was built while signed out.
        main = start(MainActivity.class, null);
        Class<?>[] screens = {VipActivity.class, ChargeActivity.class, MessageActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        // With another screen open, back on main finishes both main and that screen.
        WebActivity other = start(WebActivity.class, null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    /** MainPresenter.fetchVIP: error 1012 clears the cached VIP and sVip; another error code leaves both. */
    @Test
    public void vipErrorClearsMembershipOnlyFor1012() {
        // Inserts a userVip object before USER's avatar key, so the cached user starts out as a
        // member.
        String vipUser = USER.replace("\"avatar\"", "\"userVip\":{\"name\":\"月度会员\",\"expireTime\":1},\"avatar\"");
        signIn(vipUser);
        // A failure with code 1000 on the VIP fetch made at main's start leaves both the cached
        // VIP and sVip set.
        fail("GET /user/7/vip", 500, 1000, "服务忙");
        start(MainActivity.class, null);
        assertNotNull(ModelHelper.fetchUser().getUserVip());
        assertTrue(GenApplication.sVip);

        // The same fetch failing with code 1012 removes the cached VIP and clears sVip.
        fail("GET /user/7/vip", 400, 1012, "不是会员");
        start(MainActivity.class, null);
        assertNull(ModelHelper.fetchUser().getUserVip());
        assertFalse(GenApplication.sVip);
    }

    /**
     * The first entry has an empty cover and gets no page. The second, with targetType 0, opens
     * its extra as a web page. The third, with targetType 1, opens video targetId 5.
     */
    static final String BANNERS = "[{\"cover\":\"\",\"targetType\":1,\"targetId\":9},"
            + "{\"cover\":\"http://127.0.0.1/b1.png\",\"targetType\":0,\"extra\":\"http://127.0.0.1/page\"},"
            + "{\"cover\":\"http://127.0.0.1/b2.png\",\"targetType\":1,\"targetId\":5}]";

    static ViewPager pager(RecyclerView rec) {
        // The banner view's first child is taken to be its ViewPager. The cast fails with
        // ClassCastException if that child is anything else.
        return (ViewPager) ((ViewGroup) rec.getChildAt(0).findViewById(R.id.banner)).getChildAt(0);
    }

    static void frame() {
        // Advances the main looper clock by 100 ms, running any tasks posted with delays inside
        // that window, such as layout passes and adapter updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
