/*
 * Video list callbacks: the videos to display, and whether the refresh indicator should be shown.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface VideoListMvpView extends MvpView {
    void initList(List<Video> list);

    void autoRefresh(boolean refresh);
}
