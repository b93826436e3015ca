package com.oppo.service.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.nearme.aidl.IAskTokenByAppCode;
import com.nearme.aidl.UserEntity;

/**
 * Stand-in for the older account app's client library (account app versions below 300): reads
 * the signed-in account from the account app's provider and asks its account service (bound with
 * ACTION_ASK_TOKEN, IAskTokenByAppCode) for tokens. Without the account app: not signed in.
 */
public class AccountAgent {

    public static final String ACTION_ASK_TOKEN = "com.oppo.service.account.action.ASK_TOKEN";

    private static final Uri ACCOUNT_URI =
            Uri.parse("content://com.oppo.usercenter.provider.open/DBAccountEntity");

    public static void initAgent() {
    }

    private static String[] queryAccount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ACCOUNT_URI,
                    new String[]{"accountName", "authToken", "showUserName"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
            }
        } catch (Exception e) {
            // account app absent
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isLogin(Context context, String appCode) {
        return queryAccount(context) != null;
    }

    public static String getTokenByProvider(Context context, String appCode) {
        String[] account = queryAccount(context);
        return account == null ? "" : account[1];
    }

    public static String getNameByProvider(Context context, String appCode) {
        String[] account = queryAccount(context);
        return account == null ? "" : account[0];
    }

    public static String getKekeNameByUserName(Context context, String userName) {
        String[] account = queryAccount(context);
        return account == null ? userName : account[2];
    }

    public static void reqToken(Context context, Handler handler, String appCode) {
        ask(context, handler, appCode, 3);
    }

    public static void reqReSignin(Context context, Handler handler, String appCode) {
        ask(context, handler, appCode, 4);
    }

    public static void reqSwitchAccount(Context context, Handler handler, String appCode) {
        ask(context, handler, appCode, 5);
    }

    public static void jumpToFuc(Context context, String appCode) {
        Intent intent = new Intent("oppo.usecenter.intent.action.firstin");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ask(final Context context, final Handler handler, final String appCode,
            final int request) {
        final Context app = context.getApplicationContext();
        Intent intent = new Intent(ACTION_ASK_TOKEN);
        intent.setPackage("com.oppo.service.account");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                UserEntity result = null;
                IAskTokenByAppCode remote = IAskTokenByAppCode.Stub.asInterface(service);
                try {
                    if (remote != null) {
                        String pkg = app.getPackageName();
                        result = request == 3 ? remote.reqToken(appCode, pkg)
                                : request == 4 ? remote.reqReSignin(appCode, pkg)
                                : remote.reqSwitchAccount(appCode, pkg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    result = new UserEntity(30003043, "usercenter is not exist!", "", "");
                }
                app.unbindService(this);
                send(handler, result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (!bound) {
            send(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
        }
    }

    private static void send(Handler handler, UserEntity result) {
        if (handler != null) {
            Message msg = new Message();
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
