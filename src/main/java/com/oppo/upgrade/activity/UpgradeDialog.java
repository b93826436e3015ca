/*
 * An Activity that takes the user through an app upgrade with three managed dialogs: an upgrade
 * offer, a download-progress dialog with pause and cancel, and a retry dialog after a checksum
 * failure. Downloads run in an OnlineUpgradeTask that calls back through the UpdateDownloadInfo
 * methods here, which switch dialogs or update views on the UI thread. The static now_dialog
 * records the current dialog and is read by onResume, onConfigurationChanged and the progress
 * callback to decide what to rebuild. Every download start goes through startDownloadTask, which
 * replaces the task field, so the pause and cancel buttons always act on the latest task.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.upgrade.task.OnlineUpgradeTask;
import com.oppo.upgrade.task.UploadStatisticsTask;
import com.oppo.upgrade.util.F;
import com.oppo.upgrade.util.GetResource;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

public class UpgradeDialog extends Activity implements OnlineUpgradeTask.UpdateDownloadInfo {

	private ProgressBar pbBar;
	OnlineUpgradeTask task;
	private static final int DIALOG_UPGRADE = 1;
	private static final int DIALOG_SUBMITING = 2;
	private static final int DIALOG_WRONGMD5 = 3;
	/**
	 * Static, so it outlives one Activity instance and is shared by all of them; it is set inside
	 * onCreateDialog, which Android runs only when a dialog is not cached, hence the paired
	 * removeDialog and showDialog calls throughout.
	 */
	private static int now_dialog = DIALOG_UPGRADE;
	Context ctx;
	/**
	 * Read from the launching Intent in onCreateDialog; 2 picks the two-argument force-upgrade
	 * text, any other value the three-argument text that also names the app.
	 */
	int upgradeFlag = -1;
	private TextView tvHint;
	private TextView tvNotice;
	Button pauseButton;
	Button cancelButton;
	/**
	 * True while the download is paused or has failed, so the next pause-button click takes the
	 * resume branch and starts a new task.
	 */
	private static boolean pauseFlag = false;
	Dialog dialogSubmmiting;
	private NotificationManager mNotificationMgr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		mNotificationMgr = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		OnlineUpgradeTask.mainActivityClass = getClass();

		try {
			// showDialog runs onCreateDialog for this id; any exception is ignored so the Activity
			// still builds its task.
			showDialog(DIALOG_UPGRADE);
		} catch (Exception e) {

		}
		// The task is created but not executed here, so task is non-null before any button or
		// configuration change reads its fields.
		task = new OnlineUpgradeTask(getApplicationContext(),
				F.DOWNLOAD_NEW_URL, 0, this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Only the progress dialog has state that must be reapplied here; its title, button
		// labels, notice and progress bar are set again from the task's download_status.
		if (now_dialog == DIALOG_SUBMITING) {

			if (dialogSubmmiting == null || pauseButton == null
					|| cancelButton == null) {
			} else {
				dialogSubmmiting.setTitle(getApplicationContext().getString(
						GetResource.getStringResource(
								getApplicationContext(),
								"upgrade_dialog_force_upgrade_title")));

				// download status 1: paused
				if (task.download_status == 1) {
					// Clears the notification with id 10011 while paused, as the pause button
					// does.
					mNotificationMgr.cancel(10011);
					pauseButton.setText(GetResource.getStringResource(ctx,
							"upgrade_download_resume"));
					tvNotice.setText(GetResource.getStringResource(ctx,
							"upgrade_dialog_download_pause"));
					pbBar.setVisibility(View.GONE);
				} else {
					pauseButton.setText(GetResource.getStringResource(ctx,
							"upgrade_download_pause"));
					tvNotice.setText(GetResource.getStringResource(ctx,
							"upgrade_dialog_download_ing"));
					pbBar.setVisibility(View.VISIBLE);
				}

				cancelButton.setText(GetResource.getStringResource(ctx,
						"upgrade_download_cancel"));
			}
		}
		// Android requires the super call; leaving it out makes the framework throw.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Util.debugMsg("createDilaog:" + id);

		// Read on every dialog build, so a rebuilt offer dialog always reflects the current
		// Intent.
		upgradeFlag = getIntent().getIntExtra("upgradeFlag", 0);

		String c1 = null;

		if (upgradeFlag == 2) {
			c1 = getString(
					GetResource.getStringResource(getApplicationContext(),
							"upgrade_dialog_force_upgrade_label"),
					PrefUtil.getNewVersionName(getApplicationContext()),
					PrefUtil.getUpgradeComment(getApplicationContext()));
		} else {
			c1 = getString(
					GetResource.getStringResource(getApplicationContext(),
							"upgrade_dialog_upgrade_label"),
					ctx.getString(
							GetResource.getStringResource(ctx, "app_name")),
					PrefUtil.getNewVersionName(this),
					PrefUtil.getUpgradeComment(this));
		}

		LayoutInflater factory = LayoutInflater.from(this);

		switch (id) {
		case DIALOG_UPGRADE:
			now_dialog = DIALOG_UPGRADE;
			final View textEntryView = factory.inflate(
					GetResource.getLayoutResource(ctx, "upgrade_alert_dialog_text"),
					null);

			TextView upgradeHint = (TextView) textEntryView.findViewById(GetResource
					.getIdResource(ctx, "upgrade_tv_hint"));
			upgradeHint.setText(c1);

			AlertDialog dialog = new AlertDialog.Builder(this)

			.setTitle(GetResource.getStringResource(getApplicationContext(),
					"upgrade_dialog_force_upgrade_title"))
					.setView(textEntryView)
					.setPositiveButton(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_update_now"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// On too little space, a toast is shown and the offer dialog
									// is removed and shown again, because clicking the button
									// already dismissed it.
									if (Util.hasEnoughMusicSpace() == false) {
										Util.shortToast(
												ctx,
												GetResource
														.getStringResource(
																getApplicationContext(),
																"upgrade_no_enough_space"));

										removeDialog(DIALOG_UPGRADE);
										showDialog(DIALOG_UPGRADE);

									} else {
										try {
											// The progress dialog does not appear yet; it is shown
											// by the first updateDownloadProgress callback from
											// this task.
											startDownloadTask(
													F.DOWNLOAD_NEW_URL, 0);

											UploadStatisticsTask stask = new UploadStatisticsTask(
													ctx);
											stask.execute();
											removeDialog(DIALOG_UPGRADE);
										} catch (Exception e) {

											e.printStackTrace();
										}

									}
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {

							finish();
						}

					})
					.setNegativeButton(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_update_later"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 稍后升级，清除notification
									mNotificationMgr
											.cancel(19191);
									mNotificationMgr
											.cancel(10011);

									finish();
								}
							})
					.create();

			return dialog;

		case DIALOG_SUBMITING:

			now_dialog = DIALOG_SUBMITING;
			// Each freshly built progress dialog starts in the downloading state, matching the
			// labels set below.
			pauseFlag = false;
			View view = factory.inflate(GetResource.getLayoutResource(ctx,
					"upgrade_alert_dialog_download_progress"), null);
			pbBar = (ProgressBar) view.findViewById(GetResource.getIdResource(
					ctx, "upgrade_pb_dailog"));

			tvHint = (TextView) view.findViewById(GetResource.getIdResource(
					ctx, "upgrade_tv_hint"));
			// The stored progress fills the label at once, e.g. a stored 42 shows "42%", before
			// the first callback arrives.
			tvHint.setText(PrefUtil.getDownloadProgress(ctx) + "%");
			tvHint.setVisibility(View.VISIBLE);

			tvNotice = (TextView) view.findViewById(GetResource
					.getIdResource(ctx, "upgrade_tv_notice"));

			tvNotice.setText(GetResource.getStringResource(ctx,
					"upgrade_dialog_download_ing"));

			pauseButton = (Button) view.findViewById(GetResource
					.getIdResource(ctx, "upgrade_download_pause"));

			cancelButton = (Button) view.findViewById(GetResource
					.getIdResource(ctx, "upgrade_download_cancel"));

			pauseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clicks are ignored while the task reports doingRequest, so pause and resume
					// cannot overlap a request in progress.
					if (!task.doingRequest) {
						if (pauseFlag == false) {

							mNotificationMgr.cancel(10011);
							task.stopDownload();
							pauseButton.setText(GetResource.getStringResource(
									ctx, "upgrade_download_resume"));

							tvNotice.setText(GetResource.getStringResource(
									ctx, "upgrade_dialog_download_pause"));
							pbBar.setVisibility(View.GONE);
							pauseFlag = true;

						} else {
							pauseButton.setText(GetResource.getStringResource(
									ctx, "upgrade_download_pause"));

							tvNotice.setText(GetResource.getStringResource(ctx,
									"upgrade_dialog_download_ing"));
							pbBar.setVisibility(View.VISIBLE);
							pauseFlag = false;

							// Resuming builds a new task object instead of reusing the stopped
							// one.
							startDownloadTask(F.DOWNLOAD_NEW_URL, 0);
						}
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Cancel is also ignored during a request; otherwise it stops the task, clears
					// both notifications and closes the Activity.
					if (!task.doingRequest) {
						task.stopDownload();

						mNotificationMgr.cancel(19191);
						mNotificationMgr.cancel(10011);

						finish();
					}
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this)

					.setTitle(
							GetResource.getStringResource(
									getApplicationContext(),
									"upgrade_dialog_force_upgrade_title"))
					.setView(view);

			// Back cannot dismiss this dialog, so the user leaves it only through the cancel
			// button.
			builder.setCancelable(false);
			dialogSubmmiting = builder.create();

			return dialogSubmmiting;

		case DIALOG_WRONGMD5:
			now_dialog = DIALOG_WRONGMD5;
			final View md5textEntryView = factory
					.inflate(GetResource.getLayoutResource(ctx,
							"upgrade_alert_dialog_text"), null);

			TextView tvMd5Hint = (TextView) md5textEntryView
					.findViewById(GetResource.getIdResource(ctx,
							"upgrade_tv_hint"));
			tvMd5Hint
					.setText(GetResource
							.getStringResource(getApplicationContext(),
									"upgrade_error_md5"));

			AlertDialog md5Dialog = new AlertDialog.Builder(this)

			.setTitle(GetResource.getStringResource(getApplicationContext(),
					"upgrade_fail"))
					.setView(md5textEntryView)
					.setPositiveButton(GetResource.getStringResource(
							getApplicationContext(), "upgrade_retry"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The download starts before the statistics upload; if that
									// upload throws, the dialogs stay, but the download has
									// already begun.
									startDownloadTask(F.DOWNLOAD_NEW_URL, 0);

									try {

										UploadStatisticsTask stask = new UploadStatisticsTask(
												ctx);
										stask.execute();
										removeDialog(DIALOG_UPGRADE);
										removeDialog(DIALOG_WRONGMD5);
									} catch (Exception e) {

										e.printStackTrace();
									}

								}
							})

					.setNegativeButton(GetResource.getStringResource(
							getApplicationContext(), "upgrade_download_cancel"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 清除notification
									mNotificationMgr
											.cancel(19191);
									mNotificationMgr
											.cancel(10011);

									finish();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {

							// Cancelling the retry dialog, such as with Back, ends the Activity.
							finish();
						}

					})
					.create();

			return md5Dialog;
		}

		// Unknown ids fall through to the framework default.
		return super.onCreateDialog(id);
	}

	/**
	 * Replaces the task field, so later doingRequest and stopDownload calls go to this new task;
	 * every caller passes 0 as the second argument.
	 */
	private void startDownloadTask(String url, int i) {

		task = new OnlineUpgradeTask(getApplicationContext(), url, i, this);
		task.execute();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onResume() {

		try {
			// onResume also runs right after onCreate, so on first start the offer dialog is
			// rebuilt once more; the progress dialog is not re-shown here and comes back with the
			// next progress callback.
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

	@Override
	public void updateDownloadProgress(final long progress) {

		// Callbacks may arrive off the UI thread, so all dialog and view work is posted to it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The first progress callback replaces the offer or retry dialog with the progress
				// dialog; showDialog sets now_dialog, so later callbacks skip this block.
				if (now_dialog != DIALOG_SUBMITING) {
					removeDialog(DIALOG_UPGRADE);
					removeDialog(DIALOG_WRONGMD5);
					showDialog(DIALOG_SUBMITING);
				}

				// tvHint is null until a progress dialog has been built, so the label is updated
				// only when it exists.
				if (tvHint == null) {

				} else {
					tvHint.setVisibility(View.VISIBLE);
					tvHint.setText(progress + "%");
				}

			}
		});
	}

	@Override
	public void downloadFail() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Marks the download as paused so the pause button resumes it; each view is
				// checked for null because the views exist only once the progress dialog has been
				// built.
				pauseFlag = true;
				mNotificationMgr.cancel(10011);

				if (pauseButton == null) {

				} else {
					pauseButton.setText(GetResource.getStringResource(ctx,
							"upgrade_download_resume"));
				}

				if (tvNotice == null) {

				} else {
					tvNotice.setText(GetResource.getStringResource(ctx,
							"upgrade_dialog_download_fail"));
				}

				if (pbBar == null) {

				} else {
					pbBar.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void downloadSuccess() {

		// Only resets now_dialog, so the next onResume rebuilds the offer dialog rather than the
		// progress one.
		now_dialog = DIALOG_UPGRADE;
	}

	@Override
	public void wrongMD5() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Both other dialogs are removed first so the retry dialog is the only one shown;
				// building it sets now_dialog, which onResume uses to bring it back.
				removeDialog(DIALOG_UPGRADE);
				removeDialog(DIALOG_SUBMITING);

				showDialog(DIALOG_WRONGMD5);

			}
		});

	}

}
