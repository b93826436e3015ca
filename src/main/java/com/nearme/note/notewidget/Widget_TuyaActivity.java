/*
 * Adds no code of its own, so it behaves exactly as SingleTuyaActivity.
 */
package com.nearme.note.notewidget;

import com.nearme.note.view.SingleTuyaActivity;

public class Widget_TuyaActivity extends SingleTuyaActivity {
}
