/*
 * An empty public class with no members or behaviour.
 */
package com.calvofen.support.update;

public class UpdatePlaceholder {

}
