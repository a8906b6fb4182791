/*
 * Error callback for RxJava subscriptions: it reduces any failure through
 * HttpErrorHelper.parseMessage and toasts the msg, so a failure that cannot be parsed shows the
 * fixed network-error text.
 */
package legend.nestlesprite.middlecartoon.model.http;

import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

import rx.functions.Action1;

/**
 * The common error handler of the presenters: shows the server's message as a toast.
 */
public class ThrowableAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        CommonUtil.showToastTip(HttpErrorHelper.parseMessage(throwable).getMsg());
    }
}
