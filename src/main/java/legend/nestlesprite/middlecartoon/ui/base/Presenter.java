/*
 * Lets a presenter be given a view and later released.
 */
package legend.nestlesprite.middlecartoon.ui.base;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();


}
