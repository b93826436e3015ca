/*
 * Carries the editing focus state: the focused list position, the cursor start and end, the
 * focused text attribute and the Y of the last click. It is Parcelable, so it can be written to a
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor must use the same field
 * order: cursor position, cursor end, list position, click Y, then the attribute.
 */
package com.nearme.note.activity.edit;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.util.Log;

final class FocusInfo implements Parcelable {
    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Creator<FocusInfo> CREATOR = new FocusInfoCreator();
    private TextAttribute mAttribute;
    /**
     * -1 means no click position is recorded, both at creation and after resetClickPosY.
     */
    private int mClickPosY = -1;
    private int mCursorEnd;
    private int mCursorPosition;
    private int mPositionInList;

    public FocusInfo() {
    }

    /**
     * If the attribute cannot be unparcelled, the BadParcelableException is logged and swallowed.
     * The int fields already read stay set and mAttribute stays null.
     */
    FocusInfo(Parcel parcel) {
        try {
            mCursorPosition = parcel.readInt();
            mCursorEnd = parcel.readInt();
            mPositionInList = parcel.readInt();
            mClickPosY = parcel.readInt();
            mAttribute = parcel.readParcelable(TextAttribute.class.getClassLoader());
        } catch (BadParcelableException e) {
            Log.e("NoteInfoAdapter", "FocusInfo parcel error = " + e.getMessage());
        }
    }

    int getPositionInList() {
        return mPositionInList;
    }

    void setPositionInList(int positionInList) {
        mPositionInList = positionInList;
    }

    void setTextAttribute(TextAttribute attribute) {
        mAttribute = attribute;
    }

    /**
     * Start and end are equal for a plain caret and differ when a range is selected, as
     * onSelectionChanged passes them.
     */
    final void setCursor(int cursorPosition, int cursorEnd) {
        mCursorPosition = cursorPosition;
        mCursorEnd = cursorEnd;
    }

    TextAttribute getTextAttribute() {
        return mAttribute;
    }

    int getCursorPosition() {
        return mCursorPosition;
    }

    int getClickPosY() {
        return mClickPosY;
    }

    void resetClickPosY() {
        mClickPosY = -1;
    }

    final void setClickPosY(int clickPos) {
        mClickPosY = clickPos;
    }

    final int getCursorEnd() {
        return mCursorEnd;
    }

    /**
     * The text attribute is left out of this string.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PositionInList: ");
        builder.append(mPositionInList);
        builder.append(", CursorPosition: ");
        builder.append(mCursorPosition);
        builder.append(", CursorEnd: ");
        builder.append(mCursorEnd);
        builder.append(", UserClickPosY: ");
        builder.append(mClickPosY);
        return builder.toString();
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mCursorPosition);
        parcel.writeInt(mCursorEnd);
        parcel.writeInt(mPositionInList);
        parcel.writeInt(mClickPosY);
        parcel.writeParcelable(mAttribute, flags);
    }
}
