/*
 * Builds a search field from an inflated layout and routes its events. Clicks on the search,
 * close, go and voice buttons and on the text field go to one shared click listener, while long
 * clicks and editor actions go to their own listeners. Every text change both refreshes the close
 * button and goes to the query text listener. Focus changes of the inner field are reported with
 * this view as their source. Package-visible fields and methods let ColorSearchViewAnim and the
 * listeners drive focus, submitting and clearing.
 */
package com.calvofen.support.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import color.support.v7.appcompat.R;

/**
 * Search field of the list screen: a text field with search, clear, go and voice buttons. Typed
 * text goes to the query text listener; the focus listener is told about the field's focus with
 * this view as the source.
 */
public class ColorSearchView extends LinearLayout {

    /**
     * One helper shared by every instance; setTextViewFocus uses it to show the soft keyboard for
     * the field.
     */
    private static final InputMethodReflector IME_REFLECTOR = new InputMethodReflector();

    AutoCompleteTextView mSearchSrcTextView;
    ImageView mSearchButton;
    ImageView mCloseButton;
    ImageView mGoButton;
    ImageView mVoiceButton;
    View mBackButton;
    View mPrimaryEntryView;
    View mSecondaryEntryView;

    OnCloseListener mOnCloseListener;
    OnBackClickListener mOnBackClickListener;
    OnSearchFocusListener mOnSearchFocusListener;
    OnActionListener mOnLongClickCallback;
    private SearchView.OnQueryTextListener mOnQueryTextListener;
    private View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public ColorSearchView(Context context) {
        this(context, null);
    }

    public ColorSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below find them. Each id must exist in that layout, or the listener
        // calls below fail with a NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.support_abc_search_view, this, true);
        mSearchSrcTextView = (AutoCompleteTextView) findViewById(R.id.search_src_text);
        mSearchButton = (ImageView) findViewById(R.id.search_button);
        mCloseButton = (ImageView) findViewById(R.id.search_close_btn);
        mGoButton = (ImageView) findViewById(R.id.search_go_btn);
        mVoiceButton = (ImageView) findViewById(R.id.search_voice_btn);

        // One listener object serves all five views; onClick receives the clicked view, which is
        // how it can tell them apart.
        View.OnClickListener clickListener = new SearchViewClickListener(this);
        mSearchButton.setOnClickListener(clickListener);
        mCloseButton.setOnClickListener(clickListener);
        mGoButton.setOnClickListener(clickListener);
        mVoiceButton.setOnClickListener(clickListener);
        mSearchSrcTextView.setOnClickListener(clickListener);
        mSearchSrcTextView.setOnLongClickListener(new SearchLongClickListener(this));
        mSearchSrcTextView.setOnEditorActionListener(new SearchEditorActionListener(this));
        mSearchSrcTextView.addTextChangedListener(new QueryTextWatcher());
        mSearchSrcTextView.setOnFocusChangeListener(new TextFocusListener());
        // Runs once at construction, so an empty field starts with the close button hidden.
        updateCloseButton();
    }

    public AutoCompleteTextView getSearchAutoComplete() {
        return mSearchSrcTextView;
    }

    public void setSearchSrcTextViewLength(int length) {
        // Replaces any filters already on the field with one length cap; the filter cuts off input
        // that would go past length characters.
        mSearchSrcTextView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    public void setQueryHint(CharSequence hint) {
        mSearchSrcTextView.setHint(hint);
    }

    /** Sets the text, cursor at its end; with submit true and some text, the query is submitted. */
    public void setQuery(CharSequence query, boolean submit) {
        // setText fires the text watcher, so the query listener sees the new text before any
        // submit happens.
        mSearchSrcTextView.setText(query);
        // Null text leaves the field empty, so the cursor move is skipped.
        if (query != null) {
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnQueryTextFocusChangeListener = listener;
    }

    public void setOnSearchViewClickListener(OnSearchFocusListener listener) {
        mOnSearchFocusListener = listener;
    }

    public void setOnSearchViewLongClickListener(OnActionListener listener) {
        mOnLongClickCallback = listener;
    }

    void onSearchClicked() {
        setTextViewFocus(true);
    }

    /** Clears the text; with no text to clear, the field gives up its focus. */
    void onCloseClicked() {
        // When the field holds text, a click only clears it and keeps focus; the watcher then
        // hides the button.
        if (TextUtils.isEmpty(mSearchSrcTextView.getText())) {
            setTextViewFocus(false);
        } else {
            mSearchSrcTextView.setText("");
            mSearchSrcTextView.requestFocus();
        }
    }

    void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        // Text made only of whitespace is not submitted, because getTrimmedLength drops leading
        // and trailing spaces.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            // The keyboard is hidden unless a listener returns true from onQueryTextSubmit, which
            // means it handled the submit itself.
            if (mOnQueryTextListener == null || !mOnQueryTextListener.onQueryTextSubmit(query.toString())) {
                hideSoftInput();
            }
        }
    }

    void onVoiceClicked() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // NEW_TASK lets the start succeed from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no speech recognizer installed, the button is hidden so it is not offered
            // again.
            mVoiceButton.setVisibility(GONE);
        }
    }

    /** Shows the suggestions for the current text, if the field has an adapter to ask. */
    void forceSuggestionQuery() {
        // enoughToFilter stays false until the text reaches the field's filtering threshold, so
        // shorter text shows no list.
        if (mSearchSrcTextView.getAdapter() != null && mSearchSrcTextView.enoughToFilter()) {
            mSearchSrcTextView.showDropDown();
        }
    }

    void setTextViewFocus(boolean focus) {
        if (focus) {
            // The focus flags are set first because requestFocus fails on a view that is not
            // focusable in the current mode.
            mSearchSrcTextView.setFocusable(true);
            mSearchSrcTextView.setFocusableInTouchMode(true);
            mSearchSrcTextView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IME_REFLECTOR.showSoftInput(imm, mSearchSrcTextView, 0);
            }
        } else {
            // The keyboard is hidden before focus is cleared; both steps use this view's window.
            hideSoftInput();
            mSearchSrcTextView.clearFocus();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void updateCloseButton() {
        boolean empty = TextUtils.isEmpty(mSearchSrcTextView.getText());
        if (!empty) {
            // The collapse may have faded it out (ColorSearchViewAnim.animateClearTarget).
            mCloseButton.setAlpha(1f);
        }
        mCloseButton.setVisibility(empty ? GONE : VISIBLE);
    }

    private class QueryTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Called for every change, including setText from setQuery, onCloseClicked and a reset
            // by ColorSearchViewAnim, so the listener also hears changes made in code.
            updateCloseButton();
            if (mOnQueryTextListener != null) {
                mOnQueryTextListener.onQueryTextChange(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class TextFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mOnQueryTextFocusChangeListener != null) {
                // The source passed on is this search view, not the inner text field, so listeners
                // always receive this view as v.
                mOnQueryTextFocusChangeListener.onFocusChange(ColorSearchView.this, hasFocus);
            }
        }
    }
}
