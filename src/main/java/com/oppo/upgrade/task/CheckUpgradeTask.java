/*
 * Asks the upgrade server whether a newer build exists. onPreExecute notifies the listener first.
 * doInBackground reads the app's package info and hashes its installed APK, builds a query from
 * PhoneInfo and device data, and performs an HTTP GET. It then copies the JSON reply into an
 * UpgradeInfo. The response and UpgradeInfo fields carry that result from the worker thread to
 * onPostExecute, which reports an update, no update or error 11.
 */
package com.oppo.upgrade.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.upgrade.model.PhoneInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.Constants;
import com.oppo.upgrade.util.NetUtil;
import com.oppo.upgrade.util.Util;
import com.oppo.upgrade.util.http.UpgradeResponse;

import java.io.File;

import org.json.JSONObject;

public class CheckUpgradeTask extends AsyncTask<Boolean, Integer, Boolean> {
	private Context mContext = null;
	private UpgradeResponse response;
	private PhoneInfo m_phoneInfo = null;
	private ICheckListener m_listenerCheckUpgrade = null;
	/**
	 * Filled field by field in doInBackground and passed to the listener whether or not an update
	 * is found.
	 */
	private UpgradeInfo m_upgradeInfo = new UpgradeInfo();
	
	public CheckUpgradeTask(Context context, PhoneInfo phone_info, ICheckListener lisetner) {
		this.mContext = context;
		m_phoneInfo = phone_info;
		m_listenerCheckUpgrade = lisetner;
	}
	
	public void setPhoneInfo(PhoneInfo phone_info) {
		this.m_phoneInfo = phone_info;
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if(m_listenerCheckUpgrade != null) {
			m_listenerCheckUpgrade.onCheckStart();
		}
	}

    /**
     * Normalises the model name, e.g. "OPPO R9s" lowercases to "oppo r9s", loses "oppo" to " r9s",
     * then loses spaces to "r9s"; null or empty passes through unchanged.
     */
    private String dealMobileName(String mobileName) {
        if (!TextUtils.isEmpty(mobileName)) {
            mobileName = mobileName.toLowerCase().replace("oppo", "").replace(" ", "");
        }
        return mobileName;
    }

	@Override
	public Boolean doInBackground(Boolean... arg0) {
		try {
			PackageInfo pi = null;
			try {
				PackageManager pm = mContext.getPackageManager();
				if(pm != null) {
					pi = pm.getPackageInfo(mContext.getPackageName(), 0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Without package info there is no APK path to hash, so the check ends as error 11.
			if(pi == null) {
				return false;
			}
			String md5 = Util.getMD5(new File(pi.applicationInfo.sourceDir));
			
			StringBuilder sbParam = new StringBuilder();
			// m_phoneInfo must be non-null here; a null one throws, is caught below and ends as
			// error 11.
			sbParam.append("code=" + m_phoneInfo.product_code);  //产品code
			sbParam.append("&brand=" + m_phoneInfo.brand);
			sbParam.append("&mobile=" + dealMobileName(m_phoneInfo.mobile_name)); // 手机型号
			sbParam.append("&imei=" + Util.getIMEI(mContext)); 
			sbParam.append("&os=" + Build.VERSION.SDK_INT); 
			sbParam.append("&versionCode=" + m_phoneInfo.version_code);
			sbParam.append("&md5=" + md5);
			sbParam.append("&region=" + Util.getRegion());
			sbParam.append("&lang=" + Util.getSystemLanguage());
			
			// The u=1 flag is added only when both the package name and the shared user id match
			// these values.
			if("com.nearme.gamecenter".equals(mContext.getPackageName()) && "oppo.uid.gc".equals(pi.sharedUserId)) {
				sbParam.append("&u=" + 1);
			}
			// A system property of this name overrides the server address at runtime; otherwise
			// the built-in constant is used.
			String url = System.getProperty("upgrade.server.url", Constants.SERVER_URL);
			response = NetUtil.httpGet(mContext, url, sbParam.toString());
			if (response != null) {
				// A null response or any status other than 200 falls through to return false.
				if (response.statusCode == 200) {
					// Malformed JSON throws, is caught below and also yields false.
					JSONObject responseJson = new JSONObject(response.content);
					m_upgradeInfo.versionCode = responseJson.optInt("versionCode");
					m_upgradeInfo.versionName = responseJson.optString("versionName");
					m_upgradeInfo.apkUrl = responseJson.optString("apkUrl");
					m_upgradeInfo.upgradeComment = responseJson.optString("updateComment");
					m_upgradeInfo.upgradeFlag = responseJson.optInt("upgradeFlag");
					m_upgradeInfo.apkFileSize = responseJson.optLong("apkSize");
                    m_upgradeInfo.patchSize = responseJson.optLong("patchSize");
                    
                    // A missing or JSON-null patchUrl, patchMd5 or md5 becomes an empty string, so
                    // these three fields are never left null.
                    String patchUrl = responseJson.isNull("patchUrl") ? "" : responseJson.optString("patchUrl");
                    patchUrl = TextUtils.isEmpty(patchUrl) ? "" : patchUrl;
                    m_upgradeInfo.patchUrl = patchUrl;
                    
                    String patchMD5 = responseJson.isNull("patchMd5") ? "" : responseJson.optString("patchMd5");
                    patchMD5 = TextUtils.isEmpty(patchMD5) ? "" : patchMD5;
                    m_upgradeInfo.patchMD5 = patchMD5;
                    
                    String apkFileMD5 = responseJson.isNull("md5") ? "" : responseJson.optString("md5");
                    apkFileMD5 = TextUtils.isEmpty(apkFileMD5) ? "" : apkFileMD5;
                    m_upgradeInfo.apkFileMD5 = apkFileMD5;
                    
					// code 为 0 时，onPostExecute 报告需要更新
                    if (m_upgradeInfo.versionName == null || m_upgradeInfo.upgradeFlag == 1) {
						response.code = 304;
					} else {
						response.code = 0;
					}
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// A cancelled task reports nothing, not even an error.
		if (isCancelled()) {
			return;
		}
		if (result) {
			if (m_listenerCheckUpgrade != null) {
				// response is non-null here, because true is returned only after a 200 response
				// was parsed.
				if (response.code == 0) {
					m_listenerCheckUpgrade.onCheckUpgradeComplete(true, m_upgradeInfo);
				} else {
					m_listenerCheckUpgrade.onCheckUpgradeComplete(false, m_upgradeInfo);
				}
			}
		} else {
			if(m_listenerCheckUpgrade != null) {
				// 11 is the only error code this task reports, whatever the failure.
				m_listenerCheckUpgrade.onCheckError(11);
			}
		}
	}
}
