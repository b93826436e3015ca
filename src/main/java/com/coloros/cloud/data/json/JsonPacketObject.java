/*
 * Implements Packet over a Gson JsonObject: putters add properties, getters look up keys and
 * unwrap them, and nested objects or arrays are wrapped in fresh packet views that share the same
 * underlying JSON. Missing keys read back as null rather than throwing.
 */
package com.coloros.cloud.data.json;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * a object value of KV
 *
 */
class JsonPacketObject implements Packet<JsonElement> {
  JsonObject jsonObject = new JsonObject();

  @Override
  public void putString(String key, String val) {
    jsonObject.addProperty(key, val);
  }

  @Override
  public void putKV(String key, Packet<JsonElement> packet) {
    // Stores the packet's own JsonObject, not a copy, so later changes to that packet show up here
    // too.
    jsonObject.add(key, packet.toT());
  }

  @Override
  public void putNumber(String key, Number number) {
    jsonObject.addProperty(key, number);
  }

  public void putBoolean(String key, Boolean bool) {
    jsonObject.addProperty(key, bool);
  }

  @Override
  public Number getNumber(String key) {
    JsonElement jsonElement = getJsonElement(key);
    return jsonElement != null ? jsonElement.getAsNumber() : null;
  }

  @Override
  public Boolean getBoolean(String key) {
    JsonElement jsonElement = getJsonElement(key);
    return jsonElement != null ? jsonElement.getAsBoolean() : null;
  }

  @Override
  public String getString(String key) {
    JsonElement jsonElement = getJsonElement(key);
    // A key that is present but holds an explicit JSON null also returns null here.
    if (jsonElement != null && !jsonElement.isJsonNull()) {
      return jsonElement.getAsString();
    }
    return null;
  }

  @Override
  public Packet<JsonElement> getKV(String key) {
    JsonElement jsonElement = getJsonElement(key);
    JsonPacketObject packageObject = null;
    // Returns null when the key is absent or holds anything but an object; the returned packet
    // shares the nested object.
    if (jsonElement != null && jsonElement.isJsonObject()) {
      packageObject = new JsonPacketObject();
      packageObject.jsonObject = jsonElement.getAsJsonObject();
    }
    return packageObject;
  }

  public void putKVAsArray(String key, PacketArray<JsonElement> pArray) {
    jsonObject.add(key, pArray.toT());
  }

  public PacketArray<JsonElement> getKVAsArray(String key) {
    try {
      JsonElement jsonElement = getJsonElement(key);
      // Absent keys and non-array values both give null.
      if (jsonElement != null && jsonElement.isJsonArray()) {
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        if (jsonArray != null) {
          JsonPacketArray pArray = new JsonPacketArray();
          pArray.parse(jsonArray);
          return pArray;
        }
      }
      return null;
    } catch (IllegalStateException e) {
      return null;
    }
  }

  @Override
  public Set<String> keySet() {
    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
    int size = entrySet.size();
    Map.Entry<String, JsonElement>[] entries = new Map.Entry[size];
    entrySet.toArray(entries);

    // Keys are copied into a new set, so changing it does not touch the JSON object.
    Set<String> keys = new HashSet<>(size);
    for (int i = 0; i < size; i++) {
      keys.add(entries[i].getKey());
    }

    return keys;
  }

  @Override
  public JsonObject toT() {
    return jsonObject;
  }

  @Override
  public Packet<JsonElement> parse(JsonElement element) {
    // Throws ClassCastException if the element is not a JSON object.
    jsonObject = (JsonObject) element;
    return this;
  }

  /**
   * 获取JsonElement元素
   *
   * @param key 键值
   * @return 返回对应的JSON元素
   */
  private JsonElement getJsonElement(String key) {
    return jsonObject.has(key) ? jsonObject.get(key) : null;
  }
}
