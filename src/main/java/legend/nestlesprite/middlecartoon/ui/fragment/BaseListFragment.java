/*
 * Shows a paged list of videos for one category, with pull-to-refresh and loading more on scroll.
 * The category comes from the fragment's "id" argument, and mPage tracks the last page requested.
 * initViews and onRefresh request page 0, and onLoadMore requests the next page unless a refresh
 * spinner is showing. The presenter returns each page through initList, which reads mPage to
 * decide between replacing and appending. For that, mPage must still match the page whose results
 * are arriving.
 */
package legend.nestlesprite.middlecartoon.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.adapter.ListAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.VideoListMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.VideoListPresenter;
import legend.nestlesprite.middlecartoon.ui.widget.RecyclerViewLoadMoreListener;

public class BaseListFragment extends BaseFragment<VideoListMvpView, VideoListPresenter> implements VideoListMvpView
        , SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {

    private int mCategoryId;
    /**
     * Last page requested, starting at 0; also read by initList to tell a fresh load from an
     * appended page.
     */
    private int mPage = 0;
    private ListAdapter adapter;
    private List<Video> videoList = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txt_hint)
    TextView txtHint;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;


    @Override
    protected int getContentViewId() {
        return R.layout.frag_video_list;
    }

    @Override
    protected void initViews() {
        // Arguments carrying an int "id" must be set before the view is built; Bundle.getInt gives
        // 0 when the key is absent.
        mCategoryId = getArguments().getInt("id");
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ListAdapter(getContext(), videoList);
        recyclerView.setAdapter(adapter);

        // Scroll listener that reports back to this fragment through onLoadMore.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        mPresenter.fetchVideo(mPage, mCategoryId);
    }

    @Override
    protected VideoListMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected VideoListPresenter obtainPresenter() {
        mPresenter = new VideoListPresenter();
        return mPresenter;
    }

    @Override
    public void onRefresh() {
        // Back to the first page so initList clears the old items when the results arrive.
        mPage = 0;
        mPresenter.fetchVideo(mPage, mCategoryId);
    }

    @Override
    public void onLoadMore() {
        // Skipped while the refresh spinner shows, so mPage is not advanced past a page-0 reload
        // whose results are still pending.
        if (!swipeRefresh.isRefreshing()) {
            mPage++;
            mPresenter.fetchVideo(mPage, mCategoryId);
        }
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isShowing);
            }
        });
    }


    @Override
    public void initList(List<Video> videos) {
        // Page 0 replaces and later pages append: 10 items shown plus 10 returned for mPage 1
        // gives 20.
        if (mPage == 0) {
            videoList.clear();
        }
        videoList.addAll(videos);
        // With nothing at all to show, the list is hidden and the hint shown, and the adapter is
        // not notified.
        if (videoList.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            txtHint.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtHint.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
