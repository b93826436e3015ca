/*
 * Drives the search result list. configureLoader builds the search URI with the current query
 * string as its pattern parameter and reads content, timestamp and thumbnail columns newest first,
 * ignoring the loader id. bindData shows the whole matched content as the title and its first
 * non-blank later line as the summary, passing the query along to TextViewSnippet, then requests a
 * thumbnail. The query must be set with setQueryString before the loader runs. Grouping is off and
 * the topped title hook does nothing.
 */
package com.nearme.note.activity.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nearme.note.util.Log;

import java.util.Date;

public class NoteSearchListAdapter extends NoteListAdapter {
    private static final String SEARCH_RESULT_DEFAULT_SORT = "words.updated DESC";
    private String mQueryString;
    private static final Uri KEY_SEARCH_URI = Uri.parse("content://com.nearme.note/SearchUnionWord");
    private static final String[] MAIN_SEARCH_PROJECTION = new String[]{
            "_id", "guid", "content", "updated", "thumb_type", "thumb_filename", "topped"
    };
    
    /**
     * Column positions into MAIN_SEARCH_PROJECTION; they must follow its order.
     */
    private static final int INDEX_SEARCH_TOPPED = 6;
    
    private static final int INDEX_SEARCH_THUMB_ATTR = 5;
    private static final int INDEX_SEARCH_THUMB_TYPE = 4;
    private static final int INDEX_SEARCH_UPDATED = 3;
    private static final int INDEX_SEARCH_GUID = 1;
    private static final int INDEX_WORD_CONTENT = 2;

    public NoteSearchListAdapter(Context context) {
        super(context);
    }

    public String getQueryString() {
        return mQueryString;
    }

    public void setQueryString(String mQueryString) {
        this.mQueryString = mQueryString;
    }

    @Override
    public String loadViewKey(Cursor cursor, int position) {
        return cursor.getString(INDEX_SEARCH_GUID);
    }

    @Override
    public void bindData(NoteListViewHolder viewHolder, Cursor cursor, int position, boolean isGroupHead) {
        long updated = cursor.getLong(INDEX_SEARCH_UPDATED);
        viewHolder.guid = cursor.getString(INDEX_SEARCH_GUID);
        viewHolder.updated = updated;
        viewHolder.topped = cursor.getLong(INDEX_SEARCH_TOPPED);
        String title = cursor.getString(INDEX_WORD_CONTENT);
        int thumbType = cursor.getInt(INDEX_SEARCH_THUMB_TYPE);
        String thumbAttr = cursor.getString(INDEX_SEARCH_THUMB_ATTR);
        String content = "";
        // Example: "Groceries\n\n  milk \n" splits into "Groceries", "" and "  milk ", so the
        // summary becomes "milk". With no newline, or only blank later lines, the summary stays
        // empty and is hidden.
        if (title.contains("\n")) {
            String[] temp = title.split("\n");

            // 摘要取首行之后的第一个非空行
            for(int index = 1; index < temp.length; ++index) {
                content = temp[index].trim();
                if(!"".equals(content)) {
                    break;
                } else {
                    content = "";
                }
            }
        }

        if (TextUtils.isEmpty(content)) {
            viewHolder.summary.setVisibility(View.GONE);
        } else {
            viewHolder.summary.setVisibility(View.VISIBLE);
            viewHolder.summary.setText(content, mQueryString);
        }
        viewHolder.title.setText(title, mQueryString);
        Date date = new Date();
        date.setTime(updated);
        // Always uses the single-argument date format, without the today check that the group list
        // makes.
        viewHolder.date.setText(this.mColorDateUtils.formatDate(date));
        showThumbnailView(viewHolder, thumbAttr, thumbType);
    }

    /**
     * Expects "type:file", so "1:abc.jpg" passes type 1 and file abc.jpg to showThumbnailView. An
     * empty value, a value without a colon or a non-numeric type hides the thumbnail; a
     * non-numeric type also logs the error.
     */
    private void initThumbAttrPicView(NoteListViewHolder holder, String thumbAttr) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(thumbAttr)) {
            String[] temp = thumbAttr.split(":");
            if (temp.length > 1) {
                try {

                    int thumbType = Integer.parseInt(temp[0]);
                    String thumbAttrFileName = temp[1];
                    isExist = true;
                    showThumbnailView(holder, thumbAttrFileName, thumbType);

                } catch (NumberFormatException e) {
                    Log.e("initThumbAttrPicView error = " + e.getMessage());
                }
            }
        }

        if (!isExist) {
            holder.thumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public void configureLoader(CursorLoader loader, int loaderID) {
        loader.setUri(KEY_SEARCH_URI.buildUpon().appendQueryParameter("pattern", getQueryString())
                .build());
        loader.setProjection(MAIN_SEARCH_PROJECTION);
        loader.setSortOrder(SEARCH_RESULT_DEFAULT_SORT);
    }

    @Override
    protected boolean supportGroup() {
        return false;
    }

    @Override
    public void initToppedTitle() {

    }
}
