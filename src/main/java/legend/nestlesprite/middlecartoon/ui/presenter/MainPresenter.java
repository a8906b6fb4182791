/*
 * Backs the main screen with four list fetches (categories, searched videos, banners,
 * recommendations), a lookup that opens a video's detail, and two user-state fetches for the
 * wallet and VIP status. Each list fetch turns the view's refresh indicator off when it ends, on
 * success or failure, and then hands over any data. The wallet and VIP fetches write through to
 * the cached user via ModelHelper. The VIP fetch also sets the global GenApplication.sVip flag,
 * which other code can read without a request. All subscriptions are kept in
 * mCompositeSubscription.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.HttpErrorHelper;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.UserVip;
import legend.nestlesprite.middlecartoon.model.pojo.UserWallet;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.model.pojo.VideoInfo;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.MainMvpView;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainMvpView> {
    public void fetchCategory() {
        Subscription subscription = AppService.getHttpApi()
                .fetchCategory(Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categories) {
                        // The indicator is turned off before the list is handed over, and again in
                        // the error handler, so it does not stay on after this request ends.
                        getMvpView().autoRefresh(false);
                        getMvpView().initCategory(categories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error itself is not reported; only the indicator is reset.
                        getMvpView().autoRefresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void fetchVideo() {
        // search is called with the fixed arguments 0, 15, an empty string and 1, none of them
        // taken from user input.
        Subscription subscription = AppService.getHttpApi()
                .search(0, 15,"",1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Video>>() {
                    @Override
                    public void call(List<Video> videos) {
                        getMvpView().autoRefresh(false);
                        getMvpView().initVideo(videos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getMvpView().autoRefresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void fetchBanner(){
        Subscription subscription = AppService.getHttpApi()
                .fetchBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Banner>>() {
                    @Override
                    public void call(List<Banner> banners) {
                        getMvpView().autoRefresh(false);
                        getMvpView().initBanner(banners);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getMvpView().autoRefresh(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void fetchRec(){
        // Recommendations use the fixed arguments 0 and 15.
        Subscription subs = AppService.getHttpApi()
                .fetchRecommend(0,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Video>>() {
                    @Override
                    public void call(List<Video> videos) {
                        getMvpView().autoRefresh(false);
                        getMvpView().initRecommend(videos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getMvpView().autoRefresh(false);
                    }
                });
        mCompositeSubscription.add(subs);
    }

    public void fetchDetail(int videoId){
        Subscription subscription = AppService.getHttpApi()
                .getVideoInfo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoInfo>() {
                    @Override
                    public void call(VideoInfo videoInfo) {
                        // Only the Video inside the VideoInfo wrapper is passed on; on an error
                        // ThrowableAction handles it and no detail screen is opened.
                        getMvpView().startToDetail(videoInfo.getVideoInfo());
                    }
                },new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchWallet() {
        // Uses GenApplication.sUid, which must already hold the logged-in id.
        Subscription subscription = AppService.getHttpApi()
                .fetchWallet(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserWallet>() {
                    @Override
                    public void call(UserWallet userWallet) {
                        // The cache is updated before initWallet, so the view sees the new wallet
                        // whether it uses the argument or reads the cached user.
                        User user = ModelHelper.fetchUser();
                        user.setUserWallet(userWallet);
                        ModelHelper.cacheUser(user);
                        getMvpView().initWallet(userWallet.getMoney());
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void fetchVIP() {
        Subscription subscription = AppService.getHttpApi()
                .fetchVip(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserVip>() {
                    @Override
                    public void call(UserVip userVip) {
                        User user = ModelHelper.fetchUser();
                        user.setUserVip(userVip);
                        ModelHelper.cacheUser(user);
                        // Example: a non-null UserVip sets sVip true and a null one sets it false;
                        // in both cases the cached user's VIP field is replaced first.
                        if (userVip != null) {
                                GenApplication.sVip = true;
                        } else {
                                GenApplication.sVip = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // Only error code 1012 clears the cached VIP and sets sVip false; any
                            // other parsed code, say 500, leaves both as they were.
                            if (HttpErrorHelper.parseMessage(throwable).getCode() == 1012) {
                                User user = ModelHelper.fetchUser();
                                user.setUserVip(null);
                                ModelHelper.cacheUser(user);
                                GenApplication.sVip = false;

                            }
                        } catch (Exception e) {
                            // Any exception inside the try, whether from parsing the error or from
                            // updating the cached user, ends here and shows a toast tip instead.
                            CommonUtil.showToastTip("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
