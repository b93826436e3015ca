/*
 * Reports upgrade UI events to the statistics SDK under the fixed "upgrade" category.
 * doUpgradeEvent builds a map with the current product code and, when a model is given, its new
 * version code. It then hands the map to performSimpleEvent. Any failure, including the SDK
 * classes being absent at runtime, is caught and at most logged, so the caller never sees it.
 */
package com.oppo.upgrade.stat;

import android.content.Context;

import com.oppo.statistics.event.CustomEvent;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计相关类
 */
public class UpgradeStatManager {
	public static final String ACTION_NAME_NOTIFY_SHOW = "u10001"; // 通知栏面板显示(下载)
	public static final String ACTION_NAME_NOTIFY_CLICK = "u10002"; // 点击通知栏(下载)
	public static final String ACTION_NAME_DIALOG_SHOW = "u10003"; // 弹出升级界面(普通)
	public static final String ACTION_NAME_DIALOG_UPGRADE = "u10004"; // 点击升级(普通)
	public static final String ACTION_NAME_DIALOG_CANCEL = "u10005"; // 点击取消(普通)
	
	private static final String CATEGORY = "upgrade";
	public static void doUpgradeEvent(Context context, UpgradeInfo model, String action) {
		LogUtil.debugMsg("upgrade stats : " + action);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("cur_ver", Util.getProductCode(context));
		if(model != null) {
			// The version code becomes text by concatenation, for example 25 becomes "25"; with a
			// null model only cur_ver is sent.
			maps.put("new_ver", model.versionCode + "");
		}
		performSimpleEvent(context, CATEGORY, action, 0, maps);
	}
	
	private static void performSimpleEvent(Context context, String category, String action,
			int value, Map<String, String> maps) {
		// Throwable is caught so that an error from a missing statistics library reaches the log
		// instead of crashing the caller.
		try {
			if(maps == null) {
				maps = new HashMap<String, String>();
			}
			CustomEvent customEvent = new CustomEvent(category, action, 1, value, maps);
			try {
				// An IllegalArgumentException from fire is swallowed without logging, unlike other
				// failures.
				customEvent.fire(context.getApplicationContext());
			} catch (IllegalArgumentException e) {
			}
		} catch(Throwable e) {
			LogUtil.debugMsg("error : 没有发现统计类，无法统计，是否接入了统计sdk？" + e.getMessage());
		}
	}
}
