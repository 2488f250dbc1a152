package com.media.player.core.extractor.audio;

import com.media.player.core.extractor.FrameInfo;
import com.media.player.core.util.ByteReader;
import com.media.player.core.util.MediaUtil;

/**
 * Package-private {@link AudioExtractor.SeekMap} implementation based on a seek table taken from
 * the header frame of the source stream.
 */
final class TableSeekMap implements AudioExtractor.SeekMap {

  /**
   * Creates a new instance using the seek table gathered from the Xing header frame of the source
   * stream, or null if the frame count is not present or is zero.
   *
   * @param frameInfo Frame info for the audio frame.
   * @param xingInfoFrame The frame to attempt to parse as a Xing info frame.
   * @param firstFramePosition The position (byte offset) of the start of frame data.
   * @param inputLength     The length of the stream in bytes, or -1 if unknown.
   */
  public static TableSeekMap create(FrameInfo frameInfo,
                                    ByteReader xingInfoFrame, long firstFramePosition, long inputLength) {
    // Frame fields are copied out before the reader is consumed; the reader is read strictly in
    // order below.
    int samplesPerFrame = frameInfo.samplesPerFrame;
    int sampleRate = frameInfo.sampleRate;

    // Skip the first frame, which holds the seek table.
    long firstFrameEndPosition = firstFramePosition + frameInfo.frameSize;
    // Flags come first; bit 0 says whether a frame count follows.
    int flags = xingInfoFrame.readInt();
    boolean frameCountSet = (flags & 0x01) == 0x01;
    if (!frameCountSet) {
      return null;
    }

    // A zero count gives null, since a zero duration would make every seek divide by zero.
    int frameCount = xingInfoFrame.readUnsignedIntToInt();
    if (frameCount != 0) {
      // Duration is frames * samples per frame / rate, e.g. 1000 * 1152 / 44100 Hz is about
      // 26,122,448 us.
      long durationUs = MediaUtil.scaleLargeTimestamp(frameCount, samplesPerFrame * 1000000L,
          sampleRate);

      // Both bits 1 and 2 must be set, because the data size is read before the table.
      boolean tableOfContentsSet = (flags & 0x06) == 0x06;
      if (!tableOfContentsSet) {
        return new TableSeekMap(firstFrameEndPosition, durationUs, inputLength);
      }

      long dataSize = xingInfoFrame.readUnsignedIntToInt();
      // The first table byte is skipped; lookups treat the 0% point as offset 0.
      xingInfoFrame.skipBytes(1);

      // Entry i is the byte point for (i + 1)% of the duration, scaled 0..255 as a fraction of
      // dataSize in 1/256 steps.
      long[] seekTable = new long[99];
      for (int i = 0; i < 99; i++) {
        seekTable[i] = xingInfoFrame.readUnsignedByte();
      }

      return new TableSeekMap(firstFrameEndPosition, durationUs, inputLength, seekTable, dataSize,
          frameInfo.frameSize);
    } else {
      return null;
    }
  }

  private final long startPosition;
  private final long durationUs;
  private final long dataEnd;
  private final long[] seekTable;
  private final long dataSize;
  private final int headerSize;
  /**
   * Creates a seek map without a seek table; it is not seekable.
   *
   * @param position The position of the data following the header frame.
   * @param durationUs The duration of the stream in microseconds.
   * @param dataEnd The length of the stream in bytes, or -1 if unknown.
   */
  private TableSeekMap(long position, long durationUs, long dataEnd) {
    this(position, durationUs, dataEnd, null, 0L, 0);
  }

  /**
   * Creates a new seek map based on a seek table.
   *
   * @param position The position of the data following the header frame.
   * @param durationUs The duration of the stream in microseconds.
   * @param dataEnd The length of the stream in bytes, or -1 if unknown.
   * @param seekTable Extracted seek table.
   * @param dataSize The data size as specified in the header frame.
   * @param headerSize The size of the header frame.
   */
  private TableSeekMap(
      long position, long durationUs, long dataEnd, long[] seekTable, long dataSize, int headerSize) {
    this.startPosition = position;
    this.durationUs = durationUs;
    this.dataEnd = dataEnd;
    this.seekTable = seekTable;
    this.dataSize = dataSize;
    this.headerSize = headerSize;
  }

  @Override
  public boolean isSeekable() {
    // Only a stream with a table can seek; otherwise every seek goes to the first data position.
    return seekTable != null;
  }

  @Override
  public long getPosition(long timeUs) {
    if (!isSeekable()) {
      return startPosition;
    }

    // Interpolate in seek points to find the approximate byte position corresponding to the
    // provided timeUs.
    float fx = (timeUs * 100f) / durationUs;
    // fy is the target offset in 1/256 units of dataSize, e.g. 64 with dataSize 1,000,000 gives
    // startPosition + 250,000.
    float fy;
    // Times outside the duration are clamped to the first or last table point.
    if (fx <= 0f) {
      fy = 0f;
    } else if (fx >= 100f) {
      fy = 256f;
    } else {
      int left = (int) fx;
      // left is at most 99 here; the 0% point is not stored, so it is taken as 0.
      float tableValueLeft = (left == 0) ? 0f : seekTable[left - 1];
      float tableValueRight = (left < 99) ? seekTable[left] : 256f;
      fy = tableValueLeft + (tableValueRight - tableValueLeft) * (fx - left);
    }
    long position = Math.round((1.0 / 256) * fy * dataSize) + startPosition;
    // Restrict the position to the end of the data.
    long lastSyncPosition =
        (dataEnd != -1L) ? dataEnd : startPosition - headerSize + dataSize;
    lastSyncPosition -= 1; // Subtract 1 to ensure position falls within the file data.
    return Math.min(position, lastSyncPosition);
  }

  @Override
  public long getTimeUs(long position) {
    // Positions before the data, or streams without a table, map to time 0.
    if (!isSeekable() || position < startPosition) {
      return 0;
    }
    // px is the offset in the same 1/256 scale as the table values.
    double px = ((position - startPosition) * 256.0d) / dataSize;
    // Adding 1 turns the found table index into the percent whose point lies at or below px.
    int left = MediaUtil.binarySearchFloor(seekTable, (long) px, true, false) + 1;
    long leftTimeUs = percentToTimeUs(left);
    long leftPx = left == 0 ? 0 : seekTable[left - 1];
    long rightTimeUs = percentToTimeUs(left + 1);
    // Past the last stored entry, the 100% point is taken as 256.
    long rightPx = left == 99 ? 256 : seekTable[left];

    // Linearly interpolate the time.
    long timeUs = leftTimeUs
        + (rightPx == leftPx ? 0
            : ((long) ((rightTimeUs - leftTimeUs) * (px - leftPx) / (rightPx - leftPx))));
    return timeUs;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  /**
   * Returns the time for {@code percent} % of the stream duration.
   */
  private long percentToTimeUs(int percent) {
    // Multiplying before dividing keeps precision, e.g. 10,000,000 us at 25 gives 2,500,000.
    return (durationUs * percent) / 100L;
  }

}
