/*
 * Asks for more items when a scroll settles near the end of a list. onScrolled records whether the
 * last movement was downward, meaning a positive dy. onScrollStateChanged checks that flag, a
 * minimum item count and the last visible position, then calls onLoadMore. Each constructor sets
 * exactly one layout manager field, and the check is chosen by which field is non-null: linear
 * first, then staggered, then grid.
 */
package legend.nestlesprite.middlecartoon.ui.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

public class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {
    /**
     * 是否上滑加载
     */
    private boolean isSlidingToLast = false;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Columns or rows per span. It sizes the staggered position array and sets the near-end
     * threshold. The linear constructor leaves it at 0.
     */
    private int spanCount;
    /**
     * 开启加载更多的最小数量
     */
    private int limit;

    //通过构造方法传入LayoutManager和OnLoadMoreListener
    public RecyclerViewLoadMoreListener(@NonNull LinearLayoutManager linearLayoutManager, @NonNull OnLoadMoreListener onLoadMoreListener, int limit) {
        this.linearLayoutManager = linearLayoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
    }

    public RecyclerViewLoadMoreListener(@NonNull StaggeredGridLayoutManager staggeredGridLayoutManager, int spanCount, @NonNull OnLoadMoreListener onLoadMoreListener, int limit) {
        this.staggeredGridLayoutManager = staggeredGridLayoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
        this.spanCount = spanCount;
    }

    public RecyclerViewLoadMoreListener(@NonNull GridLayoutManager gridLayoutManager, int spanCount, @NonNull OnLoadMoreListener onLoadMoreListener, int limit) {
        this.gridLayoutManager = gridLayoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
        this.spanCount = spanCount;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (linearLayoutManager != null) {
            // With a limit of 10, a list of 8 items never triggers. For a linear layout the very
            // last item must be visible, so with 20 items the last visible position must be 19.
            if (isSlidingToLast && linearLayoutManager.getItemCount() >= limit) {
                if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        } else if (staggeredGridLayoutManager != null) {
            if (isSlidingToLast && staggeredGridLayoutManager.getItemCount() >= limit) {
                // The array holds one last-visible position per span, so its size must be
                // spanCount. The furthest of them counts, whichever span the last items land in.
                // With spanCount 2 and 20 items, this fires once lastPosition is 18 or more.
                int[] position = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[spanCount]);
                int lastPosition = position[0];
                for (int p : position) {
                    lastPosition = Math.max(lastPosition, p);
                }
                //spanCount是瀑布流排列的列数或行数
                if (lastPosition >= staggeredGridLayoutManager.getItemCount() - spanCount) {
                    onLoadMoreListener.onLoadMore();
                }
            }

        } else {
            // gridLayoutManager is null-checked here because this branch is also reached when
            // neither of the other two fields is set.
            if (isSlidingToLast && gridLayoutManager != null && gridLayoutManager.getItemCount() >= limit) {
                // The grid check is a strict greater-than. With 20 items and spanCount 3 it fires
                // at a last visible position of 18 or 19, while the staggered check would also
                // accept 17.
                if (gridLayoutManager.findLastVisibleItemPosition() > gridLayoutManager.getItemCount() - spanCount) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //dx   水平移动距离   向下或右滚动是正值,向上或左滚动是负值
        //dy    垂直移动距离   向下或右滚动是正值,向上或左滚动是负值
        Log.d("cartoon ", "Scrolling :" + dy);
        // A dy of zero, including a purely horizontal scroll, clears the flag. Loading then stays
        // off until the next downward scroll.
        if (dy > 0) {
            isSlidingToLast = true;
        } else {
            isSlidingToLast = false;
        }
    }

    //加载更多的回调接口
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
