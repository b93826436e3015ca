/*
 * Dialog-style screen that shows a title, a message and one or two buttons, all chosen by intent
 * extras from the caller. The left button and the optional right button both finish with
 * RESULT_OK. The left attaches an empty Intent and the right none, so the caller tells yes from no
 * by whether the returned data is null.
 */
package com.nearme.note.view.commom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nearme.note.R;

/**
 * 显示提示信息对话框 参数：m_title_rsid, m_msg_rsid, m_leftbtn_rsid, m_rightbtn_rsid
 */
public class MessageBoxActivity extends Activity {
    public static final String RID_TITLE     = "m_title_rsid";   // Title
    public static final String RID_MSG       = "m_msg_rsid";     // Message, 可以是字符串，格式参考下面STR_MSG。
    public static final String STR_MSG       = "str_msg";        // 直接传递Message字符串。如果RID_MSG没有指定，就默认采用这个传递的字符串。
    public static final String RID_LEFT_BTN  = "m_leftbtn_rsid"; // LeftButton Text
    public static final String RID_RIGHT_BTN = "m_rightbtn_rsid";// RightButton Text

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_message_box);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        int rid_title = intent.getIntExtra(RID_TITLE, 0);
        intent.getIntExtra("requestCode", -1);
        
        String title = getResources().getString(rid_title);
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);
        
        String msg = null;
        TextView msgView = (TextView) findViewById(R.id.msg);
        // With no RID_MSG the raw STR_MSG string is shown instead, aligned left and centred
        // vertically.
        int rid_msg = intent.getIntExtra(RID_MSG, -1);
        if (-1 != rid_msg) {
            msg = this.getResources().getString(rid_msg);
        } else {
            msg = intent.getStringExtra(STR_MSG);
            msgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // The message is parsed as HTML, so markup in the resource or string is rendered.
        msgView.setText(Html.fromHtml(msg));
        
        Button okBtn = (Button) findViewById(R.id.ok);
        // The left button label defaults to the yes string.
        okBtn.setText(intent.getIntExtra(RID_LEFT_BTN, R.string.yes));
        okBtn.setOnClickListener(mBtnListener);
        
        Button cancelBtn = (Button) findViewById(R.id.cancel);
        // Without RID_RIGHT_BTN the right button is hidden and the dialog offers only the left
        // one.
        int rid_right = intent.getIntExtra(RID_RIGHT_BTN, -1);
        if (rid_right != -1) {
            cancelBtn.setText(rid_right);
            cancelBtn.setOnClickListener(mBtnListener);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok :
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case R.id.cancel :
                	setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Touches reaching the activity itself get the default handling but are reported as not
        // consumed.
        return false;
    }

}
