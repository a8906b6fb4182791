/*
 * Base for presenters: it stores the view passed to attachView and collects each request's
 * Subscription in one CompositeSubscription. Subclasses add every request there, so detachView can
 * cancel them all before dropping the view.
 */
package legend.nestlesprite.middlecartoon.ui.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the presenter's requests; detaching drops both.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mMvpView;
    /**
     * clear is used rather than unsubscribe because it leaves the composite open. After a new
     * attachView, the same presenter can add requests again.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        // Requests still running would call back into a view that is gone.
        mCompositeSubscription.clear();
        mMvpView = null;
    }

    /**
     * Returns null before attachView and after detachView.
     */
    public V getMvpView() {
        return mMvpView;
    }
}
