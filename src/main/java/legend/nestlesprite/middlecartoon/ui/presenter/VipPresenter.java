/*
 * Backs the VIP screen. It shows one randomly chosen banner image, lists the VIP items, places an
 * order for an item, requests payment data and refreshes the VIP status. Placing an order and
 * paying are separate requests, and pay is keyed by order id rather than item id. VIP status is
 * written both into the cached user and into the GenApplication.sVip flag. Each request runs on an
 * IO thread, is observed on the main thread and is added to the inherited composite subscription.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Random;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.HttpErrorHelper;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.UserVip;
import legend.nestlesprite.middlecartoon.model.pojo.VipItem;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.VipMvpView;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VipPresenter extends BasePresenter<VipMvpView> {
    public void fetchBanner() {
        Subscription subscription = AppService.getHttpApi().fetchBanners().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<Banner>>() {
            @Override
            public void call(List<Banner> banners) {
                // An empty list leaves the current image in place. Otherwise nextInt(size) picks
                // an index from 0 to size-1, so with three banners it picks 0, 1 or 2. A blank
                // cover URL also leaves the view unchanged.
                if (banners.size() > 0) {
                    int i = new Random().nextInt(banners.size());
                    Log.d("####", "" + i);
                    String url = banners.get(i).getCover();
                    if (!TextUtils.isEmpty(url)) {
                        getMvpView().initImg(url);
                    }
                }
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchVipItem() {
        Subscription subscription = AppService.getHttpApi().fetchVipItem(Integer.MAX_VALUE).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<VipItem>>() {
            @Override
            public void call(List<VipItem> vipItems) {
                getMvpView().initItem(vipItems);
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void placeOrder(int itemId) {
        Subscription subscription = AppService.getHttpApi().placeVipOrder(GenApplication.sUid, itemId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Order>() {
            @Override
            public void call(Order order) {
                getMvpView().placeOrder(order);
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void pay(int orderId, int payType) {
        Subscription subscription = AppService.getHttpApi().pay(orderId, payType).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<PayBean>() {
            @Override
            public void call(PayBean payBean) {
                getMvpView().pay(payBean);
            }
        }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchVIP() {
        Subscription subscription = AppService.getHttpApi().fetchVip(GenApplication.sUid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<UserVip>() {
            @Override
            public void call(UserVip userVip) {
                // The cached user is updated even when userVip is null, which clears its VIP
                // entry. Only a non-null result sets the flag true and reaches the view through
                // initVip.
                User user = ModelHelper.fetchUser();
                user.setUserVip(userVip);
                ModelHelper.cacheUser(user);
                if (userVip != null) {
                    GenApplication.sVip = true;
                    getMvpView().initVip(userVip);
                } else {
                    GenApplication.sVip = false;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    // Only error code 1012 clears the cached VIP entry and the flag. Any other
                    // code is ignored without notice. If parsing the throwable or reading its code
                    // throws, a toast tip is shown instead.
                    if (HttpErrorHelper.parseMessage(throwable).getCode() == 1012) {
                        User user = ModelHelper.fetchUser();
                        user.setUserVip(null);
                        ModelHelper.cacheUser(user);
                        GenApplication.sVip = false;
                    }
                } catch (Exception e) {
                    CommonUtil.showToastTip("服务异常");
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }
}
