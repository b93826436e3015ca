/*
 * Holds a guid string and a long time value, defaulting to an empty string and zero.
 */
package com.nearme.note.data;

public class AlarmEntity {

	private String guid = "";
	private long time = 0l;
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getGuid() {
		return guid;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getTime() {
		return time;
	}
	
	
}
