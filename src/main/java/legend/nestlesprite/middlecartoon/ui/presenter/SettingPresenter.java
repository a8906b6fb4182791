/*
 * Sends four account requests: upload credentials, a profile update, the wallet and the VIP
 * status. Each runs on an IO thread and is observed on the main thread. Credentials and the
 * profile result go to the view. Wallet and VIP results are merged into the locally cached user,
 * and the view is not told. The user id is read from GenApplication.sUid each time a request is
 * built, and every subscription joins the inherited composite subscription.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import android.util.Log;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.AliOss;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.UserVip;
import legend.nestlesprite.middlecartoon.model.pojo.UserWallet;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.SettingMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<SettingMvpView> {
    /**
     * Hands the returned upload credentials to the view. A failure is logged and shown as a tip,
     * and the upload does not start.
     */
    public void fetchAliOss() {
        Subscription subscription = AppService.getHttpApi().fetchOss().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<AliOss>() {
            @Override
            public void call(AliOss aliOss) {
                getMvpView().uploadImg(aliOss);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error is logged first and then handed to a new ThrowableAction, the same
                // handler the other requests pass directly.
                Log.d("####", "tokenerror    " + throwable.toString());
                new ThrowableAction().call(throwable);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    public void updateProfile(User user) {
        // Only the name and avatar of the given user are sent. Success carries no data and only
        // signals the view.
        Subscription subscription = AppService.getHttpApi().updateProfile(GenApplication.sUid, user.getName(), user.getAvatar()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getMvpView().updateSucceed();
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchWallet() {
        Subscription subscription = AppService.getHttpApi().fetchWallet(GenApplication.sUid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<UserWallet>() {
            @Override
            public void call(UserWallet userWallet) {
                // The cached user is read, only its wallet is replaced, and the user is written
                // back, so its other cached fields are kept.
                User user = ModelHelper.fetchUser();
                user.setUserWallet(userWallet);
                ModelHelper.cacheUser(user);
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchVIP() {
        Subscription subscription = AppService.getHttpApi().fetchVip(GenApplication.sUid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<UserVip>() {
            @Override
            public void call(UserVip userVip) {
                // A null result is stored as is and GenApplication.sVip is left untouched. The VIP
                // fetch in VipPresenter sets that flag as well.
                User user = ModelHelper.fetchUser();
                user.setUserVip(userVip);
                ModelHelper.cacheUser(user);
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
