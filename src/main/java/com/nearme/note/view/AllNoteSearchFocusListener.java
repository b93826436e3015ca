/*
 * Reacts to focus changes on the ColorSearchView, using the mIsQueryTxtSubmit flag that is set
 * when a query is submitted.
 */
package com.nearme.note.view;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.calvofen.support.widget.ColorSearchView;

class AllNoteSearchFocusListener
  implements View.OnFocusChangeListener
{
  final AllNoteActivity activity;

  AllNoteSearchFocusListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Losing focus without a submit collapses the search and turns pull refresh back on.
    if ((!this.activity.mIsQueryTxtSubmit) && (!hasFocus) && ((view instanceof ColorSearchView)))
    {
      this.activity.mSearchAnim.collapse();
      this.activity.mPullList.setPullRefreshEnabled(true);
      this.activity.mIsQueryTxtSubmit = false;
      return;
    }
    // After a submit, the inner text field is made focusable again; views of other types only
    // reset the flag.
    if ((this.activity.mIsQueryTxtSubmit) && ((view instanceof ColorSearchView)))
    {
      AutoCompleteTextView searchAutoComplete = ((ColorSearchView)view).getSearchAutoComplete();
      if (searchAutoComplete != null)
      {
        searchAutoComplete.setFocusable(true);
        searchAutoComplete.setFocusableInTouchMode(true);
      }
    }
    // Because the flag is cleared here, submitting "abc" keeps search open on the first focus
    // loss, and the next focus loss collapses it.
    this.activity.mIsQueryTxtSubmit = false;
  }
}
