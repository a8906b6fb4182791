/*
 * Drives sign-up in two calls: sendCode asks the server to text a code to the phone, and register
 * submits phone, code and password. Each request runs on an io thread and reports on the main
 * thread. Success reaches the view, while errors go to ThrowableAction. Each subscription is kept
 * so that detachView cancels it.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.RegisterMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<RegisterMvpView> {

    /**
     * The countdown starts only once the server has sent the code.
     */
    public void sendCode(String phone) {
        // A failed send only reaches ThrowableAction, so the timer never starts and the user can
        // ask again at once.
        Subscription subscription = AppService.getHttpApi()
                .sendCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().startSMSCodeTimer();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * registerSuccess fires only after the server accepts the phone, code and password together. A
     * wrong code ends in ThrowableAction.
     */
    public void register(String phone, String code, String pwd) {
        Subscription subscription = AppService.getHttpApi()
                .register(phone, code, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().registerSuccess();
                    }
                }, new ThrowableAction());
        // Added like the code request, so closing the screen mid-request cancels it.
        mCompositeSubscription.add(subscription);
    }
}
