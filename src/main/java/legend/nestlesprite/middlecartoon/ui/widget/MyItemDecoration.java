/*
 * Sets item spacing for a RecyclerView: every item gets the same fixed pixel margin on all four
 * sides.
 */
package legend.nestlesprite.middlecartoon.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same space, in pixels, on every side of each item.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MyItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both neighbours add their margin, so items sit 2×space apart but only space from the
        // list edge; with space 8, that is 16 px between items and 8 px at the edges.
        outRect.set(space, space, space, space);
    }
}
