/*
 * Holds one note row's views together with the guid and timestamps that the slide and delete
 * listeners read back from the slide view's tag.
 */
package com.nearme.note.activity.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.note.view.RadiusImageView;
import com.nearme.note.view.TextViewSnippet;

/**
 * Views and values of one note row, kept as the tag of the row's slide view.
 */
public class NoteListViewHolder {
    public String guid;
    public long updated;
    /**
     * A value above 0 means the note is pinned and holds the time it was pinned; 0 means it is not
     * pinned.
     */
    public long topped;
    /** Set while the row was deleted without confirmation; a recycled row asks again. */
    public boolean needConfirm;
    public TextViewSnippet title;
    public TextView date;
    public TextViewSnippet summary;
    public RelativeLayout contentLayout;
    public CheckBox checkBox;
    public View divider;
    public RadiusImageView thumbnail;
    public View stateIconFirst;
    public View stateIconSecond;
}
