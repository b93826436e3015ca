package com.coloros.cloud;

import android.content.Context;

import com.coloros.cloud.account.AbstractAccountManager;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.agent.AbstractSyncAgentManager;
import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.protocol.URLFactory;
import com.coloros.cloud.scheduler.AbstractSchedulerManager;

/**
 * Gives access to the shared cloud components for the current application and account.
 */
public interface CloudContext {
	/**
	 * Returns current Context for the application.
	 */
	public Context getContext();

	/**
	 * Returns current Account.
	 */
	public Account getAccount();
	
	/**
	 * Returns current AbstractAccountManager.
	 */
	public AbstractAccountManager getAccountManager();

	/**
	 * Returns current AbstractSyncAgentManager.
	 */
	public AbstractSyncAgentManager getSyncAgentManager();

	/**
	 * Returns URLFactory.
	 */
	public URLFactory getURLFactory();

	/**
	 * Returns PacketFactory.
	 */
	public PacketFactory getPacketFactory();

	/**
	 * Returns current AbstractAnchorManager.
	 */
	public AbstractAnchorManager getAnchorManager();
	
	/**
	 * Returns AbstractSchedulerManager.
	 */
	public AbstractSchedulerManager getSchedulerManager();
}
