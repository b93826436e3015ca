/*
 * Holds the editor's in-memory list of note elements, along with elements removed during editing,
 * and tells one listener after each change. Operations are tagged on the way: inserted elements
 * get 1, removed ones get 3 and move to the deleted list, and NoteEntityUtils reads both lists
 * when saving. addElement, insertElement and removeElement must run on the main looper. The
 * listener fires only after setNotifyEnabled(true). The text helpers join the content of type-2
 * elements.
 */
package com.nearme.note.activity.edit;

import android.os.Looper;

import com.nearme.note.data.NoteAttribute;

import java.util.ArrayList;
import java.util.List;

class NoteEntity {

    /**
     * Save mode: 0 inserts a new note, 1 updates an existing one;
     * set to 2 when the note is deleted for having no elements.
     */
    private int type;
    private List<NoteAttribute> elements;
    /**
     * Elements taken out by removeElement; saving re-adds the pictures among them marked deleted.
     */
    private List<NoteAttribute> deletedElements;

    private String guid;
    /**
     * Starts false so that changes made while a note loads stay silent until notifications are
     * switched on.
     */
    private boolean notifyEnabled = false;

    private EntityChangeListener listener;

    NoteEntity() {
        elements = new ArrayList<NoteAttribute>();
        deletedElements = new ArrayList<NoteAttribute>();
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setListener(EntityChangeListener listener) {
        this.listener = listener;
    }
    NoteAttribute getElement(int i) {
        checkIndex(i);
        return elements.get(i);
    }
    public List<NoteAttribute> getElements() {
        return elements;
    }

    public List<NoteAttribute> getDeletedElements() {
        return deletedElements;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    void addElement(NoteAttribute element) {
        checkMainThread("addElement");
        elements.add(element);
        notifyChanged();
    }

    /**
     * The range arguments are not used; any range change triggers one full change notification.
     */
    void notifyRangeChanged(int startPos, int count) {
        notifyChanged();
    }

    /**
     * Throws IllegalAccessError, which is an Error rather than an Exception, when called from a
     * thread whose looper is not the main one.
     */
    private static void checkMainThread(String s) {
        if (!isMainThread()) {
            throw new IllegalAccessError("You should call this method [" + s + "] in main ui thread!");
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Updates link highlighting on every text element, then notifies once rather than once per
     * element.
     */
    void setHighLightLinks(boolean highLight) {
        int count = elements.size();
        for (int i = 0; i < count; i++) {
            NoteAttribute element = elements.get(i);
            if (element instanceof NoteAttribute.TextAttribute) {
                ((NoteAttribute.TextAttribute) element).setHighLightLink(highLight);
            }
        }
        notifyChanged();
    }

    void insertElement(int pos, NoteAttribute element) {
        checkMainThread("insertElement");
        // Operation 1 is set before insertion, and the position is clamped: with 3 elements, pos 7
        // appends at index 3 and pos -2 inserts at index 0.
        element.setOperation((byte) 1);
        if (pos >= elements.size()) {
            elements.add(element);
        } else if (pos < 0) {
            elements.add(0, element);
        } else {
            elements.add(pos, element);
        }
        notifyChanged();
    }

    void removeElement(int i) {
        checkMainThread("removeElement");
        checkIndex(i);
        // The removed element is tagged with operation 3 and kept in deletedElements instead of
        // being dropped.
        NoteAttribute element = elements.remove(i);
        element.setOperation((byte) 3);
        deletedElements.add(element);
        notifyChanged();
    }

    /**
     * Only retags the current elements; deleted elements are untouched and no notification is
     * sent.
     */
    void setOperationForAll(byte operation) {
        int count = elements.size();
        for (int i = 0; i < count; i++) {
            NoteAttribute element = elements.get(i);
            element.setOperation(operation);
        }
    }

    private void notifyChanged() {
        if (isNotifyEnabled() && listener != null) {
            listener.onChanged();
        }
    }
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * Returns the first element whose content equals imageUri and that is a PictureAttribute. A
     * matching element of another kind is skipped and the search goes on. A null imageUri gives
     * null.
     */
    NoteAttribute.PictureAttribute findPictureByContent(String imageUri) {
        if (imageUri == null) {
            return  null;
        }
        for (NoteAttribute attribute : elements) {
            if (imageUri.equals(attribute.getContent())) {
                if (attribute instanceof NoteAttribute.PictureAttribute) {
                    return (NoteAttribute.PictureAttribute) attribute;
                }
            }
        }

        return null;
    }

    private void checkIndex(int i) {
        if (i < 0 || i > elements.size()) {
            throw new IllegalArgumentException("Wrong Index: " + i + "!");
        }
    }

    public int size() {
        return elements.size();
    }

    /**
     * Sums the content lengths of type-2 elements and skips null content; for example, "ab" and
     * "cde" give 5.
     */
    public int getTextLength() {
        int result = 0;
        List<NoteAttribute> elements = getElements();
        for(NoteAttribute element:elements) {
            if(2 == element.getType()) {
                String content = element.getContent();
                if (content != null) {
                    result += content.length();
                }
            }
        }
        return result;
    }

    /**
     * True only when at least 50 elements are pictures. The size check skips the scan for lists
     * under 50 elements, because they cannot hold 50 pictures.
     */
    boolean exceedsLimit() {
        List<NoteAttribute> elements = getElements();
        int count = elements.size();
        if (count >= 50) {
            int number = 0;
            for (NoteAttribute element : elements) {
                number = NoteEntityUtils.isPictureAttribute(element) ? number + 1 : number;
            }
            if (number >= 50) {
                return true;
            }
        }
        return false;
    }

    public String getPlainText() {
        return getWholeText(true);
    }

    /**
     * Joins type-2 contents with no separator. With trim, each piece is trimmed on its own, so " a
     * " and " b" give "ab"; getPlainText uses this form.
     */
    String getWholeText(boolean trim) {
        StringBuilder builder = new StringBuilder("");
        int count = size();
        for (int i = 0; i < count; i++) {
            NoteAttribute ele = getElement(i);
            if (ele.getType() == 2) {
                String content = ele.getContent();
                if (content != null) {
                    if (trim) {
                        builder.append(content.trim());
                    } else {
                        builder.append(content);
                    }
                }
            }
        }
        return builder.toString();
    }
}
