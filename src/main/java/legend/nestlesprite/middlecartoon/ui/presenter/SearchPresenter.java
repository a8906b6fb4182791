/*
 * Runs a paged title search on an IO thread and hands the list to the view on the main thread. The
 * refresh indicator is cleared on success and on failure, and each subscription is added to the
 * inherited composite subscription.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.SearchMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchMvpView> {

    public void search(String title, int page) {
        // The offset is page * 15 with a limit of 15, so page 2 asks for items 30–44. The trailing
        // 1 is passed unchanged with every search.
        Subscription subscription = AppService.getHttpApi().search(page * 15, 15, title, 1).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<Video>>() {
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
