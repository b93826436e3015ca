package com.coloros.cloud.agent;

/**
 * Sync agent manager interface.
 *
 */
public interface AbstractSyncAgentManager {

    /**
     * Enable timing back up operation.
     *
     * @param enable the timing backup is enable or not.
     */
    void setTimingBackupEnabled(boolean enable);
    /**
     * Check is timing back up is enable.
     *
     * @return the timing backup is enable or not.
     */
    boolean isAgentTimingBackupEnabled(String connectType);

    /**
     * Set agent auto sync state.
     *
     * @param agentName the agent's name
     * @param enable    the agent's auto sync state
     */
    void setAgentAutoSyncEnabled(String agentName, boolean enable);

    /**
     * Set all agent auto sync state.
     *
     * @param enable the agent's auto sync state
     */
    void setAllAgentAutoSyncEnabled(boolean enable);

    /**
     * Get agent is auto sync or not.
     *
     * @param agentName the agent's name
     * @return the auto sync state of the agent(true:auto sync, false:no auto sync)
     */
    boolean isAgentAutoSyncEnabled(String agentName);

    /**
     * Get the sync agent instance.
     *
     * @param agentName the agent name
     * @return the agent
     */
    ISyncAgent getAgent(String agentName);

    /**
     * Set the recovery state of the agent.
     *
     * @param agentName the agent name
     * @param pending the recovery done state
     */
    void setRecoveryDone(String agentName,boolean pending);

    /**
     * Check whether recovery is done for the agent.
     *
     * @param agentName the agent name
     * @return the recovery state
     */
    boolean isRecoveryDone(String agentName);

    /**
     * Create the agent factory instance.
     */
    void create();

    /**
     * Destroy the agent factory instance.
     */
    void destroy();
}
