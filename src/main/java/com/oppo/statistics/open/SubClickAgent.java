/*
 * Records statistics events using an appCode saved in preferences, instead of taking one on every
 * call. initAppCode stores the code. Each add* method then reads it back through PrefUtil and
 * passes it to the inherited getExtSystem and getExtUser. It then hands the event to a new handler
 * built on the same Context. Any exception inside an add* method is caught and logged under the
 * "NearMeStatistics" tag, so callers never see a failure and the event is simply dropped.
 */
package com.oppo.statistics.open;

import android.content.Context;

import com.oppo.statistics.handler.ActLocationHandler;
import com.oppo.statistics.handler.AppStartHandler;
import com.oppo.statistics.handler.SharedHandler;
import com.oppo.statistics.handler.SpecialClickHandler;
import com.oppo.statistics.handler.UserActionHandler;
import com.oppo.statistics.util.LogUtility;
import com.oppo.statistics.util.PrefUtil;

/**
 * 使用本地保存的appCode进行统计的入口类
 */
public class SubClickAgent extends MobileClickAgent {

	/**
	 * 保存appCode，返回保存后的appCode是否有效（非0）
	 * 
	 * @param context
	 * @param appCode
	 */
	public static Boolean initAppCode(Context context, int appCode) {
		// The result comes from reading the preference back after the write, so it reports what
		// was actually stored. A stored appCode of 0 counts as unset and yields false.
		PrefUtil.setAppCode(context, appCode);
		if (PrefUtil.getAppCode(context) == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 添加用户操作
	 * 
	 * @param context
	 * @param code
	 *            , 操作代码
	 */
	public static void addUserAction(Context context, int code) {

		try {
			// The appCode is read from preferences again on every call, so an event always uses
			// whatever initAppCode stored most recently.
			getExtSystem(context,
					PrefUtil.getAppCode(context));
			getExtUser(context, PrefUtil.getAppCode(context));
			UserActionHandler handler = new UserActionHandler(context);
			handler.addActions(context, code);
		} catch (Exception e) {
			// An exception from getExtSystem or getExtUser also lands here, so the handler is
			// never built and the action is not recorded.
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	/**
	 * 添加界面位置
	 * 
	 * @param context
	 * @param activityId
	 *            , 界面ID
	 * @param id
	 *            , 当前位置ID
	 * @param pid
	 *            , 父位置ID
	 */
	public static void addUserActLocation(Context context, int activityId,
			int id, String pid) {

		try {
			getExtSystem(context,
					PrefUtil.getAppCode(context));
			getExtUser(context, PrefUtil.getAppCode(context));
			ActLocationHandler handler = new ActLocationHandler(context);
			handler.addActLocations(context, activityId, id, pid);
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	/**
	 * 添加app启动
	 * 
	 * @param context
	 */
	public static void addAppStart(Context context) {

		try {
			getExtSystem(context,
					PrefUtil.getAppCode(context));
			getExtUser(context, PrefUtil.getAppCode(context));
			AppStartHandler handler = new AppStartHandler(context);
			// Unlike the other event methods, this one passes the saved appCode to the handler as
			// well.
			handler.addAppStart(context, PrefUtil.getAppCode(context));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	/**
	 * 添加app启动
	 * 
	 * @param context
	 * @param ssoid
	 */
	public static void addAppStart(Context context, String ssoid) {

		try {
			getExtSystem(context,
					PrefUtil.getAppCode(context));
			getExtUser(context, PrefUtil.getAppCode(context));
			AppStartHandler handler = new AppStartHandler(context);
			// The ssoid goes through the inherited changeSsoid before the handler records it.
			handler.addAppStart(context, changeSsoid(ssoid),
					PrefUtil.getAppCode(context));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	/**
	 * 添加分享
	 * 
	 * @param context
	 * @param shareThemeId
	 *            , 被分享的主题ID
	 * @param shareComponentId
	 *            , 被分享的组件ID
	 * @param shareModeId
	 *            , 分享类型ID
	 */
	public static void addShared(Context context, int shareThemeId,
			int shareComponentId, int shareModeId) {
		try {
			getExtSystem(context,
					PrefUtil.getAppCode(context));
			getExtUser(context, PrefUtil.getAppCode(context));
			SharedHandler handler = new SharedHandler(context);
			handler.addShared(context, shareThemeId, shareComponentId,
					shareModeId);
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	/**
	 * 添加特殊功能点击
	 * 
	 * @param context
	 * @param functionId
	 * @param notes
	 * @param version
	 */
	public static void addSpecialClick(Context context, String functionId,
			String notes, String version) {
		try {
			getExtSystem(context,
					PrefUtil.getAppCode(context));
			getExtUser(context, PrefUtil.getAppCode(context));
			SpecialClickHandler handler = new SpecialClickHandler(context);
			handler.addSpecialClick(context, functionId, notes, version);
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

}
