/*
 * Handler whose message 100 makes the shared client instance bind using this client's stored
 * context, package name and callback; it ignores other messages.
 */
package com.nearme.romupdate.bugly;

import android.os.Handler;
import android.os.Message;

class ClientHandler extends Handler {

	private final Client client;
	ClientHandler(Client client) {
		this.client = client;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Client.mIns.bindToService(this.client.mContext, this.client.mPackageName, this.client.mCallBack);
			break;
		default:
			break;
		}
	}
	
}
