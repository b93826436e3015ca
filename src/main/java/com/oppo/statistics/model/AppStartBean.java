/*
 * Holds an account id and a time string for an app start, both "0" until set; toBean reads the
 * ssoid and time columns from the cursor's current row.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class AppStartBean {
	
	private String ssoid;
	private String time;
	
	public AppStartBean(){
		this.ssoid = "0";
		this.time = "0";
	}
	
	public String getSsoid() {
		return ssoid;
	}

	public void setSsoid(String ssoid) {
		this.ssoid = ssoid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public static AppStartBean toBean(Cursor cur) {
		AppStartBean result = new AppStartBean();
		result.setSsoid(cur.getString(cur.getColumnIndex("ssoid")));
		result.setTime(cur.getString(cur.getColumnIndex("time")));
		return result;
	}

}
