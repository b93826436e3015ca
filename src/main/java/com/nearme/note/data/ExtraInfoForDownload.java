/*
 * Carries the lengths and URLs of a note's data file and thumbnail so they can pass between
 * Android components in a Parcel. writeToParcel writes two ints and then two strings. The private
 * constructor, reached through CREATOR, reads them back in that same order, so changing one side
 * without the other would mix up the fields.
 */
package com.nearme.note.data;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtraInfoForDownload implements Parcelable {
    private static final long serialVersionUID = 4801516768223301448L;
    
    public int data_len;
    public int thumb_len;
    public String dataFileUrl = null;
    public String thumbFileUrl = null;

    public ExtraInfoForDownload() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(this.data_len);
        dest.writeInt(this.thumb_len);
        dest.writeString(this.dataFileUrl);
        dest.writeString(this.thumbFileUrl);
        
    }

    public static final Parcelable.Creator<ExtraInfoForDownload> CREATOR
            = new Parcelable.Creator<ExtraInfoForDownload>() {

        @Override
        public ExtraInfoForDownload createFromParcel(Parcel source) {
            return new ExtraInfoForDownload(source);
        }

        @Override
        public ExtraInfoForDownload[] newArray(int size) {
            return new ExtraInfoForDownload[size];
        }
    };

    /**
     * A BadParcelableException is printed and swallowed, so the object keeps whatever fields were
     * read before the failure; the rest stay at 0 or null.
     */
    private ExtraInfoForDownload(Parcel source){
        try{
            this.data_len = source.readInt();
            this.thumb_len = source.readInt();
            this.dataFileUrl = source.readString();
            this.thumbFileUrl = source.readString();
        }catch(BadParcelableException e){
            e.printStackTrace();
        }
    }
}
