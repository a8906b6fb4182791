/*
 * Main screen callbacks from MainPresenter: category, video, banner and recommendation lists, the
 * refresh indicator that each of those four fetches turns off, a video to open in detail, and the
 * wallet balance.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface MainMvpView extends MvpView{
    void initCategory(List<Category> list);

    void initVideo(List<Video> videos);

    void initBanner(List<Banner> banners);

    void initRecommend(List<Video> videos);

    void autoRefresh(boolean refresh);

    void startToDetail(Video videoInfo);

    void initWallet(double money);
}
