/*
 * Sends a password change for the current user and tells the view when the call succeeds. The
 * request runs on an io thread and its result is delivered on the main thread. Errors go to
 * ThrowableAction. The subscription is kept so that detachView cancels it.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.ModifyPwdMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModifyPwdPresenter extends BasePresenter<ModifyPwdMvpView> {

    /**
     * Changes the signed-in user's password; the server checks the old one.
     */
    public void resetPwd(String oldPwd, String newPwd) {
        // sUid is read when the call is made, not when the presenter is created.
        Subscription subscription = AppService.getHttpApi()
                .modifyPwd(GenApplication.sUid, oldPwd, newPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().resetSucceed();
                    }
                }, new ThrowableAction());
        // Kept so that detachView cancels the call before the view is dropped; a late reply would
        // otherwise reach getMvpView() after it returns null.
        mCompositeSubscription.add(subscription);
    }
}
