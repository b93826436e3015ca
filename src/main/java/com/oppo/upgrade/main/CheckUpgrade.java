/*
 * Runs an in-app self-upgrade check on Android and turns the result into notifications and
 * dialogs. The caller constructs it with a Context, may call setters, then calls checkUpgrade.
 * That call stores the cancel callback and check type, then starts GetServerStatusTask, which
 * posts a small XML request to a status endpoint. Unless the server reports a nonzero status, that
 * task starts CheckUpgradeTask, which posts the device fields as XML, parses the product node and
 * saves the result through PrefUtil. notifyUpgrade then applies the reminder limits before
 * posting. The Context and check type are static, so the most recent instance or call sets them
 * for every instance.
 */
package com.oppo.upgrade.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.common.EnvConstants;
import com.oppo.statistics.open.MobileClickAgent;
import com.oppo.upgrade.activity.ForceUpgradeDialog;
import com.oppo.upgrade.activity.MaintainActivity;
import com.oppo.upgrade.activity.UpgradeDialog;
import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;
import com.oppo.upgrade.model.SelfUpgradeInfo;
import com.oppo.upgrade.model.ServerStatusInfo;
import com.oppo.upgrade.task.OnlineUpgradeTask;
import com.oppo.upgrade.util.F;
import com.oppo.upgrade.util.GetResource;
import com.oppo.upgrade.util.ManifestData;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;
import com.oppo.upgrade.util.http.UpgradeHttpClient;
import com.oppo.upgrade.util.http.UpgradeResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 自升级检查类 接口说明: setXXX可以为可选设置,在checkUpgrade之前设置 checkUpgrade为必选设置
 * 
 */
public class CheckUpgrade {
	/**
	 * Serves as both the notification id and the PendingIntent request code, so each new upgrade
	 * notification replaces the previous one.
	 */
	public static final int NOTIFY_UPGRADE = 19191;
	/**
	 * Every constructor call overwrites this, and both tasks and the handler read it, so they all
	 * use the Context of the most recently built instance.
	 */
	static Context ctx;
	/**
	 * 产品码及库分支编号，表示唯一的库分支
	 */
	String product_code;
    /**
     * 应用版本号
     */
	String version_code;

	/**
	 * initInfo fills this from Util.getScreenSize; setScreenSize replaces that value only if it is
	 * called after the constructor.
	 */
	String screen_size;
	/** 安卓版本(SDK_INT) */
	String platform;
	/**
	 * 系统类型，由checkUpgrade传入
	 */
	String system_type = "0";

	/** ROM版本号，默认为Build.VERSION.RELEASE. */
	String rom_version;
	/** 机型名称，默认为Build.MODEL. */
	String mobile_name;

	/** 用户自定义，可用来统计分发渠道. */
	String extSystem = "";

	/** 用户自定义，可用来分用户校验问题. */
	String extUser = "";

	/**
	 * These record whether setExtSystem or setExtUser was called; while false, checkUpgrade
	 * replaces the value with the one from MobileClickAgent.
	 */
	boolean extSystemFlag = false;
	boolean extUserFlag = false;
	/**
	 * initInfo replaces this with Build.BRAND when that is non-empty; a later setIsOppoMobile call
	 * overrides both.
	 */
	String brand = "unknow";
	/** 是否在SD需要被检查. */
	boolean isCheckSdCard = true;
	/**
	 * 通知间隔时间，单位毫秒，0表示不限制
	 */
	int remindTime = 0;

	/** 提醒间隔天数. */
	int remindInteralDay = 1;
	/** 提醒总次数. */
	int remindTimes = 3;
	/** 当前检查更新的类型，可能是手动或者接口 */
	private static int CHECK_UPGRADE_TYPE;
	/*手动检查*/
	public static final int CHECK_UPGRADE_MANUAL = 1;
	/*接口检查*/
	public static final int CHECK_UPGRADE_SELF = 0;
	/*检查最新*/
	private static final int MSG_WHAT_CHECK_MANUAL_LATEST = 11211;
	/*网络错误*/
	private static final int MSG_WHAT_CHECK_MANUAL_BAD_NET = 11312;
	/** 标识是否按用户手动取消检查更新，如果是，就应该主动停止检查， */
	boolean exitFlag = false;
	/**线上服务器*/
	private static final int SERVER_NORMAL = 0;
	/**第一个测试服务器*/
	private static final int SERVER_TEST = 1;
	/**第二个测试服务器*/
	private static final int SERVER_DEV = 2;
	/**Gamma服务器*/
	private static final int SERVER_GAMMA = 3;

	/**
	 * setStoreRoot assigns this each time CheckUpgradeTask runs; if ENV matches no case and no
	 * system property is set, it keeps its earlier value, which is null on the first run.
	 */
	private static String Store_Root;

	private static final String Store_Root_Test = "http://test.upgrade.example:8091/MobileAPI/CheckInnerUpgrade.ashx";
	private static final String Store_Root_Dev  = "http://203.0.113.10:8091/MobileAPI/CheckInnerUpgrade.ashx";
	private static final String Store_Root_Release = "http://store.upgrade.example/MobileAPI/CheckInnerUpgrade.ashx";
	private static final String Store_Root_Gamma = "http://gamma.upgrade.example/MobileAPI/CheckInnerUpgrade.ashx";
	
	/**在官网上配置的服务器状态的地点*/
	private static final String Official_server = "http://status.vendor.example/index.php?q=index/status";

	/**
	 * 精确到秒的时间格式，用于记录上次通知时间
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Day precision is enough here because this date only feeds the whole-day interval check
	 * against remindInteralDay.
	 */
	SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd");

	/**
	 * [功能说明] 构造函数
	 * 
	 * @param Context
	 */

	public CheckUpgrade(Context ctx) {
		// The static Context must be assigned before initInfo, because initInfo calls
		// Util.getPackageName(ctx), which reads the static field.
		CheckUpgrade.ctx = ctx;
		// extSystem and extUser still hold their empty defaults here, and initInfo does not use
		// either parameter.
		initInfo(ctx, extSystem, extUser);
	}

	/**
	 * [功能说明] 设置分辨率
	 * 
	 * @param String
	 *            分辨率
	 */
	public void setScreenSize(String screenSize) {
		screen_size = screenSize;
	}

	/**
	 * [功能说明] 设置安卓版本
	 * 
	 * @param String
	 *            安卓版本
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * 
	 * [功能说明] 设置rom版本
	 * 
	 * @param String
	 *            rom版本
	 */
	public void setRomVersion(String romVersion) {
		rom_version = romVersion;
	}

	/**
	 * [功能说明] 设置ExtSystem
	 * 
	 * @param String
	 *            渠道号
	 */
	public void setExtSystem(String extSystem) {
		// The flag prevents checkUpgrade from replacing this value with the MobileClickAgent
		// value, so call this before checkUpgrade.
		extSystemFlag = true;
		this.extSystem = extSystem;
	}

	/**
	 * [功能说明] 设置ExtUser
	 * 
	 * @param 用户标识符
	 *            (方便跟踪和调试)
	 */
	public void setExtUser(String extUser) {
		extUserFlag = true;
		this.extUser = extUser;
	}

	/**
	 * [功能说明] 设置通知间隔时间(毫秒)
	 */
	public void setRemindTime(int remindTime) {
		// The value is in milliseconds, and notifyUpgrade divides it by 1000; for example, 7200000
		// becomes 7200 and is compared against Util.getTimeInterval.
		this.remindTime = remindTime;
	}

	/**
	 * [功能说明] 设置手机名称
	 * 
	 * @param 手机名称
	 */
	public void setMoblieName(String mobile_name) {
		this.mobile_name = mobile_name;
	}

	/**
	 * [功能说明] 设置提醒间隔天数
	 * 
	 *            TP可以设置如: 1 天为1 10天为10天间隔 默认是1天
	 */
	public void setRemindIntervalDay(int remindIntervalDay) {
		// A value of 0 turns off the day-interval check in notifyUpgrade, so only the remindTimes
		// limit still applies.
		this.remindInteralDay = remindIntervalDay;
	}

	/**
	 * [功能说明] 设置提醒总次数
	 */
	public void setRemindTimes(int remindTimes) {
		this.remindTimes = remindTimes;
	}

	/**
	 * [功能说明] 设置是否检查sd卡
	 * 
	 * @param isCheckSdCard
	 *            true 检查sd卡 false 不检查
	 */
	public void setIsCheckSdCard(boolean isCheckSdCard) {
		this.isCheckSdCard = isCheckSdCard;
	}

	/**
	 * 
	 * [功能说明] 设置是否为OPPO品牌手机
	 * 
	 * @param isOppoMobile
	 */

	public void setIsOppoMobile(boolean isOppoMobile) {
		// This overwrites the Build.BRAND value that initInfo chose, so the brand sent in the
		// request is either the fixed string or "unknow".
		if (isOppoMobile) {
			brand = "OPPO";
		} else {
			brand = "unknow";
		}
	}

	/**
	 * 
	 * [功能说明] 检查更新
	 * 
	 * @param checkType
	 *            检查类型 0:接口检查 1:手动检查
	 * @param systemType
	 *            系统类型
	 */
	public void checkUpgrade(int checkType, String systemType,
							 String installRootDir, ForceUpgradeCancelCallBack cancelCallBack) {
		// These callback fields are static on other classes, so the latest checkUpgrade call
		// replaces the callback for every pending dialog or task.
		ForceUpgradeDialog.cancelCallBack = cancelCallBack;
		MaintainActivity.cancelCallBack = cancelCallBack;
		// 当自升级强制更新时的取消的操作
		OnlineUpgradeTask.cancelCallBack = cancelCallBack;
		// 指定系统应用或者非系统类型
		system_type = systemType;
		PrefUtil.setAppDir(ctx, installRootDir);
		// 包名
		F.PACKAGE_NAME = ctx.getPackageName();
		Util.debugMsg("packageName:" + F.PACKAGE_NAME);
		// 检查类型(自动检查，手动检查)
		CHECK_UPGRADE_TYPE = checkType;

		// Any exception here is swallowed. This can leave the MobileClickAgent lookups undone and
		// the UpgradeHttpClient statics unassigned.
		try {
			if (!extSystemFlag) {
				extSystem = MobileClickAgent.getExtSystem(ctx);
			}
			if (!extUserFlag) {
				extUser = MobileClickAgent.getExtUser(ctx);
			}
			UpgradeHttpClient.ExtSystem = extSystem;
			UpgradeHttpClient.ExtUser = extUser;

		} catch (Exception e) {

		}
		// Missing external storage only shows a toast; the check still continues.
		if (isCheckSdCard) {
			try {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(ctx,
							ctx.getString(GetResource.getStringResource(ctx,"upgrade_no_sdcard")),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {

			}
		}

		// Both AsyncTasks are started from main-thread callbacks. onPreExecute shows the progress
		// dialog only for manual checks.
		GetServerStatusTask task = new GetServerStatusTask();
		task.execute();
	}

	/**
	 * [功能说明] 初始化请求参数.
	 */

	private void initInfo(Context context, String extSystem, String extUser) {
		try {
			// A NameNotFoundException from either package lookup jumps to the catch block, so
			// fields assigned after the failing step keep their defaults or null.
			product_code = Util.getRightProduct(ManifestData.getString(context,
					"upgrade_product_code"));
			version_code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode
					+ "";
			screen_size = Util.getScreenSize(context);
			platform = Build.VERSION.SDK_INT + "";
			rom_version = Build.VERSION.RELEASE;
			mobile_name = Build.MODEL;
			String tempBrand = Build.BRAND;
			if (!TextUtils.isEmpty(tempBrand)) {
				brand = tempBrand;
			}
			// 把之前下载安装包的信息置空处理
			int versionCode = PrefUtil.getNewVersionCode(context);
			int nowVersion = context.getPackageManager().getPackageInfo(
					Util.getPackageName(ctx), 0).versionCode;
			// When the stored target version equals the installed version, the earlier download is
			// treated as installed, and its cached state and APK are removed. For example, stored
			// 12 with installed 12 is cleared, but stored 13 with installed 12 is kept.
			if (versionCode == nowVersion) {
				// 下载进度清空
				PrefUtil.removeDownloadProgress(context);
				// 安装包大小清空
				PrefUtil.removeApkSize(context);
				// 新版本号清空
				PrefUtil.removeNewVersionCode(context);
				// 下载状态清空
				PrefUtil.removeDownloadStatus(context);
				// 文件的MD5清空
				PrefUtil.removeFileMD5(context);
				File apkFile = new File(Util.getDownloadPath(context));
				if (apkFile.exists()) {
					apkFile.delete();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知栏通知升级或者激活相应的对话框显示
	 * 
	 * @param context
	 * @param version
	 * @param upgradeType
	 */
	private void notifyUpgrade(Context context, String version, int upgradeType) {
		// This local shadows the static ctx with the application context, which startNotiDialog
		// later needs with FLAG_ACTIVITY_NEW_TASK.
		Context ctx = context.getApplicationContext();
		// 如果是接口升级
		if( (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_SELF) ){
			// Flag 2 opens ForceUpgradeDialog through startNotiDialog and skips both the time
			// limit and the dialog-count limit.
			if(upgradeType == 2){
				startNotiDialog(ctx, version, upgradeType, true);
			}else{
				// 无间隔时间时直接发通知
				if (remindTime == 0) {
					startNotiDialog(ctx, version, upgradeType, false);
					// 显示一次更新后，要更新时间
					String str = format.format(Calendar.getInstance().getTime());
					PrefUtil.setLastNoticeTime(ctx, str);
					
				} else {
					// Converts milliseconds to seconds and notifies when the interval from
					// Util.getTimeInterval exceeds it or is 0. With 7200000 ms, an interval of
					// 8000 notifies and 5000 does not.
					int NoticeTime = remindTime / 1000;
					int NoticeTimeInterval = Util.getTimeInterval(ctx);
					if (NoticeTime < NoticeTimeInterval || NoticeTimeInterval == 0) {
						startNotiDialog(ctx, version, upgradeType, false);
						String str = format.format(Calendar.getInstance().getTime());
						PrefUtil.setLastNoticeTime(ctx, str);
					}
				}
				// 判断是否超过限制
				int TimesTip = PrefUtil.getRemindTimes(ctx);
				if (TimesTip < remindTimes) {
					if (remindInteralDay == 0
							|| Util.getRemindInervalDay(ctx) >= remindInteralDay) {
						String str = formatDay.format(
								Calendar.getInstance().getTime())
								.toString();

						// The day and count are saved before the dialog starts, so a dismissed
						// dialog still uses up one of the allowed reminders.
						PrefUtil.setLastShowDialogDay(ctx, str);
						PrefUtil.setRemindTimes(ctx, TimesTip + 1);
						startNotiDialog(ctx, version, upgradeType, true);
					}
				} 
			}
		}else{
			// Manual checks skip every limit and always post the notification and open the dialog.
			startNotiDialog(ctx, version, upgradeType, true);
		}
		
	}

	/**
	 * 发出升级通知，flag为true时同时启动对话框
	 * 
	 * @param context
	 * @param version
	 * @param upgradeType
	 * @param flag
	 *            为true时，启动对话框
	 */
	private void startNotiDialog(Context context, String version,
			int upgradeType, boolean flag) {
		NotificationManager mNotificationMgr = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		// This Notification only holds the icon id; the builder below creates the one that is
		// actually posted.
		Notification n = new Notification();
		n.icon = GetResource.getDrawableResource(context,
				"upgrade_notif_update");
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		String title = context.getString(GetResource.getStringResource(context,
				"app_name"))
				+ context.getString(GetResource.getStringResource(
						context, "upgrade_notify_upgrade_label"));
		String text = context.getString(GetResource.getStringResource(
				context, "upgrade_notify_upgrade_content"), version);
		Intent intent = null;
		// Flag 2 opens ForceUpgradeDialog and any other flag opens UpgradeDialog; the flag is
		// passed along as the "upgradeFlag" extra.
		if (upgradeType == 2) {
			intent = new Intent(context, ForceUpgradeDialog.class);
		} else {
			intent = new Intent(context, UpgradeDialog.class);
		}
		intent.putExtra("upgradeFlag", upgradeType);

		// FLAG_ACTIVITY_NEW_TASK is required because callers pass an application context rather
		// than an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT refreshes the extras of any existing PendingIntent with the same
		// request code, and FLAG_IMMUTABLE is required on recent Android versions.
		n = new Notification.Builder(context).setSmallIcon(n.icon).setAutoCancel(true)
				.setContentTitle(title).setContentText(text).setContentIntent(PendingIntent.getActivity(
				context, NOTIFY_UPGRADE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
		mNotificationMgr.notify(NOTIFY_UPGRADE, n);
		if (flag) {
			// The same Intent opens the dialog right away, in addition to being attached to the
			// notification.
			context.startActivity(intent);
		}

	}

	/**
	 * 根据EnvConstants.ENV的值，连不同的服务器
	 */
	private void setStoreRoot(){
		int server_code = EnvConstants.ENV;
		switch(server_code){
			case SERVER_NORMAL:
				Store_Root = Store_Root_Release;
				break;
			case SERVER_TEST:
				Store_Root = Store_Root_Test;
				break;
			case SERVER_DEV:
				Store_Root = Store_Root_Dev;
				break;
			case SERVER_GAMMA:
				Store_Root = Store_Root_Gamma;
				break;
			default:
				break;
		}
		// The system property "upgrade.xml.check.url", when set, overrides whatever server ENV
		// selected.
		Store_Root = System.getProperty("upgrade.xml.check.url", Store_Root);
	}

	/**
	 * 调用检测更新的接口
	 */
	private class CheckUpgradeTask extends AsyncTask<Boolean, Integer, Boolean> {
		/**
		 * doInBackground fills these, and the thread started in onPostExecute reads them after the
		 * task finishes.
		 */
		UpgradeResponse res;
		SelfUpgradeInfo info = null;

		public Boolean doInBackground(Boolean... params) {
			boolean flag = false;
			try {
				setStoreRoot();
				// 请求体
				StringBuilder buf = new StringBuilder();
				buf.append("<request version=\"1\">").
					append("<product_code>").append(product_code).append("</product_code>").
						append("<version_code>").append(version_code).append("</version_code>").
							append("<screen_size>").append(screen_size).append("</screen_size>").
								append("<platform>").append(platform).append("</platform>").
									append("<system_type>").append(system_type).append("</system_type>").
										append("<rom_version>").append(rom_version).append("</rom_version>").
											append("<model>").append(mobile_name).append("</model>").
												append("<brand>").append(brand).append("</brand>").
													append("<language>").append(Util.getSystemLanguage2()).append("</language>").
				append("</request>");
				// 调用接口请求服务器
				UpgradeHttpClient client = new UpgradeHttpClient(ctx);
				res = client.httpPost(Store_Root, buf.toString());

				if (res != null) {
					// Only status 200 is parsed; any other status or an exception returns false,
					// which onPostExecute treats as a network failure.
					if (res.statusCode == 200) {
						info = new SelfUpgradeInfo();
						// 解析response的content
						Element root = Util.parseXmlStr(res.content);
						Node updateNode = Util.getChildNode(root, "product");
						info.versionCode = Util.parseInt(Util.getAttributeValue(
								updateNode, "version_code"));
						info.versionName = Util.getAttributeValue(updateNode,
								"version_name");
						info.downloadUrl = Util.getAttributeValue(updateNode,
								"download_url");
						// 检查是否支持带升级说明的
						if (updateNode.getFirstChild() != null) {
							info.upgradeComment = updateNode.getFirstChild()
									.getNodeValue();
						} else {
							// 兼容旧版本，从属性中提取升级说明
							String strUpgrade = Util.getAttributeValue(
									updateNode, "upgrade_comment");
							if (strUpgrade != null) {
								info.upgradeComment = strUpgrade;
							} else {
								info.upgradeComment = "";

							}
						}
						info.upgradeFlag = Util.parseInt(Util
								.getAttributeValue(updateNode, "upgrade_flag"));

						// res.code becomes a local marker: 0 means an upgrade is offered, and 304
						// means none, either because versionName is absent or because upgrade_flag
						// is 1.
						if (info != null && info.versionName != null
								&& info.upgradeFlag != 1) {
							// 有升级版本
							res.code = 0;
						} else {
							// 无升级版本
							res.code = 304;// 304：NOT MODIFY
						}
						//  获取新包的MD5值
						String fileMD5 = Util.getAttributeValue(updateNode,"fileMD5");
						if(TextUtils.isEmpty(fileMD5)){
							fileMD5 = "";
						}
						info.fileMD5 = fileMD5;
						// The result is true even for the 304 case; false means only that the
						// request or the parsing failed.
						flag = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return flag;
		}

		public void onPostExecute(final Boolean result) {
			// 手动取消的话
			if(!exitFlag){
				if (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_MANUAL) {
					//如果不是手动取消的，那么才去关闭对话框
					if(progressDialog != null){
						try{
							progressDialog.dismiss();
						}catch(Exception e){
						}
					}
				}

				super.onPostExecute(result);
				// PrefUtil writes and file deletion run on a new thread; toasts for manual checks
				// go through checkHandler.
				new Thread() {
					public void run() {
						if (result) {
							if (res.code == 304) {
								// 如果是304 主动调用时应该弹出一个提示框，告知无升级
								if (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_MANUAL) {
									checkHandler.sendEmptyMessage(MSG_WHAT_CHECK_MANUAL_LATEST);
								}
							} else if (res.code == 0) {
								int oldVersionCode = PrefUtil
										.getNewVersionCode(ctx);
								// 老的版本更新版本与本次版本不同
								if (oldVersionCode!= info.versionCode) {
									File apkFile = new File(Util
											.getDownloadPath(ctx));
									if (apkFile.exists()) {
										// 安装包大小清空
										PrefUtil.removeApkSize(ctx);
										// 下载进度清空
										PrefUtil.removeDownloadProgress(ctx);
										// 下载状态清空
										PrefUtil.removeDownloadStatus(ctx);
										// 文件MD值清空
										PrefUtil.removeFileMD5(ctx);
										apkFile.delete();
									}
								}

								// 保存升级信息
								PrefUtil.setUpgradeFlag(ctx,
										info. upgradeFlag);
								PrefUtil.setNewVersionCode(ctx,
										info.versionCode);
								PrefUtil.setNewVersionName(ctx,
										info.versionName);
								// 新版本下载地址
								PrefUtil.setNewDownloadUrl(ctx,
										info.downloadUrl);
								// 文件MD5值--重要
								PrefUtil.setFileMD5(ctx, info.fileMD5);

								F.DOWNLOAD_NEW_URL = info.downloadUrl;
								// 版本更新说明
								PrefUtil.setUpgradeComment(ctx,
										info.upgradeComment);
								// 需要升级且有下载地址时通知
								if (info.upgradeFlag != 1) { 
									if (info.downloadUrl != null
											&& info.upgradeFlag != 1) {
										notifyUpgrade(ctx, info.versionName,
												info.upgradeFlag);
									}
								}
							}
						} else {// 网络真的异常的时候
							// For a failed check in interface mode, a stored flag of 2 whose
							// target version differs from the installed one reopens
							// ForceUpgradeDialog using the saved preferences.
							if ( (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_SELF) ) {
								int upgradeFlag = PrefUtil.getUpgradeFlag(ctx);
								PackageInfo packageInfo = null;
								try {
									packageInfo = ctx.getPackageManager()
											.getPackageInfo(
													ctx.getPackageName(), 0);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								if (upgradeFlag == 2
										&& packageInfo.versionCode != PrefUtil
												.getNewVersionCode(ctx)) {
									Intent intent = new Intent(ctx,
											ForceUpgradeDialog.class);
									ctx.startActivity(intent);
								}
							} else if (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_MANUAL) {
								// 如果是手动，需要弹出提示
								checkHandler.sendEmptyMessage(MSG_WHAT_CHECK_MANUAL_BAD_NET);
							}
						}
					}
				}.start();
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs CheckUpgrade, so
	 * that thread must have a Looper for these toasts to appear.
	 */
	private Handler checkHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_WHAT_CHECK_MANUAL_LATEST) {
				Toast.makeText(ctx,
						GetResource.getStringResource(ctx,
								"upgrade_update_already"),
						Toast.LENGTH_SHORT).show();
			}else if(msg.what == MSG_WHAT_CHECK_MANUAL_BAD_NET){
				String networdErrorMsg = ctx.getString(GetResource
						.getStringResource(ctx, "upgrade_network_error"));
				Toast.makeText(ctx, networdErrorMsg,
						Toast.LENGTH_SHORT).show();
			}
		};
	};

/** 检查服务器状态，可用时再检测升级 */
	private class GetServerStatusTask extends AsyncTask<Boolean, Integer, Boolean> {

		/**
		 * This stays null unless a 200 response was received.
		 */
		private ServerStatusInfo info;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_MANUAL) {
				// The dialog is cancelable; cancelling it sets exitFlag, which both onPostExecute
				// methods check before doing anything visible.
				progressDialog = ProgressDialog.show(ctx, null,
						ctx.getString(GetResource.getStringResource(ctx,
								"upgrade_update_checking")), true);
				progressDialog.setCancelable(true);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								exitFlag = true;
							}
						});
			}
		}

		@Override
		public Boolean doInBackground(Boolean... params) {
			boolean flag = false;
			// 请求体
			StringBuilder buf = new StringBuilder();
			// The status request carries only the product code and the language.
			buf.append("<request version=\"1\">").
				append("<product_code>").append(product_code).append("</product_code>").
					append("<language>").append(Util.getSystemLanguage()).append("</language>").
				      append("</request>");
			try {
				UpgradeHttpClient client = new UpgradeHttpClient(ctx);
				// The system property "upgrade.xml.status.url", when set, replaces the default
				// status address.
				UpgradeResponse res = client.httpPost(System.getProperty("upgrade.xml.status.url", Official_server),
						buf.toString());
				// 如果请求返回成功
				if (res != null && res.statusCode == 200) {
					info = new ServerStatusInfo();
					// 解析response的content
					Element root = Util.parseXmlStr(res.content);
					// 返回空，表示服务器异常，无法返回“服务器状态供用户查看”
					// 此时升级系统继续运行
					if (root == null) {
						flag = true;
					} else {
						// 是否服务器维护，0表示可以运行，其他表示禁止继续
						Node server_status = Util.getChildNode(root,"server_status");
						// 服务器状态说明
						Node maintain_msg = Util.getChildNode(root,"maintain_msg");
						if (server_status.getFirstChild() != null) {
							info.server_status = Util.parseInt(server_status.getFirstChild().getNodeValue());
						}
						if (maintain_msg.getFirstChild() != null) {
							info.maintain_msg = maintain_msg.getFirstChild().getNodeValue();
						}
						// 如果可以继续
						if (info.server_status == 0) {
							flag = true;
						}
					}
				}else{
					//请求失败时无法获取服务器状态，此时升级系统继续运行
					flag = true;
				}
			} catch (Exception e) {
				// Exceptions also return true, so a failure of the status service never blocks the
				// upgrade check.
				e.printStackTrace();
				// 如果异常结束，那么也是继续做一次检查更新
				flag = true;
			}

			return flag;
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			//手动取消依然不能弹出其他的界面了
			if(!exitFlag){
				
				// The progress dialog stays open on this path and is dismissed when
				// CheckUpgradeTask finishes.
				if (result) {
					CheckUpgradeTask checkUpgradeTask = new CheckUpgradeTask();
					checkUpgradeTask.execute();
				} else {
					//如果不是手动取消的，那么才去关闭对话框
					if (CHECK_UPGRADE_TYPE == CHECK_UPGRADE_MANUAL 
						&& progressDialog != null) {
							try{
								progressDialog.dismiss();
							}catch(Exception e){
							}
					}
					// 启动维护页面
					Intent intent = new Intent(ctx,
								MaintainActivity.class);
					// The maintenance message parsed from the status response is passed to
					// MaintainActivity as the "maintain_msg" extra.
					intent.putExtra("maintain_msg", info.maintain_msg);
					ctx.startActivity(intent);
				}
			}
		}
	}
	
	/** 检测进度对话框 */
	ProgressDialog progressDialog;

}
