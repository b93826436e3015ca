package com.coloros.speechassist.widget;

/**
 * 先占位
 */
class SpeechWidgetPlaceholder {
}
