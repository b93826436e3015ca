/*
 * Keeps an app code, the package name, device details and upload bookkeeping in the app's default
 * SharedPreferences, through static getter and setter pairs keyed by the P_ constants. All methods
 * share the static sContext and sPref, and every getter and setter first calls init with its own
 * context if sPref is null, so the first caller's context picks the store. Each setter opens its
 * own editor and commits one key at once. The upload keys form two groups: a last-upload time
 * string for each data kind, and a boolean flag for each kind that tells whether an upload is
 * under way.
 */
package com.oppo.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.oppo.statistics.model.SystemInfoEntity;

public class PrefUtil 
{
	/**
	 * Holds the context from the first init; init checks it to skip later calls, and only clear
	 * resets it.
	 */
	private static Context sContext = null;
	/**
	 * Public, so other code can read it directly, but it stays null until init runs or after
	 * clear.
	 */
	public static SharedPreferences sPref = null;
	public static final String P_APPCODE = "pref.appcode";
	public static final String P_PACKAGE_NAME = "pref.package.name";
	public static final String P_USERNAME = "pref.username";
	public static final String P_SCREEN_SIZE = "pref.screen.size";
	public static final String P_MOBILE_NAME = "pref.mobile.name";
	public static final String P_OS_VERSION = "pref.os.version";
	public static final String P_MOBILE_IMEI = "pref.mobile.imei";
	public static final String P_EXTSYSTEM = "pref.extsystem";
	public static final String P_EXTUSER = "pref.extuser";
    public static final String P_UPLOAD_ACTION_TIME = "pref.upload.actions";
    public static final String P_UPLOAD_ACTLOCATION_TIME = "pref.upload.actlocations";
    public static final String P_UPLOAD_APPSTART_TIME = "pref.upload.appstart";
    public static final String P_UPLOAD_SHARED_TIME = "pref.upload.shared";
    public static final String P_UPLOAD_SPECIALCLICK_TIME = "pref.upload.specialclick";
    
    public static final String P_UPLOADING_ACTION = "pref.uploading.actions";
    public static final String P_UPLOADING_ACTLOCATION = "pref.uploading.actlocations";
    public static final String P_UPLOADING_APPSTART = "pref.uploading.appstart";
    public static final String P_UPLOADING_SHARED = "pref.uploading.shared";
    public static final String P_UPLOADING_SPECIALCLICK = "pref.uploading.specialclick";
	
	public static synchronized void init(Context context)
	{
		// The check is on sContext, not sPref, so init is a no-op after the first call. It is
		// synchronized: the accessors run on the recording thread and the UI thread, and a caller
		// must not see sContext set while sPref is still null.
		if(null == sContext)
		{
			sContext = context;
			sPref = PreferenceManager.getDefaultSharedPreferences(sContext);
		}
	}
	
	/**
	 * Drops only the cached references and leaves the stored values in place. The next getter or
	 * setter calls init again with whatever context it is given.
	 */
	public static void clear()
	{
		sContext = null;
		sPref = null;
	}
	
	/**
	 * Does not call init, so it returns null until some accessor or init has run. A caller must
	 * commit the returned editor itself.
	 */
	public static SharedPreferences.Editor getEditor()
	{
		return null==sPref ? null : sPref.edit();
	}
	
	/**
	 * Returns 0 when no app code was ever stored.
	 */
	public static int getAppCode(Context context)
	{
		if(null == sPref)
			init(context);
		return sPref.getInt(P_APPCODE, 0);
	}
	
	public static void setAppCode(Context context, int appCode)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putInt(P_APPCODE, appCode);
    	// commit writes synchronously before returning; its boolean result is ignored, so a failed
    	// write goes unnoticed here.
    	editor.commit();
	}
	public static String getPackageName(Context context)
	{
		if(null == sPref)
			init(context);
		return sPref.getString(P_PACKAGE_NAME, "");	
	}
	
	public static void setPackageName(Context context)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		// Stores the name from SystemInfoEntity with ".statistics" appended, so an app named
		// "com.example.app" is stored as "com.example.app.statistics". It takes no value from the
		// caller.
		editor.putString(P_PACKAGE_NAME, new SystemInfoEntity().getPackageName(context)+".statistics");
    	editor.commit();
	}
	

	
	public static String getScreenSize(Context context)
	{
		if(null == sPref)
			init(context);
		// Falls back to "HVGA" when no screen size has been stored.
		return sPref.getString(P_SCREEN_SIZE, "HVGA");	
	}
	
	public static void setScreenSize(Context context, String screenSize)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(P_SCREEN_SIZE, screenSize);
    	editor.commit();
	}
	
	public static String getMobileName(Context context)
	{
		if(null == sPref)
			init(context);
		// Falls back to "DEFAULT" when no device name has been stored.
		return sPref.getString(P_MOBILE_NAME, "DEFAULT");	
	}
	
	public static void setMobileName(Context context, String mobileName)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(P_MOBILE_NAME, mobileName);
    	editor.commit();
	}
	
	
	public static int getOSVersion(Context context)
	{
		if(null == sPref)
			init(context);
		// Falls back to 4 when no value has been stored under P_OS_VERSION.
		return sPref.getInt(P_OS_VERSION, 4);
	}
	
	public static void setOSVersion(Context context, int os)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putInt(P_OS_VERSION, os);
    	editor.commit();
	}
	
	public static String getImei(Context context)
	{
		if(null == sPref)
			init(context);
		// Falls back to the string "00000000" when nothing is stored under P_MOBILE_IMEI.
		return sPref.getString(P_MOBILE_IMEI, "00000000");	
	}
	
	public static void setImei(Context context, String imei)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(P_MOBILE_IMEI, imei);
    	editor.commit();
	}

	public static String getExtSystem(Context context)
	{
		if(null == sPref)
			init(context);
		// Falls back to seven zero fields separated by slashes; setExtSystem stores whatever
		// string it is given without checking this shape.
		return sPref.getString(P_EXTSYSTEM, "0/0/0/0/0/0/0");	
	}
	
	public static void setExtSystem(Context context, String extSystem)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(P_EXTSYSTEM, extSystem);
    	editor.commit();
	}

	public static String getExtUser(Context context)
	{
		if(null == sPref)
			init(context);
		// Falls back to three zero fields separated by slashes, the same shape as the default in
		// getExtSystem but shorter.
		return sPref.getString(P_EXTUSER, "0/0/0");	
	}
	
	public static void setExtUser(Context context, String extUser)
	{
		if(null == sPref)
			init(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(P_EXTUSER, extUser);
    	editor.commit();
	}
	
	/**
	 * Upload times are kept as strings, with "0" when nothing has been stored; callers must parse
	 * them.
	 */
	public static String getUploadActionsTime(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getString(P_UPLOAD_ACTION_TIME, "0"); 
    }
    
    public static void setUploadActionsTime(Context context, String time)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(P_UPLOAD_ACTION_TIME, time);
        editor.commit();
    }
    
    public static String getUploadActLocationsTime(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getString(P_UPLOAD_ACTLOCATION_TIME, "0"); 
    }
    
    public static void setUploadActLocationsTime(Context context, String time)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(P_UPLOAD_ACTLOCATION_TIME, time);
        editor.commit();
    }
    
    public static String getUploadAppStartTime(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getString(P_UPLOAD_APPSTART_TIME, "0"); 
    }
    
    public static void setUploadAppStartTime(Context context, String time)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(P_UPLOAD_APPSTART_TIME, time);
        editor.commit();
    }
    
    public static String getUploadSharedTime(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getString(P_UPLOAD_SHARED_TIME, "0"); 
    }
    
    public static void setUploadSharedTime(Context context, String time)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(P_UPLOAD_SHARED_TIME, time);
        editor.commit();
    }
    
    public static String getUploadSpecialClickTime(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getString(P_UPLOAD_SPECIALCLICK_TIME, "0"); 
    }
    
    public static void setUploadSpecialClickTime(Context context, String time)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(P_UPLOAD_SPECIALCLICK_TIME, time);
        editor.commit();
    }
    
    
    /**
     * Each upload kind has its own flag key, separate from its time key. The default is false when
     * no flag has been stored.
     */
    public static Boolean getIsActionUpload(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getBoolean(P_UPLOADING_ACTION, false); 
    }
    
    /**
     * isUploading is unboxed by putBoolean, so passing null throws a NullPointerException before
     * anything is written.
     */
    public static void setIsActionUpload(Context context, Boolean isUploading)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(P_UPLOADING_ACTION, isUploading);
        editor.commit();
    }
    
    public static Boolean getIsActLocationUpload(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getBoolean(P_UPLOADING_ACTLOCATION, false); 
    }
    
    public static void setIsActLocationUpload(Context context, Boolean isUploading)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(P_UPLOADING_ACTLOCATION, isUploading);
        editor.commit();
    }
    
    public static Boolean getIsAppStartUpload(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getBoolean(P_UPLOADING_APPSTART, false); 
    }
    
    public static void setIsAppStartUpload(Context context, Boolean isUploading)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(P_UPLOADING_APPSTART, isUploading);
        editor.commit();
    }
    
    public static Boolean getIsSharedUpload(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getBoolean(P_UPLOADING_SHARED, false); 
    }
    
    public static void setIsSharedUpload(Context context, Boolean isUploading)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(P_UPLOADING_SHARED, isUploading);
        editor.commit();
    }
    
    public static Boolean getIsSpecialClickUpload(Context context)
    {
        if(null == sPref)
            init(context);
        return sPref.getBoolean(P_UPLOADING_SPECIALCLICK, false); 
    }
    
    public static void setIsSpecialClickUpload(Context context, Boolean isUploading)
    {
        if(null == sPref)
            init(context);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(P_UPLOADING_SPECIALCLICK, isUploading);
        editor.commit();
    }
}
