/*
 * Builds the request Bundles that a ProtocolAdapter sends. toBundle checks the device IMEI,
 * assembles the JSON content through a Packet from the given PacketFactory, maps the sync type to
 * an operation code and stores everything under the KEY_ constants. toServerChangeQueryBundle
 * builds the change query directly with Gson. Both throw IllegalImeiException before any other
 * work when the IMEI is missing.
 */
package com.coloros.cloud.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.exceptions.IllegalImeiException;
import com.coloros.cloud.status.Device;

/**
 * Turns a sync step into the request that {@link HttpServiceProtocolAdapter} sends: the URL
 * operation, the module, the account token and the JSON content.
 * <p>Content: {"module", "type" (backup_full, backup_incr, restore_full, restore_incr, confirm),
 * "imei", then "add"/"update"/"delete" arrays of note packets (for confirm the match ids go as
 * "matchIds"), and the extras "last", "itemIndex", "totalItemCount", "sessionId" when given}.
 */
public class ProtocolDataGenerator {
    /**
     * Bundle keys that HttpServiceProtocolAdapter reads back; a change here must match on both
     * sides.
     */
    public static final String KEY_OPERATION = "operation";
    public static final String KEY_MODULE = "module";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CONTENT = "content";

    /**
     * Operation codes that select the request URL through URLFactory.
     */
    static final int OPERATION_BACKUP = 1;
    static final int OPERATION_RECOVERY = 2;
    static final int OPERATION_CONFIRM = 3;
    static final int OPERATION_CHANGE_QUERY = 9;

    public static Bundle toBundle(Context context, PacketFactory factory, Account account,
                                  String module, String type, SyncData<PacketArray<?>> data)
            throws IllegalImeiException {
        // Same request with no extras, so none of last, itemIndex, totalItemCount or sessionId is
        // written.
        return toBundle(context, factory, account, module, type, data, null);
    }

    public static Bundle toBundle(Context context, PacketFactory factory, Account account,
                                  String module, String type, SyncData<PacketArray<?>> data,
                                  Bundle extras) throws IllegalImeiException {
        String imei = Device.getDeviceIMEI(context);
        // TextUtils.isEmpty treats null and "" alike, so both abort before any content is built.
        if (TextUtils.isEmpty(imei)) {
            throw new IllegalImeiException("imei is empty");
        }
        Packet root = factory.newKv();
        root.putString("module", module);
        root.putString("type", type);
        root.putString("imei", imei);
        if (data != null) {
            if ("confirm".equals(type)) {
                // For confirm, the update data serves as the match id list, and add and delete are
                // not sent.
                putArray(root, "matchIds", data.getUpdateData());
            } else {
                putArray(root, "add", data.getAddData());
                putArray(root, "update", data.getUpdateData());
                putArray(root, "delete", data.getDeletedData());
            }
        }
        // Each extra is copied only if its key is present, so a missing key leaves no field rather
        // than a zero.
        if (extras != null) {
            if (extras.containsKey("last")) {
                root.putNumber("last", extras.getLong("last"));
            }
            if (extras.containsKey("itemIndex")) {
                root.putNumber("itemIndex", extras.getInt("itemIndex"));
            }
            if (extras.containsKey("totalItemCount")) {
                root.putNumber("totalItemCount", extras.getInt("totalItemCount"));
            }
            if (extras.containsKey("sessionId")) {
                root.putString("sessionId", extras.getString("sessionId"));
            }
        }
        int operation;
        // Chosen by prefix: "backup_incr" gives 1, "restore_full" gives 2 and "confirm" gives 3;
        // any other type throws IllegalArgumentException after the content has been assembled.
        if (type.startsWith("backup")) {
            operation = OPERATION_BACKUP;
        } else if (type.startsWith("restore")) {
            operation = OPERATION_RECOVERY;
        } else if ("confirm".equals(type)) {
            operation = OPERATION_CONFIRM;
        } else {
            throw new IllegalArgumentException("unknown type " + type);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATION, operation);
        bundle.putString(KEY_MODULE, module);
        // account must be non-null; only its token is sent, apart from the content.
        bundle.putString(KEY_TOKEN, account.token);
        bundle.putString(KEY_CONTENT, root.toT().toString());
        return bundle;
    }

    /**
     * The "has new data" query for one module since the anchor time:
     * {"imei", "apps": [{"appName", "last"}]}.
     */
    public static Bundle toServerChangeQueryBundle(Context context, String token, String module,
                                                   long anchorTime) throws IllegalImeiException {
        String imei = Device.getDeviceIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            throw new IllegalImeiException("imei is empty");
        }
        // Example: module "note" with anchor time 100 gives {"imei": ..., "apps": [{"appName":
        // "note", "last": 100}]}.
        com.google.gson.JsonObject app = new com.google.gson.JsonObject();
        app.addProperty("appName", module);
        app.addProperty("last", anchorTime);
        com.google.gson.JsonArray apps = new com.google.gson.JsonArray();
        apps.add(app);
        com.google.gson.JsonObject root = new com.google.gson.JsonObject();
        root.addProperty("imei", imei);
        root.add("apps", apps);
        Bundle bundle = new Bundle();
        // The module key is always "authority"; the module argument appears only as appName inside
        // the content.
        bundle.putInt(KEY_OPERATION, OPERATION_CHANGE_QUERY);
        bundle.putString(KEY_MODULE, "authority");
        bundle.putString(KEY_TOKEN, token);
        bundle.putString(KEY_CONTENT, root.toString());
        return bundle;
    }

    /**
     * Null arrays are skipped, so the key is absent from the JSON rather than present and empty.
     */
    private static void putArray(Packet root, String key, PacketArray array) {
        if (array != null) {
            root.putKVAsArray(key, array);
        }
    }
}
