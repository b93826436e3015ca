/*
 * Turns one note into a local HTML page in a web view and, on request, draws the whole page into a
 * JPEG. onCreate loads the page and starts LoadNoteTask, whose listener fills it in. The save and
 * share buttons post a CreateImageRunnable to the web view, which leads to createImageFile drawing
 * the view into a bitmap and handing it to SaveImageThread. That thread reports back through the
 * StaticHandler with one of four message codes, and handleMessage turns each into a toast or, for
 * a finished share file, a chooser. Sharing always uses one fixed cache path, while each save gets
 * a timestamped name.
 */
package com.nearme.note.activity.edit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.calvofen.commons.text.SensitiveWordFilter;
import com.nearme.note.FileProvider;
import com.nearme.note.R;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.jsbridge.BridgeWebView;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.Log;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.StaticHandler;
import com.nearme.note.view.UiHelper;
import com.nearme.note.view.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one note (intent extra "guid") as a page in a web view and turns that page into a JPEG:
 * "save" writes it to the pictures folder and the gallery, "share" hands it to a share intent.
 * The note's text passes through the sensitive-word filter on its way to the page.
 */
public class SaveImageAndShare extends BaseActivity implements HandleMessageInterface,
        View.OnClickListener {
    private static final String TAG = "SaveImageAndShare";

    static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    static final String SHARE_PAGE_URL = "file:///android_asset/share_note.html";
    private static final String SHARE_FILE_NAME = "share_note.jpg";
    static final String SAVE_FOLDER = "Notes";
    /**
     * Authority passed to FileProvider.getUriForFile in shareImage to build the content URI of the
     * share file.
     */
    private static final String FILE_AUTHORITY = "com.nearme.note.image";

    // Image types, as SaveImageThread reads them.
    static final int TYPE_SHARE = 0;
    static final int TYPE_SAVE = 1;

    // Messages SaveImageThread sends back.
    static final int MSG_SAVE_OK = 0;
    static final int MSG_SAVE_FAIL = 1;
    /**
     * handleMessage switches on these codes, so the four values must stay distinct.
     */
    static final int MSG_SHARE_OK = 2;
    static final int MSG_SHARE_FAIL = 3;

    /**
     * Length of the double-press guard in milliseconds: onClick sets mButtonClickFlag and
     * ButtonClickResetTask clears it after this delay.
     */
    private static final long BUTTON_CLICK_INTERVAL = 1000;

    BridgeWebView mWebView;
    boolean mButtonClickFlag = false;
    boolean mNeedCreateShareJpgFile = true;
    /**
     * Set to true by replaceSensitiveWord when any text was masked; nothing shown here sets it
     * back to false.
     */
    boolean mContaintSensitiveWord = false;

    private StaticHandler mHandler;
    private LoadNoteTask mLoadNoteTask;
    /**
     * One fixed file in the cache dir: createImageFile writes the share image here and shareImage
     * reads it back, so each share reuses the same path.
     */
    private String mShareFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picture is drawn from the whole page, not only the part on screen.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.save_image_and_share);
        if (getSupportActionBar() != null) {
            NavigateUtils.setNavigateTitle(this, getIntent());
        }
        // Created before the clicks and the task can run, because onClick, createImageFile and
        // onDestroy all use it.
        mHandler = new StaticHandler(this);
        mShareFilePath = new File(getCacheDir(), SHARE_FILE_NAME).getAbsolutePath();

        mWebView = (BridgeWebView) findViewById(R.id.share_web_view);
        mWebView.setOnLongClickListener(new ImageLongClickListener(this));
        findViewById(R.id.share_save_button).setOnClickListener(this);
        findViewById(R.id.share_share_button).setOnClickListener(this);
        mWebView.loadUrl(SHARE_PAGE_URL);

        // The page's handlers are called as the elements load; the web view keeps the calls until
        // the page has loaded.
        NoteInfo noteInfo = new NoteInfo();
        noteInfo.setGuid(getIntent().getStringExtra("guid"));
        mLoadNoteTask = new LoadNoteTask(this, noteInfo);
        mLoadNoteTask.setLoadListener(new ShareLoadListener(this));
        mLoadNoteTask.execute();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the task if it is still running, and it is done before the web
        // view it fills is destroyed below.
        if (mLoadNoteTask != null) {
            mLoadNoteTask.cancel(true);
        }
        // Drops queued result messages and any pending ButtonClickResetTask, so none of them runs
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // A second press within the interval is ignored.
        if (mButtonClickFlag) {
            return;
        }
        int id = v.getId();
        int type;
        if (id == R.id.share_save_button) {
            type = TYPE_SAVE;
        } else if (id == R.id.share_share_button) {
            type = TYPE_SHARE;
        } else {
            return;
        }
        // The flag is set before the reset task is posted: any click in the next 1000 ms returns
        // early. Because the reset runs on mHandler, onDestroy removes it along with the other
        // messages.
        mButtonClickFlag = true;
        mHandler.postDelayed(new ButtonClickResetTask(this), BUTTON_CLICK_INTERVAL);
        // View.post queues the work on the UI thread, so it runs after the click handler returns
        // rather than inside it.
        mWebView.post(new CreateImageRunnable(this, type));
    }

    /**
     * Draws the page (width x height, cut at the longest share height) into a bitmap and writes
     * it on a thread: type 0 to the share file, type 1 to a new file in the pictures folder.
     */
    void createImageFile(int type, int width, int height) {
        // Every failure path below reports the fail code that matches the requested type.
        int failMsg = (type == TYPE_SAVE) ? MSG_SAVE_FAIL : MSG_SHARE_FAIL;
        // Bitmap.createBitmap rejects a zero size, so a page that has not been laid out yet fails
        // here instead.
        if (width <= 0 || height <= 0) {
            Log.e(TAG, "createImageFile: page not laid out " + width + "x" + height);
            mHandler.sendEmptyMessage(failMsg);
            return;
        }
        // Long notes are cut at the top. For example, a page 20000 px tall with a limit of 8000
        // gives an 8000 px bitmap holding only the first 8000 px of the page.
        int maxHeight = UiHelper.getMaxHeightForShare();
        if (height > maxHeight) {
            height = maxHeight;
            Toast.makeText(this, R.string.share_exceeds_max_length, Toast.LENGTH_SHORT).show();
        }
        // A save goes to a new file, while a share goes to the fixed cache file; null means the
        // save folder could not be made.
        String path = (type == TYPE_SAVE) ? getSaveFilePath() : mShareFilePath;
        if (path == null) {
            mHandler.sendEmptyMessage(failMsg);
            return;
        }
        Bitmap bitmap;
        try {
            // RGB_565 uses 2 bytes per pixel, so 1080 x 8000 needs about 17 MB. An
            // OutOfMemoryError here is reported as a normal failure.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "createImageFile: out of memory");
            mHandler.sendEmptyMessage(failMsg);
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts with all bits zero, which RGB_565 shows as black, so the background
        // colour is painted first wherever the page is transparent.
        canvas.drawColor(getResources().getColor(R.color.share_background_color));
        // With whole-document drawing enabled in onCreate, the full page is drawn, clipped to the
        // bitmap's height.
        mWebView.draw(canvas);
        // Writing the file is left to a separate thread so the UI thread is not blocked. That
        // thread sends the result code back through mHandler.
        new SaveImageThread(this, mHandler, bitmap, path, type).start();
    }

    /**
     * Returns null when the target folder is missing and cannot be created, and createImageFile
     * turns that into a save failure.
     */
    private String getSaveFilePath() {
        // From Android 10 the media store makes the gallery file and MediaHelper copies this one
        // into it, so it is written to the app's cache.
        File dir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? getCacheDir()
                : new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), SAVE_FOLDER);
        // mkdirs also returns false for a folder that already exists, so it is only tried when the
        // folder is missing.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "getSaveFilePath: cannot create " + dir);
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device locale. The name only changes once
        // a second, so two saves in the same second get the same path.
        String name = "Note_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Listed words in the text become '*', one per character; the filter tip is then shown once
     * the whole note has loaded.
     */
    String replaceSensitiveWord(String text) {
        // Null and empty text are returned unchanged and leave the flag untouched.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SensitiveWordFilter filter = SensitiveWordFilter.getInstance(getApplicationContext());
        // Detection and replacement use different match modes, MIN for the check and MAX for
        // masking. Text with no listed word is returned as the same string.
        if (!filter.isContaintSensitiveWord(text, SensitiveWordFilter.MIN_MATCH_TYPE)) {
            return text;
        }
        mContaintSensitiveWord = true;
        return filter.replaceSensitiveWord(text, SensitiveWordFilter.MAX_MATCH_TYPE, "*");
    }

    /**
     * Plain note text as HTML for the page: markup characters escaped, line breaks as br tags.
     */
    static String convertLocalToHtmlTag(String text) {
        if (text == null) {
            return "";
        }
        // Encoding comes first, or the inserted br tags would be escaped too. For example,
        // "a<b\nc" becomes "a&lt;b<br>c".
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE_OK:
                Toast.makeText(this, R.string.toast_save_picture_ok, Toast.LENGTH_SHORT).show();
                break;
            case MSG_SAVE_FAIL:
                Toast.makeText(this, R.string.save_img_for_save_fail, Toast.LENGTH_SHORT).show();
                break;
            case MSG_SHARE_OK:
                // Only a successful share file opens the chooser; a successful save just shows a
                // toast.
                shareImage();
                break;
            case MSG_SHARE_FAIL:
                Toast.makeText(this, R.string.save_img_for_share_fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void shareImage() {
        // The file is exposed as a content URI, and FLAG_GRANT_READ_URI_PERMISSION lets the
        // receiving app read it.
        Uri uri = FileProvider.getUriForFile(this, FILE_AUTHORITY, new File(mShareFilePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra("send_entrance", getPackageName());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no activity can take the chooser, the failure is only logged and the user sees
        // nothing.
        try {
            startActivity(Intent.createChooser(share, getString(R.string.share_dialog_title)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Share image failed.");
        }
    }
}
