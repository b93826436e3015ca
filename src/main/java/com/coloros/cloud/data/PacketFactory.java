package com.coloros.cloud.data;

/**
 * Interface defining a abstract factory for build {@link Packet} and {@link PacketArray}.
 */
public interface PacketFactory {
  /**
   * Factory method for creating instances of type Packet
   *
   * @return {@link com.coloros.cloud.data.Packet}
   */
  Packet newKv();

  /**
   * Factory method for creating instances of type PacketArray
   *
   * @return {@link com.coloros.cloud.data.PacketArray}
   */
  PacketArray newKvArray();
}
