/*
 * Base preference that paints its row as an item of a grouped list. The constructor reads the
 * position in the group, divider visibility, group mode and an optional divider drawable from
 * styled attributes. onBindView then picks the row background from the position (HEAD, MIDDLE,
 * TAIL, FULL), or a selector in group mode or for an out-of-range position. It shows the divider
 * only under head and middle rows.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import color.support.v7.appcompat.R;

/*
 * ColorPreference for ListView Group UI style.
 */
public class ColorPreference extends Preference {
    public static final int HEAD = 0;
    public static final int MIDDLE = 1;
    public static final int TAIL = 2;
    public static final int FULL = 3;
    /**
     * Index into DRAWABLEIDS; values outside 0 to 3 fall back to the group selector on bind.
     */
    private int mPostionInGroup = -1;
    private boolean mShowDivider = true;
    private boolean mIsGroupStyle = false;
    /**
     * Indexed by HEAD, MIDDLE, TAIL and FULL, so its order must match those constants.
     */
    private static final int[] DRAWABLEIDS = {
            R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full};
    private Drawable mDividerDrawable = null;
    private Context mContext = null;
    
    public ColorPreference(Context context) {
        this(context, null);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    
    public ColorPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference,
                defStyle, defStyleRes);
        // Without the attribute a row counts as FULL, a stand-alone item.
        mPostionInGroup = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        mShowDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, mShowDivider);
        mIsGroupStyle = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        // Null when the attribute is absent; onBindView then picks the default or group divider.
        mDividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        // A TypedArray must not be used after recycle, so every attribute is read before this
        // line.
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        int position = getPositionStyle();
        // Group mode overrides the position; e.g. position 2 without group mode uses the tail
        // drawable, with group mode the selector.
        if (mIsGroupStyle || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(DRAWABLEIDS[position]);
        }
        View div = view.findViewById(R.id.color_preference_divider);
        if (div != null) {
            if (mDividerDrawable != null) {
                div.setBackgroundDrawable(mDividerDrawable);
            } else {
                if(mIsGroupStyle) { 
                    div.setBackgroundResource(R.drawable.color_divider_preference_group);
                } else {
                    div.setBackgroundResource(R.drawable.color_divider_preference_default);
                }
            }
            // Only HEAD and MIDDLE rows have another row below them. E.g. TAIL hides the divider
            // even when mShowDivider is true, and INVISIBLE keeps its space.
            boolean isShowDivider = (position == MIDDLE) || (position == HEAD);
            boolean visible = isShowDivider && mShowDivider ;
            div.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }        
    }

    /**
     * No notifyChanged here, so the new position shows only on the next bind.
     */
    public void setPositionStyle(int position) {
        mPostionInGroup = position;
    }
    
    public int getPositionStyle() {
        return mPostionInGroup;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }
    
    public void setShowDivider(boolean showDividerBoolean) {
        // notifyChanged runs only on an actual change, avoiding a rebind for the same value.
        if(mShowDivider != showDividerBoolean){
            mShowDivider = showDividerBoolean;
            notifyChanged();
        }
    }
    
    public void setDividerDrawable(Drawable drawable) {
        // A null drawable is ignored, so this method cannot return the divider to the default one.
        if(drawable != null){
            mDividerDrawable = drawable;
            notifyChanged();
        }
    }
    
    /**
     * Like setPositionStyle, this does not call notifyChanged; the change shows on the next bind.
     */
    public void setIsGroupStyle(boolean isGroupStyle){
        mIsGroupStyle = isGroupStyle;
    }
}
