/*
 * Builds the speech button's view tree in code. The SpeechButton is added first, then a full-width
 * container that holds a horizontally centred talk button and a centred loading image, which
 * starts invisible. The container, talk button and loading image are handed to the SpeechButton
 * through setViews, so the button can show and animate them later. Callers reach the inner button
 * through getSpeechButton.
 */
package com.coloros.speechassist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/* Speech button layout. */
public class SpeechButtonLayout extends RelativeLayout {
    private SpeechButton speechButton;

    public SpeechButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner button is built with the layout's own attributes, so attributes set on this
        // layout in XML also reach the button.
        speechButton = new SpeechButton(context, attrs);
        setupViews();
    }

    private void setupViews() {
        getResources();
        // The SpeechButton is added before the container. RelativeLayout draws later children on
        // top, so the container's views sit over the button.
        addView(speechButton);
        LayoutParams absList = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(absList);
        this.addView(relativeLayout);

        ImageButton imageButton = new ImageButton(mContext);
        RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // setMargins takes pixels, so the talk button sits one pixel below the container's top
        // edge.
        phoneLayoutParams.setMargins(0, 1, 0, 0);
        imageButton.setLayoutParams(phoneLayoutParams);
        // The talk button's look comes from a selector drawable, and its content description gives
        // it an accessible label.
        imageButton.setBackgroundResource(DrawableRes.main_button_selector);
        imageButton.setContentDescription(getResources().getString(StringRes.speech_button_talk));
        relativeLayout.addView(imageButton);

        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams rotationLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rotationLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageView.setLayoutParams(rotationLayoutParams);
        imageView.setBackgroundResource(DrawableRes.voice_commands_loading);
        relativeLayout.addView(imageView);

        // The loading image is hidden at first. The button receives it through setViews and
        // controls when it is shown.
        imageView.setVisibility(View.INVISIBLE);
        speechButton.setViews(relativeLayout, imageButton, imageView);
    }

    public SpeechButton getSpeechButton() {
        return this.speechButton;
    }
}
