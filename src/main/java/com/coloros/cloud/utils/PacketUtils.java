package com.coloros.cloud.utils;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;

import java.util.List;

/**
 * Builds the match-id packets (itemId and globalId) that are confirmed to the server.
 */
public class PacketUtils {

    public static Packet packResult(String itemId, String globalId, PacketFactory factory) {
        Packet packet = factory.newKv();
        packet.putString("itemId", itemId);
        packet.putString("globalId", globalId);
        return packet;
    }

    public static PacketArray toArray(List<Packet> packets, PacketFactory factory) {
        PacketArray array = factory.newKvArray();
        if (packets != null) {
            for (Packet packet : packets) {
                array.add(packet);
            }
        }
        return array;
    }
}
