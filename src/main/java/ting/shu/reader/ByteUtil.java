/*
 * Static byte helpers: byte-order swaps for short and int, a range check that throws before an
 * array is read, a range comparison of two arrays, and an unchecked rethrow of any throwable.
 */
package ting.shu.reader;

import java.nio.charset.Charset;

public final class ByteUtil {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  // Rethrows any throwable, checked or not, without declaring it.
  public static void sneakyThrow(Throwable t) {
    // Binding T to RuntimeException lets callers skip a throws clause; the cast is erased, so t
    // itself is thrown.
    ByteUtil.<RuntimeException>sneakyThrow2(t);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
    throw (T) t;
  }

  public static short reverseBytesShort(short s) {
    // Masking to 16 bits stops sign extension, so 0x1234 becomes 0x3412.
    int i = s & 0xffff;
    int reversed = (i & 0xff00) >>> 8
        | (i & 0x00ff) << 8;
    return (short) reversed;
  }

  public static int reverseBytesInt(int i) {
    return (i & 0xff000000) >>> 24
        | (i & 0x00ff0000) >>>  8
        | (i & 0x0000ff00) <<  8
        | (i & 0x000000ff) << 24;
  }

  public static void checkOffsetAndCount(long arrayLength, long offset, long byteCount) {
    // The OR is negative if either value is; subtracting instead of adding avoids overflow of
    // offset plus byteCount.
    if ((offset | byteCount) < 0 || offset > arrayLength || arrayLength - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, byteCount));
    }
  }

  public static boolean arrayRangeEquals(
      byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }
}
