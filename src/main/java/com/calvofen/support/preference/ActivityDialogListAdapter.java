/*
 * Builds each row of the preference's dialog list on top of its stable-ID base class. It marks the
 * preference's selected row as checked in the ListView. It also picks each row's divider and
 * background from the row's place in the list and from the preference's groupMode.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import color.support.v7.appcompat.R;

class ActivityDialogListAdapter extends StableIdArrayAdapter {

    final ColorActivityDialogPreference preference;
    final ListView listView;
    
    ActivityDialogListAdapter(ColorActivityDialogPreference preference, Context context,
            int layoutResourceId, int textViewResId, CharSequence[] entries,
            ListView listView) {
        super(context, layoutResourceId, textViewResId, entries);
        this.preference = preference;
        this.listView = listView;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = super.getView(pos, convertView, parent);
        // selectedPosition counts entries without headers, while ListView checks use
        // header-inclusive positions, so the header count is added back; e.g. 2 headers and
        // selectedPosition 1 check row 3.
        if (pos == preference.selectedPosition) {
            int headerViewsCount = listView.getHeaderViewsCount();
            listView.setItemChecked(headerViewsCount + pos, true);
        }
        
        View divider = view.findViewById(R.id.coloritemdiver);
        // The divider is hidden on the last row, which is also the only row when size is 1, so
        // dividers appear only between rows.
        int size = getCount();
        if(divider != null) {
            if(size == 1 || pos == size - 1)
                divider.setVisibility(View.GONE);
            else {
                if (preference.groupMode) {
                    divider   
                    .setBackgroundResource(R.drawable.color_divider_preference_group);
                  } else {
                    divider
                    .setBackgroundResource(R.drawable.color_divider_preference_default);
                  }
            }   
        }

        // Outside group mode the background index follows the row's place: 3 for a lone row, 0 for
        // the first, 2 for the last and 1 for the rest. With 3 rows that gives 0, 1, 2. In group
        // mode every row uses the same selector.
        if (!preference.groupMode) {
            if (size == 1) {
                view.setBackgroundResource(ColorActivityDialogPreference.itemBackgrounds[3]);
            } else {
                if (pos == 0) {
                    view.setBackgroundResource(ColorActivityDialogPreference.itemBackgrounds[0]);
                } else if (pos == size - 1) {
                    view.setBackgroundResource(ColorActivityDialogPreference.itemBackgrounds[2]);
                } else {
                    view.setBackgroundResource(ColorActivityDialogPreference.itemBackgrounds[1]);
                }
            }
        } else {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        }
        return view;
    }

}
