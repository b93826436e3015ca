/*
 * Holds sync settings in a single enum instance whose Bundle is filled by init from the policy
 * JSON through an inline parser. Getters read that Bundle, so before init, or when a key is
 * absent, each timeout falls back to 30 and every module's auto sync reads false.
 */
package com.coloros.cloud.policy;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * This class provide function to parse configuration file named sync_policy.js.
 *
 */
public enum Configuration {
  sInstance;

  static final String SERVER_CONNECT_CONFIG = "sever_connect";
  static final String HTTP_CONNECT_TIMEOUT = "http_connect_timeout";
  static final String HTTP_READ_TIMEOUT = "http_read_timeout";
  static final String HTTP_WRITE_TIMEOUT = "http_write_timeout";

  static final String AUTO_SYNC_SWITCH_CONFIG = "auto_sync_switch";

  private static final long DEFAULT_HTTP_CONNECT_TIMEOUT = 30;
  private static final long DEFAULT_HTTP_READ_TIMEOUT = 30;
  private static final long DEFAULT_HTTP_WRITE_TIMEOUT = 30;

  /**
   * Never cleared, so a second init overwrites matching keys but keeps earlier ones.
   */
  Bundle mParams;

  Configuration() {
    mParams = new Bundle();
  }

  void init(Context context) {
    AbstractJsonConfigParser parser = new AbstractJsonConfigParser(context) {
      @Override
      protected void parse(JsonObject root) {
        JsonObject serverConnect = root.getAsJsonObject(SERVER_CONNECT_CONFIG);
        putLong(serverConnect, mParams, HTTP_CONNECT_TIMEOUT);
        putLong(serverConnect, mParams, HTTP_READ_TIMEOUT);
        putLong(serverConnect, mParams, HTTP_WRITE_TIMEOUT);

        JsonObject autoSyncSwitches = root.getAsJsonObject(AUTO_SYNC_SWITCH_CONFIG);
        // Each key of the auto-sync object is stored as a boolean under key4SyncAuto(module); with
        // {"notes": true}, isAutoSyncEnabled("notes") returns true.
        for (Map.Entry<String, JsonElement> kv : autoSyncSwitches.entrySet()) {
          String module = kv.getKey();
          putBoolean(autoSyncSwitches, mParams, key4SyncAuto(module));
        }
      }
    };

    parser.parse();
  }

  public long httpConnectTimeout() {
    return mParams.getLong(HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_CONNECT_TIMEOUT);
  }

  public long httpReadTimeout() {
    return mParams.getLong(HTTP_READ_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
  }

  public long httpWriteTimeout() {
    return mParams.getLong(HTTP_WRITE_TIMEOUT, DEFAULT_HTTP_WRITE_TIMEOUT);
  }

  public boolean isAutoSyncEnabled(String moduleName) {
    return mParams.getBoolean(key4SyncAuto(moduleName), false);
  }

  /**
   * Returns the module name unchanged, so switch entries share the Bundle key space with the
   * timeout keys.
   */
  static String key4SyncAuto(String moduleName) {
    return moduleName;
  }
}
