/*
 * Covers MessageActivity's two message tabs: the status each one fetches, the hint shown when
 * there are no messages, and pull-to-refresh on success and on failure. The tab helper finds each
 * fragment by its exact class, and paths lists the recorded request paths. Each refresh clears the
 * shared requests list first, so paths shows only the request that refresh made.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.ui.activity.MessageActivity;
import legend.nestlesprite.middlecartoon.ui.fragment.AllMessageFragment;
import legend.nestlesprite.middlecartoon.ui.fragment.UnReadMessageFragment;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class MessageTest extends AppTest {

    /** Messages: each tab fetches its status, shows the hint on none, and pull-to-refresh fetches again and hides the indicator, also when it fails. */
    @Test
    public void tabsFetchTheirStatusShowHintAndRefresh() {
        signIn(USER);
        answer("GET /user/7/message", "[]");
        MessageActivity activity = start(MessageActivity.class, null);
        // Both tabs fetch when the activity starts: the unread tab with status=1 first, then the
        // all tab with status=-1.
        assertEquals(List.of("/user/7/message?offset=0&status=1", "/user/7/message?offset=0&status=-1"), paths());
        // UnReadMessageFragment is a subclass of AllMessageFragment, which is why both tabs share
        // the same variable type and refresh code.
        AllMessageFragment unread = tab(activity, UnReadMessageFragment.class);
        AllMessageFragment read = tab(activity, AllMessageFragment.class);
        for (AllMessageFragment tab : List.of(unread, read)) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_hint).getVisibility());
            assertEquals("您没有任何消息", texts(tab.getView()).get(0));
        }

        answer("GET /user/7/message", "[{\"id\":1,\"content\":\"欢迎来到动画\",\"createTime\":1}]");
        AllMessageFragment[] tabs = {unread, read};
        String[] status = {"1", "-1"};
        for (int i = 0; i < tabs.length; i++) {
            // Cleared so that paths shows only the request this refresh makes.
            requests.clear();
            SwipeRefreshLayout swipe = tabs[i].getView().findViewById(R.id.swipeRefresh);
            // The indicator is switched on by hand, so the check after idle shows that the refresh
            // turned it off.
            swipe.setRefreshing(true);
            tabs[i].onRefresh();
            idle();
            assertEquals(List.of("/user/7/message?offset=0&status=" + status[i]), paths());
            assertFalse(swipe.isRefreshing());
            assertEquals(View.GONE, tabs[i].getView().findViewById(R.id.ll_hint).getVisibility());
            assertTrue(texts(tabs[i].getView()).contains("欢迎来到动画"));
        }

        // On failure the indicator is still turned off, and the envelope's msg is shown as a
        // toast.
        fail("GET /user/7/message", 500, 1000, "服务器繁忙");
        unread.onRefresh();
        idle();
        assertFalse(((SwipeRefreshLayout) unread.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
        assertEquals("服务器繁忙", toast());
    }

    static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (RecordedRequest r : requests) {
            paths.add(r.getPath());
        }
        return paths;
    }

    static AllMessageFragment tab(MessageActivity activity, Class<? extends AllMessageFragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Compares exact classes rather than using instanceof, because an
            // UnReadMessageFragment is also an AllMessageFragment and would match either search.
            if (f.getClass() == cls) {
                return (AllMessageFragment) f;
            }
        }
        // Fails the test when no attached fragment has that class.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }
}
