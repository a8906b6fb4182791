/*
 * Presenter bound to MyMvpView that adds no members to BasePresenter.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.MyMvpView;

public class MyPresenter extends BasePresenter<MyMvpView>{
}
