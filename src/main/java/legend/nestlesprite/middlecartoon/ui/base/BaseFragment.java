/*
 * Base fragment that repeats BaseActivity's order for fragments: inflate the layout, bind views to
 * it, obtain and attach the presenter, then call initViews. The presenter lives as long as the
 * fragment's view, not the fragment itself. onCreateView makes a new presenter each time, and
 * onDestroyView detaches it and cancels its requests. The fragment also acts as the MvpView for
 * tips and the progress dialog.
 */
package legend.nestlesprite.middlecartoon.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import legend.nestlesprite.middlecartoon.util.common.CommonUtil;
import legend.nestlesprite.middlecartoon.util.common.GenUIUtil;

/**
 * Fragment base: inflates the layout, binds the views, attaches the presenter, then runs initViews.
 */
public abstract class BaseFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment
        implements MvpView {

    protected P mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Binding against the inflated view, not the fragment, since a fragment has no view of its
        // own at this point.
        ButterKnife.bind(this, view);
        mPresenter = obtainPresenter();
        mPresenter.attachView(obtainMvpView());
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs when the view is torn down, even if the fragment stays, for example on the
        // back stack. Requests therefore end with the view they would update.
        mPresenter.detachView();
    }

    @Override
    public void showTipMessage(String message) {
        CommonUtil.showToastTip(message);
    }

    @Override
    public void autoProgress(boolean isShowing, String message) {
        if (isShowing) {
            GenUIUtil.showProgressDialog(getActivity(), message);
        } else {
            GenUIUtil.dismissProgressDialog();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initViews();

    protected abstract V obtainMvpView();

    protected abstract P obtainPresenter();
}
