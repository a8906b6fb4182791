/*
 * Told by ModifyNamePresenter when the server accepts a profile update.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface ModifyNameMvpView extends MvpView{
    void updateSucceed();
}
