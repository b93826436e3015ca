/*
 * Wraps one private preferences file behind a lazily created singleton. Every getter reads with a
 * fixed default, and every setter writes with apply. apply updates the in-memory values at once,
 * so a read right after a setter already sees the change. Account fields default to "default", "0"
 * and an empty ssoid, counters and byte totals to 0, pen colours to black, and the reminder to on.
 * The app-lock password can sit under either of two keys, each checked by its own method.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.nearme.note.MyApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's one settings store, kept in shared preferences: account, app-lock password, sync log
 * counters, pen colours and the network reminder.
 */
public class Setting {
    private static final String PREFS_NAME = "note_setting";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_UID = "uid";
    private static final String KEY_SSOID = "ssoid";
    private static final String KEY_OLD_PASSWORD = "password";
    private static final String KEY_NEW_PASSWORD = "new_password";
    private static final String KEY_SYNC_NEW = "sync_log_new";
    private static final String KEY_SYNC_MODIFY = "sync_log_modify";
    private static final String KEY_SYNC_DELETE = "sync_log_delete";
    private static final String KEY_UPLOAD_BYTES = "upload_bytes";
    private static final String KEY_DOWNLOAD_BYTES = "download_bytes";
    private static final String KEY_HW_PEN_COLOR = "hw_pen_color";
    private static final String KEY_TUYA_PEN_COLOR = "tuya_pen_color";
    private static final String KEY_TUYA_PEN_TYPE = "tuya_pen_type";
    private static final String KEY_NETWORK_REMINDER = "network_reminder";
    /**
     * This key lives in the default preferences file, not in note_setting, and only
     * getAutoSyncValue reads it.
     */
    private static final String KEY_AUTO_SYNC = "pref_auto_sync_switch";

    private static Setting sInstance;
    private static boolean mHasDataNotCompatible = false;

    private final SharedPreferences mPrefs;

    private Setting(Context context) {
        // The application context keeps the singleton from holding a screen alive. MODE_PRIVATE
        // limits the file to this app.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Returns null while neither a context is given nor the application has started. */
    public static synchronized Setting getInstance(Context context) {
        // Once the instance exists, later calls ignore their context and return the same object.
        if (sInstance == null) {
            Context ctx = context != null ? context : MyApplication.getAppContext();
            if (ctx == null) {
                return null;
            }
            sInstance = new Setting(ctx);
        }
        return sInstance;
    }

    public static Setting getInstance() {
        // Returns an instance only after some earlier call passed a context or once the
        // application context is set, so callers must handle null.
        return getInstance(null);
    }

    /** The auto-sync state as the settings screen's switch keeps it (its own, or the cloud app's as last read). */
    public static boolean getAutoSyncValue(Context context) {
        // Reads the default preferences file, which is separate from note_setting, and gives false
        // when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(KEY_AUTO_SYNC, false);
    }

    public static void setmHasDataNotCompatible(boolean hasDataNotCompatible) {
        mHasDataNotCompatible = hasDataNotCompatible;
    }

    public void commit() {
        mPrefs.edit().commit();
    }

    public String getUsername() {
        return mPrefs.getString(KEY_USERNAME, "default");
    }

    public void setUsername(String username) {
        mPrefs.edit().putString(KEY_USERNAME, username).apply();
    }

    public String getUid() {
        return mPrefs.getString(KEY_UID, "0");
    }

    public void setUid(String uid) {
        mPrefs.edit().putString(KEY_UID, uid).apply();
    }

    public String getSsoid() {
        return mPrefs.getString(KEY_SSOID, "");
    }

    public void setSsoid(String ssoid) {
        mPrefs.edit().putString(KEY_SSOID, ssoid).apply();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null for null. */
    public String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte prints
                // as exactly two hex digits. The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }

    // App lock: older versions stored an MD5 of the password; the current one stores it encoded
    // so that the find-password screen can show it after the security answer.

    /** An app-lock password of either form is stored. */
    public boolean isEncrypt() {
        // True when either key is present. After rmOldPassword, it stays true only if a new-form
        // password is stored.
        return isContains() || isNewEncrypt();
    }

    /** An old (MD5) password is stored. */
    public boolean isContains() {
        return mPrefs.contains(KEY_OLD_PASSWORD);
    }

    public boolean isNewEncrypt() {
        return mPrefs.contains(KEY_NEW_PASSWORD);
    }

    public void rmOldPassword() {
        // Removing this key makes isContains false and leaves any new-form password untouched.
        mPrefs.edit().remove(KEY_OLD_PASSWORD).apply();
    }

    public boolean isPasswordRight(String password) {
        String stored = mPrefs.getString(KEY_OLD_PASSWORD, null);
        // Compares hashes: the input is hashed with md5 and matched against the stored text. A
        // null input hashes to null and never matches.
        return stored != null && stored.equals(md5(password));
    }

    public boolean isNewPasswordRight(String password) {
        String stored = getPassword();
        // Compares the plain input with the decoded stored value. It is false when no new-form
        // password is stored.
        return stored != null && stored.equals(password);
    }

    public void setPassword(String password) {
        // NO_WRAP keeps the encoded text on one line. getPassword decodes it with the same flag,
        // which returns the exact original text.
        String encoded = Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        mPrefs.edit().putString(KEY_NEW_PASSWORD, encoded).apply();
    }

    public String getPassword() {
        String encoded = mPrefs.getString(KEY_NEW_PASSWORD, null);
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Each of the three sync counters has its own key and defaults to 0.
     */
    public int getSyncLog_new() {
        return mPrefs.getInt(KEY_SYNC_NEW, 0);
    }

    public void setSyncLog_new(int count) {
        mPrefs.edit().putInt(KEY_SYNC_NEW, count).apply();
    }

    public int getSyncLog_modify() {
        return mPrefs.getInt(KEY_SYNC_MODIFY, 0);
    }

    public void setSyncLog_modify(int count) {
        mPrefs.edit().putInt(KEY_SYNC_MODIFY, count).apply();
    }

    public int getSyncLog_delete() {
        return mPrefs.getInt(KEY_SYNC_DELETE, 0);
    }

    public void setSyncLog_delete(int count) {
        mPrefs.edit().putInt(KEY_SYNC_DELETE, count).apply();
    }

    public void clearSyncLog() {
        // Zeroes all three counters in one edit, so they change together.
        mPrefs.edit().putInt(KEY_SYNC_NEW, 0).putInt(KEY_SYNC_MODIFY, 0).putInt(KEY_SYNC_DELETE, 0).apply();
    }

    public long getUploadBytes() {
        // Byte totals are stored as longs and default to 0.
        return mPrefs.getLong(KEY_UPLOAD_BYTES, 0L);
    }

    public void setUploadBytes(long bytes) {
        mPrefs.edit().putLong(KEY_UPLOAD_BYTES, bytes).apply();
    }

    public long getDownloadBytes() {
        return mPrefs.getLong(KEY_DOWNLOAD_BYTES, 0L);
    }

    public void setDownloadBytes(long bytes) {
        mPrefs.edit().putLong(KEY_DOWNLOAD_BYTES, bytes).apply();
    }

    public int getHWPenColor() {
        // Both pen colours default to opaque black until a colour is stored.
        return mPrefs.getInt(KEY_HW_PEN_COLOR, Color.BLACK);
    }

    public void setHWPenColor(int color) {
        mPrefs.edit().putInt(KEY_HW_PEN_COLOR, color).apply();
    }

    public int getTuyaPenColor() {
        return mPrefs.getInt(KEY_TUYA_PEN_COLOR, Color.BLACK);
    }

    public void setTuyaPenColor(int color) {
        mPrefs.edit().putInt(KEY_TUYA_PEN_COLOR, color).apply();
    }

    public int getTuyaPenType() {
        return mPrefs.getInt(KEY_TUYA_PEN_TYPE, 0);
    }

    public void setTuyaPenType(int penType) {
        mPrefs.edit().putInt(KEY_TUYA_PEN_TYPE, penType).apply();
    }

    public boolean getNetworkReminderFlag() {
        // Defaults to true, so the reminder applies until it is turned off.
        return mPrefs.getBoolean(KEY_NETWORK_REMINDER, true);
    }

    public void setNetworkReminderFlag(boolean remind) {
        mPrefs.edit().putBoolean(KEY_NETWORK_REMINDER, remind).apply();
    }
}
