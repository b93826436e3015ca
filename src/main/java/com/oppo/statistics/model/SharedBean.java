/*
 * Holds one share record: a pid, a cid, a share target code and a time string, all zero or "0"
 * until set.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class SharedBean {

	private int pid;
	private int cid;
	private int shareTo;
	private String time;

	public SharedBean() {
		this.pid = 0;
		this.cid = 0;
		this.setShareTo(0);
		this.time = "0";
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setShareTo(int shareTo) {
		this.shareTo = shareTo;
	}

	public int getShareTo() {
		return shareTo;
	}

	/**
	 * pid is read from the "source" column and shareTo from "shareto", and the cursor must already
	 * be positioned on a row.
	 */
	public static SharedBean toBean(Cursor cur) {
		SharedBean result = new SharedBean();
		result.setPid(cur.getInt(cur.getColumnIndex("source")));
		result.setCid(cur.getInt(cur.getColumnIndex("cid")));
		result.setShareTo(cur.getInt(cur.getColumnIndex("shareto")));
		result.setTime(cur.getString(cur.getColumnIndex("time")));
		return result;
	}

}
