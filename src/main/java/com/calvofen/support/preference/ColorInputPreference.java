/*
 * Preference that shows an InputEditText in its row and stores the value as a String in the shared
 * preferences. onBindView moves the editText into the row's edittext_container and posts an
 * EllipsizeTextRunnable to shorten long text. It also installs the focus and clear-button
 * listeners. InputFocusChangeListener and ClearTextClickListener read and write the
 * package-private fields editText, text, hasFocus, textWatcher and clearButton directly. When the
 * field loses focus, the listener asks callChangeListener and then stores the text through
 * setText, which also notifies dependents when emptiness changes.
 */
package com.calvofen.support.preference;

import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import color.support.v7.appcompat.R;

import com.calvofen.support.widget.InputEditText;

/**
 * Input text preference. Showed with title, summary and a text box, the user
 * can change the value directly within the text box. The value would be stored
 * as a String in the SharedPreferences.
 */
public class ColorInputPreference extends ColorPreference {
    /**
     * Every use in onBindView is guarded by a null check, so a null editText skips all field
     * setup.
     */
    InputEditText editText;
    InputTextWatcher textWatcher;
    /**
     * Last focus state reported by InputFocusChangeListener, used to restore focus on a later
     * bind.
     */
    boolean hasFocus;
    /**
     * Current value, which may be null; the field may show a shortened form of it.
     */
    CharSequence text;
    private CharSequence hint;
    private View boundView;
    private boolean hideBackground;
    private boolean clearHidden;

    ImageView clearButton;

    public CharSequence getText() {
        return this.text;
    }

    /**
     * Sets the text value of this Preference. The value would be persisted in
     * the SharedPreferences.
     */
    public void setText(CharSequence text) {
        // Dependents are notified only when the disabled state flips, so the state before the
        // change is read first. E.g. going from "" to "abc", with the base returning false, turns
        // it from true to false and notifies.
        final boolean prevDisable = this.shouldDisableDependents();
        this.text = text;
        // A null text updates the field but leaves the persisted string as it was.
        if (text != null) {
            persistString(text.toString());
        }
        final boolean disableDependant = this.shouldDisableDependents();
        if (disableDependant != prevDisable) {
            notifyDependencyChange(disableDependant);
        }
    }

    public CharSequence getHint() {
        return this.hint;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The current text, possibly null, is the fallback when nothing is persisted.
        final String current = this.text != null ? this.text.toString() : null;
        // On restore the persisted string is read with the current text as its default; otherwise
        // the XML default, a String from onGetDefaultValue, is used.
        this.setText(restorePersistedValue ? getPersistedString(current) : (String) defaultValue);
    }

    @Override
    public boolean shouldDisableDependents() {
        // Null or empty text disables dependents, in addition to whatever the base preference
        // decides.
        return TextUtils.isEmpty(this.text) || super.shouldDisableDependents();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.boundView = view;
        
        // Move editText to containing layout
        if (editText != null) {
            final ViewParent oldParent = editText.getParent();
            // The editText may still sit in an earlier row's layout; it is detached first because
            // a View can have only one parent.
            if (oldParent != view) {
                if (oldParent != null) {
                    ((ViewGroup) oldParent).removeView(editText);
                }
                final ViewGroup container = (ViewGroup) view.findViewById(R.id.edittext_container);
                // When the layout has no container, the field stays detached from the row.
                if (container != null) {
                    container.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        
        // Hide the background image if requested...
        final ImageView lock = (ImageView)view.findViewById(android.R.id.background);
        // When hideBackground is false, the image keeps whatever visibility the layout gave it.
        if (lock != null && hideBackground) {
            lock.setVisibility(View.GONE);
        }
        
        clearButton = (ImageView)view.findViewById(android.R.id.button1);
        
        // Initialize edittext listenner...
        if (editText != null) {
            if (clearButton != null) {
                clearButton.setOnClickListener(new ClearTextClickListener(this));
                // The clear button starts hidden; updateClearButton shows it once the field has
                // focus and text.
                clearButton.setVisibility(View.INVISIBLE);
            }
            
            final CharSequence text = getText();
            if(!TextUtils.isEmpty(text)) {
                // Posting defers the shortening until after layout, when editText has a width to
                // measure against.
                editText.post(new EllipsizeTextRunnable(this, text));
            }
            
            final CharSequence hint = getHint();
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);                
            }

            // Restores the focus recorded before, so a rebind keeps the field focused or unfocused
            // as it was.
            if (hasFocus) {
                editText.requestFocus();
            } else {
                editText.clearFocus();
            }
            
            editText.setOnFocusChangeListener(new InputFocusChangeListener(this));
        }
    }
    
    /**
     * Visible only when clearHidden is false, the field has focus and the text is non-empty; every
     * other case gives INVISIBLE. E.g. focused with "a" shows it, focused with "" hides it.
     */
    final void updateClearButton(boolean hasFocus, boolean isEmpty) {
        if (clearButton != null) {
            if (clearHidden) {
                clearButton.setVisibility(View.INVISIBLE);
            } else if (hasFocus && !isEmpty) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Save UI state changes during configuration changes.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        final CharSequence current = this.getText();
        // Saved as a String because the Parcel carries it with writeString; null stays null.
        myState.text = current != null ? current.toString() : null;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly, so a subclass of SavedState is also passed to the base
        // class whole.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring through setText also persists non-null text and may notify dependents.
        setText(myState.text);
    }

    protected ColorInputPreference() {
        super(null);
    }

    /** Opened to this package: InputFocusChangeListener asks before it stores the text. */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    /**
     * Parcel layout is the base state, then text; the reading constructor must keep the same order
     * as writeToParcel.
     */
    static class SavedState extends BaseSavedState {
        String text;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            text = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
        }

        /**
         * Parcelable needs this public static CREATOR to rebuild SavedState objects from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
