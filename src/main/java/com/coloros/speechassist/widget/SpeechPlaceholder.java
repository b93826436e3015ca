/*
 * An empty package-private class with no fields or methods.
 */
package com.coloros.speechassist.widget;

class SpeechPlaceholder {
}
