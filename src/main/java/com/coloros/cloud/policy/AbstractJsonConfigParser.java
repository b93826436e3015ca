/*
 * Loads the sync policy JSON once at construction and lets a subclass turn it into Bundle entries.
 * The constructor prefers a copy under the app's files directory, falls back to the asset bundled
 * at the same relative path, parses it into a root object and closes the stream. parse() then
 * passes that root to the subclass, which uses the typed helpers to copy or read optional
 * primitive values.
 */
package com.coloros.cloud.policy;

import android.content.Context;
import android.os.Bundle;

import com.coloros.cloud.utils.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Parser JSON config.
 *
 */
public abstract class AbstractJsonConfigParser {

  private static final String FILE_PATH = "conf/sync_policy.js";
  private static final String TAG = "CloudService AbstractJsonConfigParser";
  private JsonObject mRoot;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  AbstractJsonConfigParser(Context context) {
    InputStream stream = null;
    try {
      stream = new FileInputStream(new File(context.getFilesDir(), FILE_PATH));
    } catch (FileNotFoundException e) {
      // Expected exception.
    } catch (IllegalArgumentException e) {
      LogUtil.w(TAG, "read config file failed." + FILE_PATH);
    }

    // Reached when no override file exists in the files directory.
    if (stream == null) {
      try {
        stream = context.getAssets().open(FILE_PATH);
      } catch (IOException e) {
        LogUtil.w(TAG, "read config file failed.");
      }
    }

    JsonParser parser = new JsonParser();
    try {
      mRoot = parser.parse(new InputStreamReader(stream)).getAsJsonObject();
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          // close可能会抛出IOException，这里忽略该异常以确保资源被释放
        }
      }
    }
  }

  public void parse() {
    parse(mRoot);
  }

  /**
   * Parser config and save them to bundle.
   */
  protected abstract void parse(JsonObject root);

  /**
   * Leaves the bundle unchanged when the key is missing, so the reader's own Bundle default
   * applies later.
   */
  protected void putInt(JsonObject target, Bundle bundle, String key) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    if (value != null) {
      bundle.putInt(key, value.getAsInt());
    }
  }

  /**
   * Returns defValue only when the key is absent; for {"a":5}, getInt(target, "a", 7) gives 5 and
   * getInt(target, "b", 7) gives 7.
   */
  protected int getInt(JsonObject target, String key, int defValue) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    return value != null ? value.getAsInt() : defValue;
  }

  protected void putLong(JsonObject target, Bundle bundle, String key) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    if (value != null) {
      bundle.putLong(key, value.getAsLong());
    }
  }

  protected long getLong(JsonObject target, String key, long defValue) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    return value != null ? value.getAsLong() : defValue;
  }

  protected void putBoolean(JsonObject target, Bundle bundle, String key) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    if (value != null) {
      bundle.putBoolean(key, value.getAsBoolean());
    }
  }

  protected boolean getBoolean(JsonObject target, String key, boolean defValue) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    return value != null ? value.getAsBoolean() : defValue;
  }

  /**
   * Gson's getAsString also turns a numeric primitive into its text.
   */
  protected String getString(JsonObject target, String key, String defValue) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    return value != null ? value.getAsString() : defValue;
  }

  protected void putString(JsonObject target, Bundle bundle, String key) {
    JsonPrimitive value = target.getAsJsonPrimitive(key);
    if (value != null) {
      bundle.putString(key, value.getAsString());
    }
  }
}
