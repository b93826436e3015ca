/*
 * Runs content-provider queries through the platform's AsyncQueryHandler and turns the returned
 * cursor into SearchBean objects for a registered listener. A caller sets the listener and starts
 * a query with the inherited startQuery. When the query finishes, onQueryComplete reads each row
 * and passes the list to the listener.
 */
package com.nearme.note.logic;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class KeySearchHandler extends AsyncQueryHandler{
	public static class SearchBean{
		public String mGuid;
		public String mShowTitle;
		public long mUpdateTime;
		public String mSearchKey;
	}
	
	/**
	 * After query completed, call back this interface，
	 * you may handle later steps
	 */
	public interface onSearchCompleteListener{
		void onComplete(ArrayList<SearchBean> list);
	}
	
	public static final String KEY_FIELD = "";
	public static final Uri KEY_SEARCH_URI = Uri.parse("content://com.nearme.note/Search");
	public static final String SEARCH_RESULT_DEFAULT_SORT = "updated DESC";

	private onSearchCompleteListener mSearchCompleteListener = null;
	
	public KeySearchHandler(ContentResolver cr) {
		super(cr);
	}
	
	public void setSearchCompleteListener(onSearchCompleteListener search){
		mSearchCompleteListener = search;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		ArrayList<SearchBean> result = null;
		if(null != cursor){
			try{
				// Columns are read by position: 0 is the guid, 1 is the title and 2 is the update
				// time, so the query projection must use that order. mSearchKey is never filled
				// here. The listener gets null, not an empty list, when the cursor is null or has
				// no rows. If reading fails partway, the rows already read are still delivered.
				if(cursor.moveToFirst()){
					result = new ArrayList<KeySearchHandler.SearchBean>();
					do{
						SearchBean bean = new SearchBean();
						bean.mGuid = cursor.getString(0);
						bean.mShowTitle = cursor.getString(1);
						bean.mUpdateTime = cursor.getLong(2);
						result.add(bean);
					}while(cursor.moveToNext());
				}
			}catch(Exception e){
				
			}finally{
				cursor.close();
			}
		}
			
		if(null != mSearchCompleteListener)
			mSearchCompleteListener.onComplete(result);
	}

}
