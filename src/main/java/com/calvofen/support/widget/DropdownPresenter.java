/*
 * Contract for a dropdown owner: it reports whether the dropdown is showing and accepts a dismiss
 * callback, an item click listener and an update-after-animation flag.
 */
package com.calvofen.support.widget;

import color.support.v7.internal.widget.AdapterViewCompat;

public interface DropdownPresenter {
    boolean isDropDownShowing();

    void setDropdownDismissCallback(DropdownDismissCallback dismissCallback);

    void setDropdownItemClickListener(AdapterViewCompat.OnItemClickListener onClickListener);

    void setDropdownUpdateAfterAnim(boolean update);
}
