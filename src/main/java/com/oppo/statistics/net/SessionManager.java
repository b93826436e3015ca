/*
 * Static entry point that keeps one ServerClient per BaseHandler and remembers the last one used
 * in sClient. Each upload method selects the caller's client through forward, sets its context,
 * builds the body and item count through RequestProvider, and starts the upload with a fixed op
 * code. All of this state is static and shared by every caller.
 */
package com.oppo.statistics.net;

import android.content.Context;

import com.oppo.statistics.handler.BaseHandler;
import com.oppo.statistics.model.ActLocationBean;
import com.oppo.statistics.model.ActionBean;
import com.oppo.statistics.model.AppStartBean;
import com.oppo.statistics.model.RequestEntity;
import com.oppo.statistics.model.SharedBean;
import com.oppo.statistics.model.SpecialClickBean;
import com.oppo.statistics.provider.RequestProvider;

import java.util.HashMap;
import java.util.List;

public class SessionManager {
	/**
	 * Upload methods use this right after forward has pointed it at the caller's client.
	 */
	private static ServerClient sClient;
	/**
	 * Entries stay until onDestroy removes them; lookup follows the handler's equals and hashCode.
	 */
	private static HashMap<BaseHandler, ServerClient> clientMap = new HashMap<BaseHandler, ServerClient>();

	public static void setLastLoginTime() {
		long t = System.currentTimeMillis();
	}

	/**
	 * The first upload for a handler creates its client; later uploads reuse it.
	 */
	private static void init(BaseHandler listener) {
		if (!clientMap.containsKey(listener)) {
			sClient = new ServerClient();
			sClient.setListener(listener);
			clientMap.put(listener, sClient);
		} else {
			sClient = clientMap.get(listener);
		}
	}

	private static void forward(BaseHandler listener) {
		BaseHandler lastListener = null;
		if (sClient != null)
			lastListener = sClient.getListener();

		init(listener);

		// Re-sets the listener and map entry whenever the handler differs from the one behind the
		// previously selected client.
		if (lastListener != listener) {
			sClient.setListener(listener);
			clientMap.put(listener, sClient);
		}
	}

	public static void onDestroy(BaseHandler listener) {
		// Removing the entry does not cancel a running task or clear sClient; the next upload for
		// this handler creates a new client.
		clientMap.remove(listener);
	}

	public static ServerClient getClient() {
		return sClient;
	}

	public static void uploadActions(BaseHandler listener, Context c,List<ActionBean> beans) { // 传入所需数据，调用的ServerClient的函数
		// Op 0 selects the actions URL; the item count is later checked against the size in the
		// server's reply.
		forward(listener);
		sClient.setmContext(c);
		RequestEntity requestEntity=new RequestEntity();
		// The provider's result replaces the RequestEntity created on the line above.
		requestEntity=RequestProvider.getActionRequest(beans);
		sClient.uploadUserBehaviors(requestEntity.getBody(), 0,
				requestEntity.getItems()); // 同上
	}

	public static void uploadActLocations(BaseHandler listener, Context c,
			List<ActLocationBean> beans) {
		forward(listener);
		sClient.setmContext(c);
		RequestEntity requestEntity=new RequestEntity();
		requestEntity=RequestProvider.getActLocationsRequest(beans);
		// Op 1 matches OP_UPLOAD_ACTLOCATIONS.
		sClient.uploadUserBehaviors(requestEntity.getBody(), 1,
				requestEntity.getItems()); // 同上
	}

	public static void uploadAppStart(BaseHandler listener, Context c,
			List<AppStartBean> appStartbeans) {
		forward(listener);
		sClient.setmContext(c);
		RequestEntity requestEntity=new RequestEntity();
		requestEntity=RequestProvider.getAppStartRequest(appStartbeans);
		// Op 2 matches OP_UPLOAD_APPSTART.
		sClient.uploadUserBehaviors(requestEntity.getBody(), 2,
				requestEntity.getItems()); // 同上
	}

	public static void uploadShared(BaseHandler listener, Context c,
			List<SharedBean> sharedbeans) {
		forward(listener);
		sClient.setmContext(c);
		RequestEntity requestEntity=new RequestEntity();
		requestEntity=RequestProvider.getShareRequest(sharedbeans);
		// Op 3 matches OP_UPLOAD_SHARE.
		sClient.uploadUserBehaviors(requestEntity.getBody(), 3,
				requestEntity.getItems()); // 同上
	}

	public static void uploadSpecialClick(BaseHandler listener, Context c,
			List<SpecialClickBean> specialClickbeans) {
		forward(listener);
		sClient.setmContext(c);
		RequestEntity requestEntity=new RequestEntity();
		requestEntity=RequestProvider.getSpecialClickRequest(specialClickbeans);
		// Op 4 matches OP_UPLOAD_SPECIALCLICK.
		sClient.uploadUserBehaviors(requestEntity.getBody(), 4,
				requestEntity.getItems()); // 同上
	}
}
