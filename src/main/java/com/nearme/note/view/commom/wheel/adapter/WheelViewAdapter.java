package com.nearme.note.view.commom.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. Observers registered here are notified when the data changes, so
 * the wheel can rebuild its items.
 */
public interface WheelViewAdapter {
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * 
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
	
    /**
     * Returns an empty item view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Returns the number of item
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns a view item to be shown in the wheel view on the specified position
     * @param index the item index
     * @param convertView targetView
     * @param parent the target wheel view
     * @return item view or null
     */
    View getItem(int index, View convertView, ViewGroup parent);    
}
