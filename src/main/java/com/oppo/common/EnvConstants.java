/*
 * A single compile-time constant, which Java inlines into every class that reads it.
 */
package com.oppo.common;

/**
 * Server environment the clients connect to: 0 is the release environment (the other values name
 * test environments in the clients' switch statements).
 */
public class EnvConstants {
    public static final int ENV = 0;
}
