/*
 * Checks binarySearchFloor with values before, on and past the array's elements, and
 * scaleLargeTimestamp where the plain product overflows a long.
 */
package com.media.player.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaUtilTest {

  @Test
  public void binarySearchFloorAtItsEdges() {
    long[] array = {2, 5, 5, 9};
    assertEquals(-1, MediaUtil.binarySearchFloor(array, 1, true, false));
    assertEquals(0, MediaUtil.binarySearchFloor(array, 1, true, true));
    // With 5 repeated, the exclusive search ends at index 0 while the inclusive one passes both
    // copies to index 2.
    assertEquals(0, MediaUtil.binarySearchFloor(array, 5, false, false));
    assertEquals(2, MediaUtil.binarySearchFloor(array, 5, true, false));
    assertEquals(3, MediaUtil.binarySearchFloor(array, 100, false, true));
  }

  @Test
  public void scaleLargeTimestampWherePlainProductOverflows() {
    assertEquals(1L << 50, MediaUtil.scaleLargeTimestamp(1L << 40, 1L << 40, 1L << 30));
    assertEquals(333, MediaUtil.scaleLargeTimestamp(1000, 1, 3));
  }
}
