/*
 * Declares an empty provider class with no fields or methods.
 */
package com.oppo.statistics.provider;

public class NearMeHeaderProvider {

}
