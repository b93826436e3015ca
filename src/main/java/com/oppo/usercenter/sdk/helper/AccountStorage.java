/*
 * Stores one UserEntity as JSON under a single key in an app-specific SharedPreferences file and
 * reads it back. Every accessor reloads and reparses the stored JSON. setUsername is a
 * read-modify-write of that entry, and clearUserEntity wipes the whole file.
 */
package com.oppo.usercenter.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

/**
 * 账号中心账号的保存和读取
 */
public final class AccountStorage {

  private static SharedPreferences getPreferences(Context context) {
    // On SDK 8 and below it uses MODE_PRIVATE; on later versions it uses MODE_MULTI_PROCESS so
    // that other processes of the app see fresh values.
    int mode = Build.VERSION.SDK_INT <= 8 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
    return context.getSharedPreferences(context.getPackageName() + "_suffix_usercenter_sharepreference", mode);
  }

  public static void saveUserEntity(Context context, UserEntity account) {
    if (account != null) {
      AccountStorage.putString2(context, "usercenter_account_key", UserEntity.toJson(account));
    }
  }

  /**
   * The passed-in account is always overwritten. The method returns null when nothing is stored.
   */
  public static UserEntity loadUserEntity(Context context, UserEntity account) {
    String json = AccountStorage.getString2(context, "usercenter_account_key", null);
    if (!TextUtils.isEmpty(json)) {
      account = UserEntity.fromGson(json);
    } else {
      account = null;
    }
    return account;
  }

  public static void clearUserEntity(Context context) {
    SharedPreferences.Editor editor = AccountStorage.getPreferences(context).edit();
    // clear() drops every key in this preferences file, not only the account key; commit() writes
    // synchronously.
    editor.clear().commit();
  }

  public static String getAuthToken(Context context) {
    UserEntity entity = loadUserEntity(context, null);
    return entity != null ? entity.getAuthToken() : null;
  }

  public static String getUsername(Context context) {
    UserEntity entity = loadUserEntity(context, null);
    return entity != null ? entity.getUsername() : null;
  }

  /**
   * Does nothing when no entity is stored, so a username cannot be set before an account is saved.
   */
  public static void setUsername(Context context, String username) {
    UserEntity entity = loadUserEntity(context, null);
    if (entity != null) {
      entity.setUsername(username);
      saveUserEntity(context, entity);
    }
  }

  public static void putString2(Context context, String key, String value) {
    AccountStorage.getPreferences(context).edit().putString(key, value).commit();
  }

  public static String getString2(Context context, String key, String defaultValue) {
    return AccountStorage.getPreferences(context).getString(key, defaultValue);
  }

}
