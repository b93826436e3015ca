package com.coloros.cloud.account;

/**
 * The listener interface for receiving account status events.
 * The class that is interested in processing a account status
 * event implements this interface, and the object created
 * with that class is registered with a component using the
 * component's registerAccountStatusListener method. When
 * the account status event occurs, that object's appropriate
 * method is invoked.
 *
 */
public interface IAccountStatusListener {

    /**
     * Callback when account logout.
     *
     * @param account the account.
     */
    void onAccountLogOut(final Account account);

    /**
     * Callback when account login.
     *
     * @param account the account.
     */
    void onAccountLogIn(final Account account);
}
