/*
 * Keeps one Client per process that holds the context, package name and callback for the
 * crash-report switch query. setBuglyCallBack fills these fields from the caller's context and
 * posts message 100 to ClientHandler. bindToService sets the same fields and binds to the switch
 * service through mConn, which is given this client and receives the connection.
 */
package com.nearme.romupdate.bugly;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the crash-report switch service once whether this app may upload crash logs and hands the
 * answer to a callback.
 */
public class Client {
    static final String ACTION_BUGLY_CONTROL = "com.nearme.romupdate.bugly.IBuglyControl";
    static final String SERVICE_PACKAGE = "com.nearme.romupdate";

    static Client mIns;

    IBuglyControl mService;
    Context mContext;
    String mPackageName;
    CallBack mCallBack;
    final BuglyServiceConnection mConn = new BuglyServiceConnection(this);
    private final ClientHandler mHandler;

    public interface CallBack {
        void isEnableBugly(boolean enable);
    }

    private Client() {
        mHandler = new ClientHandler(this);
    }

    private static synchronized Client getInstance() {
        if (mIns == null) {
            mIns = new Client();
        }
        return mIns;
    }

    /** The bind runs on the main thread (message 100). */
    public static void setBuglyCallBack(Context context, CallBack callBack) {
        Client client = getInstance();
        // The application context is kept so that the long-lived singleton doesn't hold on to an
        // activity.
        client.mContext = context.getApplicationContext();
        client.mPackageName = context.getPackageName();
        client.mCallBack = callBack;
        client.mHandler.sendEmptyMessage(100);
    }

    void bindToService(Context context, String packageName, CallBack callBack) {
        mContext = context;
        mPackageName = packageName;
        mCallBack = callBack;
        Intent intent = new Intent(ACTION_BUGLY_CONTROL);
        // Setting the package makes the intent explicit, which bindService requires for services
        // on current Android versions; BIND_AUTO_CREATE starts the service if it isn't running.
        intent.setPackage(SERVICE_PACKAGE);
        context.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }
}
