/*
 * Holds one action log entry, made of an action id, a date string and an amount, and toBean reads
 * it from a database row.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class ActionBean {

	private int actionId;
	private String actionDate;
	private int actionAmount;

	public ActionBean() {
		this.actionId = 0;
		this.actionDate = "0";
		this.actionAmount = 0;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getActionDate() {
		return actionDate;
	}

	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}

	public int getActionAmount() {
		return actionAmount;
	}

	public void setActionAmount(int actionAmount) {
		this.actionAmount = actionAmount;
	}

	/**
	 * Reads the three columns by name from the cursor's current row, so the cursor must already be
	 * positioned on a row.
	 */
	public static ActionBean toBean(Cursor cur) {
		ActionBean result = new ActionBean();
		result.setActionId(cur.getInt(cur.getColumnIndex("action_id")));
		result.setActionDate(cur.getString(cur.getColumnIndex("action_date")));
		result.setActionAmount(cur.getInt(cur.getColumnIndex("action_amount")));
		return result;
	}

}
