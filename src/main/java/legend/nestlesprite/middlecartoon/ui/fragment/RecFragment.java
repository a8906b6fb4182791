/*
 * Shows a recommendation screen: a header image, banners and recommended videos in one scrolling
 * list, with pull-to-refresh. Banners and videos sit in a single Recommend object that RecAdapter
 * renders below an inflated header view. initViews and onRefresh each request recommendations and
 * banners separately. The answers arrive through initRecommend and initBanner, which update the
 * Recommend and redraw. Tapping the header image opens UnityPlayerActivity.
 */
package legend.nestlesprite.middlecartoon.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.easyar.zhongnan.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.Recommend;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.adapter.RecAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MainMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MainPresenter;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

public class RecFragment extends BaseFragment<MainMvpView, MainPresenter> implements MainMvpView,
        SwipeRefreshLayout.OnRefreshListener {
    private List<Banner> bannerList = new ArrayList<>();
    private List<Video> videoList = new ArrayList<>();
    private RecAdapter recAdapter;
    private Recommend recommend;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @Override
    protected int getContentViewId() {
        // Reuses the find layout, which supplies the recycler and swipeRefresh views bound above.
        return R.layout.frag_find;
    }

    @Override
    protected void initViews() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The Recommend starts out holding the two empty lists, and the later update calls change
        // it.
        recommend = new Recommend();
        recommend.setVideos(videoList);
        recommend.setBanners(bannerList);
        recAdapter = new RecAdapter(getContext(), recommend);

        // Inflated with the RecyclerView as parent but not attached, so it gets that parent's
        // layout params while being left for setHeaderView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header, recyclerView, false);
        ImageView img = view.findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UnityPlayerActivity, passing along the tapped image view.
                CommonUtil.startActivity(getActivity(), v, UnityPlayerActivity.class, null);
            }
        });

        // The header is handed over before the adapter is set on the list.
        recAdapter.setHeaderView(view);
        recyclerView.setAdapter(recAdapter);

        // Independent requests; each answer updates only its part of the Recommend and redraws
        // everything.
        mPresenter.fetchRec();
        mPresenter.fetchBanner();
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
        mPresenter.fetchRec();
        mPresenter.fetchBanner();
    }

    /**
     * This screen requests neither categories nor plain videos, so these callbacks and the detail
     * and wallet ones do nothing here.
     */
    @Override
    public void initCategory(List<Category> categories) {

    }

    @Override
    public void initVideo(List<Video> videos) {

    }

    @Override
    public void initBanner(List<Banner> banners) {
        // Banner answer: updates the Recommend's banners and redraws the list.
        recommend.updateBanner(banners);
        recAdapter.notifyDataSetChanged();
    }

    @Override
    public void initRecommend(List<Video> videos) {
        // Recommendation answer: updates the Recommend's videos and redraws.
        recommend.updateVideo(videos);
        recAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posted through the view so setRefreshing runs on the UI thread from the view's message
        // queue.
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
