/*
 * Immutable holder of the name, type and token that an account's requests carry.
 */
package com.coloros.cloud.account;

/**
 * The signed-in account a sync runs for.
 */
public class Account {
    public final String name;
    public final String type;
    public final String token;

    public Account(String name, String type, String token) {
        this.name = name;
        this.type = type;
        this.token = token;
    }

    @Override
    public String toString() {
        // The token is left out, so logging an account never prints it.
        return "Account{name=" + name + ", type=" + type + "}";
    }
}
