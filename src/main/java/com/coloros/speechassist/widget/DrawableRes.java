/*
 * Integer resource identifiers for the widget's drawables, kept as constants so code can refer to
 * them by name.
 */
package com.coloros.speechassist.widget;

public final class DrawableRes {
    public static final int main_button_selector = 0x7f020103;
    public static final int voice_commands_bg = 0x7f0201a9;
    public static final int voice_commands_icon_normal = 0x7f0201aa;
    public static final int voice_commands_icon_press = 0x7f0201ab;
    public static final int voice_commands_loading = 0x7f0201ac;
}
