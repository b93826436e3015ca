package com.coloros.cloud.agent;

import com.coloros.cloud.CloudContext;

/**
 * Agent builder interface.
 *
 */
public interface IAgentBuilder {

    /**
     * Get agent information.
     *
     * @return the agent information
     */
    SyncAgentInfo getSyncAgentInfo();

    /**
     * Build agent.
     *
     * @param context the agent context
     * @return the agent instance
     */
    ISyncAgent build(CloudContext context);

}
