/*
 * Runs a paged video search. A search-key press with non-blank text resets to page 0 and asks the
 * presenter for results. Pull-to-refresh repeats the current query from page 0, and scrolling near
 * the end requests the next page. The presenter's initList callback replaces or appends results in
 * the shared videoList depending on mPage, and autoRefresh shows or hides the refresh spinner.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.adapter.SearchAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.SearchMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.SearchPresenter;
import legend.nestlesprite.middlecartoon.ui.widget.ClearableEditText;
import legend.nestlesprite.middlecartoon.ui.widget.RecyclerViewLoadMoreListener;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity<SearchMvpView, SearchPresenter> implements SearchMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    @BindView(R.id.txt_cancel) TextView cancel;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.edit) ClearableEditText editText;
    @BindView(R.id.txt_hint) TextView hint;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefreshLayout;

    private SearchAdapter adapter;
    private List<Video> videoList = new ArrayList<>();
    /**
     * Last submitted query; null until the first search, and reused by refresh and load-more.
     */
    private String title;
    /**
     * Zero-based page of the current query: set to 0 by a new search or refresh and incremented by
     * onLoadMore. initList reads it to decide between replacing and appending.
     */
    private int mPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this);
        cancel.setOnClickListener(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String info = editText.getText().toString().trim();
                // Only the search action with non-blank text starts a query; returning false
                // leaves the editor event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(info)) {
                    mPage = 0;
                    title = info;
                    mPresenter.search(title, mPage);
                }
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given videoList itself, so initList changes that list and then notifies
        // the adapter.
        adapter = new SearchAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
    }

    @Override
    protected SearchMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected SearchPresenter obtainPresenter() {
        mPresenter = new SearchPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        // Registered on the cancel text, so tapping it leaves the screen.
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        mPresenter.search(title, mPage);
    }

    @Override
    public void onLoadMore() {
        mPage++;
        mPresenter.search(title, mPage);
    }

    @Override
    public void initList(List<Video> videos) {
        // Page 0 replaces the results and later pages append. For example, page 0 with 20 videos
        // followed by page 1 with 5 gives 25 rows.
        if (mPage == 0) {
            videoList.clear();
        }
        videoList.addAll(videos);
        // An empty list shows the hint and hides the recycler. An empty later page leaves earlier
        // rows in place, so the list stays visible.
        if (videoList.size() < 1) {
            hint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posting defers setRefreshing to the layout's message queue, so it runs on the UI thread
        // after work already queued there.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isShowing);
            }
        });
    }
}
