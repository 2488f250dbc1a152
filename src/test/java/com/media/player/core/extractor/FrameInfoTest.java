package com.media.player.core.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FrameInfoTest {

  @Test
  public void layerThreeHeadersGiveFrameSizes() {
    // MPEG-1, 128 kbit/s, 44100 Hz, padded.
    FrameInfo mpeg1 = FrameInfo.fromHeader(0xFFFB9200);
    assertEquals(1152, mpeg1.samplesPerFrame);
    assertEquals(44100, mpeg1.sampleRate);
    assertEquals(418, mpeg1.frameSize);
    // MPEG-2, 80 kbit/s, 22050 Hz; MPEG-2.5, 8 kbit/s, 8000 Hz.
    FrameInfo mpeg2 = FrameInfo.fromHeader(0xFFF39000);
    assertEquals(576, mpeg2.samplesPerFrame);
    assertEquals(22050, mpeg2.sampleRate);
    assertEquals(261, mpeg2.frameSize);
    FrameInfo mpeg25 = FrameInfo.fromHeader(0xFFE31800);
    assertEquals(8000, mpeg25.sampleRate);
    assertEquals(72, mpeg25.frameSize);
  }

  @Test
  public void headersThatAreNotLayerThreeAreRefused() {
    assertNull(FrameInfo.fromHeader(0x7FFB9000)); // no sync
    assertNull(FrameInfo.fromHeader(0xFFFD9000)); // Layer II
    assertNull(FrameInfo.fromHeader(0xFFEB9000)); // reserved version
    assertNull(FrameInfo.fromHeader(0xFFFB0000)); // free bit rate
    assertNull(FrameInfo.fromHeader(0xFFFBF000)); // bad bit rate
    assertNull(FrameInfo.fromHeader(0xFFFB9C00)); // reserved sample rate
  }
}
