/*
 * Receives DetailPresenter's results: detail entries, the raw purchase flag int, and notice of a
 * completed purchase.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface DetailMvpView extends MvpView {
    void initContents(List<VideoDetail> videoDetails);

    void isBuy(int isBuy);

    void buySucceed();
}
