/*
 * VIP screen callbacks: an image URL, the VIP items on offer, the user's current VIP data, a
 * placed order and its payment data, the same order-then-pay pair the charge screen has.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.UserVip;
import legend.nestlesprite.middlecartoon.model.pojo.VipItem;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface VipMvpView extends MvpView {
    void initImg(String url);

    void initItem(List<VipItem> vipItems);

    void initVip(UserVip userVip);

    void pay(PayBean payBean);

    void placeOrder(Order order);
}
