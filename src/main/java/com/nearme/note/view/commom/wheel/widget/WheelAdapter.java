package com.nearme.note.view.commom.wheel.widget;

/**
 * Adapter interface for wheel picker.
 */
public interface WheelAdapter {
	
	/**
	 * Gets the count of items to be displayed
	 * @return the count of wheel items
	 */
    int getItemsCount();

    /**
     * Gets the item for list wheel picker.
     * @param index the item index
     * @return the item of the wheel
     */
    String getItem(int index);

    /**
     * Gets maximum length of textual item for calculating its width
     * @return the maximum length of text item
     */
    int getMaximumLength();
}
