/*
 * Holds one note: its header fields, its attributes keyed by content, and a whole-content text
 * attribute that is split on DIVISION into an ordered list of text blocks and attachments.
 * updatePagedElements rebuilds that list from the whole content, resolving each key through
 * mAttributes, so attributes added before it are the ones that appear; addAttribute afterwards
 * swaps in any element with the same content. The paged list and the map feed the list thumbnail,
 * the description and the state bump before a save. The class also parcels the note, renames its
 * guid across the provider tables and its folder, and writes the old sync XML and upload file
 * list.
 */
package com.nearme.note.data;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.db.DBUtil;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.syncronize.NetDefines;
import com.nearme.note.syncronize.XmlProcessing;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.RandomGUID;

import lib.common.io.files.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteInfo implements Parcelable {
    /**
     * Owner codes; only NOTE_OWNER_USER makes setOwnerBeforeSave push owner 1 down to every
     * attribute.
     */
    private static final int NOTE_OWNER_SHARE = 0;
    private static final int NOTE_OWNER_USER = 1;
    /**
     * Separator between text parts and attachment keys in the whole content.
     */
    public static final String DIVISION = "__END_OF_PART__";
    public static final String NULL_STRING = "";
    /**
     * Note state codes; setStateBeforeSave compares attribute states against STATE_UNCHANGE as
     * well, so attributes use the same values.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_MODIFIED = 1;
    public static final int STATE_DELETED = 2;
    public static final int STATE_UNCHANGE = 3;

    /**
     * Character limit for the text thumbnail and for the description; longer text is cut to 110
     * characters.
     */
    public static final int TEXT_NOTE_THUMB_LEN = 110;
    /**
     * Both sort values count as mixture text in setStateBeforeSave; SORT_TEXT_WRAP also makes
     * getFirstPictureAttribute follow the paged order.
     */
    private static final byte SORT_TEXT_MIXTURE = 0;
    public static final byte SORT_TEXT_WRAP = 3;

    /**
     * Keyed by attribute content, so putting a second attribute with equal content replaces the
     * first; an attribute whose content is null is never stored.
     */
    private final HashMap<String, NoteAttribute> mAttributes = new HashMap<>();

    /**
     * A version of -1 makes isAvailable return false; setStateBeforeSave increments it once per
     * move out of STATE_UNCHANGE.
     */
    private int mVersion = 1;
    private int mCreateConsole = 0;
    private int mState = STATE_NEW;
    private int mSort = SORT_TEXT_WRAP;
    private int mOwner = NOTE_OWNER_SHARE;
    private int mBackgroundRes = 0;
    private long mUpdated;
    private long mCreated;
    private long mTopped = -1L;

    private String mGuid;
    private String mGlobalId;
    private String mAttachmentId;

    private String mTitleText;

    /**
     * mThumbType 2 marks a text thumbnail, with mContent holding the excerpt; otherwise mContent
     * holds the first picture's attribute guid.
     */
    private int mThumbType;
    private String mContent;

    /**
     * Source text for mPagedElements; it is not necessarily an entry of mAttributes, which is why
     * getAttributesIncWholeContent adds it separately.
     */
    private TextAttribute mWholeContentAttr;

    /**
     * Paged view in display order: even positions of the split text are text blocks, odd positions
     * are the attributes their keys name.
     */
    private ArrayList<NoteAttribute> mPagedElements = new ArrayList<>();

    public static final Parcelable.Creator<NoteInfo> CREATOR = new NoteInfoCreator();

    public NoteInfo() {
    }

    /**
     * set whole content res.
     * @param attr attr
     */
    public void setWholeContentAttribute(TextAttribute attr) {
        mWholeContentAttr = attr;
        // Setting the whole content immediately rebuilds the paged view.
        updatePagedElements();
    }

    /**
     * get whole content res.
     * @return textattr
     */
    public TextAttribute getWholeContentAttribute() {
        return mWholeContentAttr;
    }

    public void updatePagedElements() {
        // With no whole-content attribute the method returns before clearing, so the previous
        // paged list stays as it was.
        if (null == mPagedElements || null == mWholeContentAttr) {
            return;
        }

        // From here a null text leaves the list empty.
        mPagedElements.clear();

        TextAttribute textAttr = mWholeContentAttr;
        String wholeContent = textAttr.getText();
        if (null == wholeContent) {
            return;
        } else if (!wholeContent.contains(DIVISION)) {
            // Without a divider the whole attribute is filed in mAttributes and becomes the single
            // paged element.
            addAttribute(textAttr);
            mPagedElements.add(textAttr);
        } else {
            // DIVISION has no regex metacharacters, so split matches it literally; for example
            // "a__END_OF_PART__k1__END_OF_PART__b" gives ["a","k1","b"], that is text a, the
            // attribute under k1, then text b. Trailing empty parts are dropped by split.
            String[] pagedContent = wholeContent.split(DIVISION);
            TextAttribute tempTextAttr;
            NoteAttribute tempNoteAttr;
            int len = pagedContent.length;
            for (int i = 0; i < len; i++) {
                if (i % 2 == 0) {
                    tempTextAttr = NoteAttribute.newTextAttribute();
                    tempTextAttr.setText(pagedContent[i]);
                    mPagedElements.add(tempTextAttr);
                } else {
                    tempNoteAttr = mAttributes.get(pagedContent[i]);
                    if (null != tempNoteAttr) {
                        mPagedElements.add(tempNoteAttr);
                    } else {
                        // A key with no stored attribute still gets a picture placeholder carrying
                        // the note guid and the key as attribute guid; it is not put into
                        // mAttributes, so a later addAttribute with that content replaces it in
                        // the list.
                        PictureAttribute pictureAttr = NoteAttribute.newPictureAttribute();
                        pictureAttr.setNoteGuid(mGuid);
                        pictureAttr.setAttrGuid(pagedContent[i]);
                        mPagedElements.add(pictureAttr);
                    }
                }
            }
        }
    }

    public String getWholeContent() {
        return mWholeContentAttr == null ? null : mWholeContentAttr.getText();
    }

    public NoteAttribute addAttribute(int attrType, final String attrContent) {
        return addAttribute(attrType, attrContent, null);
    }

    public NoteAttribute addAttribute(int attrType, final String attrContent,
            String attrParam) {
        // New attributes are stamped with the current time as their creation time, which
        // getFirstPictureAttribute uses to find the earliest picture.
        NoteAttribute attribute = NoteAttribute.newNoteAttribute(attrType, attrContent,
                (byte) 1);
        attribute.setCreated(System.currentTimeMillis());
        attribute.setParam(attrParam);
        addAttribute(attribute);
        return attribute;
    }

    public NoteAttribute addAttribute(NoteAttribute attribute) {
        // The attribute is tied to this note's current guid before it is filed.
        attribute.setNoteGuid(mGuid);
        String content = attribute.getContent();
        if (content != null) {
            mAttributes.put(content, attribute);
            int len = mPagedElements.size();
            for (int i = 0; i < len; i++) {
                // Only the first paged element with equal content is replaced, then the method
                // returns.
                if (content.equals(mPagedElements.get(i).getContent())) {
                    mPagedElements.set(i, attribute);
                    return attribute;
                }
            }
        }
        return attribute;
    }

    /** Starts an empty attribute list (the old text screen's fresh note). */
    public void initAttributes() {
        mAttributes.clear();
    }

    public NoteAttribute getAttr(String content) {
        return mAttributes.get(content);
    }

    public void removeAttribute(NoteAttribute attribute) {
        // Removes one mapping whose value equals the attribute, whatever its key, so this works
        // even after the attribute's content has changed.
        mAttributes.values().remove(attribute);
    }

    /** The note's text attribute (type 2), or null. */
    public TextAttribute getTextAttribute() {
        // HashMap order is unspecified, so with several text-content attributes any one of them
        // may be returned.
        for (NoteAttribute attribute : mAttributes.values()) {
            if (attribute instanceof TextAttribute && attribute.getType() == NoteAttribute.TYPE_TEXT_CONTENT) {
                return (TextAttribute) attribute;
            }
        }
        return null;
    }

    /** Files the text attribute again under its changed text. */
    public void modifyContentText(NoteAttribute textAttr) {
        // Removing by value and re-adding refiles the attribute under its current content; without
        // the removal the old key would keep a second entry.
        mAttributes.values().remove(textAttr);
        addAttribute(textAttr);
    }

    public boolean hasAvailableNoneTextAttributes() {
        for (NoteAttribute attribute : mAttributes.values()) {
            // Any attachment or other non-text attribute that is not marked deleted counts.
            if (attribute.getType() != NoteAttribute.TYPE_TEXT_CONTENT && !attribute.isDeleted()) {
                return true;
            }
        }
        return false;
    }

    /** After a save, the saved pictures are updated, not inserted, by the next save. */
    public void setPicAttributeToModify() {
        for (NoteAttribute attribute : mAttributes.values()) {
            if (attribute.getType() != NoteAttribute.TYPE_TEXT_CONTENT && !attribute.isDeleted()) {
                // Applies to the same set of attributes that hasAvailableNoneTextAttributes
                // counts.
                attribute.markModifyForce();
            }
        }
    }

    public void deleteFilesOfDeletedStateAttr(Context ctx) {
        for (NoteAttribute attribute : mAttributes.values()) {
            if (attribute.isDeleted()) {
                // Files go, but the attribute objects stay in mAttributes.
                attribute.discard(ctx, mGuid);
            }
        }
    }

    /** The text attribute split into its parts: text blocks and, between them, attachment keys. */
    public String[] getContentText() {
        TextAttribute textAttr = getTextAttribute();
        if (textAttr == null || textAttr.getText() == null) {
            // An empty array rather than null when there is no text attribute or it has no text.
            return new String[0];
        }
        return textAttr.getText().split(DIVISION);
    }

    public void clearAttributes() {
        mAttributes.clear();
    }

    public PictureAttribute getFirstPictureAttribute() {
        PictureAttribute first = null;
        // In wrap mode the first picture in display order wins, checked without the deleted flag,
        // so a placeholder or a deleted picture can be returned.
        if (mSort == SORT_TEXT_WRAP) {
            for (NoteAttribute element : mPagedElements) {
                if (element instanceof PictureAttribute) {
                    return (PictureAttribute) element;
                }
            }
        } else {
            if (mAttributes.size() > 0) {
                for (Map.Entry<String, NoteAttribute> entry : mAttributes.entrySet()) {
                    NoteAttribute element = entry.getValue();
                    if (element.isDeleted() || !(element instanceof PictureAttribute)) {
                        continue;
                    }
                    if (first == null) {
                        first = (PictureAttribute) element;
                        continue;
                    }
                    // Otherwise the earliest-created non-deleted picture wins; on equal times the
                    // one met first in map order is kept.
                    if (element.getCreated() < first.getCreated()) {
                        first = (PictureAttribute) element;
                    }
                }
            }
        }
        return first;
    }

    public int getAttributesSize() {
        if (null != mAttributes) {
            return mAttributes.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns a copy of the map values, with the whole-content attribute put first when no stored
     * value equals it.
     */
    public ArrayList<NoteAttribute> getAttributesIncWholeContent() {
        Collection<NoteAttribute> attributes;
        attributes = mAttributes.values();
        ArrayList<NoteAttribute> list = new ArrayList<>(attributes);

        if (mWholeContentAttr != null && !list.contains(mWholeContentAttr)) {
            list.add(0, mWholeContentAttr);
        }
        return list;
    }

    public ArrayList<NoteAttribute> getAttributes() {
        Collection<NoteAttribute> attributes;
        attributes = mAttributes.values();
        // A new list each call, so changing it does not touch mAttributes.
        return new ArrayList<>(attributes);
    }

    public synchronized  int getPictureAttributeSize() {
        int size = 0;
        // Counts non-deleted pictures; unlike getFirstPictureAttribute in wrap mode this never
        // looks at placeholders in the paged list.
        for (Map.Entry<String, NoteAttribute> entry : mAttributes.entrySet()) {
            NoteAttribute element = entry.getValue();
            if (element.isDeleted() || !(element instanceof PictureAttribute)) {
                continue;
            }
            size++;
        }
        return size;
    }

    public void removeAllAttribute() {
        mAttributes.clear();
    }

    public void setStateBeforeSave() {
        // New and deleted notes are left untouched; only unchanged or modified notes recompute
        // their attribute states.
        if ((mState == STATE_UNCHANGE)
                || (mState == STATE_MODIFIED)) {
            boolean isMixtureText = true;
            for (NoteAttribute attribute : mAttributes.values()) {
                if (attribute != null) {
                    attribute.setStateBeforeSave();
                }
            }

            // for these sorts, only count as changed when some attribute changed
            if (mSort == SORT_TEXT_MIXTURE
                    || mSort == SORT_TEXT_WRAP) {
                // For these sorts the note counts as changed only if at least one attribute left
                // STATE_UNCHANGE; any other sort always counts as changed.
                isMixtureText = false;
                for (NoteAttribute attribute : mAttributes.values()) {
                    if (attribute != null && attribute.getState() != STATE_UNCHANGE) {
                        isMixtureText = true;
                        break;
                    }
                }
            }

            // The version rises only on the move from unchanged to modified, so saving an already
            // modified note again does not bump it; for example version 4, unchanged, with one
            // modified attribute becomes modified at version 5.
            if (mState == STATE_UNCHANGE && isMixtureText) {
                mState = STATE_MODIFIED;
                mVersion++;
                Log.d("[NoteInfo]setStateBeforeSave version++++++:" + this.mVersion);
            }
        }
    }

    public void setThumbInfoForAllNoteList() {
        PictureAttribute pa = getFirstPictureAttribute();
        if (pa != null) {
            this.mContent = pa.getAttrGuid();
            // The thumbnail type is the picture attribute's type narrowed to a byte.
            this.mThumbType = (byte) pa.getType();
        } else {
            this.mThumbType = 2;
            String txt = getWholeContent();
            if(null != txt){
                // A 150-character text gives its first 110 characters plus "...", 113 in all; with
                // no whole content mContent keeps its old value.
                if(txt.length() > TEXT_NOTE_THUMB_LEN){
                    this.mContent = txt.substring(0, TEXT_NOTE_THUMB_LEN) + "...";
                }else{
                    this.mContent = txt;
                }
            }else {
                Log.d("[NoteInfo] setThumbInfoForAllnoteList error!!!! no attr");
            }
        }
    }

    public void setOwnerBeforeSave() {
        if (mOwner == NOTE_OWNER_USER) {
            for (NoteAttribute attribute : mAttributes.values()) {
                if (attribute != null) {
                    attribute.setOwner(1);
                }
            }
        }
    }

    public TextAttribute getFirstTextAttribute() {
        TextAttribute first = null;
        for (NoteAttribute element : mPagedElements) {
            if (element instanceof TextAttribute) {
                String text = ((TextAttribute) element).getText();
                // A null text is not equal to "", so an element with null text is still returned.
                if (!"".equals(text)) {
                    first = (TextAttribute) element;
                    break;
                }
            }
        }

        return first;
    }

    public String getDescription(Context context) {
        TextAttribute firstTextAttr = null;
        boolean hasPicture = false;
        // Scans in display order, skipping blank texts, and stops once it has both the first
        // non-blank text and a non-deleted picture.
        for (NoteAttribute element : mPagedElements) {
            if (element instanceof TextAttribute) {
                String text = ((TextAttribute) element).getText();
                if (text == null || "".equals(text.trim())) {
                } else if (firstTextAttr == null) {
                    firstTextAttr = (TextAttribute) element;
                } else if (hasPicture) {
                    break;
                }
            } else if (element instanceof PictureAttribute && !element.isDeleted()) {
                hasPicture = true;
                if (firstTextAttr != null) {
                    break;
                }
            }
        }
        String description = null;
        // With a picture the description is the first line of the first text; without one it is
        // that text's second non-blank line, so "Title\n\nBody\nMore" gives "Body", and a
        // single-line text gives null.
        if (hasPicture && firstTextAttr != null) {
            description = subDescription(firstTextAttr.getText());
        } else if (!hasPicture && firstTextAttr != null) {
            description = getSecondParagraphText(firstTextAttr.getText());
            description = subDescription(description);
        }
        return description;
    }

    private String subDescription(String text) {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        text = text.trim();
        int limit = TEXT_NOTE_THUMB_LEN; // limit to 110 characters or the first line
        int index = text.indexOf("\n");
        if (index != -1) {
            // Cuts at the first newline or at 110 characters, whichever comes first; "abc\ndef"
            // becomes "abc".
            limit = Math.min(index, TEXT_NOTE_THUMB_LEN);
        }
        if (text.length() > limit) {
            text = text.substring(0, limit);
        }
        return text;
    }

    private String getSecondParagraphText(String text) {
        // Returns the second non-blank line, trimmed, or null when there are fewer than two.
        String[] plist = text.split("\n");
        int pCount = 0;
        for (String paragraph : plist) {
            paragraph = paragraph.trim();
            if (!"".equals(paragraph)) {
                if (pCount == 1) {
                    return paragraph;
                }
                pCount++;
            }
        }
        return null;
    }

    public List<NoteAttribute> getPagedElements() {
        // The live list, not a copy; changes made through it change this note.
        return mPagedElements;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setCreated(long mCreated) {
        this.mCreated = mCreated;
    }

    public long getTopped() {
        return mTopped;
    }

    public void setTopped(long mTopped) {
        this.mTopped = mTopped;
    }

    public int getBackgroudRes() {
        return mBackgroundRes;
    }

    public void setBackgroundRes(int pBackgroundRes) {
        this.mBackgroundRes = pBackgroundRes;
    }

    public long getUpdated() {
        return mUpdated;
    }

    public void setUpdated(long updated) {
        this.mUpdated = updated;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int mSort) {
        this.mSort = mSort;
    }

    public int getCreateConsole() {
        return mCreateConsole;
    }

    public void setCreateConsole(int mCreateConsole) {
        this.mCreateConsole = mCreateConsole;
    }

    public int getThumbType() {
        return mThumbType;
    }

    public void setThumbType(int mThumbType) {
        this.mThumbType = mThumbType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public int getOwner() {
        return mOwner;
    }

    public void setOwner(int owner) {
        this.mOwner = owner;
    }

    public boolean isAvailable() {
        // Only version -1 marks the note as unavailable.
        return (this.mVersion != -1);
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public String getGlobalId() {
        return mGlobalId;
    }

    public void setGlobalId(String mGlobalId) {
        this.mGlobalId = mGlobalId;
    }

    public String getAttachmentId() {
        return mAttachmentId;
    }

    public void setAttachmentId(String mAttachmentId) {
        this.mAttachmentId = mAttachmentId;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    @Override
    public int hashCode() {
        // A null guid makes this throw NullPointerException.
        return mGuid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof NoteInfo)) {
            return false;
        }

        NoteInfo o = (NoteInfo) obj;
        // Two notes are equal only when their states match and their guids match ignoring case; a
        // note with a null guid equals only itself.
        return ((o.mState == this.mState)
                && (null != o.mGuid)
                && o.mGuid.equalsIgnoreCase(this.mGuid));
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder()
                .append("NoteInfo [mVersion=").append(mVersion).append(", ")
                .append("mCreateConsole=").append(mCreateConsole).append(", ")
                .append("mThumbType=").append(mThumbType).append(", ")
                .append("mState=").append(mState).append(", ")
                .append("mSort=").append(mSort).append(", ")
                .append("mOwner=").append(mOwner).append(", ")
                .append("mBackgroundRes=").append(mBackgroundRes).append(", ")
                .append("mUpdated=").append(mUpdated).append(", ")
                .append("mCreated=").append(mCreated).append(", ")
                .append("mTitleText=").append(getTitleText()).append(", ")
                .append("mGuid=").append(mGuid).append(", ")
                .append("mThumbAttrGuid=").append(mContent).append(", ")
                .append("mGlobalId=").append(mGlobalId).append(", ")
                .append("mAttachmentId=").append(mAttachmentId).append(", ")
                .append("mAttributes=").append(mAttributes).append("]");
        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The constructor reads these fields back in exactly this order. mCreated, mTopped,
        // mOwner, mBackgroundRes, mTitleText, mGlobalId and mAttachmentId are not written, so a
        // copy read from the parcel has their initial values.
        out.writeString(mGuid);
        out.writeInt(mVersion);
        out.writeInt(mState);
        out.writeLong(mUpdated);
        out.writeInt(mSort);
        out.writeInt(mCreateConsole);
        out.writeInt(mThumbType);
        out.writeString(mContent);

        out.writeParcelable(mWholeContentAttr, flags);
        out.writeMap(mAttributes);
        out.writeList(mPagedElements);
    }

    NoteInfo(Parcel in) {
        mGuid = in.readString();
        mVersion = in.readInt();
        mState = in.readInt();
        mUpdated = in.readLong();
        mSort = in.readInt();
        mCreateConsole = in.readInt();
        mThumbType = in.readInt();
        mContent = in.readString();

        // NoteAttribute's class loader lets the parcel create the attribute subclasses stored in
        // the map and list.
        ClassLoader classloader = NoteAttribute.class.getClassLoader();
        // The whole-content attribute is read back in the order it was written.
        mWholeContentAttr = in.readParcelable(classloader);
        // The map is filled in place; the paged list below is replaced by the list read back.
        in.readMap(mAttributes, classloader);
        mPagedElements = in.readArrayList(classloader);
    }

    /**
     * Gives the note a new guid everywhere (note row, attributes, alarm, search words and its
     * folder) and makes it a new note of its own, no longer linked to the server's copy, so the
     * next sync uploads it. With keepFiles the folder is copied, so the old guid keeps its files
     * (for the server's note that takes that guid); otherwise it is moved.
     */
    public static void renameGuid(Context context, NoteInfo info, boolean keepFiles) {
        String oldGuid = info.getGuid();
        String newGuid = RandomGUID.createGuid();
        // Note row, attributes, alarm and search words are updated in one batch, each selected by
        // the old guid.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES)
                .withValue("guid", newGuid)
                .withValue("state", STATE_NEW)
                .withValue("globalId", null)
                .withSelection("guid=?", new String[]{oldGuid}).build());
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES).withValue("note_guid", newGuid)
                .withSelection("note_guid=?", new String[]{oldGuid}).build());
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_ALARM_TIME).withValue("guid", newGuid)
                .withSelection("guid=?", new String[]{oldGuid}).build());
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD).withValue("note_guid", newGuid)
                .withSelection("note_guid=?", new String[]{oldGuid}).build());
        try {
            context.getContentResolver().applyBatch(NotesProvider.AUTHORITY, ops);
        } catch (Exception e) {
            Log.e("[NoteInfo] renameGuid failed: " + e.getMessage());
            // If the batch fails the method returns before touching the folder or the in-memory
            // note.
            return;
        }
        File oldFolder = new File(G.getNoteFolderPath(oldGuid));
        if (oldFolder.exists()) {
            File newFolder = new File(G.getNoteFolderPath(newGuid));
            if (keepFiles) {
                try {
                    // A copy failure is only logged; the note still takes the new guid below.
                    FileCopier.copy(oldFolder, newFolder);
                } catch (IOException e) {
                    Log.e("[NoteInfo] renameGuid copy failed: " + e.getMessage());
                }
            } else {
                FileUtil.fileRenameTo(oldFolder, newFolder);
            }
        }
        // The in-memory note is updated only after the stored rows were renamed.
        info.setGuid(newGuid);
        info.setState(STATE_NEW);
        info.setGlobalId(null);
    }

    /** The stored note of guid under a new guid (see above); null when there is no such note. */
    public static NoteInfo renameGuid(Context context, String guid, boolean keepFiles) {
        NoteInfo info = NoteInfoDBUtil.queryNoteInfoByGuid(context, guid);
        if (info == null) {
            return null;
        }
        renameGuid(context, info, keepFiles);
        return info;
    }

    /** The list thumbnail of a picture note (its first picture's); null for a text note. */
    public String getThumbFilePath() {
        // Text thumbnails have no file, so type 2 or a missing attribute guid gives null.
        if (mThumbType == 2 || mContent == null) {
            return null;
        }
        return G.getThumbFilePath(G.getFilePath(mGuid, mContent));
    }

    /** Deletes the note's rows and folder; unless isReal it is only marked deleted for sync. */
    public int deleteNote(Context context, boolean isReal) {
        return deleteNote(context, mGuid, isReal);
    }

    public static int deleteNote(Context context, String guid, boolean isReal) {
        // Both overloads go through DBUtil.deleteNote, which gives the result.
        return DBUtil.deleteNote(context, guid, isReal);
    }

    /** A note just downloaded by the old sync: its attributes take their files, and it is in step with the server. */
    public void setAfterDownloaded(Context context) {
        for (NoteAttribute attribute : mAttributes.values()) {
            attribute.setAfterDownloaded(context, mGuid);
        }
        // After each attribute has handled its files, the note counts as in step with the server.
        mState = STATE_UNCHANGE;
    }

    /**
     * The note as the old sync server takes it: its header tags and its attributes; with
     * onlyChanged, attributes in step with the server are left out.
     */
    public String toXml(boolean onlyChanged) {
        String xml = "";
        // Header tags come first, then one block per attribute in map iteration order, all wrapped
        // in one note tag.
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_GUID, mGuid);
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_VERSION, "" + mVersion);
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_STATE, "" + mState);
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_UPDATED, "" + mUpdated);
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_CREATED, "" + mCreated);
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_SORT, "" + mSort);
        xml += XmlProcessing.createTag(NetDefines.TAG_NOTE_CREATE_CONSOLE, "" + mCreateConsole);
        for (NoteAttribute attribute : mAttributes.values()) {
            if (!onlyChanged || !attribute.isSameWithOnline()) {
                xml += attribute.toXml(mGuid);
            }
        }
        return XmlProcessing.createTag(NetDefines.TAG_NOTE, xml);
    }

    /**
     * The files toXml announces, in the same order: data file and thumbnail of handwriting and
     * doodles, the small gif or else the thumbnail of album pictures, the thumbnail of photos.
     * The first half holds the paths, the second half the names toXml gives them (the upload
     * part names the HTTP tasks read). Null when there is none.
     */
    public String[] getUploadFileList(boolean onlyChanged) {
        ArrayList<String> files = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (NoteAttribute attribute : mAttributes.values()) {
            if (onlyChanged && attribute.isSameWithOnline()) {
                continue;
            }
            // Handwriting and TYPE_TUYA attributes add two files, album pictures and photographs
            // one each, and every other type adds none.
            switch (attribute.type) {
                case NoteAttribute.TYPE_HANDWRITING:
                case NoteAttribute.TYPE_TUYA:
                    files.add(attribute.getDataFilePath(mGuid));
                    names.add(attribute.attrGuid);
                    files.add(attribute.getThumbFilepath(mGuid));
                    names.add(attribute.getThumbFilename());
                    break;
                case NoteAttribute.TYPE_ALBUM:
                    String data = attribute.getDataFilePath(mGuid);
                    boolean gif = NoteAttribute.isGifFileAndSmall(data);
                    files.add(gif ? data : attribute.getThumbFilepath(mGuid));
                    names.add(gif ? attribute.getFilenameForGif() : attribute.getThumbFilename());
                    break;
                case NoteAttribute.TYPE_PHOTOGRAPH:
                    files.add(attribute.getThumbFilepath(mGuid));
                    names.add(attribute.getThumbFilename());
                    break;
                default:
                    break;
            }
        }
        // Paths come first and names after, so the path at i pairs with the name at i plus the
        // entry count; one handwriting and one photograph give data, thumb, photo thumb, then
        // attribute guid, thumb name, photo thumb name.
        files.addAll(names);
        return files.isEmpty() ? null : files.toArray(new String[files.size()]);
    }
}
