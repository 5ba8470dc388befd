/*
 * Keeps listeners, each paired with the Handler whose thread should receive its events, and sends
 * an event out by posting one task per listener to that Handler. Adding a listener that is already
 * registered marks the old holder released and replaces it, so tasks already queued for the old
 * holder skip delivery.
 */
package ting.shu.reader;

import android.os.Handler;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Dispatcher<T> {
    /**
     * Copy-on-write list, so iterating in postToListeners stays valid while addListener removes or
     * adds holders.
     */
    public final CopyOnWriteArrayList<ListenerHolder<T>> listeners;

    /**
     * The argument is the callback that is handed each registered listener, not a listener itself.
     * Delivery happens later on each holder's Handler thread.
     */
    public void postToListeners(final Dispatcher.Listener<T> listener) {
        Iterator<ListenerHolder<T>> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            Dispatcher.ListenerHolder<T> listenerHolder = iterator.next();
            listenerHolder.handler.post(new Runnable() {
                public final void run() {
                    listenerHolder.invoke(listener);
                }
            });
        }

    }

    public void addListener(Handler handler, T listener) {
        Assertions.checkArgument(handler != null && listener != null);
        Iterator<ListenerHolder<T>> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            Dispatcher.ListenerHolder<T> holder = iterator.next();
            // Matches by identity, not equals().
            if (holder.listener == listener) {
                // Set before removal so that any run already posted for this holder becomes a
                // no-op.
                holder.released = true;
                this.listeners.remove(holder);
            }
        }

        this.listeners.add(new Dispatcher.ListenerHolder(handler, listener));
    }

    public Dispatcher() {
        super();
        this.listeners = new CopyOnWriteArrayList();
    }

    public interface Listener<T> {
        void onEvent(T event);
    }

    public static final class ListenerHolder<T> {
        public final T listener;
        public final Handler handler;
        public boolean released;

        /**
         * The passed callback receives the stored listener. Once released, nothing is delivered.
         */
        public void invoke(Dispatcher.Listener listener) {
            if (!this.released) {
                listener.onEvent(this.listener);
            }

        }

        public ListenerHolder(Handler handler, T t) {
            super();
            this.handler = handler;
            this.listener = t;
        }
    }
}
