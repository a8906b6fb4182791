/*
 * Callbacks for receiving AliOss data for an image upload and for a finished update.
 */
package legend.nestlesprite.middlecartoon.ui.mvpview;

import legend.nestlesprite.middlecartoon.model.pojo.AliOss;
import legend.nestlesprite.middlecartoon.ui.base.MvpView;

public interface SettingMvpView extends MvpView{
    void uploadImg(AliOss aliOss);

    void updateSucceed();
}
