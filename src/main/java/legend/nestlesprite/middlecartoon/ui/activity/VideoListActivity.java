/*
 * Hosts one BaseListFragment for a category, passing the category id through as a fragment
 * argument. MyPresenter and MyMvpView are there only to satisfy BaseActivity; this activity makes
 * no presenter calls itself.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.fragment.BaseListFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MyMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MyPresenter;

/**
 * Lists the videos of the category given by the int extra "id", through BaseListFragment.
 */
public class VideoListActivity extends BaseActivity<MyMvpView, MyPresenter> implements MyMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("分类");

        Bundle args = new Bundle();
        // Copies the Intent's int extra "id" into the fragment's arguments; a missing extra
        // becomes 0.
        args.putInt("id", getIntent().getIntExtra("id", 0));
        BaseListFragment fragment = new BaseListFragment();
        fragment.setArguments(args);
        // replace, so a recreated activity does not stack a second list on the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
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

    /**
     * Nothing in this class registers the activity as a click listener, so this method has nothing
     * to handle.
     */
    @Override
    public void onClick(View v) {

    }
}
