/*
 * Holds a data file and a thumbnail: their lengths and URLs. It writes them to a Parcel as two
 * ints then two strings, and the Parcel constructor reads them back in that order.
 */
package com.nearme.note.data;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class OnlineInfo implements Parcelable{
	private int mDataLen;
	private int mThumbLen;
	private String mDataFileUrl;
	private String mThumbFileUrl;
	
	public static final Parcelable.Creator<OnlineInfo> CREATOR = new OnlineInfoCreator();
	public OnlineInfo(){
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mDataLen);
		out.writeInt(mThumbLen);
		out.writeString(mDataFileUrl);
		out.writeString(mThumbFileUrl);
	}
	
	OnlineInfo(Parcel in){
		// If reading throws BadParcelableException the trace is printed and any field not yet read
		// keeps its default, 0 or null.
		try{
			mDataLen = in.readInt();
			mThumbLen = in.readInt();
			mDataFileUrl = in.readString();
			mThumbFileUrl = in.readString();
		} catch(BadParcelableException e){
			e.printStackTrace();
		}
	}
	public int getDataLen() {
		return mDataLen;
	}
	public void setDataLen(int dataLen) {
		this.mDataLen = dataLen;
	}
	public int getThumbLen() {
		return mThumbLen;
	}
	public void setThumbLen(int thumbLen) {
		this.mThumbLen = thumbLen;
	}
	public String getDataFileUrl() {
		return mDataFileUrl;
	}
	public void setDataFileUrl(String dataFileUrl) {
		this.mDataFileUrl = dataFileUrl;
	}
	public String getThumbFileUrl() {
		return mThumbFileUrl;
	}
	public void setThumbFileUrl(String thumbFileUrl) {
		this.mThumbFileUrl = thumbFileUrl;
	}
}
