/*
 * Pins down shared rules through real calls. Failed HTTP calls are turned into ApiError values,
 * and the user cache holds only one user. Message ages are formatted by DateFormatter.
 * RecyclerViewLoadMoreListener decides when to fire on linear and staggered layouts. The helpers
 * build a measured 20-item list without a window and deliver the idle scroll state by hand.
 * errorOf captures the error of a sendCode call, relying on the call finishing before subscribe
 * returns.
 */
package legend.nestlesprite.middlecartoon;

import static legend.nestlesprite.middlecartoon.util.common.DateFormatter.generateStringByTime;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ApiError;
import legend.nestlesprite.middlecartoon.model.http.HttpErrorHelper;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.widget.RecyclerViewLoadMoreListener;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTest {

    /** Rule: a non-2xx envelope gives its code and msg, which ThrowableAction toasts; other failures are -1 and the network text. */
    @Test
    public void failuresBecomeApiErrors() {
        // A 400 answer with a code and msg envelope gives an ApiError with that code and msg, and
        // ThrowableAction shows the msg as a toast.
        fail("POST /sms", 400, 1011, "原密码错误");
        ApiError error = HttpErrorHelper.parseMessage(errorOf());
        assertEquals(1011, error.getCode());
        assertEquals("原密码错误", error.getMsg());
        new ThrowableAction().call(errorOf());
        assertEquals("原密码错误", toast());

        // Failures without that envelope (an HTML body, an empty 500, a JSON error without a code,
        // a dropped connection) all become code -1 with the network text.
        answers.put("POST /sms", new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        assertNetworkError(errorOf());
        answers.put("POST /sms", new MockResponse().setResponseCode(500));
        assertNetworkError(errorOf());
        answers.put("POST /sms", new MockResponse().setResponseCode(502).setBody("{\"error\":\"Bad Gateway\"}"));
        assertNetworkError(errorOf());
        answers.put("POST /sms", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertNetworkError(errorOf());
    }

    /** Rule: the user cache holds exactly the last user cached, with its wallet and VIP, and its uid. */
    @Test
    public void cacheKeepsOnlyTheLastUser() {
        signIn(USER);
        // A second user with id 8 replaces the first, so only one row remains, and the uid follows
        // the new user.
        signIn("{\"id\":8,\"name\":\"小红\",\"userWallet\":{\"money\":3.5},"
                + "\"userVip\":{\"name\":\"年度会员\",\"expireTime\":99}}");
        assertEquals(1, AppService.getDbHelper().getDaoSession().getUserPersistenceDao().count());
        User cached = ModelHelper.fetchUser();
        assertEquals("小红", cached.getName());
        assertEquals(3.5, cached.getUserWallet().getMoney(), 0);
        assertEquals("年度会员", cached.getUserVip().getName());
        assertEquals(99, cached.getUserVip().getExpireTime());
        assertEquals(8, AppService.getPreferencesHelper().getIntConfig("uid"));
        assertEquals(8, GenApplication.sUid);
    }

    /** Rule: message times read as just now, minutes, hours, then the short date from 24 hours on. */
    @Test
    public void timesReadAsAgeThenDate() {
        long now = System.currentTimeMillis();
        // 30 s reads as just now, and 60 s as one minute. 3,590,000 ms (59 min 50 s) is floored to
        // 59 minutes.
        assertEquals("刚刚发布", generateStringByTime(now - 30_000));
        assertEquals("1分钟前", generateStringByTime(now - 60_000));
        assertEquals("59分钟前", generateStringByTime(now - 3_590_000));
        // 3,600,000 ms is one hour. 86,390,000 ms (23 h 59 min 50 s) is floored to 23 hours.
        assertEquals("1小时前", generateStringByTime(now - 3_600_000));
        assertEquals("23小时前", generateStringByTime(now - 86_390_000));
        long dayAgo = now - 86_400_000;
        // At exactly 86,400,000 ms, a full day, the date is shown instead of an age.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayAgo)), generateStringByTime(dayAgo));
    }

    /** Rule: load-more fires after a forward scroll that shows the last item, once the list holds the limit; in a staggered grid, in any column. */
    @Test
    public void loadMoreOnlyAfterForwardScrollToTheEnd() {
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        // Twenty items 100 high in a 500-high list show five items at a time.
        RecyclerView list = list(layout, 100);
        int[] fired = new int[3];
        // A limit of 20 equals the item count, so it can fire. A limit of 21 is never reached, so
        // it never fires.
        RecyclerViewLoadMoreListener atLimit = new RecyclerViewLoadMoreListener(layout, () -> fired[0]++, 20);
        RecyclerViewLoadMoreListener overLimit = new RecyclerViewLoadMoreListener(layout, () -> fired[1]++, 21);
        list.addOnScrollListener(atLimit);
        list.addOnScrollListener(overLimit);

        // After 300 px the last visible item is 7, not 19, so nothing fires.
        list.scrollBy(0, 300);
        settle(list, atLimit, overLimit);
        assertEquals(0, fired[0]);
        // 5000 px is stopped at the end of the list, where item 19 is visible, so the at-limit
        // listener fires once.
        list.scrollBy(0, 5000);
        settle(list, atLimit, overLimit);
        assertEquals(1, fired[0]);
        assertEquals(0, fired[1]);
        // A 50 px backward scroll keeps item 19 visible, but it does not count as a forward
        // scroll, so the count stays at 1.
        list.scrollBy(0, -50);
        assertEquals(19, layout.findLastVisibleItemPosition());
        settle(list, atLimit, overLimit);
        assertEquals(1, fired[0]);

        // A tall 18th item in the second column leaves the last two items to the first one.
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView staggered = list(grid, 400);
        // Span count 2 and limit 0. The listener must see the last item in any column, here column
        // 0.
        RecyclerViewLoadMoreListener gridEnd = new RecyclerViewLoadMoreListener(grid, 2, () -> fired[2]++, 0);
        staggered.addOnScrollListener(gridEnd);
        staggered.scrollBy(0, 5000);
        int[] last = grid.findLastVisibleItemPositions(null);
        assertEquals(19, last[0]);
        assertEquals(17, last[1]);
        settle(staggered, gridEnd);
        assertEquals(1, fired[2]);
    }

    /** A laid-out list of 20 items 100 high, the 18th one height18 high. */
    private static RecyclerView list(RecyclerView.LayoutManager layout, int height18) {
        // A started activity gives the views a themed context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Holders are reused, so every bind resets the height: 100 for all items except
                // position 17.
                holder.itemView.getLayoutParams().height = position == 17 ? height18 : 100;
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // Measured and laid out at 100 × 500 by hand, so the layout manager places children
        // without the list being attached to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
        return list;
    }

    private static void settle(RecyclerView list, RecyclerViewLoadMoreListener... listeners) {
        for (RecyclerViewLoadMoreListener listener : listeners) {
            // scrollBy reports onScrolled but no scroll state change, so the idle state is
            // delivered here directly.
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    private static Throwable errorOf() {
        Throwable[] error = new Throwable[1];
        // The error is kept in an array because the lambda can only capture effectively final
        // locals. null is returned if the call has not failed by the time subscribe returns.
        AppService.getHttpApi().sendCode("13800138000").subscribe(v -> { }, e -> error[0] = e);
        return error[0];
    }

    private static void assertNetworkError(Throwable failure) {
        ApiError error = HttpErrorHelper.parseMessage(failure);
        assertEquals(-1, error.getCode());
        assertEquals("网络异常，请稍后重试", error.getMsg());
    }
}
