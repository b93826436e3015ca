/*
 * Loads one note on a background thread and streams its parts to a LoadListener on the UI thread.
 * It can first refresh the note and its attributes from the database, then publishes the formatted
 * update time, then each element in page order. Each element arrives through publishProgress as a
 * (type, string, object) triple: -1 for the time, 2 for text, and the picture's own type for
 * pictures. Picture thumbnails are checked, copied or generated before they are published, and
 * handwriting is converted through HandWrittingHelper. onLoadStart fires before the work starts,
 * and onLoadComplete fires after it ends, including when there is nothing to load.
 */
package com.nearme.note.activity.edit;

import android.content.Context;
import android.os.AsyncTask;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.logic.NoteManager;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.OppoDateUtils;

import java.util.List;

public class LoadNoteTask extends AsyncTask<Void, Object, Void> {
    private static final String TAG = "LoadNoteTask";

    private static final boolean DEBUG = Log.isDevelopMode();

    private LoadListener mLoadListener;
    private NoteInfo mNoteInfo;
    private Context mContext;
    /**
     * When false, the NoteInfo is used as passed in, without re-querying the note row or its
     * attributes.
     */
    private boolean mLoadFromDb = true;

    public LoadNoteTask(Context context, NoteInfo item) {
        this.mContext = context;
        this.mNoteInfo = item;
    }

    public void setLoadListener(LoadListener listener) {
        mLoadListener = listener;
    }

    public boolean isLoadFromDb() {
        return mLoadFromDb;
    }

    public void setLoadFromDb(boolean mLoadFromDb) {
        this.mLoadFromDb = mLoadFromDb;
    }

    @Override
    protected void onPreExecute() {
        if (mLoadListener != null) {
            // No object is passed to onLoadStart at this point.
            mLoadListener.onLoadStart(null);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteInfo item = mNoteInfo;
        if (item != null && item.getGuid() != null) {
            if (isLoadFromDb()) {
                NoteInfoDBUtil.queryAndUpdateNoteInfo(mContext, item);
                NoteManager.fetchNoteAttribute(mContext, item);
            }

            // The time is published before the element count is checked, so even a note without
            // elements reports its time.
            loadTime(item.getUpdated());
            List<NoteAttribute> pagedElements = item.getPagedElements();
            int count = pagedElements.size();
            if (DEBUG) {
                Log.d(TAG, "paged Element count:" + count);
            }

            // Returning early still runs onPostExecute, so the listener still gets onLoadComplete.
            if (count < 1) {
                return null;
            }

            boolean gotoEnd = false;

            for (NoteAttribute attr : pagedElements) {
                if (attr instanceof TextAttribute) {
                    TextAttribute textAttr = (TextAttribute) attr;
                    String content = textAttr.getText();
                    loadText(content);
                    // gotoEnd tracks whether the last text or picture element seen was a picture.
                    // Other attribute kinds leave it unchanged, and a deleted picture still sets
                    // it even though loadPics publishes nothing for it.
                    gotoEnd = false;
                } else if (attr instanceof PictureAttribute) {
                    loadPics(attr, item.getGuid());
                    gotoEnd = true;
                }
            }

            // A trailing picture element is followed by an empty text element
            if (gotoEnd) {
                loadText("");
            }
        }
        return null;
    }

    private void loadTime(long time) {
        boolean is24Time = OppoDateUtils.is24Time(mContext);
        String timeText = OppoDateUtils.getTime(time, is24Time, true, mContext);
        publishProgress(-1, timeText, null);
    }

    private void loadText(String textAttr) {
        publishProgress(2, textAttr, null);
    }

    private void loadPics(NoteAttribute attr, String noteGuid) {
        if (attr == null || attr.isDeleted()) {
            return;
        }
        PictureAttribute pic = (PictureAttribute) attr;
        // Types 1, 3 and 4 are ordinary pictures published with their data-dir thumbnail path.
        // Type 0 is handwriting, which is first rendered or converted. Any other type is skipped
        // without a callback.
        switch (attr.getType()) {
            case 1:
            case 3:
            case 4:
                checkThumbImage(mContext, noteGuid, pic);
                String path = ThumbFileManager.getThumbFilePathInData(mContext, pic);
                publishProgress(attr.getType(), path, attr);
                break;

            case 0:
                path = HandWrittingHelper.loadHWThumbFile(mContext, pic);
                publishProgress(attr.getType(), path, attr);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The first value is always an autoboxed int from publishProgress, and the third may be
        // null, as it is for time and text.
        int type = (Integer) values[0];
        String str = (String) values[1];
        Object obj = values[2];
        if (mLoadListener != null) {
            mLoadListener.onElementLoad(type, str, obj);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        notifyComplete();
    }

    private void notifyComplete() {
        if (mLoadListener != null) {
            mLoadListener.onLoadComplete();
        }
    }

    /**
     * Does nothing if the data-dir thumbnail exists. Otherwise it copies the sdcard thumbnail into
     * the data dir, or generates a new thumbnail when neither exists.
     */
    static void checkThumbImage(Context context, String noteGuid, PictureAttribute attr) {
        String dataRoot = ThumbFileManager.getThumbFilePathInData(context, attr);
        String sdcardRoot = ThumbFileManager.getThumbFilePathInSD(attr);
        if (!FileUtil.isFileExist(dataRoot)) {
            if (!FileUtil.isFileExist(sdcardRoot)) {
                ThumbFileManager.generateThumbFile(context, attr, false, null);
            } else {
                FileUtil.copyThumbToDataDir(context, sdcardRoot, false);
            }
        }
    }

    /**
     * An {@link LoadListener} would receive callback between a load task start and
     * stop.
     */
    public interface LoadListener {
        /**
         * The load task starts to load interactable elements.
         *
         * @param object the object of interest.
         */
        void onLoadStart(Object object);

        /**
         * One element is loaded. The callback method would be called
         * in UI thread and between {@link #onLoadStart(Object)} and
         * {@link #onLoadComplete()}.
         *
         * @param type the type of the element.
         * @param content the content of the element.
         * @param object an extra object for the load task extra information which
         *            may be used by the callback.
         */
        void onElementLoad(int type, String content, Object object);

        /**
         * The load task finished loading elements.
         */
        void onLoadComplete();
    }
}
