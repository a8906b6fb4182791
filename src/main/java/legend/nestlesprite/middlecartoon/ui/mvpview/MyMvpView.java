/*
 * Declares nothing beyond MvpView; MyPresenter is parameterised with it.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface MyMvpView extends MvpView{
}
