/*
 * Declares no methods and serves only as a type tag.
 */
package com.calvofen.support.widget;

public interface DropdownMarker {
}
