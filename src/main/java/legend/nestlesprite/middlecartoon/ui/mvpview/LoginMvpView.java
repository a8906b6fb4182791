/*
 * Notified by LoginPresenter once the user is cached and the token set.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface LoginMvpView extends MvpView{
    void loginSuccess();
}
