package com.nearme.note.view.commom.wheel.widget;

/**
 * Wheel item click listener interface.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when a value in the picker have been clicked
	 * @param wheel the wheel picker view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
