package ting.shu.reader;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Object that emits events.
 */
public interface EventSource {

  /**
   * Listener for events.
   */
  interface Listener {}

  /**
   * This may return null.
   */
  @Nullable
  TransferListener getSessionState();


  /**
   * Adds a listener.
   *
   * @param eventHandler A handler for events.
   * @param eventListener A {@link Listener}.
   */
  void addEventListener(Handler eventHandler, Listener eventListener);

}
