package com.media.player.core.extractor.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AudioExtractorTest {

  private static final long DURATION_US = 26_122_448; // 1000 frames of 1152 samples at 44100 Hz

  /**
   * An ID3v2 tag of {@code id3Size} bytes (none if 0), then an MPEG-1 Layer III stereo frame of
   * 417 bytes holding {@code tag}, flags, 1000 frames (or {@code frameCount}), a data size of
   * 1,000,000 and a table whose point for i% is i * 256 / 100.
   */
  private static byte[] stream(int id3Size, String tag, int flags, int frameCount) {
    ByteBuffer buffer = ByteBuffer.allocate(id3Size + 417);
    if (id3Size > 0) {
      buffer.put("ID3".getBytes(StandardCharsets.US_ASCII)).put(new byte[] {4, 0, 0, 0, 0})
          .put((byte) ((id3Size - 10) >> 7)).put((byte) ((id3Size - 10) & 0x7F)).position(id3Size);
    }
    buffer.putInt(0xFFFB9000).position(id3Size + 36);
    buffer.put(tag.getBytes(StandardCharsets.US_ASCII)).putInt(flags).putInt(frameCount)
        .putInt(1_000_000).put((byte) 0);
    for (int i = 1; i < 100; i++) {
      buffer.put((byte) (i * 256 / 100));
    }
    return buffer.array();
  }

  @Test
  public void xingTableMapsTimesAndPositions() {
    AudioExtractor.SeekMap seekMap = AudioExtractor.readSeekMap(stream(0, "Xing", 0x07, 1000), -1);
    assertTrue(seekMap.isSeekable());
    assertEquals(DURATION_US, seekMap.getDurationUs());
    // At the 50% point (128/256 of the data) and a quarter of the way to 51% (130/256).
    assertEquals(417 + 500_000, seekMap.getPosition(DURATION_US / 2));
    assertEquals(DURATION_US / 2, seekMap.getTimeUs(417 + 500_000));
    assertEquals(417 + 501_953, seekMap.getPosition(DURATION_US * 5025 / 10000), 1);
    assertEquals(DURATION_US * 5025 / 10000, seekMap.getTimeUs(417 + 501_953), 100);
    // Before the start and past the end; with no stream length the data size bounds it.
    assertEquals(417, seekMap.getPosition(-1));
    assertEquals(0, seekMap.getTimeUs(100));
    assertEquals(999_999, seekMap.getPosition(DURATION_US * 2));
    assertEquals(417 + 1_000_000, AudioExtractor.readSeekMap(stream(0, "Xing", 0x07, 1000),
        2_000_000).getPosition(DURATION_US * 2));
  }

  @Test
  public void flagsAndFrameCountDecideTheSeekMap() {
    assertNull(AudioExtractor.readSeekMap(stream(0, "Xing", 0x06, 1000), -1));
    assertNull(AudioExtractor.readSeekMap(stream(0, "Xing", 0x07, 0), -1));
    AudioExtractor.SeekMap withoutTable = AudioExtractor.readSeekMap(stream(0, "Xing", 0x03, 1000), -1);
    assertFalse(withoutTable.isSeekable());
    assertEquals(DURATION_US, withoutTable.getDurationUs());
    assertEquals(417, withoutTable.getPosition(DURATION_US / 2));
  }

  @Test
  public void infoTagAndId3TagAreRead() {
    assertEquals(417 + 500_000,
        AudioExtractor.readSeekMap(stream(0, "Info", 0x07, 1000), -1).getPosition(DURATION_US / 2));
    assertEquals(300 + 417 + 500_000,
        AudioExtractor.readSeekMap(stream(300, "Xing", 0x07, 1000), -1).getPosition(DURATION_US / 2));
  }

  @Test
  public void streamWithoutXingFrameHasNoSeekMap() {
    assertNull(AudioExtractor.readSeekMap(stream(0, "\0\0\0\0", 0x07, 1000), -1));
    assertNull(AudioExtractor.readSeekMap(new byte[417], -1));
  }
}
