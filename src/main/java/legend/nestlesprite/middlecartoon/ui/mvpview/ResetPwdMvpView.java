/*
 * Callbacks for a finished password reset and for starting the SMS timer.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface ResetPwdMvpView extends MvpView {
    void resetSucceed();

    void startSMSCodeTimer();
}
