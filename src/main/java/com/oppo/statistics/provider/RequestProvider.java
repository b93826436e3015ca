/*
 * Turns lists of stored statistics records into RequestEntity objects whose body is the upload
 * payload and whose item count is the list size. Action, act-location and app-start records become
 * an XML-like "<request>" element with one empty child element per record, and the attribute
 * values come straight from the bean getters. Share and special-click records become delimited
 * text instead: fields are joined by dividerCode, records by changeLineCode, and the whole string
 * is URL-encoded. Every method is static, keeps no state and reads the list from index 0 upward,
 * so the payload order follows the list order.
 */
package com.oppo.statistics.provider;

import com.oppo.statistics.model.ActLocationBean;
import com.oppo.statistics.model.ActionBean;
import com.oppo.statistics.model.AppStartBean;
import com.oppo.statistics.model.RequestEntity;
import com.oppo.statistics.model.SharedBean;
import com.oppo.statistics.model.SpecialClickBean;

import java.net.URLEncoder;
import java.util.List;

public class RequestProvider {
	
	/**
	 * Record separator for the delimited formats; it goes between records, never before the first
	 * or after the last.
	 */
	private final static String changeLineCode = "##\t\t##";
	/**
	 * Field separator inside one delimited record, so four fields give three dividers.
	 */
	private final static String dividerCode = "#\t#";

    /**
     * 上传动作记录
     * @param actionsList 动作记录列表
     * @return 封装好的请求实体
     */
	public static RequestEntity getActionRequest(List<ActionBean> actionsList) {
		
		RequestEntity requestEntity = new RequestEntity();
		StringBuffer buf = new StringBuffer();
		buf.append("<request>");
		
		// An empty list still yields "<request></request>" with an item count of 0, while a null
		// list fails at size() with a NullPointerException.
		for (int i = 0; i < actionsList.size(); i++) {
			buf.append("<action action_code=\"").append(actionsList.get(i).getActionId())
               .append("\" action_amount=\"").append(actionsList.get(i).getActionAmount())
               .append("\" span_time=\"").append(actionsList.get(i).getActionDate())
               .append("\" />");
		}
		
        buf.append("</request>");
        requestEntity.setBody(buf.toString());
        // The item count is the number of records, not the sum of the amounts inside them.
        requestEntity.setItems(actionsList.size());
        return requestEntity;
	}

	/**
	 * 
	 * @param actLocationsList
	 * @return 
	 * <action action_code="111" click_pos="0" action_amount="1" span_time="2012072512" ext_info="ext_info" />
	 * <action action_code="222" click_pos="0" action_amount="2" span_time="2012072513" ext_info="ext_info" />
	 */
    public static RequestEntity getActLocationsRequest(List<ActLocationBean> actLocationsList) {
        
        RequestEntity requestEntity = new RequestEntity();
        StringBuffer buf = new StringBuffer();
        buf.append("<request>");
        
        for (int i = 0; i < actLocationsList.size(); i++) {
            // Same shape as the action element, with click_pos taken from the position and
            // ext_info taken from getActLocationOther.
            buf.append("<action action_code=\"").append(actLocationsList.get(i).getActLocationId())
               .append("\" click_pos=\"").append(actLocationsList.get(i).getActLocationPosition())
               .append("\" action_amount=\"").append(actLocationsList.get(i).getActLocationAmount())
               .append("\" span_time=\"").append(actLocationsList.get(i).getActLocationDate())
               .append("\" ext_info=\"").append(actLocationsList.get(i).getActLocationOther())
               .append("\" />");
        }
        
        buf.append("</request>");
        requestEntity.setBody(buf.toString());
        requestEntity.setItems(actLocationsList.size());
        return requestEntity;
    }
	
    /**
     * 上传启动记录
     * @param appStartList 启动记录列表
     * @return 封装好的请求实体
     */
	public static RequestEntity getAppStartRequest(List<AppStartBean> appStartList) {
		
		RequestEntity requestEntity = new RequestEntity();
		StringBuffer buf = new StringBuffer();
		buf.append("<request>");
		
		for (int i = 0; i < appStartList.size(); i++) {
			// Each launch record carries only the ssoid and login time; there is no amount
			// attribute as in the action formats.
			buf.append("<start ssoid=\"").append(appStartList.get(i).getSsoid())
               .append("\" login_time=\"").append(appStartList.get(i).getTime())
               .append("\"/>");
		}
		
        buf.append("</request>");
        requestEntity.setBody(buf.toString());
        requestEntity.setItems(appStartList.size());
        return requestEntity;
	}
	
	public static RequestEntity getShareRequest(List<SharedBean> sharedList) {
	    
	    RequestEntity requestEntity = new RequestEntity();
	    StringBuffer buf = new StringBuffer();
	    
	    // Two records produce "pid#\t#cid#\t#shareTo#\t#time##\t\t##pid#\t#cid#\t#shareTo#\t#time"
	    // before encoding, and an empty list gives an empty body.
	    for (int i = 0; i < sharedList.size(); i++) {
            if (i != 0) {
                buf.append(changeLineCode);
            }
	        buf.append(sharedList.get(i).getPid()).append(dividerCode)
               .append(sharedList.get(i).getCid()).append(dividerCode)
               .append(sharedList.get(i).getShareTo()).append(dividerCode)
               .append(sharedList.get(i).getTime());
        }
	    
	    // The one-argument URLEncoder.encode uses the platform default charset; '#' becomes "%23"
	    // and a tab becomes "%09", so each divider is sent as "%23%09%23".
	    requestEntity.setBody(URLEncoder.encode(buf.toString()));
	    requestEntity.setItems(sharedList.size());
	    return requestEntity;
	}
	
	public static RequestEntity getSpecialClickRequest(List<SpecialClickBean> specialClickList) {
        
        RequestEntity requestEntity = new RequestEntity();
        StringBuffer buf = new StringBuffer();
        
        for (int i = 0; i < specialClickList.size(); i++) {
            if (i != 0) {
                buf.append(changeLineCode);
            }
            // The field order here is cid, desc, type, time, unlike the share format, which starts
            // with pid.
            buf.append(specialClickList.get(i).getCid()).append(dividerCode)
               .append(specialClickList.get(i).getDesc()).append(dividerCode)
               .append(specialClickList.get(i).getType()).append(dividerCode)
               .append(specialClickList.get(i).getTime());
        }
        
        requestEntity.setBody(URLEncoder.encode(buf.toString()));
        requestEntity.setItems(specialClickList.size());
        return requestEntity;
    }
	
}
