/*
 * Carries one row of the special_click table as strings, copied out by toBean.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

/**
 * Special-click record: id, description, type and time, all stored as text.
 */
public class SpecialClickBean {

	private String cid;
	private String desc;
	private String type;
	private String time;

	public SpecialClickBean() {
		this.cid = "";
		this.desc = "";
		this.type = "";
		// A new bean starts with empty text and a time of "0" rather than null.
		this.time = "0";
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public static SpecialClickBean toBean(Cursor cur) {
		SpecialClickBean result = new SpecialClickBean();
		// The cursor must already be on a row and contain the cid, desc, type and time columns;
		// toBean doesn't move it.
		result.setCid(cur.getString(cur.getColumnIndex("cid")));
		result.setDesc(cur.getString(cur.getColumnIndex("desc")));
		result.setType(cur.getString(cur.getColumnIndex("type")));
		result.setTime(cur.getString(cur.getColumnIndex("time")));
		return result;
	}
}
