/*
 * Shows categories and videos together in one scrolling list, with pull-to-refresh. Both lists sit
 * in a single Find object that FindAdapter renders. initViews and onRefresh each send two separate
 * requests to the presenter. Each answer arrives through initCategory or initVideo, which updates
 * its half of the Find and redraws the whole list. Of the MainMvpView callbacks, only those two
 * and autoRefresh do anything here.
 */
package legend.nestlesprite.middlecartoon.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.Find;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.adapter.FindAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MainMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MainPresenter;

public class FindFragment extends BaseFragment<MainMvpView, MainPresenter> implements MainMvpView,
        SwipeRefreshLayout.OnRefreshListener{

    private List<Category> categoryList = new ArrayList<>();
    private List<Video> videoList = new ArrayList<>();
    private FindAdapter findAdapter;
    private Find find;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @Override
    protected int getContentViewId() {
        return R.layout.frag_find;
    }

    @Override
    protected void initViews() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The Find starts out holding the two empty lists, so the adapter has something to render
        // before any data arrives.
        find = new Find();
        find.setVideos(videoList);
        find.setCategories(categoryList);
        findAdapter = new FindAdapter(getContext(), find);
        recyclerView.setAdapter(findAdapter);

        // Two independent requests; each answer redraws the list on its own, so either may arrive
        // first.
        mPresenter.fetchCategory();
        mPresenter.fetchVideo();
    }

    @Override
    protected MainMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MainPresenter obtainPresenter() {
        mPresenter = new MainPresenter();
        return mPresenter;
    }

    @Override
    public void onRefresh() {
        mPresenter.fetchCategory();
        mPresenter.fetchVideo();
    }

    @Override
    public void initCategory(List<Category> categories) {
        // Debug log of how many categories arrived.
        Log.d("####", "size   " + categories.size());
        find.updateCategory(categories);
        findAdapter.notifyDataSetChanged();
    }

    @Override
    public void initVideo(List<Video> videos) {
        find.updateVideo(videos);
        findAdapter.notifyDataSetChanged();
    }

    /**
     * This screen requests neither banners nor recommendations, so these callbacks and the detail
     * and wallet ones do nothing here.
     */
    @Override
    public void initBanner(List<Banner> banners) {

    }

    @Override
    public void initRecommend(List<Video> videos) {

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
    public void startToDetail(Video video) {

    }

    @Override
    public void initWallet(double money) {

    }
}
