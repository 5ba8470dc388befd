/*
 * Pairs attachView with detachView, and attaching comes before detaching.
 */
package ting.shu.reader;

/**
 * What a screen needs of its presenter: attached to the screen when it is created, detached when
 * it is destroyed.
 */
public interface Presenter {
    void attachView(ContextProvider view);

    void detachView();
}
