/*
 * Static helpers that the upgrade flow shares. They cover device and locale facts sent to the
 * server, download paths built from the stored app dir, patch support and MD5 checks on downloaded
 * files, reminder timing from stored timestamps, and small XML lookups for server replies. Path
 * helpers all start from getDownloadDir, so a change to the app dir moves the APK, patch and
 * merged-APK paths together.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.oppo.upgrade.model.PhoneInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 升级模块工具方法
 */
public class Util {
	private static final String TAG = "Upgrade";
	/** 下载前要求的最小可用空间 */
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	public static void debugMsg(String msg) {
		Log.d(TAG, msg);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 产品码, 取自 manifest 的 upgrade_product_code */
	public static String getProductCode(Context context) {
		return getRightProduct(ManifestData.getString(context, "upgrade_product_code"));
	}

	/** 去掉产品码两端的空白, 没有时为空串 */
	public static String getRightProduct(String productCode) {
		// A null input gives "" instead of throwing; for example, "  A1 " becomes "A1".
		return productCode == null ? "" : productCode.trim();
	}

	/** 屏幕尺寸, 如 "1080*1920" */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** ROM类型: 1 为本厂商的ROM, 0 为其他 */
	public static int getMobileRom(Context context) {
		// Compares the device brand with a brand constant from PhoneInfo, ignoring case.
		return PhoneInfo.BRAND_OPPO.equalsIgnoreCase(android.os.Build.BRAND) ? 1 : 0;
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, for example a SecurityException when the permission is missing, gives
			// "" like a null id.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getRegion() {
		return Locale.getDefault().getCountry();
	}

	/** 系统语言, 如 "zh-CN" */
	public static String getSystemLanguage() {
		Locale locale = Locale.getDefault();
		// A locale without a country gives a string that ends in "-", for example "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/** 系统语言, 如 "zh_CN" */
	public static String getSystemLanguage2() {
		return Locale.getDefault().toString();
	}

	/**
	 * 下载目录: 应用指定的安装目录下的 upgrade 目录, 相对路径从外部存储根目录算起
	 */
	public static String getDownloadDir(Context context) {
		String appDir = PrefUtil.getAppDir(context);
		File base = new File(appDir);
		// An empty or relative app dir is taken under the external storage root. For example,
		// "MyApp" gives "<external root>/MyApp/upgrade/", while an absolute dir is used as it is.
		if (!base.isAbsolute()) {
			base = new File(Environment.getExternalStorageDirectory(), appDir);
		}
		// The trailing separator lets the path helpers below append a file name directly.
		return base.getAbsolutePath() + File.separator + "upgrade" + File.separator;
	}

	/** 完整安装包的下载路径 */
	public static String getDownloadPath(Context context) {
		return getDownloadDir(context) + getPackageName(context) + ".apk";
	}

	/** 补丁包的下载路径 */
	public static String getPatchFileDownloadPath(Context context) {
		return getDownloadDir(context) + getPackageName(context) + ".patch";
	}

	/** 用补丁合成的新安装包路径 */
	public static String getNewApkFilePath(Context context) {
		return getDownloadDir(context) + getPackageName(context) + "_new.apk";
	}

	/**
	 * 是否下载补丁: 服务器给了补丁, 且本机能合成补丁; 否则下载完整安装包
	 */
	public static boolean isDownloadPatchFile(Context context) {
		// Unlike UpgradeInfo.getDownloadFileSize, this also requires a stored patch MD5, and it
		// reads all of its values from preferences.
		return !TextUtils.isEmpty(PrefUtil.getPatchFileUrl(context))
				&& !TextUtils.isEmpty(PrefUtil.getPatchFileMD5(context))
				&& PrefUtil.getPatchFileSize(context) > 0
				&& isPatchToolAvailable();
	}

	/** 补丁合成用的本地库能否加载 */
	public static boolean isPatchToolAvailable() {
		try {
			// Loading is attempted on every call; the runtime treats a repeat load of an already
			// loaded library as a no-op.
			System.loadLibrary("bspatch");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** 文件的MD5(小写十六进制), 文件不存在或读取失败时为null */
	public static String getMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking with 0xff keeps negative bytes as two hex digits, for example -1 becomes
				// "ff", so the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 距上次通知的秒数, 没有通知过时为0
	 */
	public static int getTimeInterval(Context context) {
		String last = PrefUtil.getLastNoticeTime(context);
		if (TextUtils.isEmpty(last)) {
			return 0;
		}
		try {
			// The stored time is parsed in the default time zone; for example, a notice stored 90
			// seconds ago returns 90. A value that cannot be parsed returns 0, like no notice.
			Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(last);
			return (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 距上次弹出对话框的天数, 没有弹出过时为 Integer.MAX_VALUE
	 */
	public static int getRemindInervalDay(Context context) {
		String last = PrefUtil.getLastShowDialogDay(context);
		if (TextUtils.isEmpty(last)) {
			return Integer.MAX_VALUE;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Date lastDay = format.parse(last);
			// Formatting and then parsing today cuts it to midnight, so the difference counts
			// whole days: the same day gives 0 and yesterday gives 1.
			Date today = format.parse(format.format(new Date()));
			return (int) ((today.getTime() - lastDay.getTime()) / (24L * 60 * 60 * 1000));
		} catch (Exception e) {
			// A value that cannot be parsed is treated like a dialog never shown, so any day-count
			// limit passes.
			return Integer.MAX_VALUE;
		}
	}

	/** 外部存储上是否有足够空间保存安装包 */
	public static boolean hasEnoughMusicSpace() {
		File dir = Environment.getExternalStorageDirectory();
		// Returns false when there is no external storage directory.
		return dir != null && dir.getUsableSpace() >= MIN_FREE_SPACE;
	}

	public static void shortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 解析XML, 返回根元素, 解析失败时为null */
	public static Element parseXmlStr(String xml) {
		// Returns null for null or empty input without calling the parser.
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 第一个名为name的子节点, 没有时为null */
	public static Node getChildNode(Node parent, String name) {
		if (parent == null) {
			return null;
		}
		NodeList children = parent.getChildNodes();
		// Only direct children are searched and names must match exactly; for example, a match
		// nested inside another child is not found.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (name.equals(child.getNodeName())) {
				return child;
			}
		}
		return null;
	}

	/** 节点的属性值, 没有时为null */
	public static String getAttributeValue(Node node, String name) {
		if (node == null) {
			return null;
		}
		NamedNodeMap attrs = node.getAttributes();
		// Nodes that are not elements, such as text nodes, can have no attribute map, which gives
		// null here.
		if (attrs == null) {
			return null;
		}
		Node attr = attrs.getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	/** 不是数字时为0 */
	public static int parseInt(String value) {
		try {
			// Whitespace is trimmed first, so " 12 " gives 12. Null, "1.5" or an overflowing value
			// gives 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
