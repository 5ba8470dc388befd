package ting.shu.reader;

/**
 * A latch that opens after a single signal.
 */
public final class OneShotLatch {

    public boolean signaled;

    /** Signals the latch. Returns whether the signalling caused the latch to open. */
    public synchronized boolean trySignal() {
        // Only the first call opens the latch and returns true; later calls change nothing.
        if (!signaled) {
            signaled = true;
            notifyAll();
            return true;
        }
        return false;
    }

}
