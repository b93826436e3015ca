/*
 * Streams a loaded note into the share web view through named handlers: setRtl at start, addImage
 * or addText for each element, and finish at the end. Text has sensitive words replaced and is
 * converted to HTML before it is sent. Picture types 0, 1, 3 and 4 pass their content unchanged. A
 * toast is shown at the end when mContaintSensitiveWord is set.
 */
package com.nearme.note.activity.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nearme.note.R;
import com.nearme.note.util.Log;

import java.util.Locale;

class ShareLoadListener implements LoadNoteTask.LoadListener {

    final SaveImageAndShare share;

    ShareLoadListener(SaveImageAndShare share) {
        this.share = share;
    }

    @Override
    public void onLoadStart(Object args) {
        // The layout direction comes from the default locale and is sent as the string "true" or
        // "false".
        int dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtl = (dir == View.LAYOUT_DIRECTION_RTL);
        share.mWebView.callHandler("setRtl", isRtl ? "true" : "false", null);
    }

    @Override
    public void onElementLoad(int elementType, String elementContent, Object args) {
        switch (elementType) {
            case 0:
            case 1:
            case 3:
            case 4:
                share.mWebView.callHandler("addImage", elementContent, null);
                break;
            case 2:
                // Replacement runs before HTML conversion, so the filter works on the raw text.
                String realContent = share.replaceSensitiveWord (elementContent);
                String htmlContent = SaveImageAndShare.convertLocalToHtmlTag(realContent);
                share.mWebView.callHandler("addText", htmlContent, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadComplete() {
        Log.d("SaveImageAndShare", "----onLoadComplete---");
        share.mWebView.callHandler("finish", null,null);
        if (share.mContaintSensitiveWord) {
            Toast.makeText(share, R.string.words_filter_tips, Toast.LENGTH_SHORT).show();
        }
    }
}
