package com.media.player.core;

import com.media.player.core.extractor.audio.AudioExtractor;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads an MP3 file's seek map and prints its duration and, for each time given in seconds, the
 * byte position and the time that position maps back to.
 * Usage: SeekMapExample FILE.mp3 [SECONDS ...]
 */
public final class SeekMapExample {
  public static void main(String[] args) throws Exception {
    byte[] data = Files.readAllBytes(Paths.get(args[0]));
    AudioExtractor.SeekMap seekMap = AudioExtractor.readSeekMap(data, data.length);
    if (seekMap == null) {
      System.out.println("no Xing or Info header with a frame count");
      return;
    }
    System.out.println("duration " + seekMap.getDurationUs() + " us, seekable " + seekMap.isSeekable());
    for (int i = 1; i < args.length; i++) {
      long timeUs = (long) (Double.parseDouble(args[i]) * 1_000_000);
      long position = seekMap.getPosition(timeUs);
      System.out.println(args[i] + " s -> byte " + position + " -> " + seekMap.getTimeUs(position) + " us");
    }
  }
}
