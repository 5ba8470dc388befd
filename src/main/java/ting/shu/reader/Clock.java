package ting.shu.reader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * An interface through which system clocks can be read.
 */
public interface Clock {

  /**
   * A default instance.
   */
  Clock DEFAULT = new SystemClock();

  /**
   * Callers read time through this interface, so DEFAULT or another implementation can be
   * supplied.
   */
  long currentTimeMillis();

  /**
   * Creates a {@link HandlerWrapper} for the given looper and callback.
   */
  HandlerWrapper createHandler(Looper looper, @Nullable Handler.Callback callback);

  long elapsedRealtime();

}
