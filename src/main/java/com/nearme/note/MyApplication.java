/*
 * Sets up process-wide state when the app process starts: a static context, the image loader, a
 * background startup task, a login-state content observer, an activity counter and, for alpha or
 * beta builds only, a crash-report callback. onCreate does this setup in order, and onTerminate
 * releases the observer and commits the settings. The static getVersion builds the version string
 * that decides whether the crash-report callback is registered.
 */
package com.nearme.note;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.note.activity.edit.NoteImageDownloader;
import com.nearme.note.util.Log;
import com.nearme.note.view.LoginStateObserver;
import com.nearme.note.view.Setting;
import com.nearme.romupdate.bugly.Client;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lib.common.io.files.FileCopier;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * The first four factors multiply as ints to 2,419,200, and the final 1000L makes the product
     * a long, 2,419,200,000 ms, which would overflow an int.
     */
    private static final long BACKUP_DB_EFFECTIVE_TIME = 28 * 24 * 60 * 60 * 1000L; //4周
    private static final long BUGLY_UPLOAD_DELAY_TIME = 5 * 1000L;
    private LoginStateObserver mLoginStateObserver;

    public static final boolean DEVELOPER_MODE = false;

    /** Count of live activities, changed only by ActivityCounter; it is not synchronized. */
    public static int mNumOfActivity = 0;

    @Override
    public void onCreate() {
        // Stored before the startup thread and observers are created, so any of them calling
        // getAppContext gets this instance rather than null.
        setsAppContext(MyApplication.this);
        // The editor's pictures are read by the image loader through the note's own downloader.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new NoteImageDownloader(this)).build());
        // The startup task runs concurrently with the rest of onCreate, which does not wait for
        // it.
        Thread mThread = new Thread(new AppStartupTask(this));
        mThread.start();

        mLoginStateObserver = new LoginStateObserver(null);
        mLoginStateObserver.setContext(getApplicationContext());
        // Passing true makes changes to URIs below this one also reach the observer.
        getContentResolver().registerContentObserver(Uri.parse("content://com.nearme.sync/authentication"), true, mLoginStateObserver);
        registerActivityLifecycleCallbacks(new ActivityCounter());
        initBuglySetting();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        ContentResolver resolver = getContentResolver();
        // Clearing the field after unregistering keeps a repeated call from unregistering the same
        // observer twice.
        if (mLoginStateObserver != null) {
            resolver.unregisterContentObserver(mLoginStateObserver);
            mLoginStateObserver = null;
        }
        Setting setting = Setting.getInstance();
        // A commit is only attempted when Setting.getInstance returns an instance.
        if (setting != null) {
            setting.commit();
        }
        super.onTerminate();
    }

    /**
     * Deletes the file when its last modification is more than four weeks old; a null or missing
     * file is ignored. For example, a file last modified 30 days ago is 2,592,000,000 ms old,
     * which exceeds 2,419,200,000, so it is deleted. An IOException from the delete is swallowed,
     * so the file may remain.
     */
    final void checkBackupDb(File dbFile) {
        if (dbFile != null && dbFile.exists()) {
            long modifyTime = dbFile.lastModified();
            Log.d(TAG, dbFile.getName() + " modified:" + modifyTime);
            if (System.currentTimeMillis() - modifyTime > BACKUP_DB_EFFECTIVE_TIME) {
                try {
                    FileCopier.delete(dbFile);
                } catch (IOException e) {
                }
            }
        }
    }

    private void initBuglySetting() {
        final Context context = getApplicationContext();
        String version = getVersion(context, true);
        // The placeholder contains neither "alpha" nor "beta", so a version that cannot be read
        // never registers the callback.
        if (TextUtils.isEmpty(version)) {
            version = "Unknow";
        }
        if (version.contains("alpha") || version.contains("beta")) {
            Client.setBuglyCallBack(this, new BuglyInitCallback(this, version, context));
        }
    }


    /**
     * Passes isInterval as false, so only versionDate, never versionCommit, can be appended.
     */
    public static String getVersion(Context context, boolean includeCommit) {
        return getVersion(context, includeCommit, false);
    }

    /**
     * Returns an empty string when the package, its info or its versionName is unavailable.
     * Metadata is appended only when includeCommit is set and metadata exists. For example,
     * versionName "3.1", versionCommit "a1b2" and versionDate "d7" with both flags give
     * "3.1_a1b2_d7".
     */
    public static String getVersion(Context context, boolean includeCommit, boolean isInterval) {
        String version = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                return version;
            }
            String versionName = packageInfo.versionName;
            if (versionName == null) {
                return version;
            }
            StringBuilder append = new StringBuilder(versionName);
            if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null && includeCommit) {
                Object versionCommit;
                if (isInterval) {
                    versionCommit = packageInfo.applicationInfo.metaData.get("versionCommit");
                    if (versionCommit != null) {
                        String cm = "" + versionCommit.toString();
                        // A commit value that already contains "_" supplies its own separator:
                        // "_a1b2" gives "3.1_a1b2".
                        if (TextUtils.isEmpty(cm) || cm.contains("_")) {
                            append.append(cm);
                        } else {
                            append.append("_").append(cm);
                        }
                    }
                }

                versionCommit = packageInfo.applicationInfo.metaData.get("versionDate");
                if (versionCommit != null) {
                    String cm = versionCommit.toString();
                    append.append("_");
                    append.append(cm);
                }
            }

            version = append.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }


    /**
     * Null until onCreate runs setsAppContext.
     */
    public static Context sAppContext;

    public static void setsAppContext(Context sAppContext) {
        MyApplication.sAppContext = sAppContext;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** Counts the activities between their creation and destruction. */
    private static class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mNumOfActivity++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A recreated activity is destroyed and created once each, so the count ends where it
            // started.
            mNumOfActivity--;
        }
    }
}
