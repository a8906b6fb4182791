/*
 * Search screen callbacks: a list of videos to show, and switching the refresh indicator on or
 * off.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface SearchMvpView extends MvpView {
    void initList(List<Video> videos);

    void autoRefresh(boolean refresh);
}
