package com.coloros.cloud.data;

import java.util.Set;

/**
 * Interface defining a com.coloros.cloud.data.Packet.
 */
public interface Packet<T> {
  /**
   * Set the {@link java.lang.String} value.
   *
   * @param key the key
   * @param val the string val
   */
  void putString(String key, String val);

  /**
   * @param key the key
   * @param packet the kv packet
   */
  void putKV(String key, Packet<T> packet);

  /**
   * @param key the key
   * @param number the Number value
   */
  void putNumber(String key, Number number);

  /**
   * Set the {@link java.lang.Boolean} value.
   *
   * @param key the key
   * @param bool the boolean val
   */
  void putBoolean(String key, Boolean bool);

  /**
   * Get a Number value for a key
   *
   * @param key the key
   * @return the Number value
   */
  Number getNumber(String key);

  /**
   * Get a Boolean value for a key
   *
   * @param key the key
   * @return the Boolean value
   */
  Boolean getBoolean(String key);

  /**
   * Get a String value for a key
   *
   * @param key the key
   * @return the String value
   */
  String getString(String key);

  /**
   * Get a Packet value for a key
   *
   * @param key the key
   * @return the Packet value
   */
  Packet<T> getKV(String key);

  /**
   * Set the value Packet Array.
   *
   * @param key the key
   * @param pArray the packetArray {@Link PacketArray}
   */
  void putKVAsArray(String key, PacketArray<T> pArray);

  /**
   * Get PacketArray.
   *
   * @param key the key
   * @return the {@Link PacketArray}
   */
  PacketArray<T> getKVAsArray(String key);

  /**
   * @return a set of all the keys in the Packet
   */
  Set<String> keySet();

  /**
   * @return the T
   */
  T toT();

  /**
   * parser packet to class T
   *
   * @param t t
   */
  Packet<T> parse(T t);
}
