/*
 * Reads one application-level meta-data entry from the manifest through PackageManager and returns
 * it as a string.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 manifest 中 application 的 meta-data
 */
public class ManifestData {

	/** meta-data 的值, 没有时为空串 */
	public static String getString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Values may be of any type in the bundle; String.valueOf turns, for example, an
			// integer 123 into "123". A missing key, or a missing bundle, falls through to the
			// empty string.
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
