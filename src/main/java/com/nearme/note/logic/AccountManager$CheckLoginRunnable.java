package com.nearme.note.logic;

/**
 * Receives the result of a login check; true means the account is logged in and its data has been
 * stored.
 */
public abstract class AccountManager$CheckLoginRunnable {

    public abstract void run(boolean isChecked);
}
