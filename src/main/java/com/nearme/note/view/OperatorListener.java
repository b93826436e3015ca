/*
 * Callback that receives either an operation's JSON result or an integer error code.
 */
package com.nearme.note.view;

import org.json.JSONObject;

public interface OperatorListener {
    public void onSuccess(final JSONObject result);
    public void onFailed(final int errorcode);
}
