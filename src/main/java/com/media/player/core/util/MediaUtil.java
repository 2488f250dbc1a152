package com.media.player.core.util;

import java.math.BigInteger;

/** Arithmetic and search helpers for media timestamps and tables. */
public final class MediaUtil {

  private MediaUtil() {}

  /** Returns {@code timestamp * multiplier / divisor}, exact even where the product overflows. */
  public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
    return BigInteger.valueOf(timestamp).multiply(BigInteger.valueOf(multiplier))
        .divide(BigInteger.valueOf(divisor)).longValue();
  }

  /**
   * Returns the index of the last element of the ascending {@code array} that is less than
   * {@code value}, or equal to it if {@code inclusive}. Where there is none, returns -1, or 0 if
   * {@code stayInBounds}.
   */
  public static int binarySearchFloor(long[] array, long value, boolean inclusive,
      boolean stayInBounds) {
    // low ends as the first index whose element is past the floor.
    int low = 0;
    int high = array.length;
    while (low < high) {
      int mid = (low + high) >>> 1;
      if (array[mid] < value || (inclusive && array[mid] == value)) {
        low = mid + 1;
      } else {
        high = mid;
      }
    }
    return stayInBounds ? Math.max(0, low - 1) : low - 1;
  }
}
