/*
 * Supplies the main note list: configureLoader picks the query for each loader id, and bindData
 * fills each recycled row from the cursor. It chooses a text layout or a labelled thumbnail layout
 * by note type, and a today or older date format by timestamp. The bounds of the current day are
 * cached in two fields and recomputed on construction and on every notifyDataSetChanged, so a list
 * left open past midnight switches formats at the next refresh. The static title helpers shorten
 * note text to one display line.
 */
package com.nearme.note.activity.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nearme.note.R;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.Linkify;

import java.util.Calendar;
import java.util.Date;

public class NoteGroupListAdapter extends NoteListAdapter {

    public static final String MAIN_LIST_SORT_ORDER = "topped desc, updated desc";
    public static final String MAIN_LIST_TOP_SELECTION = "topped > 0 and state != 2";

    public static final int SHOW_TITLE_LEN = 30;
    /**
     * Column positions into MAIN_LIST_PROJECTION; they must follow its order. INDEX_TITLE reads
     * the thumb_filename column, which bindData uses as the title of text notes.
     */
    public static final int INDEX_ATTR_COUNT = 4;
    public static final int INDEX_NOTE_TYPE = 7;
    public static final int INDEX_GUID = 1;
    public static final int INDEX_TOPPED = 8;
    public static final int INDEX_UPDATED = 5;
    public static final int INDEX_DESCRIPTION = 3;
    public static final int INDEX_TITLE = 2;
    public static final int INDEX_STATE = 6;
    private static final String[] MAIN_LIST_TOP_PROJECTION = new String[] { "topped" };

    private static final String[] MAIN_LIST_PROJECTION = new String[]{
            "_id", "guid", "thumb_filename", "description", "attr_count", "updated", "state", "thumb_type" , "topped"
    };
    private Calendar mCalendar;
    private long mTodayBegin;
    private long mTodayEnd;

    public NoteGroupListAdapter(Context context) {
        super(context);
        mCalendar = Calendar.getInstance();
        modifyCurrentDayTime();
    }

    /**
     * Example: at 15:30 on 31 January, begin is midnight of 31 January and end is midnight of 1
     * February, because the lenient Calendar rolls day 32 into the next month. bindData treats
     * both ends as inclusive.
     */
    private void modifyCurrentDayTime() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int year = mCalendar.get(Calendar.YEAR);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(year, month - 1, day, 0, 0 ,0);
        mTodayBegin = mCalendar.getTimeInMillis();
        mCalendar.set(year, month - 1, day + 1, 0, 0 ,0);
        mTodayEnd = mCalendar.getTimeInMillis();
    }

    public static String[] getMainListProjection() {
        // A copy is returned so callers cannot reorder the array that the INDEX_ constants depend
        // on.
        return MAIN_LIST_PROJECTION.clone();
    }

    @Override
    public void notifyDataSetChanged() {
        modifyCurrentDayTime();
        super.notifyDataSetChanged();
    }

    @Override
    public String loadViewKey(Cursor cursor, int position) {
        return cursor.getString(INDEX_GUID);
    }

    @Override
    public void configureLoader(CursorLoader loader, int loaderId) {
        // Id -1 reads the time-group URI with the default projection. Id -2 reads only the topped
        // column of notes whose topped value is positive and whose state is not 2. Every other id
        // reads the full list, excluding rows whose deleted column equals "1".
        if (loaderId == -1) {
            loader.setUri(Uri.parse("content://com.nearme.note/time_group"));
        } else if (loaderId == -2) {
            loader.setUri(NotesProvider.CONTENT_URI_NOTES);
            loader.setProjection(MAIN_LIST_TOP_PROJECTION);
            loader.setSelection(MAIN_LIST_TOP_SELECTION);
        } else {
            loader.setUri(NotesProvider.CONTENT_URI_NOTES);
            loader.setProjection(MAIN_LIST_PROJECTION);
            loader.setSelection("deleted!=?");
            loader.setSelectionArgs(new String[]{"1"});
            loader.setSortOrder(MAIN_LIST_SORT_ORDER);
        }
    }

    @Override
    public void bindData(NoteListViewHolder viewHolder, Cursor cursor, int position, boolean isGroupHead) {
        int dateTextId = R.string.content_note;
        int type = cursor.getInt(INDEX_NOTE_TYPE);
        String thumbFileName = cursor.getString(INDEX_TITLE);
        String description = cursor.getString(INDEX_DESCRIPTION);
        long updated = cursor.getLong(INDEX_UPDATED);
        viewHolder.guid = cursor.getString(INDEX_GUID);
        viewHolder.topped = cursor.getLong(INDEX_TOPPED);

        viewHolder.updated = updated;
        // Type 2 is shown as text: the title comes from the thumb_filename column and the summary
        // from the description cut to 30 characters. Other types get a thumbnail and a type label
        // (0 and 1 have their own, anything else the generic one), unless the description's first
        // line replaces the label.
        if (type == 2) {
            viewHolder.title.setText(filterTitleData(thumbFileName));
            viewHolder.thumbnail.setVisibility(View.GONE);
            String viewContent = subString(description);
            if (!TextUtils.isEmpty(viewContent)) {
                viewHolder.summary.setVisibility(View.VISIBLE);
                viewHolder.summary.setText(viewContent);
            } else {
                viewHolder.summary.setVisibility(View.GONE);
            }
        } else {
            if (type == 0) {
                dateTextId = R.string.vioce_note;
            } else if(type == 1) {
                dateTextId = R.string.thumbnail_note;
            }

            if (viewHolder.title != null) {
                String title = mContext.getString(dateTextId);
                if(!TextUtils.isEmpty(description)) {
                    title = filterSubTitle(description);
                }
                viewHolder.title.setText(title);
            }

            if (viewHolder.summary != null) {
                viewHolder.summary.setVisibility(View.GONE);
            }

            showThumbnailView(viewHolder, thumbFileName, type);
        }

        Date date = new Date();
        date.setTime(updated);
        if (updated >= mTodayBegin && updated <= mTodayEnd) {
            viewHolder.date.setText(this.mColorDateUtils.formatDate(date));
        } else {
            viewHolder.date.setText(this.mColorDateUtils.formatDate(date, false));
        }

        boolean selected = false;
        // In inverse selection a row is checked when isSelected reports false for its guid.
        if (mSelectionManager.isInverseSelection()) {
            //反选
            selected = !mSelectionManager.isSelected(viewHolder.guid);
        } else {
            //正选
            selected = mSelectionManager.isSelected(viewHolder.guid);
        }
        viewHolder.checkBox.setChecked(selected);
        refreshNotoStateFlag(viewHolder, cursor.getInt(INDEX_STATE));
        if (isGroupHead && position != getCount()) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean supportGroup() {
        return true;
    }

    /**
     * Example: a 45-character description is trimmed and becomes its first 30 characters plus
     * "...", 33 characters in all. Null or empty input yields "".
     */
    private String subString(String content) {
        if(!TextUtils.isEmpty(content)) {
            content = content.trim();
            if(content.length() > SHOW_TITLE_LEN ) {
                content = content.substring(0, SHOW_TITLE_LEN) + "...";
            }
        } else {
            content = "";
        }
        return content;
    }

    /**
     * Returns the text before the first newline, so "Trip\nday one" gives "Trip". If a non-empty
     * input splits into no elements, as "\n\n" does, the whole input is kept. bindData calls this
     * only with a non-empty description.
     */
    public static String filterSubTitle(String title) {
        String[] strTitles = null;
        String showTitle = "";
        if (!TextUtils.isEmpty(title)) {
           strTitles = title.split("\n");
        }
        if(strTitles != null && strTitles.length > 0) {
            showTitle = showTitle + strTitles[0];
        } else {
            showTitle = showTitle + title;
        }

        return showTitle;
    }

    /**
     * Cuts content longer than 30 characters with Linkify.subEmojiCHString. If the cut text
     * contains a newline, it keeps the first line that is not blank after trimming, so "\n
     * Shopping \nmilk" gives "Shopping". When every line is blank, the cut text is returned
     * unchanged.
     */
    public static String filterTitleData(String content) {
        String title = "";
        if(!TextUtils.isEmpty(content)) {
            if (content.length() > SHOW_TITLE_LEN) {
                title = Linkify.subEmojiCHString(content, 0, SHOW_TITLE_LEN);
            } else {
                title = content;
            }

            if (!TextUtils.isEmpty(title)
                    && title.contains("\n")) {
                String[] lines = title.split("\n");
                for (String str : lines) {
                    String tmpStr = str.trim();
                    if(!TextUtils.isEmpty(tmpStr)) {
                        title = tmpStr;
                        break;
                    }
                }
            }
        }
        return title;
    }

    @Override
    public void initToppedTitle() {
        // When the base class counts any topped rows, it writes the short top label into the first
        // entry of the array returned by getSections.
        if (null != mIndexer) {
            if (mToppedRefs > 0) {
                String[] index = (String[])mIndexer.getSections();
                if (null != index && index.length > 0) {
                    index[0] = mContext.getString(R.string.item_top_short);
                }
            }
        }

    }
}
