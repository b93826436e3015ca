package com.oppo.usercenter.standin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nearme.aidl.UserEntity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the account app (package com.oppo.usercenter): its signed-in state, the tables its
 * provider content://com.oppo.usercenter.provider.open serves (AccountCenterProvider), the answer
 * to the sign-in requests the client starts, and its account-name server (/userinfo/showAccount).
 * By default nobody is signed in; a test or the start calls signIn / signOut.
 */
public final class AccountCenter {

    public static final String AUTHORITY = "com.oppo.usercenter.provider.open";
    public static final String ACTION_LOGOUT = "com.oppo.usercenter.account_logout";
    static final String ACTION_OPERATE_RESULT = "com.oppo.usercenter.sdk.action.operate_result";
    static final String EXTRA_USER_ENTITY = "extra_user_entity_key";

    private static SQLiteDatabase sDb;
    private static HttpServer sServer;

    private AccountCenter() {
    }

    static synchronized SQLiteDatabase db() {
        if (sDb == null) {
            sDb = SQLiteDatabase.create(null);
            sDb.execSQL("CREATE TABLE DBAccountEntity (accountName TEXT, authToken TEXT,"
                    + " isNeed2Bind INTEGER, isNameModified INTEGER, showUserName TEXT)");
            sDb.execSQL("CREATE TABLE DBLoginEntity (accountName TEXT, loginPackageName TEXT,"
                    + " loginAppCode TEXT)");
        }
        return sDb;
    }

    /** The user signs in at the account app; loginPackageName is the app that asked for it. */
    public static synchronized void signIn(String accountName, String token, String loginPackageName) {
        SQLiteDatabase db = db();
        db.delete("DBAccountEntity", null, null);
        db.delete("DBLoginEntity", null, null);
        ContentValues account = new ContentValues();
        account.put("accountName", accountName);
        account.put("authToken", token);
        account.put("isNeed2Bind", 0);
        account.put("isNameModified", 0);
        account.put("showUserName", accountName);
        db.insert("DBAccountEntity", null, account);
        if (loginPackageName != null) {
            addLogin(accountName, loginPackageName, null);
        }
    }

    private static void addLogin(String accountName, String packageName, String appCode) {
        ContentValues login = new ContentValues();
        login.put("accountName", accountName);
        login.put("loginPackageName", packageName);
        login.put("loginAppCode", appCode);
        db().insert("DBLoginEntity", null, login);
    }

    /** The user signs out at the account app, which tells the apps by broadcast. */
    public static synchronized void signOut(Context context) {
        db().delete("DBAccountEntity", null, null);
        db().delete("DBLoginEntity", null, null);
        context.sendBroadcast(new Intent(ACTION_LOGOUT));
    }

    /** The signed-in account as a reply (30001001), or a failure reply when nobody is signed in. */
    static synchronized UserEntity currentUser() {
        Cursor c = db().query("DBAccountEntity", new String[]{"accountName", "authToken"},
                null, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                return new UserEntity(30001001, "success", c.getString(0), c.getString(1));
            }
            return new UserEntity(30001002, "fail", "", "");
        } finally {
            c.close();
        }
    }

    /**
     * What the account app does with a request the client started (sign-in page or auto-login
     * service): the app that asked is recorded as logged in when someone is signed in, and the
     * reply goes back to it.
     */
    public static void handleRequest(Context context, Intent request) {
        String packageName = null;
        String appCode = null;
        try {
            JSONObject appInfo = new JSONObject(request.getStringExtra("extra_action_appinfo_key"));
            packageName = appInfo.optString("packageName", null);
            appCode = appInfo.optString("appCode", null);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        UserEntity user;
        synchronized (AccountCenter.class) {
            user = currentUser();
            if (user.getResult() == 30001001) {
                db().delete("DBLoginEntity", "loginPackageName=?", new String[]{packageName});
                addLogin(user.getUsername(), packageName, appCode);
            }
        }
        Intent reply = new Intent(ACTION_OPERATE_RESULT);
        reply.setPackage(packageName);
        reply.putExtra(EXTRA_USER_ENTITY, UserEntity.toJson(user));
        context.sendBroadcast(reply);
    }

    /**
     * Starts the account-name server on 127.0.0.1 and points the client at it (system property
     * usercenter.account.url). The request body is the token; the reply the account's names.
     */
    public static synchronized String startAccountServer() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/userinfo/showAccount", exchange -> {
                String token = readAll(exchange.getRequestBody());
                byte[] body = showAccount(token).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            sServer.start();
        }
        String url = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/userinfo/showAccount";
        System.setProperty("usercenter.account.url", url);
        return url;
    }

    private static synchronized String showAccount(String token) {
        JSONObject json = new JSONObject();
        Cursor c = db().query("DBAccountEntity",
                new String[]{"accountName", "showUserName", "isNeed2Bind", "isNameModified"},
                "authToken=?", new String[]{token}, null, null, null);
        try {
            if (c.moveToFirst()) {
                json.put("resultCode", 30001001);
                json.put("resultMsg", "success");
                json.put("oldUserName", c.getString(0));
                json.put("accountName", c.getString(1));
                json.put("isNeedBind", c.getInt(2) == 1);
                json.put("isNameModified", c.getInt(3) == 1);
            } else {
                json.put("resultCode", 30001002);
                json.put("resultMsg", "token invalid");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return json.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
