/*
 * Sets a row's text and, when a query is given, colours every case-insensitive match with the
 * theme's second colour. An empty text or an empty query sets the text with no colouring.
 */
package com.nearme.note.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nearme.note.R;

import java.util.Locale;

/**
 * Text of a list row; in search results every occurrence of the query is highlighted.
 */
public class TextViewSnippet extends TextView {

    public TextViewSnippet(Context context) {
        super(context);
    }

    public TextViewSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSnippet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text, String query) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            setText(text);
            return;
        }
        // Matches are searched in lower-cased copies, but the spans go on the original text, so
        // the positions must line up. The Math.min below keeps an end past the original length
        // away from setSpan. Example: text "Note note" with query "NO" gives spans 0–2 and 5–7.
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        int color = getResources().getColor(R.color.theme_color_second);
        int start = lowerText.indexOf(lowerQuery);
        while (start >= 0 && lowerQuery.length() > 0) {
            int end = Math.min(start + lowerQuery.length(), text.length());
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching again from end rather than start + 1 keeps matches from overlapping. For
            // example, "aaa" with the query "aa" gets only one span.
            start = lowerText.indexOf(lowerQuery, end);
        }
        setText(spannable);
    }
}
