/*
 * Sends a user's new name and avatar for the current sUid. Once the server accepts, it tells the
 * view and caches the user object it was given.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.ModifyNameMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModifyNamePresenter extends BasePresenter<ModifyNameMvpView>{

    /**
     * user is final because the anonymous success handler captures it.
     */
    public void updateProfile(final User user){
        Subscription subscription = AppService.getHttpApi()
                .updateProfile(GenApplication.sUid,user.getName(),user.getAvatar())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The view is notified before cacheUser runs, so code in updateSucceed
                        // that reads the cache still gets the earlier profile. On failure neither
                        // step happens and the cache is left untouched.
                        getMvpView().updateSucceed();
                        ModelHelper.cacheUser(user);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
