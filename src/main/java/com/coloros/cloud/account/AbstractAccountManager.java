package com.coloros.cloud.account;

/**
 * Account manager interface.
 *
 */

public interface AbstractAccountManager {

    /**
     * Register a account status listener.
     *
     * @param listener the listener
     */
    void registerAccountStatusListener(IAccountStatusListener listener);

    /**
     * Unregister a account status listener.
     *
     * @param listener the listener
     */
    void unregisterAccountStatusListener(IAccountStatusListener listener);

    /**
     * Get current account which is login.
     *
     * @return the account
     */
    Account getCurrentAccount();

    /**
     * Update current account.
     */
    void setCurrentAccount();

    /**
     * Notify when account logout.
     *
     * @param account the Account
     */
    void notifyAccountLogOut(final Account account);

    /**
     * Notify when account login.
     *
     * @param account the Account
     */
    void notifyAccountLogIn(final Account account);

}
