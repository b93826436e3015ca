package com.nearme.note.view.commom.wheel.widget;

/**
 * {@link WheelView} scrolling listeners, you can get the event when the wheel starting or stopping to scroll
 *
 */
public interface OnWheelScrollListener {
    /**
     * Invoked when user touches the picker view which is currently scrolling, that means
     * user "catch" this currently scrolling picker
     */
	void onScrollingStarted(WheelView wheel);
    
	/**
     * Invoked when user doesn't touch the picker view, that means the wheel picker will be scrolled to the 
	 * nearest item and then user could get the value of current selected.
	 * This is always called when user scroll the picker by hand or flipping.
     */
	void onScrollingFinished(WheelView wheel);
}
