/*
 * Application entry that restores data first, then starts a background thread that loads settings,
 * checks the login state and moves note files from two storage folders in turn. It also watches a
 * sync authentication URI for login changes and counts live activities through lifecycle
 * callbacks. onTerminate removes the observer registration and commits the settings.
 */
package com.nearme.note.view.base;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.nearme.note.logic.MoveFileRunnable;
import com.nearme.note.util.G;
import com.nearme.note.util.RestoreUtil;
import com.nearme.note.view.LoginStateObserver;
import com.nearme.note.view.Setting;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Incremented on each activity creation and decremented on each destruction, so it holds
     * created minus destroyed activities; lifecycle callbacks run on the main thread.
     */
    public static int mNumOfActivity = 0;

    LoginStateObserver mLoginStateObserver;

    @Override
    public void onCreate() {
        // This runs synchronously before anything else, so restored data is in place before the
        // background work starts.
        RestoreUtil.restore(this);
        mAppContext = this;
        new Thread(new Runnable() {

            @Override
            public void run() {
                Setting.getInstance(getApplicationContext());
                G.checkLoginState(getApplicationContext(), null);

                String path = Environment.getExternalStorageDirectory().getPath();
                File noteOld = new File(path + "/.NearMeNote/default/");
                MoveFileRunnable moveFileRunnable = new MoveFileRunnable(getApplicationContext(), noteOld, false);
                // run() is called directly, so both moves happen one after the other on this
                // thread: first the old hidden folder with false, then the Notes folder with true.
                moveFileRunnable.run();

                File noteNew = new File(path + "/Notes/");
                moveFileRunnable = new MoveFileRunnable(getApplicationContext(), noteNew, true);
                moveFileRunnable.run();
            }
        }).start();
 
        mLoginStateObserver = new LoginStateObserver(null);
        mLoginStateObserver.setContext(getApplicationContext());
        ContentResolver contentResolver = getContentResolver();
        Uri uri = Uri.parse("content://com.nearme.sync/authentication");
        // true also delivers changes for descendant URIs of the authentication path.
        contentResolver.registerContentObserver(uri, true, mLoginStateObserver);
        
        // count live activities
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mNumOfActivity--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mNumOfActivity++;
            }
            
        });

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        ContentResolver contentResolver = getContentResolver();
        // The null check and reset stop a second call from unregistering the observer twice.
        if (mLoginStateObserver != null) {
            contentResolver.unregisterContentObserver(mLoginStateObserver);
            mLoginStateObserver = null;
        }

        Setting setting = Setting.getInstance(this);
        if(setting != null){
            setting.commit();
        }

        super.onTerminate();
    }

    /**
     * Set at the start of onCreate, and null before the application is created.
     */
    public static Context mAppContext;
}
