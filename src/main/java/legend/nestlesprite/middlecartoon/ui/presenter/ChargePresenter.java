/*
 * Runs the charge screen's network calls: loading the pay item list, placing an order for an item,
 * requesting payment data for an order, and refreshing the stored wallet. Each request runs on the
 * io scheduler and delivers its result on the main thread. Each subscription is kept in
 * mCompositeSubscription. The order id passed to pay comes from the caller; nothing here chains
 * placeOrder into pay.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.PayItem;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.UserWallet;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.ChargeMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChargePresenter extends BasePresenter<ChargeMvpView> {

    public void fetchPayItem() {
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on the io
        // scheduler even though observeOn comes first, and results reach the view on the main
        // thread.
        Subscription subscription = AppService.getHttpApi()
                .fetchPayItem(Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<PayItem>>() {
                    @Override
                    public void call(List<PayItem> payItems) {
                        getMvpView().initList(payItems);
                    }
                }, new ThrowableAction());
        // Failures go only to ThrowableAction, so the view gets no callback when a request here
        // fails.
        mCompositeSubscription.add(subscription);
    }

    public void placeOrder(int payItemId) {
        // The user id is read from GenApplication.sUid when this method runs, so it must be set
        // before ordering.
        Subscription subscription = AppService.getHttpApi()
                .placeOrder(GenApplication.sUid, payItemId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Order>() {
                    @Override
                    public void call(Order o) {
                        getMvpView().placeOrder(o);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void pay(int orderId, int type) {
        Subscription subscription = AppService.getHttpApi()
                .pay(orderId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<PayBean>() {
                    @Override
                    public void call(PayBean payBean) {
                        getMvpView().pay(payBean);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchWallet() {
        Subscription subscription = AppService.getHttpApi()
                .fetchWallet(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserWallet>() {
                               @Override
                               public void call(UserWallet userWallet) {
                                   // Read-modify-write of the cached user: only the wallet is
                                   // replaced and no view method is called, so the screen learns
                                   // the new balance only by reading the cache.
                                   User user = ModelHelper.fetchUser();
                                   user.setUserWallet(userWallet);
                                   ModelHelper.cacheUser(user);
                               }
                           }, new ThrowableAction()
                );
        mCompositeSubscription.add(subscription);
    }
}
