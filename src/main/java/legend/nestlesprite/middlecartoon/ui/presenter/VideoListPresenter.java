package legend.nestlesprite.middlecartoon.ui.presenter;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.VideoListMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoListPresenter extends BasePresenter<VideoListMvpView> {

    public void fetchVideo(int page, int cateId) {
        // Offset is page * 15 with limit 15: page 0 covers items 0–14 and page 1 covers 15–29. An
        // empty string is passed as the last argument. The refresh indicator is cleared on both
        // paths.
        Subscription subscription = AppService.getHttpApi().fetchVideoByCate(page * 15, 15, cateId, "").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<Video>>() {
            @Override
            public void call(List<Video> videos) {
                getMvpView().autoRefresh(false);
                getMvpView().initList(videos);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getMvpView().autoRefresh(false);
            }
        });
        mCompositeSubscription.add(subscription);
    }
}
