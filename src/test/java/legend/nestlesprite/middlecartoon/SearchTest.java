/*
 * Drives the search screen through AppTest's helpers: each step queues a canned answer for GET
 * /video/search, then fires the editor's search action or scrolls to the end. It then calls idle()
 * so the request and the list update finish before the recorded path and the adapter count are
 * checked. Setting GenApplication.sUid between two taps changes where a tapped result leads.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.activity.DetailActivity;
import legend.nestlesprite.middlecartoon.ui.activity.LoginActivity;
import legend.nestlesprite.middlecartoon.ui.activity.SearchActivity;

import org.junit.Test;

public class SearchTest extends AppTest {

    /** Search: a title search lists results, pages on scrolling, hints on none; a tap opens login or the detail. */
    @Test
    public void titleSearchListsPagesHintsAndOpensResult() {
        SearchActivity search = start(SearchActivity.class, null);
        EditText edit = search.findViewById(R.id.edit);
        RecyclerView list = search.findViewById(R.id.recycler);
        answer("GET /video/search", videos(1, 15));
        edit.setText(" 海 ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The padded text is trimmed before it is encoded, and the first page asks for offset 0
        // with limit 15.
        assertEquals("/video/search?offset=0&limit=15&title=%E6%B5%B7&status=1", request("GET /video/search").getPath());
        assertEquals(15, list.getAdapter().getItemCount());

        // Three more videos, numbered from 16: the next page starts at offset 15 and the count
        // grows from 15 to 18.
        answer("GET /video/search", videos(16, 3));
        scrollToEnd(list);
        assertTrue(request("GET /video/search").getPath().startsWith("/video/search?offset=15&"));
        assertEquals(18, list.getAdapter().getItemCount());

        // Back at the top, children 0 and 1 are the first two results.
        list.scrollToPosition(0);
        idle();
        // Before sUid is set, a tap shows the TIP toast and starts login instead of the detail.
        list.getChildAt(0).performClick();
        assertEquals(TIP, toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(search).getComponent().getClassName());
        GenApplication.sUid = 7;
        list.getChildAt(1).performClick();
        Intent detail = nextStarted(search);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("片2", ((Video) detail.getParcelableExtra("video")).getTitle());

        answer("GET /video/search", "[]");
        edit.setText("无此片");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_hint).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
