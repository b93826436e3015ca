/*
 * Builds the long-press dialog for a link found in note text and carries out the action picked
 * from it. createSuperLinkDialog chooses an email, web or number dialog by link type. Each dialog
 * lists actions from a string array and attaches a listener that keeps the link and, on a tap,
 * calls back into one of the static action methods here. Those methods start intents for the
 * dialer, messaging, contacts, mail or a browser, or copy the text to the clipboard and show a
 * toast.
 */
package com.nearme.note.util;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;
import color.support.v7.app.AlertDialog.Builder;

import com.nearme.note.R;
import com.nearme.note.view.OppoNoteEditText.LinkType;

public class SuperLinkDialogFactory {
    /**
     * The key passed to CipherUtil when openWebAddress encrypts the URL extra.
     */
    private static final String BROWSER_ENCRYPT_KEY = "YOUR_BROWSER_ENCRYPT_KEY";
    private static final int DLG_BUTTON_INDEX_0 = 0;
    private static final int DLG_BUTTON_INDEX_1 = 1;
    private static final int DLG_BUTTON_INDEX_2 = 2;
    private static final int DLG_BUTTON_INDEX_3 = 3;
    /**
     * The extra name under which openWebAddress sends the encrypted URL.
     */
    private static final String EXTRA_BROWSER_ENCRYPT_DATA = "privateData";
    /**
     * A custom intent action that savePhoneNumber and saveEmailAddress use to insert or edit a
     * contact.
     */
    private static final String OPPO_SAVE_CONTACT = "oppo.intent.action.INSERT_OR_EDIT_IN_MMS";
    private static final String TAG = "SuperLinkDialogFactory";

    /**
     * lt is compared by identity with LinkType constants, so any value that is neither email nor
     * web, null included, gets the number dialog.
     */
    public static AlertDialog createSuperLinkDialog(Context context, Enum<?> lt, String str) {
        Log.i(TAG, "createSuperLinkDialog:: linkString: " + str);
        if (lt == LinkType.TYPE_EMAIL) {
            return createEmailDialog(context, str);
        }
        if (lt == LinkType.TYPE_WEB) {
            return createWebDialog(context, str);
        }
        return createNumberDialog(context, str);
    }

    private static AlertDialog createWebDialog(Context context, String str) {
        Log.i(TAG, "createWebDialog");
        Builder builder = new Builder(context);
        builder.setDeleteDialogOption(3);
        builder.setItems(R.array.web_longpress_dialog_action_items, new WebActionClickListener(context, str));
        builder.setNegativeButton(android.R.string.cancel, new WebCancelListener());
        return builder.create();
    }

    private static AlertDialog createNumberDialog(Context context, String str) {
        // Keep only digits and '+' of the phone number
        String replaceAll = str.replaceAll("[^0-9\\+]", "");
        // Example: "+1 (555) 010-2030" becomes "+15550102030". A null str throws before any dialog
        // is built.
        Log.i(TAG, "createNumberDialog");
        Builder builder = new Builder(context);
        builder.setDeleteDialogOption(3);
        builder.setItems(R.array.number_longpress_dialog_action_items, new NumberActionClickListener(context, replaceAll));
        builder.setNegativeButton(android.R.string.cancel, new NumberCancelListener());
        return builder.create();
    }

    private static AlertDialog createEmailDialog(Context context, String str) {
        Log.i(TAG, "createEmailDialog");
        Builder builder = new Builder(context);
        builder.setDeleteDialogOption(3);
        builder.setItems(R.array.email_longpress_dialog_action_items, new EmailActionClickListener(context, str));
        builder.setNegativeButton(android.R.string.cancel, new EmailCancelListener());
        return builder.create();
    }

    static void openWebAddress(Context context, String str) {
        str = fixUrl(str);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        intent.putExtra(EXTRA_BROWSER_ENCRYPT_DATA, CipherUtil.encryptString("ColorOS" + str, BROWSER_ENCRYPT_KEY));
        // The activity starts with the alpha_in and alpha_out animations in place of the default
        // transition.
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.alpha_in, R.anim.alpha_out).toBundle());
    }

    static void saveWebAddress(Context context, String str) {
        Bundle bundle = new Bundle();
        // Uses INSERT with the bookmark directory type and carries the raw, unfixed URL in a "url"
        // extra.
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/bookmark");
        bundle.putString("url", str);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Copies through the plain-text setText call and always shows the success toast.
     */
    static void copyWebAddress(Context context, String str) {
        ((ClipboardManager) context.getSystemService("clipboard")).setText(str);
        Toast.makeText(context, R.string.number_link_copy_ok, Toast.LENGTH_SHORT).show();
    }

    static void savePhoneNumber(Context context, String str) {
        // The number reaches the contact editor in the "phone" extra, with the contact item type.
        Intent intent = new Intent(OPPO_SAVE_CONTACT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", str);
        context.startActivity(intent);
    }

    static void dialDerect(Context context, String str) {
        // ACTION_DIAL opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK lets a
        // Context that is not an Activity start it.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + str));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void copyToClipboard(Context context, String str) {
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str));
        // The clip is set even when str is empty, and only then is the failure toast shown. For
        // example, a number "abc" is stripped to "" in createNumberDialog.
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(context, R.string.number_link_copy_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.number_link_copy_ok, Toast.LENGTH_SHORT).show();
        }
    }

    static void sendSMS(Context context, String str) {
        try {
            // Uri.fromParts rejects a null scheme-specific part, so a null number becomes an empty
            // recipient.
            if (str == null) {
                str = "";
            }
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("sms", str, null));
            intent.putExtra("sms_view_model", false);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }
    }

    static void openEmailAddress(Context context, String str) {
        Log.i(TAG, "openEmailAddress: " + str);
        // The mailto URI carries the address as its recipient, and fromParts encodes it.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", str, null));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no mail app handles the intent, a one-button notice is shown; the OK button has
            // a null listener.
            AlertDialog create = new Builder(context).setTitle(R.string.email_no_content).setPositiveButton(R.string.really_delete_dialog_ok, null).create();
            ReflectUtil.setStatusBarFlag(create);
            create.show();
        }
    }

    static void saveEmailAddress(Context context, String str) {
        Log.i(TAG, "saveEmailAddress: " + str);
        // Uses the same contact-insert action as savePhoneNumber, but the address goes in the
        // "email" extra.
        Intent intent = new Intent(OPPO_SAVE_CONTACT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("email", str);
        context.startActivity(intent);
    }

    static void copyEmailAddress(Context context, String str) {
        Log.i(TAG, "copyEmailAddress: " + str);
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str));
        Toast.makeText(context, R.string.number_link_copy_ok, Toast.LENGTH_SHORT).show();
    }

    private static String fixUrl(String inputUrl) {
        // pos is the index of the first ':' (char 58), or -1 when there is none, in which case the
        // loop below never runs.
        int pos = inputUrl.indexOf(58);
        boolean allLowerCase = true;
        String output = inputUrl;
        // Lower-case the scheme if it contains upper-case letters
        for (int i = 0; i < pos; i++) {
            char ch = inputUrl.charAt(i);
            // A non-letter before ':' stops the scan and leaves the scheme as it is, as in
            // "Ab1:x". Only an all-letter prefix with an upper-case letter, such as "HTTP:", is
            // lowered, at its last character.
            if (!Character.isLetter(ch)) {
                break;
            }
            allLowerCase &= Character.isLowerCase(ch);
            if (i == pos - 1 && !allLowerCase) {
                output = new StringBuilder(String.valueOf(output.substring(0, pos).toLowerCase())).append(output.substring(pos)).toString();
            }
        }
        // Well-formed http and https URLs are returned unchanged.
        if (output.startsWith("http://") || output.startsWith("https://")) {
            return output;
        }
        if (output.startsWith("http:") || output.startsWith("https:")) {
            if (!(output.startsWith("http:/") || output.startsWith("https:/"))) {
                return output.replaceFirst(":", "://");
            }
            return output.replaceFirst("/", "//");
        } else if (output.startsWith("rtsp://") || output.startsWith("rtspu://")) {
            return output;
        } else {
            // rtsp and rtspu get the same slash repair as http.
            if (output.startsWith("rtsp:") || output.startsWith("rtspu:")) {
                if (!(output.startsWith("rtsp:/") || output.startsWith("rtspu:/"))) {
                    return output.replaceFirst(":", "://");
                }
                return output.replaceFirst("/", "//");
            }
            StringBuilder stringBuilder = new StringBuilder("http://");
            stringBuilder.append(output);
            return stringBuilder.toString();
        }
    }
}
