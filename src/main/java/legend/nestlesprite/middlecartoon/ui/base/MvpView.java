/*
 * Callbacks a presenter uses to show tips and waiting progress.
 */
package legend.nestlesprite.middlecartoon.ui.base;

public interface MvpView {

    void showTipMessage(String message);

    /**
     * 自启动等待过程，可以通过动画效果提示用户系统正在运行，请稍候。
     */
    void autoProgress(boolean isShowing, String message);

}
