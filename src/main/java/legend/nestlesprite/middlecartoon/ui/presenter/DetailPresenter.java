/*
 * Loads a video's detail entries, checks whether the current user has bought an item, makes a
 * purchase, and records a watch event. Results go to DetailMvpView on the main thread. The watch
 * record has no view callback, and its errors are only logged. Each subscription is added to
 * mCompositeSubscription.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import android.util.Log;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.IsBuy;
import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.DetailMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DetailPresenter extends BasePresenter<DetailMvpView>{

    public void fetchDetail(int videoId){
        Subscription subscription = AppService.getHttpApi()
                .fetchDetail(videoId, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<VideoDetail>>() {
                    @Override
                    public void call(List<VideoDetail> videos) {
                        getMvpView().initContents(videos);
                    }
                },new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    public void isBuy(int vpId){
        Subscription subscription = AppService.getHttpApi()
                .isBuy(GenApplication.sUid,vpId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<IsBuy>() {
                               @Override
                               public void call(IsBuy isBuy) {
                                   // The view gets the raw int from IsBuy, not a boolean, so what
                                   // its values mean is left to the view.
                                   getMvpView().isBuy(isBuy.getIsBuy());
                               }
                           }, new ThrowableAction() );
        mCompositeSubscription.add(subscription);
    }

    public void buy(int vpId){
        Subscription subs = AppService.getHttpApi()
                .buyVideo(GenApplication.sUid,vpId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   // Reached on the success path only; a failed purchase goes to
                                   // ThrowableAction and buySucceed is not called.
                                   getMvpView().buySucceed();
                               }
                           }, new ThrowableAction()
                );
        mCompositeSubscription.add(subs);
    }

    public void watchRecord(int vid,int vpId){
        // Sends sUid, vid, vpId and the constant 2. The success handler is empty, so nothing on
        // screen follows this call.
        Subscription subscription = AppService.getHttpApi()
                .watchRecord(GenApplication.sUid,vid,vpId, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {}
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged at debug level under the tag "####" instead of going
                        // to ThrowableAction, so a failed record is not reported to the user.
                        Log.d("####",throwable.toString());
                    }
                });
        mCompositeSubscription.add(subscription);

    }


}
