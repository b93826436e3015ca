/*
 * Base of the wheel adapters: a subclass supplies getItemsCount and getItemText. This class turns
 * each index into a view, keeps the data set observers, and tells them of changes through
 * notifyDataChangedEvent. The item view comes from itemResourceId when one is set, or is otherwise
 * a bare TextView. Its text view is found by itemTextResourceId, or is the item view itself.
 */
package com.nearme.note.view.commom.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the wheel adapters: keeps the observers and builds each item from the item layout,
 * putting getItemText into the layout's text view.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Text of the item at index. */
    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, which WheelView replaces with an empty item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // A resource id of 0 means none was set, so a plain TextView is built instead.
            convertView = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        // When itemTextResourceId is 0, the item view itself must be a TextView for this cast. A
        // text id that is not found in the layout leaves the text unset.
        TextView textView = itemTextResourceId != 0 ? (TextView) convertView.findViewById(itemTextResourceId)
                : (TextView) convertView;
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Empty items use the same layout with no text, so they take the same height as real
        // items.
        if (convertView == null) {
            convertView = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Observers are called in registration order; WheelView's observer marks its items for a
     * rebuild.
     */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
