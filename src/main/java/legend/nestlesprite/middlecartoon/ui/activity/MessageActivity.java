/*
 * Message screen made of a toolbar with a back arrow and a TabLayout bound to a ViewPager of two
 * message-list fragments. The fragment list and the title list are filled in matching order and
 * handed to TabViewPagerAdapter, so index 0 is the unread page and index 1 is the page titled as
 * read. The MessageMvpView callbacks and onClick are empty, so this activity only hosts the pages.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Message;
import legend.nestlesprite.middlecartoon.ui.adapter.TabViewPagerAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.fragment.AllMessageFragment;
import legend.nestlesprite.middlecartoon.ui.fragment.UnReadMessageFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MessageMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MessagePresenter;

public class MessageActivity extends BaseActivity<MessageMvpView, MessagePresenter> implements MessageMvpView {

    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * Filled in the same order in initViews so that titles.get(i) names fragments.get(i); both
     * lists must keep the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private AllMessageFragment allFrag;
    private UnReadMessageFragment unReadFrag;
    private TabViewPagerAdapter tabViewPagerAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        //toolbar
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("我的消息");
        //tabLayout
        titles.add("未读");
        titles.add("已读");
        allFrag = new AllMessageFragment();
        unReadFrag = new UnReadMessageFragment();
        fragments.add(unReadFrag);
        fragments.add(allFrag);
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabViewPagerAdapter);
        // Runs after the adapter is set, so the tabs are built from the pager's pages and stay in
        // sync whether the user swipes or taps.
        tabLayout.setupWithViewPager(viewPager);

        //toolbar
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This second toolbar setup runs last, so the title finally shown is "消息" (messages).
        txtTitle.setText("消息");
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
    public void onClick(View v) {

    }

    @Override
    public void showMsgs(List<Message> messages) {

    }

    @Override
    public void autoRefresh(boolean b) {

    }
}
