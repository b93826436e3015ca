/*
 * An empty class with no fields or methods.
 */
package com.nearme.note.util;

class Placeholder {
}
