/*
 * Notified when a load begins and when it finishes.
 */
package ting.shu.reader;

public interface ReaderCallback extends ContextProvider {
    void onLoadStarted();
    void onLoadFinished();
}
