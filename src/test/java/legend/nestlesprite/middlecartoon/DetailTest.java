/*
 * Episode screen tests, each run signed in as USER with watch records answered. open builds a
 * video with id 9 and n episodes served from "GET /video/9/parts". It opens DetailActivity with
 * that video as the "video" extra. choose taps one row of a tab's episode list. played holds only
 * when the mask is gone and the latest watch record names that episode. Together they check tab
 * grouping, free and paid play, VIP play and the intro arrow.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.activity.DetailActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailTest extends AppTest {

    @Before
    public void signInUser() {
        // Every test here runs as user 7, so purchase and record paths carry /user/7.
        signIn(USER);
        answer("POST /user/7/record", "");
    }

    /** Episodes 1..n with ids 100+i; episode 1 free, the others paid 2.0. */
    static DetailActivity open(int n) {
        StringBuilder parts = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            // With n = 2: episode ids 101 and 102, numbers 1 and 2, price 2.0; only the first has
            // freeType 0, which the tests treat as free.
            parts.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"videoNum\":").append(i)
                    .append(",\"title\":\"第").append(i).append("集\",\"price\":2.0,\"originUrl\":\"http://v/")
                    .append(i).append(".mp4\",\"freeType\":").append(i == 1 ? 0 : 1).append("}");
        }
        answer("GET /video/9/parts", parts.append("]").toString());
        Video video = new com.google.gson.Gson().fromJson("{\"id\":9,\"title\":\"熊出没\",\"cover\":\"\",\"partsNum\":"
                + n + ",\"intro\":\"简介\",\"tag\":\"搞笑\"}", Video.class);
        // Only the parts list comes from the server; the video itself is passed in the intent.
        return start(DetailActivity.class, new Intent().putExtra("video", video));
    }

    static RecyclerView episodes(DetailActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The list is found inside the view of the fragment the pager's adapter returns for that
        // tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler);
    }

    static void choose(DetailActivity activity, int tab, int position) {
        // findViewHolderForAdapterPosition needs the row laid out; a row off screen gives null
        // here.
        episodes(activity, tab).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static List<String> tabs(DetailActivity activity) {
        TabLayout tab = activity.findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tab.getTabCount(); i++) {
            titles.add(tab.getTabAt(i).getText().toString());
        }
        return titles;
    }

    static boolean played(DetailActivity activity, int vpId) {
        RecordedRequest record = request("POST /user/7/record");
        // The mask must be hidden and the latest record body must equal, for example,
        // "vid=9&vpId=101&type=2".
        return activity.findViewById(R.id.rl_mask).getVisibility() == View.GONE && record != null
                && record.getBody().clone().readUtf8().equals("vid=9&vpId=" + vpId + "&type=2");
    }

    /** Job 6: the episodes are listed and a free one plays at once. */
    @Test
    public void freeEpisodePlays() {
        DetailActivity activity = open(3);
        assertEquals("熊出没", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        // Three episodes fit in one tab, titled by its first and last number.
        assertEquals(List.of("1-3"), tabs(activity));
        assertEquals(3, episodes(activity, 0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mask).getVisibility());

        choose(activity, 0, 0);
        assertTrue(played(activity, 101));
        assertEquals("播放第1集", toast());
    }

    /** Job 6: a paid episode is offered for sale and plays once bought, already bought or for a VIP. */
    @Test
    public void paidEpisodePlaysWhenPurchasedBoughtOrVip() {
        DetailActivity activity = open(4);
        // isBuy 0 means not bought, so the purchase dialog is expected.
        answer("GET /user/7/part/102", "{\"isBuy\":0}");
        fail("POST /user/7/part/102", 400, 1010, "余额不足");
        choose(activity, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog names the episode price of 2.0 from open.
        assertEquals("观看本节视频需支付2.0元,开通会员免费看。",
                ((TextView) dialog.findViewById(R.id.txt)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(request("POST /user/7/part/102"));
        assertEquals("余额不足", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mask).getVisibility());
        // A failed purchase records no watch and leaves the mask up.
        assertNull(request("POST /user/7/record"));

        answer("POST /user/7/part/102", "");
        choose(activity, 0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(played(activity, 102));

        answer("GET /user/7/part/103", "{\"isBuy\":1}");
        choose(activity, 0, 2);
        // isBuy 1 plays at once, with no dialog.
        assertTrue(played(activity, 103));

        GenApplication.sVip = true;
        choose(activity, 0, 3);
        assertTrue(played(activity, 104));
        assertNull(request("GET /user/7/part/104"));
    }

    /** Rule: the tabs cover exactly the episodes, 24 a tab. */
    @Test
    public void tabsCoverTheEpisodes() {
        assertEquals(List.of("1-24", "25-48"), tabs(open(48)));
        // The tabs hold 24 episodes each, so episode 49 alone gets the tab "49", while 49 to 50
        // would give "49-50".
        assertEquals(List.of("1-24", "25-48", "49"), tabs(open(49)));
        assertEquals(List.of("1-24", "25-48", "49-50"), tabs(open(50)));
    }

    /** Rule: with 3 tabs, leaving the first tab and coming back keeps its episodes selectable. */
    @Test
    public void episodesStaySelectableAfterSwipingAway() {
        DetailActivity activity = open(50);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Moving two tabs away takes tab 0 beyond the pager's offscreen limit, so its page is
        // rebuilt on return.
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(0, false);
        idle();
        choose(activity, 0, 0);
        assertTrue(played(activity, 101));
        TextView first = (TextView) episodes(activity, 0).findViewHolderForAdapterPosition(0).itemView;
        // The played row is marked in red_500.
        assertEquals(activity.getResources().getColor(R.color.red_500), first.getCurrentTextColor());
    }

    /** Rule: each tap on the intro arrow folds or unfolds the intro, also after the first. */
    @Test
    public void introArrowTogglesOnEveryTap() {
        View arrow = open(3).findViewById(R.id.img_open);
        tap(arrow);
        // One tap turns the arrow 180 degrees; a second turns it back to 0.
        assertEquals(180f, arrow.getRotation(), 0);
        tap(arrow);
        assertEquals(0f, arrow.getRotation(), 0);
    }

    /** A finger's tap at the middle of view, as the window delivers it, then its animations run out. */
    static void tap(View view) {
        int[] at = new int[2];
        ((View) view.getParent()).getLocationInWindow(at);
        // The parent's window position plus the view's offset inside it gives window coordinates.
        // A parent at (0,200) and a view at left 300 and width 48 give x = 324.
        float x = at[0] + view.getLeft() + view.getWidth() / 2f;
        float y = at[1] + view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Events go through the root view so they reach the arrow the way a real touch would.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time lets the fold animation and rotation finish before the angle
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
