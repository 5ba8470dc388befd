/*
 * Generic base for presenters that stores the attached view and tears down in a fixed order.
 */
package ting.shu.reader;

/**
 * A presenter that keeps its view while attached. attach and detach are the hooks subclasses
 * override; release runs on detach.
 */
public abstract class BasePresenter<V> implements Presenter {

    public V view;

    @Override
    public final void attachView(ContextProvider view) {
        attach(view);
    }

    @SuppressWarnings("unchecked")
    public void attach(ContextProvider view) {
        // The cast is unchecked, so a view of the wrong type is not caught here but fails where
        // view is first used as V.
        this.view = (V) view;
    }

    @Override
    public final void detachView() {
        // detach and release run while view is still set. It is cleared last, after which
        // isDetached reports true.
        detach();
        release();
        view = null;
    }

    public void detach() {
    }

    public void release() {
    }

    public boolean isDetached() {
        return view == null;
    }
}
