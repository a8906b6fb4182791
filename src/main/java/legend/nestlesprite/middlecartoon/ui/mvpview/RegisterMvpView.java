/*
 * View callbacks for starting the SMS code timer and for registration success.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface RegisterMvpView extends MvpView{
    void startSMSCodeTimer();

    void registerSuccess();
}
