package com.media.player.core.util;

/** Reads big-endian values from a byte array, in order from its start. */
public final class ByteReader {

  private final byte[] data;
  private int position;

  public ByteReader(byte[] data) {
    this.data = data;
  }

  public int readUnsignedByte() {
    return data[position++] & 0xFF;
  }

  public int readInt() {
    return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8)
        | readUnsignedByte();
  }

  /**
   * Reads an unsigned 32-bit value that must fit in an int.
   *
   * @throws IllegalStateException If its top bit is set.
   */
  public int readUnsignedIntToInt() {
    int value = readInt();
    if (value < 0) {
      throw new IllegalStateException("Unsigned int too large: " + (value & 0xFFFFFFFFL));
    }
    return value;
  }

  public void skipBytes(int count) {
    position += count;
  }
}
