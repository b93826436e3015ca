/*
 * Adds no code of its own, so it behaves exactly as SingleHWActivity.
 */
package com.nearme.note.notewidget;

import com.nearme.note.view.SingleHWActivity;

public class Widget_HandWritingActivity extends SingleHWActivity {
}
