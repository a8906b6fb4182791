/*
 * Callbacks ChargePresenter makes on the main thread: the pay item list, the order it placed, and
 * the payment data for that order.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.PayItem;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface ChargeMvpView extends MvpView {
    void initList(List<PayItem> payItems);

    void pay(PayBean payBean);

    void placeOrder(Order order);
}
