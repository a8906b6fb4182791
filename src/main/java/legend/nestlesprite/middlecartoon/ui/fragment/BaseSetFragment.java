/*
 * Shows a video's sets as a six-column grid and highlights the one chosen elsewhere in the app.
 * The set list comes from the fragment's "set" argument and is shared by the adapter and the bus
 * handler. While the fragment is registered on the app event bus, each ChooseSetEvent rewrites
 * every item's selected flag and redraws the grid. Registration happens in initViews and ends in
 * onDestroy.
 */
package legend.nestlesprite.middlecartoon.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.event.ChooseSetEvent;
import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;
import legend.nestlesprite.middlecartoon.ui.adapter.DetailAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MyMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MyPresenter;

import org.greenrobot.eventbus.Subscribe;

public class BaseSetFragment extends BaseFragment<MyMvpView, MyPresenter> implements MyMvpView {

    private List<VideoDetail> videoDetails = new ArrayList<>();
    private DetailAdapter detailAdapter;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_set;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so set-choice events reach this fragment
        // for as long as it exists. The pager rebuilds the view of a page it swiped away, and this
        // runs again for a fragment that is still registered.
        if (!AppService.getBus().isRegistered(this)) {
            AppService.getBus().register(this);
        }
        // Replaces the initial empty list with the argument's list; the adapter built below and
        // chooseSet both work on this object.
        videoDetails = getArguments().getParcelableArrayList("set");
        // Six cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter = new DetailAdapter(getContext(), videoDetails);
        recyclerView.setAdapter(detailAdapter);
    }

    @Subscribe
    public void chooseSet(ChooseSetEvent event) {
        for (int i = 0; i < videoDetails.size(); i++) {
            if (videoDetails.get(i).getId() == event.getId()) {
                videoDetails.get(i).setSelected(1);
            } else {
                videoDetails.get(i).setSelected(0);
            }
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    protected MyMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MyPresenter obtainPresenter() {
        mPresenter = new MyPresenter();
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment itself is destroyed, not just its view.
        AppService.getBus().unregister(this);
    }
}
