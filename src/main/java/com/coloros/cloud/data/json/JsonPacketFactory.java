/*
 * Builds the Gson-backed packets: newKv returns an empty JSON object packet and newKvArray an
 * empty JSON array packet.
 */
package com.coloros.cloud.data.json;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;

/**
 * A factory creates a json response link object
 *
 */
public class JsonPacketFactory implements PacketFactory {
  @Override
  public Packet newKv() {
    return new JsonPacketObject();
  }

  @Override
  public PacketArray newKvArray() {
    return new JsonPacketArray();
  }
}
