/*
 * Models one bridge message with five optional string fields and converts it to and from JSON.
 * toJson gives one object for sending to the page; toArrayList reads the array the page flushes
 * back. A message with a handlerName is a call, one with a responseId is a reply, and any field
 * may be absent.
 */
package com.nearme.note.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message across the JS bridge: a call of a handler (handler name, data and the id under which
 * the caller waits for a reply) or a reply (the caller's id and the reply data). Travels as JSON.
 */
public class Message {
    /**
     * These keys must match the field names the page script writes and reads.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out of
            // the JSON rather than written as null.
            json.put(CALLBACK_ID, callbackId);
            json.put(RESPONSE_ID, responseId);
            json.put(RESPONSE_DATA, responseData);
            json.put(DATA, data);
            json.put(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Parses a JSON array of messages; throws JSONException when the text is no such array.
     */
    public static List<Message> toArrayList(String jsonStr) throws JSONException {
        // new JSONArray throws JSONException for text that is not an array, and the exception
        // leaves the method, so a bad batch yields no messages at all.
        JSONArray array = new JSONArray(jsonStr);
        List<Message> list = new ArrayList<Message>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, which also aborts the whole
            // batch.
            JSONObject json = array.getJSONObject(i);
            Message m = new Message();
            // isNull is true for a missing key and for a JSON null, so both become a Java null.
            // getString turns a number into its text, so a numeric id 7 arrives as "7".
            m.callbackId = json.isNull(CALLBACK_ID) ? null : json.getString(CALLBACK_ID);
            m.responseId = json.isNull(RESPONSE_ID) ? null : json.getString(RESPONSE_ID);
            m.responseData = json.isNull(RESPONSE_DATA) ? null : json.getString(RESPONSE_DATA);
            m.data = json.isNull(DATA) ? null : json.getString(DATA);
            m.handlerName = json.isNull(HANDLER_NAME) ? null : json.getString(HANDLER_NAME);
            list.add(m);
        }
        return list;
    }
}
