/*
 * Runs a forced-upgrade flow as an activity that shows a prompt dialog and drives an
 * OnlineUpgradeTask download from it. The static now_dialog records which of three managed dialogs
 * is current: the prompt, the download progress dialog or the MD5 failure dialog. onCreateDialog
 * builds each dialog, and onResume rebuilds the prompt or MD5 dialog. The task's callbacks switch
 * dialogs on the UI thread. Each cancel button clears notifications 19191 and 10011, calls the
 * static cancelCallBack if set, and finishes the activity.
 */
package com.oppo.upgrade.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;
import com.oppo.upgrade.task.OnlineUpgradeTask;
import com.oppo.upgrade.task.UploadStatisticsTask;
import com.oppo.upgrade.util.F;
import com.oppo.upgrade.util.GetResource;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

public class ForceUpgradeDialog extends Activity implements
		OnlineUpgradeTask.UpdateDownloadInfo {

	/**
	 * These ids go to showDialog and removeDialog, and they are also the values held in
	 * now_dialog.
	 */
	private static final int DIALOG_UPGRADE = 1;
	private static final int DIALOG_SUBMITING = 2;
	private static final int DIALOG_WRONGMD5 = 3;
	/**
	 * This is static, so it outlives one activity instance. onResume and updateDownloadProgress
	 * read it to pick a dialog, and downloadSuccess resets it to DIALOG_UPGRADE.
	 */
	private static int now_dialog = DIALOG_UPGRADE;
	/**
	 * The pause button toggles on this flag, downloadFail sets it, and building the progress
	 * dialog clears it.
	 */
	private static boolean pauseFlag = false;

	Context ctx;
	/**
	 * tvNotice, pbBar, pauseButton and cancelButton are assigned only when the progress dialog is
	 * built, so they are null before that and the callbacks check them.
	 */
	private TextView tvNotice;
	/**
	 * Only the progress dialog stores its percentage label here, and updateDownloadProgress writes
	 * to this field.
	 */
	private TextView tvHint;
	Button pauseButton;
	Button cancelButton;
	private ProgressBar pbBar;
	Dialog dialogSubmmiting;
	Dialog dialogWrongMd5;
	private NotificationManager mNotificationMgr;
	/**
	 * Static hook run by each cancel path just before finish(). It may be null.
	 */
	public static ForceUpgradeCancelCallBack cancelCallBack;
	/**
	 * startDownloadTask replaces this on every start, and the click handlers read doingRequest
	 * from whichever instance is current.
	 */
	OnlineUpgradeTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = this;
		this.mNotificationMgr = ((NotificationManager) this.ctx
				.getSystemService("notification"));
		// This must come before any content is set. 1 is Window.FEATURE_NO_TITLE.
		requestWindowFeature(1);
		OnlineUpgradeTask.mainActivityClass = getClass();
		try {
			showDialog(DIALOG_UPGRADE);
		} catch (Exception e) {

		}
		// Created but not executed here, so task is non-null before the first startDownloadTask
		// call.
		task = new OnlineUpgradeTask(getApplicationContext(),
				F.DOWNLOAD_NEW_URL, 0, this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Acts only when the progress dialog is current and its views exist. It re-reads the title
		// and labels from resources.
		if ((now_dialog == DIALOG_SUBMITING) && (dialogSubmmiting != null)
				&& (pauseButton != null) && (cancelButton != null)) {
			dialogSubmmiting
					.setTitle(getApplicationContext()
							.getString(
									GetResource
											.getStringResource(
													getApplicationContext(),
													"upgrade_dialog_force_upgrade_title")));
			// A download_status of 1 gets the paused look: resume label, paused notice, hidden
			// bar, and notification 10011 cancelled. Any other value shows the downloading look.
			if (task.download_status == 1) {
				mNotificationMgr.cancel(10011);
				pauseButton.setText(GetResource.getStringResource(ctx,
						"upgrade_download_resume"));
				tvNotice.setText(GetResource.getStringResource(ctx,
						"upgrade_dialog_download_pause"));
				pbBar.setVisibility(8);
			} else {
				pauseButton.setText(GetResource.getStringResource(ctx,
						"upgrade_download_pause"));
				tvNotice.setText(GetResource.getStringResource(ctx,
						"upgrade_dialog_download_ing"));
				pbBar.setVisibility(0);
			}
			cancelButton.setText(GetResource.getStringResource(ctx,
					"upgrade_download_cancel"));
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {

		// The base result is discarded because each case builds its own dialog.
		super.onCreateDialog(id, bundle);
		Dialog dialog;
		LayoutInflater inflater = LayoutInflater.from(this);
		switch (id) {
		case DIALOG_UPGRADE:
			// now_dialog is set when the dialog is built, not each time it is shown.
			now_dialog = DIALOG_UPGRADE;
			View contentView = inflater.inflate(GetResource.getLayoutResource(
					ctx, "upgrade_alert_dialog_text"), null);

			// This local shadows the field tvHint, so the prompt's label is never reached by
			// progress updates.
			TextView tvHint = (TextView) contentView
					.findViewById(GetResource.getIdResource(ctx,
							"upgrade_tv_hint"));
			// The format string is filled with the new version name and the upgrade comment stored
			// in PrefUtil.
			tvHint.setText(getApplicationContext().getString(
					GetResource.getStringResource(getApplicationContext(),
							"upgrade_dialog_force_upgrade_label"),
					PrefUtil.getNewVersionName(this),
					PrefUtil.getUpgradeComment(this)));

			dialog = (new AlertDialog.Builder(this))
					.setTitle(
							getApplicationContext().getString(
									GetResource.getStringResource(
											getApplicationContext(),
											"upgrade_dialog_force_upgrade_title")))
					.setView(contentView)
					.setPositiveButton(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_update_now"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// If space is short, a toast is shown. The prompt is then
									// removed and rebuilt (1 is DIALOG_UPGRADE), because the
									// button click dismisses it.
									if (!Util.hasEnoughMusicSpace()) {
										Util.shortToast(
												ctx,
												GetResource
														.getStringResource(
																getApplicationContext(),
																"upgrade_no_enough_space"));
										removeDialog(1);
										showDialog(1);
									} else {
										try {
											// Starts a fresh task and a statistics upload. The
											// progress dialog appears only once the task reports
											// progress.
											mNotificationMgr.cancel(19191);
											startDownloadTask(
													F.DOWNLOAD_NEW_URL, 0);
											UploadStatisticsTask uploadTask = new UploadStatisticsTask(
													ctx);
											uploadTask.execute();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

							})
					.setNegativeButton(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_update_later"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// Same teardown as the other cancel buttons: both
									// notifications cleared, callback, then finish.
									mNotificationMgr.cancel(19191);
									mNotificationMgr.cancel(10011);
									if (null != cancelCallBack) {
										cancelCallBack
												.OnForceUpgradeCancel();
									}
									finish();
								}
							}).setCancelable(false).create();
			break;

		case DIALOG_SUBMITING:
			// Clearing pauseFlag means a newly built progress dialog always starts in the
			// downloading state.
			now_dialog = DIALOG_SUBMITING;
			pauseFlag = false;
			contentView = inflater.inflate(GetResource.getLayoutResource(ctx,
					"upgrade_alert_dialog_download_progress"), null);
			pbBar = (ProgressBar) contentView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_pb_dailog"));
			// Stored in the field so later progress updates reach it. It starts from the saved
			// PrefUtil progress, so 42 shows "42%".
			this.tvHint = (TextView) contentView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_tv_hint"));
			this.tvHint.setText(PrefUtil.getDownloadProgress(ctx) + "%");
			this.tvHint.setVisibility(0);
			tvNotice = (TextView) contentView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_tv_notice"));
			tvNotice.setText(GetResource.getStringResource(ctx,
					"upgrade_dialog_download_ing"));
			pauseButton = (Button) contentView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_download_pause"));
			cancelButton = (Button) contentView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_download_cancel"));
			pauseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored while task.doingRequest is true. Pausing stops the
					// current task, while resuming builds a new task through startDownloadTask
					// instead of reusing the stopped one.
					if (!task.doingRequest) {
						if (!pauseFlag) {

							task.stopDownload();
							mNotificationMgr.cancel(10011);
							pauseButton
									.setText(GetResource.getStringResource(ctx,
											"upgrade_download_resume"));
							tvNotice.setText(GetResource.getStringResource(ctx,
									"upgrade_dialog_download_pause"));
							// 8 is View.GONE and 0 is View.VISIBLE.
							pbBar.setVisibility(8);
							pauseFlag = true;
						} else {
							pauseButton.setText(GetResource.getStringResource(
									ctx, "upgrade_download_pause"));
							tvNotice.setText(GetResource.getStringResource(ctx,
									"upgrade_dialog_download_ing"));
							pbBar.setVisibility(0);
							pauseFlag = false;
							startDownloadTask(F.DOWNLOAD_NEW_URL, 0);
						}
					}

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the same doingRequest guard as pause. The task is stopped before the
					// notifications are cleared and the activity finishes.
					if (!task.doingRequest) {
						task.stopDownload();
						mNotificationMgr.cancel(19191);
						mNotificationMgr.cancel(10011);
						if (null != cancelCallBack) {
							cancelCallBack.OnForceUpgradeCancel();
						}
						finish();
					}

				}

			});
			AlertDialog.Builder builder = (new AlertDialog.Builder(this))
					.setTitle(
							getApplicationContext().getString(
									GetResource.getStringResource(
											getApplicationContext(),
											"upgrade_dialog_force_upgrade_title")))
					.setView(contentView);
			builder.setCancelable(false);
			// Kept in dialogSubmmiting so onConfigurationChanged can retitle it.
			dialogSubmmiting = builder.create();
			dialog = dialogSubmmiting;
			break;

		case DIALOG_WRONGMD5:
			now_dialog = DIALOG_WRONGMD5;
			contentView = inflater.inflate(GetResource.getLayoutResource(ctx,
					"upgrade_alert_dialog_text"), null);
			// This assigns the switch-scoped local tvHint declared in the first case, not the
			// field.
			tvHint = (TextView) contentView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_tv_hint"));
			tvHint.setText(GetResource.getStringResource(
					getApplicationContext(), "upgrade_error_md5"));

			dialog = (new AlertDialog.Builder(this))
					.setTitle(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_fail"))
					.setView(contentView)
					.setPositiveButton(
							GetResource.getStringResource(
									getApplicationContext(), "upgrade_retry"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									// Retry starts the new task first. It then removes the cached
									// prompt and MD5 dialogs so that later shows build fresh ones.
									startDownloadTask(F.DOWNLOAD_NEW_URL, 0);
									try {
										UploadStatisticsTask uploadTask = new UploadStatisticsTask(
												ctx);
										uploadTask.execute();
										removeDialog(DIALOG_UPGRADE);
										removeDialog(DIALOG_WRONGMD5);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							})
					.setNegativeButton(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_download_cancel"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mNotificationMgr.cancel(19191);
									mNotificationMgr.cancel(10011);
									if (null != cancelCallBack) {
										cancelCallBack
												.OnForceUpgradeCancel();
									}
									finish();
								}
							}).setCancelable(false).create();
			break;

		default:
			// Unknown ids fall back to the base implementation.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		try {
			// The prompt or MD5 dialog is rebuilt from scratch on each resume. When now_dialog is
			// DIALOG_SUBMITING, the progress dialog is left as it is. Exceptions are swallowed.
			if (now_dialog == DIALOG_UPGRADE) {
				removeDialog(DIALOG_SUBMITING);
				removeDialog(DIALOG_UPGRADE);
				showDialog(DIALOG_UPGRADE);

			} else if (now_dialog == DIALOG_WRONGMD5) {
				removeDialog(DIALOG_SUBMITING);
				removeDialog(DIALOG_WRONGMD5);
				showDialog(DIALOG_WRONGMD5);
			}
		} catch (Exception e) {

		}
		super.onResume();
	}

	private void startDownloadTask(String url, int from) {
		// Replaces the field so later doingRequest and stopDownload calls go to the new task.
		// Every caller passes 0 for from.
		task = new OnlineUpgradeTask(getApplicationContext(), url, from, this);
		task.execute();
	}

	@Override
	public void updateDownloadProgress(final long progess) {
		// The task may call this off the UI thread, so the work is posted. The first update swaps
		// to the progress dialog, whose creation sets now_dialog, so later updates only refresh
		// the label.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// switch to the progress dialog on the first progress update
				if (now_dialog != DIALOG_SUBMITING) {
					removeDialog(DIALOG_UPGRADE);
					removeDialog(DIALOG_WRONGMD5);
					showDialog(DIALOG_SUBMITING);
				}
				if (tvHint != null) {
					tvHint.setVisibility(0);
					// A progess of 57 shows "57%".
					tvHint.setText(progess + "%");
				}
			}
		});
	}

	@Override
	public void downloadFail() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A failure leaves the screen in the paused state. Because pauseFlag is true, the
				// next pause-button click restarts the download through startDownloadTask.
				pauseFlag = true;
				mNotificationMgr.cancel(10011);
				if (pauseButton != null) {
					pauseButton.setText(GetResource.getStringResource(ctx,
							"upgrade_download_resume"));
				}
				if (tvNotice != null) {
					tvNotice.setText(GetResource.getStringResource(ctx,
							"upgrade_dialog_download_fail"));
				}
				if (pbBar != null) {
					pbBar.setVisibility(8);
				}
			}
		});
	}

	@Override
	public void downloadSuccess() {
		// Only resets now_dialog and shows no dialog here. The next onResume rebuilds the prompt.
		now_dialog = DIALOG_UPGRADE;
	}

	@Override
	public void wrongMD5() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Both other dialogs are dropped first. Building the MD5 dialog sets now_dialog to
				// DIALOG_WRONGMD5, so onResume re-shows it.
				removeDialog(DIALOG_UPGRADE);
				removeDialog(DIALOG_SUBMITING);
				showDialog(DIALOG_WRONGMD5);

			}
		});
	}

}
