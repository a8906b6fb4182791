/*
 * View with one callback, resetSucceed, beyond those inherited from MvpView.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface ModifyPwdMvpView extends MvpView {
    void resetSucceed();
}
