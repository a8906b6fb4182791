/*
 * Shows a list of messages, with pull-to-refresh and a hint text when there are none. initViews
 * wires the swipe layout, list and adapter around the shared messages list. It then calls
 * initStatus so a subclass can set mStatus, and asks the presenter for messages with that status.
 * The presenter answers through showMsgs, which refills the list and switches between list and
 * hint, and through autoRefresh, which drives the spinner. Refreshing repeats the same request
 * with the same mStatus.
 */
package legend.nestlesprite.middlecartoon.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Message;
import legend.nestlesprite.middlecartoon.ui.adapter.MessageAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MessageMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MessagePresenter;

public class AllMessageFragment extends BaseFragment<MessageMvpView, MessagePresenter> implements MessageMvpView
        , SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txt_hint)
    TextView txtHint;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    //show status
    protected int mStatus = -1;
    private MessageAdapter mAdapter;
    /**
     * The same list object is given to the adapter in initViews, and showMsgs refills its contents
     * rather than assigning a new list.
     */
    protected List<Message> messages = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.frag_message;
    }

    @Override
    protected void initViews() {
        // Must run before the fetch at the end of this method so a subclass's status is the one
        // sent; the base hook leaves mStatus at -1.
        initStatus();
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new MessageAdapter(getContext(), messages);
        recyclerView.setAdapter(mAdapter);
        mPresenter.fetchMessage(mStatus);
    }

    /**
     * Subclass hook for choosing mStatus, called once from initViews just before the first fetch.
     */
    protected void initStatus() {

    }

    @Override
    protected MessageMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MessagePresenter obtainPresenter() {
        mPresenter = new MessagePresenter();
        return mPresenter;
    }

    @Override
    public void onRefresh() {
        // Re-sends the current status; showMsgs replaces the whole list, so there is no page state
        // to reset.
        mPresenter.fetchMessage(mStatus);
    }

    @Override
    public void showMsgs(List<Message> message) {
        // Contents are replaced, not appended: 3 old and 2 new messages leave 2, and an empty
        // result hides the list and shows the hint instead.
        messages.clear();
        messages.addAll(message);
        mAdapter.notifyDataSetChanged();
        if(!messages.isEmpty()){
            llHint.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }else{
            txtHint.setText("您没有任何消息");
            llHint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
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
}
