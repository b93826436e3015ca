package com.nearme.note.stub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for the device framework's list-row check box. The notes list finds it by that
 * framework's resource id (0x0c020001, a package an app's resources can't declare), so this
 * check box carries that id.
 */
public class FrameworkListCheckBox extends CheckBox {
    public static final int FRAMEWORK_CHECKBOX_ID = 0x0c020001;

    public FrameworkListCheckBox(Context context) {
        this(context, null);
    }

    public FrameworkListCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(FRAMEWORK_CHECKBOX_ID);
    }
}
