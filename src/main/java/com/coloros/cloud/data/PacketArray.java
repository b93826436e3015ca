package com.coloros.cloud.data;

/**
 * Interface defining a com.coloros.cloud.data.PacketArray.
 */
public interface PacketArray<T> {
  /**
   * @param packet {@Link com.coloros.cloud.data.Packet}
   */
  void add(Packet packet);

  /**
   * @param index the index
   * @return {@link com.coloros.cloud.data.Packet}
   */
  Packet get(int index);

  /**
   * Returns true only if the packet was actually found and removed.
   */
  boolean remove(Packet packet);

  /**
   * @return the size of the array
   */
  int size();

  T toT();

  /**
   * Replaces this array's contents with the given value and returns this same instance.
   */
  PacketArray<T> parse(T pArray);
}
