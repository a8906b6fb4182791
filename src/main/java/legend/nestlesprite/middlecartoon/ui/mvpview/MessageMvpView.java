package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Message;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

/**
 * autoRefresh(true) is sent before each message request, and false once messages arrive or the
 * request fails.
 */
public interface MessageMvpView extends MvpView {
    void showMsgs(List<Message> messages);

    void autoRefresh(boolean b);
}
