package com.media.player.core.extractor;

/** The sizes that a 4-byte MPEG audio Layer III frame header (MPEG-1, 2 or 2.5) gives. */
public final class FrameInfo {

  // Bit rates in kbit/s by index 1 to 14; index 0 (free format) and 15 are not valid.
  private static final int[] BITRATES_V1 =
      {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
  private static final int[] BITRATES_V2 =
      {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
  private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

  public final int samplesPerFrame;
  public final int sampleRate;
  /** The frame's length in bytes, header and padding included. */
  public final int frameSize;

  private FrameInfo(int samplesPerFrame, int sampleRate, int frameSize) {
    this.samplesPerFrame = samplesPerFrame;
    this.sampleRate = sampleRate;
    this.frameSize = frameSize;
  }

  /** Returns the frame info for {@code header}, or null if it is not a Layer III frame header. */
  public static FrameInfo fromHeader(int header) {
    // Version bits: 0 is MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1; layer bits 1 are Layer III.
    int version = (header >>> 19) & 3;
    int bitrateIndex = (header >>> 12) & 15;
    int sampleRateIndex = (header >>> 10) & 3;
    if ((header & 0xFFE00000) != 0xFFE00000 || version == 1 || ((header >>> 17) & 3) != 1
        || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
      return null;
    }
    boolean mpeg1 = version == 3;
    int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex - 1] * 1000;
    int sampleRate = SAMPLE_RATES_V1[sampleRateIndex] / (mpeg1 ? 1 : version == 2 ? 2 : 4);
    int samplesPerFrame = mpeg1 ? 1152 : 576;
    int padding = (header >>> 9) & 1;
    return new FrameInfo(samplesPerFrame, sampleRate,
        samplesPerFrame / 8 * bitrate / sampleRate + padding);
  }
}
