/*
 * Reads login state and the current account from the user center's content provider. An app counts
 * as logged in when DBLoginEntity has a row whose loginPackageName is the caller's own package.
 * The token and account name come from the first DBAccountEntity row where both columns are
 * non-null. Query failures are caught, so callers see false or null, never an exception.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.nearme.aidl.UserEntity;

/**
 * desc   : 基于account service 的Provider的帐号查询服务。
 */
class AccountAgentV320 {

    private static final String URI_PROVIDER = "content://com.oppo.usercenter.provider.open";

    public static final Uri accountUri = Uri.parse(URI_PROVIDER+"/"+"DBAccountEntity");

    private static final Uri loginUri = Uri.parse(URI_PROVIDER+"/"+"DBLoginEntity");

    private static final String[] ACCOUNT_PROJECTION = new String[]{"accountName", "authToken"};

    private static final String[] LOGIN_PROJECTION=new String[]{"accountName","loginPackageName","loginAppCode"};

    public static boolean isLogin(Context context) {
        boolean b = false;
        // Only the login table is checked. An account row is not needed for this to return true.
        if (hasRecordForPkgName(context)) {
            b = true;
        }
        return b;
    }

    public static String getToken(Context context) {
        String t ;
        // Not logged in gives an empty string. Logged in without a matching account row gives
        // null, so callers can see two different kinds of blank.
        if(!isLogin(context)){
            t="";
        }else{
            AccountEntity en = queryAccount(context);
            t = (en == null) ? null : en.authToken;
        }

        return t;
    }


    public static String getUserName(Context context,String pkgName) {
        String t;
        if(!isLogin(context)){
            t="";
        }else{
            AccountEntity en = queryAccount(context);
            t = (en == null) ? null : en.accountName;
        }

        return t;
    }

    public static void sendLoginMessage(Context context, Handler handler) {
        if (context == null || handler == null) {
            return;
        }
        AccountEntity entity = queryAccount(context);
        if(entity!=null){
            Message msg = new Message();
            // Success uses code 30001001 with the name and token. A missing or failed query gives
            // code 30001002 with empty strings.
            msg.obj = new UserEntity(30001001, "success", entity.accountName, entity.authToken);
            handler.sendMessage(msg);
        }else{
            Message msg = new Message();
            msg.obj = new UserEntity(30001002, "fail", "", "");
            handler.sendMessage(msg);
        }
    }


    private static AccountEntity queryAccount(Context context){
        Cursor cursor=null;
        AccountEntity entity=null;
        try {
            cursor=context.getContentResolver().query(accountUri,ACCOUNT_PROJECTION,queryAccountCondition(),null,null);
            // If the cursor lacks a column, getColumnIndex gives -1 and getString throws. The
            // catch then leaves entity as null.
            entity=AccountEntity.constructByCursor(cursor);
        }catch (Exception e){
            // 查询失败时返回已得到的结果
        }finally {
            try {
                if(cursor!=null) {
                    cursor.close();
                }
            }catch (Exception e){
                // 忽略关闭异常
            }
        }
        return  entity;
    }

    private static final class AccountEntity{
        String accountName;
        String authToken;

        public static AccountEntity constructByCursor(Cursor cursor){
            AccountEntity en=null;
            // Only the first row is read, and an empty or null cursor gives null.
            if(cursor!=null&&cursor.getCount()>=1){
                cursor.moveToFirst();
                en=new AccountEntity();
                en.accountName=cursor.getString(cursor.getColumnIndex(ACCOUNT_PROJECTION[0]));
                en.authToken=cursor.getString(cursor.getColumnIndex(ACCOUNT_PROJECTION[1]));

            }
            return en;
        }
    }



    private static boolean hasRecordForPkgName(Context context){
        boolean b=false;
        if(context==null){
            return b;
        }
        Cursor cursor=null;
        try {
            // Matches this app's own package name, not the pkgName that other methods pass in.
            String condition=getCondition(LOGIN_PROJECTION[1],context.getPackageName());
            cursor=context.getContentResolver().query(loginUri,LOGIN_PROJECTION,condition,null,null);
            if(cursor!=null&&cursor.getCount()>=1){
                b=true;
            }
        }catch (Exception e){
           // Any provider error, such as the provider not being there, is treated as not logged
           // in.
           b=false;
        }finally {
            try {
                if(cursor!=null) {
                    cursor.close();
                }
            }catch (Exception e){
                // 忽略关闭异常
            }
        }
        return  b;
    }

    private static String queryAccountCondition() {
        String s1= String.format("(%s is not null)", ACCOUNT_PROJECTION[0]);
        String s2= String.format("(%s is not null)", ACCOUNT_PROJECTION[1]);
        // Yields "(accountName is not null) AND (authToken is not null)".
        return String.format("%s AND %s", s1, s2);
    }

    private static String getCondition(String key,String value){
        // Example: key loginPackageName and value com.example.app give
        // "(loginPackageName='com.example.app')".
        return String.format("(%s='%s')", key, value);
    }
}
