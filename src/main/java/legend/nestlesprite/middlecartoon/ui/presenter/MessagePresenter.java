/*
 * Loads the current user's messages of a given type into MessageMvpView and wraps the request in
 * the view's refresh indicator. On an error the indicator is stopped first, and then the error
 * goes to a ThrowableAction.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import java.util.List;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.Message;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.MessageMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<MessageMvpView> {
    /**
     * The refresh indicator is turned on before the request and off when it ends, also on an
     * error, which is shown as a tip. Besides sUid and type, the request always sends 0.
     */
    public void fetchMessage(int type) {
        // Turned on on the calling thread before the request is even subscribed.
        getMvpView().autoRefresh(true);
        // GenApplication.sUid is read at the moment fetchMessage runs.
        Subscription subscription = AppService.getHttpApi()
                .fetchMessage(GenApplication.sUid, 0, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Message>>() {
                    @Override
                    public void call(List<Message> messages) {
                        getMvpView().autoRefresh(false);
                        getMvpView().showMsgs(messages);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getMvpView().autoRefresh(false);
                        // A new ThrowableAction is called by hand because this handler must first
                        // reset the indicator, which passing ThrowableAction straight in as the
                        // error callback would not do.
                        new ThrowableAction().call(throwable);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
