package com.oppo.statistics.handler;

import android.content.Context;

import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.net.ServerClient;
import com.oppo.statistics.net.ServerClientListener;

/**
 * @Description: Handler操作处理基类
 */
public class BaseHandler implements ServerClientListener {

	/**
	 * 上下文
	 */
	protected Context mContext;

	/* (non-Javadoc)
	 * @see com.oppo.statistics.net.ServerClientListener#clientDidFailWithError(com.oppo.statistics.net.ServerClient, int, int, java.lang.String)
	 */
	@Override
	public void clientDidFailWithError(ServerClient client, int opCode,
			int statusCode, String errorStr) {
		
	}

	/* (non-Javadoc)
	 * @see com.oppo.statistics.net.ServerClientListener#clientGetBasicResult(com.oppo.statistics.net.ServerClient, com.oppo.statistics.model.BasicResult)
	 */
	@Override
	public void clientGetBasicResult(ServerClient client, BasicResult result) {
		
	}
}
