/*
 * Presenter contract for loading the remote config; each call takes a noCheck flag.
 */
package ting.shu.reader;

/**
 * Loads the remote config: fetchVersion always requests it, checkVersion reuses a cached one.
 */
public interface ConfigPresenter extends Presenter {
    void fetchVersion(boolean noCheck);

    void checkVersion(boolean noCheck);
}
