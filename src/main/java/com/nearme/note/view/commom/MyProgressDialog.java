/*
 * Untitled, non-cancelable waiting dialog whose text view is looked up in onCreate.
 */
package com.nearme.note.view.commom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.nearme.note.R;

public class MyProgressDialog extends Dialog {
    TextView  tv;
    Context   ctx;

    public MyProgressDialog(Context context) {
        super(context);
        this.ctx = context;
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window wn = getWindow();
        wn.requestFeature(Window.FEATURE_NO_TITLE);
        wn.setContentView(R.layout.waiting_dialog);
        tv = (TextView) findViewById(R.id.progress_text);
        setCancelable(false);
    }

    public void setMessgae(int txt) {
        // tv is only assigned in onCreate, so the dialog must have been created before this is
        // called; txt is a string resource id.
        tv.setText(ctx.getResources().getString(txt));
    }
}
