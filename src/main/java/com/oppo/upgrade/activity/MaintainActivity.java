/*
 * Shows one alert dialog with the "maintain_msg" text from the starting intent, and looks up its
 * title and button label by resource name. Tapping the button or cancelling the dialog both lead
 * to close(), which runs the static callback and then finishes the activity.
 */
package com.oppo.upgrade.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;
import com.oppo.upgrade.util.GetResource;

/**
 * 升级服务器维护中时显示服务器给出的说明; 关闭时回调 cancelCallBack
 */
public class MaintainActivity extends Activity {
	/**
	 * Static, so it must be assigned before the activity starts, and it outlives any one instance;
	 * when it is null, closing only finishes the activity.
	 */
	public static ForceUpgradeCancelCallBack cancelCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is attached, so this call stays
		// ahead of showing the dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String msg = getIntent().getStringExtra("maintain_msg");
		new AlertDialog.Builder(this)
				.setTitle(GetResource.getStringResource(this, "upgrade_check_title"))
				.setMessage(msg)
				.setPositiveButton(GetResource.getStringResource(this, "ok"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								close();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						close();
					}
				})
				.show();
	}

	void close() {
		if (cancelCallBack != null) {
			cancelCallBack.OnForceUpgradeCancel();
		}
		finish();
	}
}
