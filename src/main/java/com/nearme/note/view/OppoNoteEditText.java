/*
 * Note text editor that adds link taps, a plain-text paste, a fixed-height cursor, custom line
 * spacing and Backspace/Enter hooks to a standard EditText. Each touch is first tested against
 * ClickableSpan links: an up event on a link is classified as email, web or phone and handed to
 * the link listener, while other touches go through normal handling and then to the text-click
 * listener with the long-press flag. setText reruns Linkify on every content load and mutes the
 * selection listener meanwhile. Every path through onTouchEvent clears the long-press flag.
 */
package com.nearme.note.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.util.Linkify;
import com.nearme.note.util.Log;
import com.nearme.note.util.ReflectUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OppoNoteEditText extends EditText {

    private static final String TAG = "OppoNoteEditText";

    private static final String REFLECT_API_METHOD_CREATE_EDITOR = "createEditorIfNeeded";

    private static final String REFLECT_API_METHOD_EDITOR = "mEditor";

    private static final String REFLECT_API_WIDGET_EDITOR = "android.widget.Editor";

    private static final String REFLECT_API_WIDGET_TEXTVIEW = "android.widget.TextView";

    private static final String REFLECT_API_METHOD_CURSOR_DRAWABLE = "mCursorDrawable";

    private OnSuperLinkClickListener mLinkClickListener;
    /**
     * Text of the link found by the last successful isTouchOnHyperLink call; onTouchEvent reads it
     * right after that call to classify and report the tap.
     */
    private String mSuperLinkString = null;
    /**
     * Package-visible rather than private; while true, isTouchOnHyperLink ignores links, and its
     * value is passed to the text-click listener on an up event.
     */
    boolean mHasPerformedLongPress = false;
    private OnTextClickListener mOnTextClickListener;
    private OnDeleteActionListener mOnDeleteActionListener;
    private OnSelectionChangedListener mOnSelectionChangedListener;
    /**
     * Matches a quoted or bare display name followed by an address in angle brackets; group 2 is
     * the part inside the brackets.
     */
    private static final Pattern NAME_ADDR_EMAIL_PATTERN =
            Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    /**
     * Gates link detection in onTouchEvent and is passed to Linkify.addLinks on each setText.
     */
    private boolean mAllowLink = true;
    /**
     * Cleared while setText runs so that loading content does not reach the selection listener.
     */
    private boolean mNotifySelectionChange = true;

    private boolean mTextChangeListenerEnabled = true;

    public OppoNoteEditText(Context context) {
        super(context);
        init(context);
    }

    public OppoNoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OppoNoteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * initLineSpacing reads the paint's font metrics here, at construction, so a later change of
     * text size does not recompute the spacing.
     */
    private void init(Context context) {
        setCustomerTextCursor();
        setLongClickListener();
        initLineSpacing(context);
        setLinkTextColor(context.getResources().getColor(R.color.link_text_color));
    }

    private void setLongClickListener() {
        setOnLongClickListener(new LongPressListener(this));
    }

    /**
     * Forces TextView to create its internal editor, then replaces both entries of that editor's
     * cursor drawable array with LineSpaceCursorDrawable instances. Any reflection failure, such
     * as a member that does not exist on the running platform build, is logged and the default
     * cursor stays.
     */
    private void setCustomerTextCursor() {
        try {
            Method methodCreateEditor = Class.forName(REFLECT_API_WIDGET_TEXTVIEW)
                    .getDeclaredMethod(REFLECT_API_METHOD_CREATE_EDITOR);
            methodCreateEditor.setAccessible(true);
            // Must run before the editor field is read, because that field can still be null and
            // field.get on a null target would fail.
            methodCreateEditor.invoke(OppoNoteEditText.this);
            Field fieldEditor = Class.forName(REFLECT_API_WIDGET_TEXTVIEW)
                    .getDeclaredField(REFLECT_API_METHOD_EDITOR);
            if (fieldEditor != null) {
                fieldEditor.setAccessible(true);
                Field field = Class.forName(REFLECT_API_WIDGET_EDITOR).getDeclaredField(
                        REFLECT_API_METHOD_CURSOR_DRAWABLE);
                if (field != null) {
                    field.setAccessible(true);
                    Object drawable = field.get(fieldEditor.get(this));
                    Array.set(drawable, 0, new LineSpaceCursorDrawable(getResources()));
                    Array.set(drawable, 1, new LineSpaceCursorDrawable(getResources()));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setTextCursor error = " + e.getMessage());
        }
    }

    public void setOnSuperLinkClickListener(OnSuperLinkClickListener linkListener) {
        mLinkClickListener = linkListener;
    }

    public void setAutoLinkFlag(boolean allowAutoLink) {
        mAllowLink = allowAutoLink;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        Editable text = getText();
        // A cancelled gesture can leave the selection start after its end, so it is put back in
        // order before any other handling.
        if (MotionEvent.ACTION_CANCEL == event.getActionMasked()) {
            Log.d(TAG, "onTouchEvent ActionMasked cancel");
            adjustSelectionIndex();
        }
        if (text instanceof Spannable) {
            // Links are tested only for down and up events, and only an up event over a link
            // returns true, so a down event on a link still goes to normal handling.
            boolean hyperLinkTouched = mAllowLink ? isTouchOnHyperLink(this, (Spannable) text,
                    event) : false;
            if (hyperLinkTouched) {
                // Checks email first, then web URL; link text matching neither is reported as a
                // phone link.
                LinkType link_type = LinkType.TYPE_PHONE;
                if (isEmailAddress(mSuperLinkString)) {
                    link_type = LinkType.TYPE_EMAIL;
                } else if (isWebUrl(mSuperLinkString)) {
                    link_type = LinkType.TYPE_WEB;
                }
                if (mLinkClickListener != null) {
                    mLinkClickListener.onSuperLinkClick(link_type, mSuperLinkString);
                }
                // The up event over a link is consumed and never passed to super.
                ret = true;
                mHasPerformedLongPress = false;
            } else {
                ret = super.onTouchEvent(event);
                boolean actionIsUp = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
                if (actionIsUp && mOnTextClickListener != null) {
                    mOnTextClickListener.onTextClick(mHasPerformedLongPress);
                }
                mHasPerformedLongPress = false;
            }
        } else {
            mHasPerformedLongPress = false;
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    /**
     * Swaps only when start is greater than end; if setSelection rejects the indices, the error is
     * logged and the selection is left as it was.
     */
    private void adjustSelectionIndex() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        Log.d(TAG, "adjustSelectionIndex start = " + start + " end = " + end);
        if (start > end) {
            try {
                setSelection(end, start);
            } catch (IndexOutOfBoundsException e) {
                Log.e(TAG, "adjustSelectionIndex IndexOutOfBoundsException !");
            }
        }
    }

    private boolean checkSelectionIndex() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        return end < start ? false : true;
    }

    private static boolean isWebUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Linkify.WEB_URL.matcher(str).matches();
    }

    /**
     * A "name <address>" form is reduced to the bracketed address before matching, so both bare
     * and named addresses count as email.
     */
    private static boolean isEmailAddress(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str = extractAddrSpec(str);
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    private static String extractAddrSpec(String address) {
        Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);

        if (match.matches()) {
            return match.group(2);
        }
        return address;
    }

    /**
     * Converts the touch point to layout coordinates by removing the padding and adding the scroll
     * offset, then finds the character offset under it. Returns true only for an up event over a
     * ClickableSpan whose text is not empty, with no long press recorded; that text is stored in
     * mSuperLinkString. Example: a touch at x 120 with 16 px left padding and no scroll is looked
     * up at layout x 104.
     */
    private boolean isTouchOnHyperLink(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // getOffsetForHorizontal snaps to the nearest character even past the end of a line or
            // below the last line, so taps in the empty space to the right of or below the text
            // are rejected here.
            if (x > layout.getLineRight(line)) {
                return false;
            }
            if (y > layout.getLineBottom(line)) {
                return false;
            }
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // When spans overlap, only the first one found at the offset is used.
            if (links.length != 0 && action == MotionEvent.ACTION_UP) {
                int start = buffer.getSpanStart(links[0]);
                int end = buffer.getSpanEnd(links[0]);
                String number = buffer.toString().substring(start, end);
                if (number.length() != 0 && !mHasPerformedLongPress) {
                    mSuperLinkString = number;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The integer resource is used as the whole line height: subtracting the font's
     * descent-minus-ascent height leaves the extra spacing that is applied. Example: a value of 60
     * with ascent -38 and descent 10 gives a text height of 48 and an extra of 12.
     */
    private void initLineSpacing(Context context) {
        int lineHeight = context.getResources().getInteger(R.integer.EditText_lineSpacingExtra);
        float lineSpacingExtra = lineHeight;
        float lineSpacingMulti = 1.0f;

        Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        int textHeight = (int) (fm.descent - fm.ascent);

        Log.d("initLineSpacing lineHeight:" + lineHeight + ", textHeight:" + textHeight
                + " fm.ascent:" + fm.ascent + " fm.decent:" + fm.descent + " fm.leading:"
                + fm.leading);

        setLineSpacing(lineSpacingExtra - textHeight, lineSpacingMulti);

    }

    /**
     * Links are rebuilt on the editable every time the content is replaced, and the selection
     * listener stays muted across both steps.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        mNotifySelectionChange = false;
        super.setText(text, type);

        Linkify.addLinks(getEditableText(), mAllowLink);
        mNotifySelectionChange = true;
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        mOnTextClickListener = onTextClickListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Paste is first tried as plain text; the local fallback runs only when the platform
            // reports that it did not handle it.
            return !super.onTextContextMenuItem(android.R.id.pasteAsPlainText) ? onTextContextMenuPaste()
                    : true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Replaces the selection, or the whole text when the view is not focused, with the first clip
     * item's text, and inserts each later item after a newline at the current selection end.
     * Example: with selection 3..7 and items A and B, A replaces characters 3..7 and is followed
     * by a newline and B. Always returns true, even when the clipboard is empty.
     */
    private boolean onTextContextMenuPaste() {
        final Editable editable = getText();
        int min = 0;
        int max = editable.length();

        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            // Clamped at 0 because the selection getters return -1 when there is no selection, and
            // ordered because a selection can run backwards.
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }

        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard.getPrimaryClip();

        if (clip != null) {
            boolean didfirst = false;

            for (int i = 0; i < clip.getItemCount(); i++) {
                final CharSequence paste = clip.getItemAt(i).coerceToText(getContext());

                if (paste != null) {
                    if (!didfirst) {
                        Selection.setSelection(editable, max);
                        editable.replace(min, max, paste);
                        didfirst = true;
                    } else {
                        editable.insert(getSelectionEnd(), "\n");
                        editable.insert(getSelectionEnd(), paste);
                    }
                }
                // Runs once for each clip item, including items with no text.
                ReflectUtil.stopTextActionMode(this);
            }
        }

        return true;
    }

    public enum LinkType {
        TYPE_PHONE, TYPE_EMAIL, TYPE_WEB
    }

    /**
     * linkType is a LinkType value, and object is the link text as it appears in the editor.
     */
    public interface OnSuperLinkClickListener {
        void onSuperLinkClick(Enum<?> linkType, String object);
    }

    public interface OnTextClickListener {
        void onTextClick(boolean isLongPressed);
    }

    public void setOnAllTextDeletedListener(OnDeleteActionListener listener) {
        this.mOnDeleteActionListener = listener;
    }

    public interface OnDeleteActionListener {
        void onBackspaceOnStartPosition(View view);
    }

    /**
     * Unless the change starts on the last line, the spacing is set to the defaults and back to
     * its own values so the layout is rebuilt with the spacing applied again. A null layout counts
     * as not the last line, so this also runs before the first layout.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (!isCursorLastLineIndex(start)) {
            final float lineSpacingExtra = getLineSpacingExtra();
            final float lineSpacingMulti = getLineSpacingMultiplier();
            setLineSpacing(0.0f, 1.0f);
            setLineSpacing(lineSpacingExtra, lineSpacingMulti);
        }
    }

    private boolean isCursorLastLineIndex(int cursorPos) {

        Layout layout = getLayout();

        if (layout == null) {
            return false;
        }
        int currentLine = layout.getLineForOffset(cursorPos);
        int lines = layout.getLineCount();

        if ((currentLine + 1) == lines) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Backspace pressed at position 0 tells the delete listener even when there is text after
        // the cursor; the key is still dispatched normally afterward.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            long len = getText().toString().length();
            if (getSelectionStart() == 0) {
                Log.d(TAG, "dispatchKeyEvent Del-Down: lenght: " + len + ", text["
                        + getText().toString() + "]");
                if (mOnDeleteActionListener != null) {
                    mOnDeleteActionListener.onBackspaceOnStartPosition(this);
                }

            }
        } else if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            int index = getSelectionStart();
            Editable editable = getText();
            String temp = null;
            if (editable != null) {
                temp = editable.toString();
            }
            // For Enter in empty text or at the very end, a space is appended and the cursor put
            // back, so whatever normal handling then inserts lands before that space. Example:
            // "ab" with the cursor at 2 becomes "ab " with the cursor still at 2.
            if (TextUtils.isEmpty(temp) || (index == temp.length())) {
                append(" ");
                setTextSelection(index);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * An out-of-range index is logged and ignored instead of being thrown.
     */
    private void setTextSelection(int index) {
        try {
            setSelection(index);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "setTextSelection IndexOutOfBoundsException ! index = " + index);
        }
    }

    public boolean isTextChangeListenerEnabled() {
        return mTextChangeListenerEnabled;
    }

    public void setTextChangeListenerEnabled(boolean isEnabled) {
        mTextChangeListenerEnabled = isEnabled;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mOnSelectionChangedListener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The platform handling always runs first; the listener is skipped while setText is
        // running.
        if (mNotifySelectionChange && mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }
}
