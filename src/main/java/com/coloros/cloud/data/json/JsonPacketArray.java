/*
 * Wraps a Gson JsonArray as a PacketArray whose elements are JSON-object packets, converting
 * between the two on add, remove and get.
 */
package com.coloros.cloud.data.json;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * JSON 数组
 *
 */
class JsonPacketArray implements PacketArray<JsonElement> {
  /**
   * Starts empty; parse replaces it, and toT hands out this same instance, so edits made through
   * either side are shared.
   */
  private JsonArray jsonArray = new JsonArray();

  @Override
  public void add(Packet packet) {
    // Packets of any other implementation are dropped silently.
    if (packet instanceof JsonPacketObject) {
      jsonArray.add(((JsonPacketObject) packet).jsonObject);
    }
  }

  @Override
  public boolean remove(Packet packet) {
    return (packet instanceof JsonPacketObject) && jsonArray.remove(((JsonPacketObject) packet).jsonObject);
  }

  @Override
  public Packet get(int index) {
    JsonElement jsonElement = jsonArray.get(index);
    JsonPacketObject packageObject = new JsonPacketObject();
    // Non-object elements such as numbers or nulls yield an empty object packet, never null.
    if (jsonElement.isJsonObject()) {
      packageObject.jsonObject = jsonElement.getAsJsonObject();
    }
    return packageObject;
  }

  @Override
  public int size() {
    return jsonArray.size();
  }

  @Override
  public JsonElement toT() {
    return jsonArray;
  }

  @Override
  public PacketArray<JsonElement> parse(JsonElement jsonElement) {
    jsonArray = (JsonArray) jsonElement;
    return this;
  }
}
