/*
 * Holds a note's identifier, version and local change state, and renders them as XML fragments for
 * sync. The version also serves as an availability flag: setUnavailable sets it to -1 and
 * isAvailable tests for that value. Both XML builders wrap their child tags in a "note" tag
 * through XmlProcessing.createTag.
 */
package com.nearme.note.data;

import com.nearme.note.syncronize.XmlProcessing;

public class BaseNoteInfo {
    public static final int STATE_DELETED = 2;
    public static final int STATE_MODIFIED = 1;
    public static final int STATE_NEW = 0;
    public static final int STATE_UNCHANGE = 3;

    private static final long serialVersionUID = -2167997523616240460L;
    public String guid; //note identifier
    public int version = 1; //note version value
    public int state = STATE_NEW;//local note operation record

    public void setUnavailable(){
        this.version = -1;
    }

    public boolean isAvailable(){
        return (this.version != -1);
    }

    public String toXml_sendNoteList(){
        String xml = "";
        xml += XmlProcessing.createTag("note_guid", this.guid);
        xml += XmlProcessing.createTag("note_version", ""+this.version);
        xml += XmlProcessing.createTag("note_state", ""+this.state);

        xml =  XmlProcessing.createTag("note", xml);

        return xml;
    }

    public String toXml_requestDelete(){
        String xml = "";
        xml += XmlProcessing.createTag("note_guid", this.guid);
        // The state written here is always STATE_DELETED, whatever the state field holds, and no
        // version tag is sent.
        xml += XmlProcessing.createTag("note_state", ""+STATE_DELETED);

        xml =  XmlProcessing.createTag("note", xml);

        return xml;
    }
}
