/*
 * Decodes Base64 text as UTF-8, returning an empty string for empty input or any logged failure.
 */
package com.oppo.usercenter.sdk.helper;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public class Base64Decoder {

  public static String decodeBase64(String str) {
    String ret = "";
    try {
      ret = TextUtils.isEmpty(str) ? "" : new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
    } catch (Exception e) {
      Log.e("USERCENTERSDK", e + "");
    }
    return ret;
  }
}
