/*
 * Base screen that fixes the creation order for every activity and ties the presenter's life to
 * the activity's. onCreate registers the activity with CommonUtil, sets the layout, binds the
 * views, obtains and attaches the presenter, then calls initViews. onDestroy detaches the
 * presenter, which cancels its requests, and then unregisters the activity. The activity also
 * serves as the MvpView for tips and the progress dialog.
 */
package legend.nestlesprite.middlecartoon.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import legend.nestlesprite.middlecartoon.util.common.CommonUtil;
import legend.nestlesprite.middlecartoon.util.common.GenUIUtil;

/**
 * Screen base: sets the layout, binds the views, attaches the presenter, then runs initViews.
 */
public abstract class BaseActivity<V extends MvpView, P extends BasePresenter<V>> extends AppCompatActivity
        implements View.OnClickListener, MvpView {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.addActivity(this);
        setContentView(getContentViewId());
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is set.
        ButterKnife.bind(this);
        // obtainPresenter must not return null: the presenter is used on the next line and again
        // in onDestroy.
        mPresenter = obtainPresenter();
        mPresenter.attachView(obtainMvpView());
        // Called last, so subclasses can use the bound views and the attached presenter here.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        CommonUtil.removeActivity(this);
    }

    @Override
    public void showTipMessage(String message) {
        CommonUtil.showToastTip(message);
    }

    @Override
    public void autoProgress(boolean isShowing, String message) {
        if (isShowing) {
            // GenUIUtil keeps the dialog it shows, which is why dismissing it needs no activity.
            GenUIUtil.showProgressDialog(this, message);
        } else {
            GenUIUtil.dismissProgressDialog();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initViews();

    protected abstract V obtainMvpView();

    protected abstract P obtainPresenter();

    @Override
    public abstract void onClick(View v);
}
