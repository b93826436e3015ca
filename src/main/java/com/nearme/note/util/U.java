/*
 * Groups unrelated static helpers for the older screens. doTakePhoto works with G's folder
 * helpers: it ensures the note folder exists, then points the camera at a file inside it through a
 * content URI. The camera's answer comes back to the calling activity under
 * REQUEST_CODE_PHOTOGRAPH. addTextWatcher keeps a clear button in step with its field from the
 * moment it is called.
 */
package com.nearme.note.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nearme.note.FileProvider;

import java.io.File;

/**
 * Helpers of the older screens: messages, debug output, time text, the camera and text fields
 * with a clear button.
 */
public class U {
    public static boolean debugFlag = false;

    /** The request code the old text screen handles the camera's result under. */
    private static final int REQUEST_CODE_PHOTOGRAPH = 3;
    private static final String FILE_AUTHORITY = "com.nearme.note.image";

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void dout(String message) {
        // Logs through the app's own Log wrapper without a tag, and does so whether or not
        // debugFlag is set.
        Log.d(message);
    }

    public static boolean is24Time(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** Time of day of time, with its date in front when withDate is set. */
    public static String getTime(long time, boolean is24, boolean withDate, Context context) {
        // For example, 14:05 becomes "14:05" when is24 is set and "2:05 PM" otherwise, with the
        // AM/PM text following the locale. With withDate, the locale's short date comes first,
        // followed by one space.
        String clock = DateFormat.format(is24 ? "HH:mm" : "h:mm a", time).toString();
        if (!withDate) {
            return clock;
        }
        return DateFormat.getDateFormat(context).format(time) + " " + clock;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package is not found.
            return "";
        }
    }

    /** Opens the camera to write the photo as fileName.jpg in the note's folder. */
    public static void doTakePhoto(Activity activity, String guid, String fileName) {
        // The folder must exist before the camera app tries to write into it.
        G.createNoteFloder(guid);
        File photo = new File(G.getFilePath(guid, fileName + ".jpg"));
        // The camera receives a content URI rather than a file path. The grant flags give the
        // receiving app read and write access through that URI.
        Uri output = FileProvider.getUriForFile(activity, FILE_AUTHORITY, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTOGRAPH);
    }

    /** Shows clearButton only while the field holds text. */
    public static void addTextWatcher(EditText field, final View clearButton) {
        // Sets the starting state before any edit, so a prefilled field shows its button at once.
        clearButton.setVisibility(TextUtils.isEmpty(field.getText()) ? View.INVISIBLE : View.VISIBLE);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // while typing.
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }
}
