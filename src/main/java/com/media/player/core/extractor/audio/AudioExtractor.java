package com.media.player.core.extractor.audio;

import com.media.player.core.extractor.FrameInfo;
import com.media.player.core.util.ByteReader;

/** Reads the seek map of an MPEG audio stream from the Xing or Info header of its first frame. */
public final class AudioExtractor {

  /** Maps between times and byte positions in a stream. */
  public interface SeekMap {

    boolean isSeekable();

    /** Returns the byte position to read from for {@code timeUs}. */
    long getPosition(long timeUs);

    /** Returns the time, in microseconds, at byte {@code position}. */
    long getTimeUs(long position);

    long getDurationUs();
  }

  private static final int ID3_TAG = 0x494433; // "ID3"
  private static final int XING_TAG = 0x58696e67; // "Xing"
  private static final int INFO_TAG = 0x496e666f; // "Info"

  private AudioExtractor() {}

  /**
   * Returns the seek map of a stream, or null if its first frame holds no Xing or Info header
   * with a frame count.
   *
   * @param data The start of the stream, through its first audio frame.
   * @param inputLength The length of the stream in bytes, or -1 if unknown.
   */
  public static SeekMap readSeekMap(byte[] data, long inputLength) {
    // An ID3v2 tag is a 10-byte header whose last four bytes hold the size of the rest, seven
    // bits a byte.
    int firstFramePosition = 0;
    ByteReader reader = new ByteReader(data);
    if (reader.readInt() >>> 8 == ID3_TAG) {
      reader.skipBytes(2);
      int size = 0;
      for (int i = 0; i < 4; i++) {
        size = (size << 7) | (reader.readUnsignedByte() & 0x7F);
      }
      firstFramePosition = 10 + size;
    }
    reader = new ByteReader(data);
    reader.skipBytes(firstFramePosition);
    int header = reader.readInt();
    FrameInfo frameInfo = FrameInfo.fromHeader(header);
    if (frameInfo == null) {
      return null;
    }
    // The tag follows the side information: 32 bytes for MPEG-1 (17 if mono), 17 for MPEG-2 and
    // 2.5 (9 if mono).
    boolean mono = ((header >>> 6) & 3) == 3;
    if (frameInfo.samplesPerFrame == 1152) {
      reader.skipBytes(mono ? 17 : 32);
    } else {
      reader.skipBytes(mono ? 9 : 17);
    }
    int tag = reader.readInt();
    if (tag != XING_TAG && tag != INFO_TAG) {
      return null;
    }
    return TableSeekMap.create(frameInfo, reader, firstFramePosition, inputLength);
  }
}
