/*
 * Holds process-wide static state and thin helpers shared by the older screens. Screen metrics are
 * filled from the system resources when the class loads, and initStatics refills them from an app
 * context. The folder helpers build every note path as root plus guid plus file name, so all of a
 * note's files share one directory. The login helpers read and write the account through the
 * Setting singleton. When that singleton cannot be obtained, they fall back to "default" and "0"
 * and skip writes.
 */
package com.nearme.note.util;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.nearme.note.db.NotesProvider;
import com.nearme.note.view.Setting;
import com.oppo.statistics.NearMeStatistics;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Globals of the older screens: screen metrics, note folders, toasts and the stored login.
 */
public class G {
    /**
     * These are public, mutable screen values in pixels, with DENSITY as the scale factor. Every
     * setMetrics call rewrites all of them together, so a reader before initStatics sees the
     * system resource values.
     */
    public static float DENSITY;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int STATUS_BAR_HEIGHT;
    public static int BOTTOM_BAR_HEIGHT;
    /** Pictures wider than this are scaled down to the item width. */
    public static int PIC_FILL_PARENT_WIDTH;

    /** A verification code sent by SMS: six digits. */
    public static final Pattern SMSCODE_PATTERN = Pattern.compile("^\\d{6}$");

    public static String s_sessionID;

    static {
        // Runs on first use of the class, so the metrics are filled even before any Context
        // exists. initStatics later overwrites them with the app's own resources.
        setMetrics(Resources.getSystem());
    }

    public static void initStatics(Context context) {
        setMetrics(context.getResources());
    }

    private static void setMetrics(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        DENSITY = dm.density;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        // The bar heights come from the platform's own dimension resources, looked up by name. A
        // platform without such a resource gives a height of 0.
        STATUS_BAR_HEIGHT = dimen(res, "status_bar_height");
        BOTTOM_BAR_HEIGHT = dimen(res, "navigation_bar_height");
        // This is half the screen width. For example, on a 1080-pixel-wide screen, pictures wider
        // than 540 pixels are scaled down.
        PIC_FILL_PARENT_WIDTH = SCREEN_WIDTH / 2;
    }

    private static int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no resource has that name, so only a positive id is read.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static String getNoteRootFolderPath() {
        return FileUtil.getNewTrdNoteFolderDir();
    }

    public static String getNoteFolderPath(String guid) {
        // No separator is added between the root and the guid, so the root string is expected to
        // end with one. With guid abc the result is root + "abc" + separator.
        return getNoteRootFolderPath() + guid + File.separator;
    }

    /** Creates the note's folder if needed and returns its path. */
    public static String createNoteFloder(String guid) {
        String path = getNoteFolderPath(guid);
        FileUtil.mkdirs(path);
        return path;
    }

    public static String getFilePath(String guid, String filename) {
        return getNoteFolderPath(guid) + filename;
    }

    public static String getThumbFilePath(String path) {
        // Appends to the whole file path rather than replacing the extension. For example,
        // photo.jpg gets photo.jpg_thumb.png beside it.
        return path + "_thumb.png";
    }

    public static boolean isStorageNotEnough(int size) {
        return FileUtil.isStorageNotEnough(size);
    }

    public static void deleteNoteFilesAssociateAlbum(Context context, String[] paths) {
        FileUtil.deleteNoteFilesAssociateAlbum(context, paths);
    }

    /** Counts a usage event of the older screens, by its number. */
    public static void statics(Context context, int eventId) {
        // The statistics library receives the event id as its decimal text, for example 12 becomes
        // "12".
        NearMeStatistics.onEvent(context, String.valueOf(eventId));
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Asks the note widgets to redraw. */
    public static void notifyWidget(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Limiting the broadcast to this package means only this app's receivers get the update.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static String getUsername() {
        Setting setting = Setting.getInstance();
        // Without a Setting instance, this returns the same default that Setting itself uses for a
        // missing username.
        return setting != null ? setting.getUsername() : "default";
    }

    public static String getUid() {
        Setting setting = Setting.getInstance();
        return setting != null ? setting.getUid() : "0";
    }

    public static String getUid(Context context) {
        Setting setting = Setting.getInstance(context);
        return setting != null ? setting.getUid() : "0";
    }

    /**
     * Uses getInstance without a context, so if Setting was never created and no application
     * context exists yet, the login is silently not stored.
     */
    public static void setLogin(String uid, String username) {
        Setting setting = Setting.getInstance();
        if (setting != null) {
            setting.setUid(uid);
            setting.setUsername(username);
        }
    }

    /**
     * Resets to the same values the getters return when nothing is stored, so a logged-out state
     * and a never-logged-in state read alike.
     */
    public static void logout(Context context) {
        Setting setting = Setting.getInstance(context);
        if (setting != null) {
            setting.setUsername("default");
            setting.setUid("0");
        }
    }

    /** The server's account (MD5 of its ssoid) differs from the one the notes were synced with. */
    public static boolean isAnotherUser(Context context, String ssoidMd5) {
        Setting setting = Setting.getInstance(context);
        // Returns false when either the hash or the Setting instance is missing. It returns true
        // only when a given hash differs from the stored ssoid.
        return setting != null && ssoidMd5 != null && !ssoidMd5.equals(setting.getSsoid());
    }

    /** Marks every note as new, so the next sync uploads all of them. */
    public static void modifyAllNoteToNew(Context context) {
        ContentValues values = new ContentValues();
        // With a null selection every row behind the notes URI is updated. The state column is set
        // to 0, which this code writes to mean new.
        values.put("state", 0);
        context.getContentResolver().update(NotesProvider.CONTENT_URI_NOTES, values, null, null);
    }
}
