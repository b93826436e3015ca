/*
 * Builds the wall URL by reading the base URL from Constant and appending the code and category
 * values found in the host app's manifest meta-data. Either value is left empty when its meta-data
 * entry is missing.
 */
package com.nearme.nearmerecomendwall.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nearme.nearmerecomendwall.util.Constant;

public class URLProvider {

    public static final String NOTE_CODE = "100";
    public static final String NOTE_GAMECENTER = "101";
    public static final String NOTE_THIRDGAME = "102";

    public static String GetUrl(Context context) {
        String Url = Constant.RECOMMAND_URL_NOTE;
        String recommendCode = "";
        String catId = "";
        // If the app declares no meta-data, metaData is null and the resulting exception is
        // caught, so both values stay empty.
        try {
            ApplicationInfo mApplicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object codeValue = mApplicationInfo.metaData.get(Constant.RECOMMEND_META_DATA);
            Object catIdValue = mApplicationInfo.metaData.get(Constant.RECOMMEND_META_DATA_CATID);
            if (codeValue != null) {
                recommendCode = codeValue.toString();
            }
            if (catIdValue != null) {
                catId = catIdValue.toString();
            }
        } catch (Exception e) {
            // missing meta-data leaves the codes empty
        }
        Url = appendStasticCode(Url, recommendCode, catId);
        return Url;
    }

    public static String appendStasticCode(String Url, String code, String catId) {
        // The values are appended without URL-encoding. For example, code "100" with no catId
        // gives base + "&code=100&catId=". The leading "&" relies on the base URL already having a
        // query string.
        Url += "&code=" + code + "&catId=" + catId;
        return Url;
    }
}
