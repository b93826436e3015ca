/*
 * Integer resource identifiers for the widget's strings, such as the service error text shown in
 * toasts.
 */
package com.coloros.speechassist.widget;

public final class StringRes {
    public static final int app_name = 0x7f090002;
    public static final int language_error = 0x7f0900b8;
    public static final int service_error = 0x7f0900be;
    public static final int speech_button_talk = 0x7f0900bf;
}
