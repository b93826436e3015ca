/*
 * Shows the new, modified and deleted counts that Setting keeps for the sync log, each in its own
 * text view; when Setting.getInstance returns null, the views keep their layout text.
 */
package com.nearme.note.view;

import android.os.Bundle;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.view.base.BaseActivity;
import com.nearme.note.view.Setting;

public class SyncLogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_synclog);
		initViews();
	}
	
	private void initViews() {
		Setting setting = Setting.getInstance(this);
		if(setting!=null)
		{
			
		TextView tv = (TextView) findViewById(R.id.log_item1);
		// Appending "" turns each value into a String, so the text overload of setText is used.
		tv.setText(setting.getSyncLog_new()+"");
	
		tv = (TextView) findViewById(R.id.log_item2);
		tv.setText(setting.getSyncLog_modify()+"");

		tv = (TextView) findViewById(R.id.log_item3);
		tv.setText(setting.getSyncLog_delete()+"");
		
		}
	}

}
