/*
 * Holds one location record read from a database row: an id, a position, a date string, an amount
 * and a free text field. toBean fills it from a Cursor by column name, and the getters and setters
 * give plain access to each value.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class ActLocationBean {

	private int actLocationId;
	private int actLocationPosition;
	private String actLocationDate;
	private int actLocationAmount;
	private String actLocationOther;

	/**
	 * Defaults: the numbers are 0, the date is "0" and the extra text is empty.
	 */
	public ActLocationBean() {
		this.actLocationId = 0;
		this.actLocationPosition = 0;
		this.actLocationDate = "0";
		this.actLocationAmount = 0;
		this.actLocationOther = "";
	}

	public ActLocationBean(int actLocationId, int actLocationPosition, String actLocationDate, int actLocationAmount, String actLocationOther) {
		this.actLocationId = actLocationId;
		this.actLocationPosition = actLocationPosition;
		this.actLocationDate = actLocationDate;
		this.actLocationAmount = actLocationAmount;
		this.actLocationOther = actLocationOther;
	}

	public int getActLocationId() {
		return actLocationId;
	}

	public void setActLocationId(int actLocationId) {
		this.actLocationId = actLocationId;
	}

	public int getActLocationPosition() {
		return actLocationPosition;
	}

	public void setActLocationPosition(int actLocationPosition) {
		this.actLocationPosition = actLocationPosition;
	}

	public String getActLocationDate() {
		return actLocationDate;
	}

	public void setActLocationDate(String actLocationDate) {
		this.actLocationDate = actLocationDate;
	}

	public int getActLocationAmount() {
		return actLocationAmount;
	}

	public void setActLocationAmount(int actLocationAmount) {
		this.actLocationAmount = actLocationAmount;
	}

	public String getActLocationOther() {
		return actLocationOther;
	}

	public void setActLocationOther(String actLocationOther) {
		this.actLocationOther = actLocationOther;
	}

	/**
	 * Looks each column up by name on the Cursor's current row, so the cursor must already be
	 * positioned on a row and the query must return all five act_location_ columns.
	 */
	public static ActLocationBean toBean(Cursor cur) {
		ActLocationBean result = new ActLocationBean();
		result.setActLocationId(cur.getInt(cur.getColumnIndex("act_location_id")));
		result.setActLocationPosition(cur.getInt(cur.getColumnIndex("act_location_position")));
		result.setActLocationAmount(cur.getInt(cur.getColumnIndex("act_location_amount")));
		result.setActLocationDate(cur.getString(cur.getColumnIndex("act_location_date")));
		result.setActLocationOther(cur.getString(cur.getColumnIndex("act_location_other")));
		return result;
	}
}
