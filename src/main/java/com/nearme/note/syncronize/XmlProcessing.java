/*
 * Parses the sync server's XML responses with an Android pull parser and builds request XML by
 * plain string concatenation. The sync-list reader walks the events once, tracking the note and
 * attribute currently open and adding each finished note to the caller's list. The smaller readers
 * return the text of the first matching element. Every reader catches all exceptions and returns
 * whatever it had gathered, so a null or partly filled result means missing data or a parse
 * failure. uncompress gunzips a response body into a UTF-8 string.
 */
package com.nearme.note.syncronize;

import android.util.Xml;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.IOTools;
import com.nearme.note.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlProcessing {

	private static final String TAG = "[XmlProcessing]";
	
	/**
	 * Fills downFileList with the notes in a sync-list response and returns the session id found
	 * outside any note, or null if there is none. If parsing fails midway the earlier notes stay
	 * in the list. For example, when a note_state holds "abc", Integer.valueOf throws, so every
	 * note closed before it is kept and the current one is dropped.
	 */
	public static String readXmlResponse_requestSyncronize(InputStream response, List<NoteInfo> downFileList){
		Log.d(TAG + "readXmlResponse_requestSyncronize");
		XmlPullParser  parser = Xml.newPullParser();
		NoteInfo currentNote = null;
		NoteAttribute attr = null;
		String sessionId = null; 
		
		try {
			parser.setInput(response, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {  
                case XmlPullParser.END_DOCUMENT: 
                    break;
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:                    
                	String nodeName = parser.getName();                	
                	// A new note element discards any note still open, so only notes with a
                	// closing tag reach the list. Tags outside a note are ignored unless they are
                	// sessionid.
                	if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE)){
                		currentNote = new NoteInfo();				
        				currentNote.clearAttributes();       				
        			}else if(currentNote != null){
        				if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_GUID)){
        					currentNote.setGuid(parser.nextText());
        				}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_STATE)){
        					currentNote.setState(Integer.valueOf(parser.nextText()));
        				}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_VERSION)){
        					currentNote.setVersion(Integer.valueOf(parser.nextText()));
        				}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_UPDATED)){
        					currentNote.setUpdated(Long.valueOf(parser.nextText()));
    					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_CREATED)){
    						String createStr =parser.nextText();
    						// A literal "null" creation time falls back to the updated time
    						// already read. This works only when note_updated comes before
    						// note_created; otherwise the fresh NoteInfo's initial updated value
    						// is used.
    						if("null".equals(createStr)){
    							currentNote.setCreated(currentNote.getUpdated());
    						}else{
    							currentNote.setCreated(Long.valueOf(createStr));
    						}        					
    					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_SORT)){
    						currentNote.setSort(Integer.valueOf(parser.nextText()));
    					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_CREATE_CONSOLE)){
    						currentNote.setCreateConsole(Integer.valueOf(parser.nextText()));
    					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR)){
    						attr = new NoteAttribute();
    					}else if(attr != null){
    						if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_CREATED)){
        						attr.created = Long.valueOf(parser.nextText());
        					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_GUID)){
        						String guidstr = parser.nextText();
        						if(guidstr == null){
        						    guidstr ="";
        						}
        						
        						attr.attrGuid = guidstr;
        					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_STATE)){
        						attr.state = Integer.valueOf(parser.nextText());
        					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_TYPE)){
        						// typed as the note model keeps it (text or picture), with what was read so far
        						NoteAttribute typed = NoteAttribute.newNoteAttribute(Integer.valueOf(parser.nextText()), attr.attrGuid);
        						// Only the guid, created and state values survive the swap to the
        						// typed attribute; anything else read into attr before attr_type
        						// is lost.
        						typed.created = attr.created;
        						typed.state = attr.state;
        						attr = typed;
        						// type 2 is plain text; other types carry downloadable data
        						if(attr.type != 2){
        							attr.newExtraInfoForDownload();
        						}
        					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_DATA_LEN)){
        						attr.setDataLenExtra(Integer.valueOf(parser.nextText()));
        					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_CONTENT)){
        						// The routing depends on attr.type, which only the attr_type
        						// branch sets. attr_content is therefore read as intended only
        						// when it comes after attr_type.
        						if(attr.type == 2){
        							attr.setValue(parser.nextText());
        						}else{
        							attr.setDataUrlExtra(parser.nextText());
        						}        					
        					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_THUMB_LEN)){
        						attr.setThumbLenExtra(Integer.valueOf(parser.nextText()));
    						}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR_THUME_NAME)){
    							attr.setThumbUrlExtra(parser.nextText());
    						}    						
    					}
        			}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_SESSION_ID)){    
        				sessionId = parser.nextText();
        			}        			
                	break;
                case XmlPullParser.END_TAG:                 
                    String childNodeName = parser.getName();                    
                    // Closing a note hands the object to the caller's list and clears it. Tags
                    // between this and the next note element are then ignored.
                    if(childNodeName.equalsIgnoreCase(NetDefines.TAG_NOTE)){
                    	if(currentNote != null){
                    		Log.d(TAG + "readXmlResponse_requestSyncronize currentNote.guid=" + currentNote.getGuid());
                    		downFileList.add(currentNote);
                    		currentNote = null;
                    	}else{
                    	    Log.d(TAG + "readXmlResponse_requestSyncronize currentNote.guid222= " + null);
                    	}                	
                    }else if(childNodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_ATTR)){
                    	// An attribute is kept only if it closes inside an open note, and it is
                    	// cleared either way so its fields cannot leak into the next attr. Every
                    	// text attribute is also passed to setWholeContentAttribute, so when there
                    	// are several, the last one closed is passed last.
                    	if((attr != null) && (currentNote != null)){
                    		currentNote.addAttribute(attr);
                    		if (attr instanceof NoteAttribute.TextAttribute) {
                    			currentNote.setWholeContentAttribute((NoteAttribute.TextAttribute) attr);
                    		}
                    	}
                    	attr = null;                	
                    }
                    break;
                }   
				eventType = parser.next();
			}
		} catch (Exception e) {            
			e.printStackTrace();
			Log.e(TAG + "readXmlResponse_requestSyncronize Exception:" + e.getLocalizedMessage());
		} 
		
		return sessionId;				
	}
	
	//返回笔记的Guid
	public static String readXmlResponse_requestUploadNote(InputStream response){
		XmlPullParser  parser = Xml.newPullParser();
		String guid = null; 
		try {
			parser.setInput(response, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_DOCUMENT: 
                    break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:                    
					String nodeName = parser.getName();
					if(nodeName.equalsIgnoreCase(NetDefines.TAG_NOTE_GUID)){
						guid = parser.nextText();
						return guid;
					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_RESULT)){
						Log.d(TAG + "readXmlResponse_requestUploadNote Result:" + parser.nextText());
					}
				}
				eventType = parser.next();
			}			
		} catch (Exception e) {    
			e.printStackTrace(); 
			Log.e(TAG + "readXmlResponse_requestUploadNote Exception!!!");
		}
		return guid;
	}
	
	/**
	 * Index 0 holds the session id text and index 1 the ssoid text. Either stays null when absent,
	 * and a repeated element overwrites the earlier value. The array is still returned after an
	 * exception.
	 */
	public static String[] readXmlResponse_requestSessionId_and_ssoid(InputStream response){
		XmlPullParser  parser = Xml.newPullParser();
		String[] ret = new String[2];
		try {
			parser.setInput(response, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_DOCUMENT: 
                    break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:                    
					String nodeName = parser.getName();
					// The comparison ignores case, so both sessionId and sessionid elements match.
					if(nodeName.equalsIgnoreCase(NetDefines.TAR_SESSION)){
						ret[0] = parser.nextText();
					}else if(nodeName.equalsIgnoreCase(NetDefines.TAG_RESULT)){
						Log.d(TAG + "readXmlResponse_requestSessionId Result:" + parser.nextText());
					}else if(nodeName.equalsIgnoreCase(NetDefines.SSOID)){
						ret[1] = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {    
			e.printStackTrace(); 
			Log.e(TAG + "readXmlResponse_requestSessionId Exception!!!");
		}
		return ret;
	}
	
	/**
	 * Returns the first result element's text and reads nothing after it. Returns null when there
	 * is no such element or parsing fails.
	 */
	public static String readXmlResponse_ForResult(InputStream response){
		XmlPullParser  parser = Xml.newPullParser();
		String ret = null;
		try {
			parser.setInput(response, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {			
				switch (eventType) {
				case XmlPullParser.END_DOCUMENT: 
                    break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:                    
					String nodeName = parser.getName();
					Log.d(TAG + "readXmlResponse_requestUploadNote name=" + nodeName);
					if(nodeName.equalsIgnoreCase(NetDefines.TAG_RESULT)){
						ret = parser.nextText();
						Log.d(TAG + "readXmlResponse_requestUploadNote ret111=" + ret);
						return ret;
					}
				}
				eventType = parser.next();
			} 
		} catch (Exception e) {    
			e.printStackTrace(); 
			Log.e(TAG + "readXmlResponse_requestUploadNote Exception!!!");
		}
		Log.d(TAG + "readXmlResponse_requestUploadNote ret222=" + ret);
		return ret;
	}
		
	/**
	 * value and attr are appended verbatim with no escaping, and attr follows a single space. For
	 * example, createTag("request", "x", API_VERSION) gives <request version="3">x</request>.
	 */
	public static String createTag(String tag, String value, String attr){
		StringBuilder str = new StringBuilder();
		str.append("<");
		str.append(tag);
		str.append(" ");
		str.append(attr);
		str.append(">");
		str.append(value);
		str.append("</");
		str.append(tag);		
		str.append(">");		
		return str.toString();
	}
	
	/**
	 * A null value is appended as the four letters null, as StringBuilder does.
	 */
	public static String createTag(String tag, String value){
		StringBuilder str = new StringBuilder();
		str.append("<");
		str.append(tag);		
		str.append(">");
			
		str.append(value);
		
		str.append("</");
		str.append(tag);		
		str.append(">");
		
		return str.toString();
	}
	
	/**
	 * Wraps value in a CDATA section so markup characters in it are sent as text rather than
	 * parsed.
	 */
	public static String createTagByCData(String tag,String value){
		StringBuilder str = new StringBuilder();
		str.append("<");
		str.append(tag);		
		str.append(">");
		
		str.append("<![CDATA[");
		str.append(value);
		str.append("]]>");	
		
		str.append("</");
		str.append(tag);		
		str.append(">");
		
		return str.toString();
	}
	
	/**
	 * notesXml goes in as ready-built XML and finalTag as the text of the final element. With
	 * notesXml "<note>a</note>" and finalTag "1", the result is <request
	 * version="3"><list><note>a</note></list><final>1</final></request>.
	 */
	public static String makeupXml_requestUploadOrDeleteNotes(String notesXml, String finalTag){
		String xml = createTag(NetDefines.TAG_LIST, notesXml);
		String Final = createTag(NetDefines.TAG_FINAL, finalTag);
		return createTag(NetDefines.TAG_REQUEST, xml + Final, NetDefines.API_VERSION);		
	}
	
	public static String getFinalTagWithValue(){
		return NetDefines.TAG_FINAL_WITH_VALUE;
	}
    
	/**
	 * Reads the whole stream into memory, gunzips it and decodes the result as UTF-8. Any failure,
	 * including input that is not gzip, returns null. The caller's stream is always closed here,
	 * so it cannot be reused, and errors while closing are ignored.
	 */
	public static String uncompress(InputStream is) {
		BufferedReader gReader = null;
		ByteArrayInputStream bais = null;
		try {
			byte[] in = IOTools.readContent(is, 4096);
			bais = new ByteArrayInputStream(in);
			gReader = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(bais), "UTF-8"));
			StringBuffer contents = new StringBuffer();
			char[] buf = new char[4096];
			int n;
			while ((n = gReader.read(buf)) != -1) {
				contents.append(buf, 0, n);
			}
			return contents.toString();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (gReader != null) {
					gReader.close();
				}
				if (bais != null) {
					bais.close();
				}
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
