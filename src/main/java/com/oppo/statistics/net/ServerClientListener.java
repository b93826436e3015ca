package com.oppo.statistics.net;

import com.oppo.statistics.model.BasicResult;

/**
 * Interface definition for a callback to be invoked when server client receives
 * server response.
 * 
 */
public interface ServerClientListener {
	/**
	 * Called when basic result has received from the server.
	 * 
	 * @param client
	 *            Server client that has received response.
	 * @param result
	 *            Basic result.
	 */
	public void clientGetBasicResult(ServerClient client, BasicResult result);

	/**
	 * Called when error occurs during server response handling.
	 * 
	 * @param client
	 *            Server client that has received response.
	 * @param op
	 *            Operation code.
	 * @param errorCode
	 *            Error code for the event.
	 * @param errorMessage
	 *            Error message for the event.
	 */
	void clientDidFailWithError(ServerClient client, int op, int errorCode,
			String errorMessage);
}
