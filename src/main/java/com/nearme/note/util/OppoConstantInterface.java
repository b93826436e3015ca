package com.nearme.note.util;

import android.content.Context;
import android.text.TextUtils;

public class OppoConstantInterface {
	
	private static final String TAG = "OppoConstantInterface";
    public static final String OPPO_DISCARD_KEY = "oppo_msg_undiscard";
    public static final String OPPO_MSG_ID = "msg_id";
    public static final String OPPO_MSG_TYPE = "msg_type";

    //oppo为保护联系人私密性进行pwd check判断的key
    public static final String OPPO_LOOK_PWD_KEY = "OPPO_PWD_CHECK_FLAG";

    //oppo 通话记录的包名
    public static final String OPPO_CALLLOG_PAG = "com.oppo.aidial";
    //oppo 保存联系人
    public static final String OPPO_SAVE_CONTACT = "oppo.intent.action.INSERT_OR_EDIT_IN_MMS";
    //oppo 通话记录
    public static final String OPPO_INSERT_CALLLOG = "com.oppo.contacts.callslog.action.ALL_CALLS";
	public static final String OPPO_ADD_CONTACTS = "oppo.intent.action.OPPO_FOR_SMS";
	//oppo 添加姓名号码
	public static final String OPPO_INSERT_NAME = "com.oppo.contacts.ui.OPPO_PICK_ONE_CONTACT_PHONENUMBER";
	//oppo 联系人包名
	public static final String OPPO_CONTACT_PAG = "com.android.contacts";
	//oppo ACTION_VIEW
	public static final String OPPO_LOOK_CONTACT = "android.intent.action.VIEW";
	// 彩信 包名
    public static final String OPPO_MMS_PAG = "com.android.mms";
    
    //oppo 文件管理
    public static final String OPPO_FILEMANAGER="oppo.intent.action.ACTION_FILEMANAGER_SAVE";
    /**
     * 打开私密联系人需要校验pwd
     * @param mcontext
     * @return
     */
    public static boolean oppoCallContactIsPwdCheck(Context mcontext) {
        // Ignores the Context and always reports that a password check is needed.
        boolean flag = true;
        return flag;
    }
    
    public static boolean oppoWriteContactIsPwdCheck(Context mcontext) {
        // Always false, the opposite of oppoCallContactIsPwdCheck.
        boolean flag = false;
        return flag;
    }

    
    /**
     * 边界场景，vcard内容被强制分行的合并处理
     * @param vCardContent	vcard string内容
     * @return	true	是vcard格式；false	非vcard格式
     */
    public static boolean vCardJudgeFormat(String vCardContent) {
        boolean bVcard = false;
        if(TextUtils.isEmpty(vCardContent)) {
            android.util.Log.e(TAG, "vCardContent is empty");
        } else {
            //在分行的最后通常会多一个\n，所以只需要判断截去换行符之后的是否既是BEGIN..又是END..即可
            int vCardLength = vCardContent.length();
            // Only one trailing '\n' is removed, so text ending in "\r\n" keeps its '\r' and fails
            // the END:VCARD test.
            if(vCardContent.endsWith("\n")) {
                vCardContent = vCardContent.substring(0, vCardLength-1);
            }
            // The text must be longer than the 11-character "BEGIN:VCARD"; e.g.
            // "BEGIN:VCARD\nEND:VCARD\n" trims to 21 characters, starts and ends with the markers,
            // and returns true.
            if(vCardContent.length() > 11) {
                if(vCardContent.startsWith("BEGIN:VCARD") && vCardContent.endsWith("END:VCARD"))  {
                    bVcard = true;
                } else {
                    bVcard = false;
                }
            } else {
                bVcard = false;
            }
        }
        return bVcard;
    }
    
    /**
     * 边界场景，vcalendar内容被强制分行的合并处理
     * @param vCardContent	vcalendar string内容
     * @return	true	是vcalendar格式；false	非vcalendar格式
     */
    public static boolean vCalendarJudgeFormat(String vCardContent) {
    	boolean bVcard = false;
    	int vCardLength = vCardContent.length();
    	String vCardHead = null;
    	String vCardEnd = null;
    	// At least 16 characters are needed: the 15-character "BEGIN:VCALENDAR" plus one more.
    	// Shorter input leaves both parts null and returns false.
    	if(vCardLength > 15) {
    		vCardHead = vCardContent.substring(0, 15);
    		// The first try takes the 13 characters just before the last one, which covers content
    		// ending in "END:VCALENDAR" plus one newline; e.g. the 30-character
    		// "BEGIN:VCALENDAR\nEND:VCALENDAR\n" yields indices 16 to 28.
    		vCardEnd = vCardContent.substring(vCardLength-14, vCardLength-1);
    	}
    	if((vCardHead !=null) && (vCardEnd !=null)) {
    		if(vCardHead.equals("BEGIN:VCALENDAR") && vCardEnd.equals("END:VCALENDAR")) {
    			bVcard = true;
    		} else {
    			// The fallback takes the final 13 characters, for content with nothing after the
    			// end marker.
    			vCardEnd = vCardContent.substring(vCardLength-13, vCardLength);
    			if(vCardHead.equals("BEGIN:VCALENDAR") && vCardEnd.equals("END:VCALENDAR")) {
        			bVcard = true;
        		} else {
        			bVcard = false;
        		}
    		}
    	} else {
    		bVcard = false;
    	}
    	
    	return bVcard;
    }
    
    public static String fixUrl(String inUrl) {
        // Handle the special case where there's a colon in the domain,
        // lower case what comes before the colon.
        int colon = inUrl.indexOf(':');
        boolean allLower = true;
        // The loop stops at the first non-letter, so the scheme is lowercased only when every
        // character before the colon is a letter and at least one is upper case; e.g. "HTTP:/host"
        // becomes "http:/host". With no colon, colon is -1 and the loop is skipped.
        for (int index = 0; index < colon; index++) {
            char ch = inUrl.charAt(index);
            if (!Character.isLetter(ch)) {
                break;
            }
            allLower &= Character.isLowerCase(ch);
            if (index == colon - 1 && !allLower) {
                inUrl = inUrl.substring(0, colon).toLowerCase()
                        + inUrl.substring(colon);
            }
        }
        if (inUrl.startsWith("http://") || inUrl.startsWith("https://"))
            return inUrl;
        if (inUrl.startsWith("http:") ||
                inUrl.startsWith("https:")) {
            if (inUrl.startsWith("http:/") || inUrl.startsWith("https:/")) {
            		inUrl = inUrl.replaceFirst("/", "//");
            } else {
            	inUrl = inUrl.replaceFirst(":", "://");
            }
        } else {
        	if (inUrl.startsWith("rtsp://") || inUrl.startsWith("rtspu://")) {
                return inUrl;
            }
            if (inUrl.startsWith("rtsp:") || inUrl.startsWith("rtspu:")) {
                if (inUrl.startsWith("rtsp:/") || inUrl.startsWith("rtspu:/")) {
                	inUrl = inUrl.replaceFirst("/", "//");
                } else {
                	inUrl = inUrl.replaceFirst(":", "://");
                }
            } else {
	        	inUrl = "http://" + inUrl;
            }
        }
        return inUrl;
    }
    
}
