/*
 * Interface without methods, used only as a type tag.
 */
package com.calvofen.support.widget;

public interface ItemStateMarker {
}
