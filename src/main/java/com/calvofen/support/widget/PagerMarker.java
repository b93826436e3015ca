/*
 * Package-private interface with no methods, serving only as a type tag.
 */
package com.calvofen.support.widget;

interface PagerMarker {
}
