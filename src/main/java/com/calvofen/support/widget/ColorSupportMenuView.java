/*
 * Draws a menu of up to five items as icons with centred labels below them, spread over evenly
 * spaced slots across the view's width. setColorSupportMenuItem trims the list, wraps each icon in
 * a StateListDrawable and picks a left padding for the item count. On ACTION_DOWN,
 * dispatchTouchEvent maps the touch x to a slot; onTouchEvent then marks the row selected and, on
 * ACTION_UP, calls that item's listener if y is inside the icon band. clearState then resets the
 * icons and redraws. onDraw recomputes the spacing from the current width on every frame.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nearme.note.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSupportMenuView extends View {

    private static final String TAG = "ColorSupportMenuView";

	/**
	 * After setColorSupportMenuItem this refers to the caller's list, or to a subList view of it,
	 * not to a copy.
	 */
	private List<ColorSupportMenuItem> mColorItemList = new ArrayList<ColorSupportMenuItem>();
	private int mItemCounts = 0;
	private Rect selectRect = new Rect();
	private boolean mIsSelected = false;
	/**
	 * -1 means no touch has chosen a slot yet; -2 means the touch fell in a slot past the last
	 * item.
	 */
	private int mSelectedPosition = -1;

	// static final value
	static final int VIEW_STATE_ENABLED = android.R.attr.state_enabled;
	static final int VIEW_STATE_PRESSED = android.R.attr.state_pressed;
	static final int[] STATE_ENABLED = { android.R.attr.state_enabled };
	/**
	 * A negated state attribute matches only when that state is absent.
	 */
	static final int[] STATE_UNENABLED = { -android.R.attr.state_enabled };
	static final int[] STATE_PRESSED = { android.R.attr.state_pressed,
			android.R.attr.state_enabled };
	static final int[] STATE_NORMAL = { -android.R.attr.state_pressed,
			android.R.attr.state_enabled };

	static final int MAX_MENU_ITEM_COUNTS = 5;
	/**
	 * The number of item slots this menu lays out.
	 */
	private int mItemSlots = MAX_MENU_ITEM_COUNTS;
	private float mTextSize = 30;
	private int mSelectedColor;
	private int mNormalColor;
	private Drawable mIconCover;
	/**
	 * Holds densityDpi; onTouchEvent divides it by 160 to get a density factor.
	 */
	private float scale = 0;
	private Paint mPaint = new Paint();
	private int mItemHeight;
	private int mItemWidth;
	private int mPaddingLeft;
	private int mPaddingTop;
	private int mIconTextDis;
	private int mDistance2Item;

	public ColorSupportMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorSupportMenuView(Context context) {

		this(context, null);
	}

	public ColorSupportMenuView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mSelectedColor = getResources().getColor(R.color.color_support_menu_textcolor_select);
		mNormalColor = getResources().getColor(R.color.color_support_menu_textcolor_normal);
		mTextSize = (int) getResources().getDimension(R.dimen.color_support_menu_item_textsize);
		mPaddingLeft = (int) getResources().getDimension(R.dimen.color_support_menu_padding_left);
		mPaddingTop = (int) getResources().getDimension(R.dimen.color_support_menu_padding_top);
		mItemHeight = (int) getResources().getDimension(R.dimen.color_support_menu_item_height);
		mItemWidth = (int) getResources().getDimension(R.dimen.color_support_menu_item_width);
		mIconTextDis = (int) getResources().getDimension(R.dimen.color_support_menu_icon_text_distance);
        mIconCover = getResources().getDrawable(R.drawable.color_support_menu_item_cover);

		mPaint.setTextSize(mTextSize);
		scale = context.getResources().getDisplayMetrics().densityDpi;
		setClickable(true);
	}

	/**
	 * Icons in the caller's items are replaced by wrapped ones. An empty list returns before
	 * mItemSlots is updated, so spacing still uses the previous slot count.
	 */
	public void setColorSupportMenuItem(List<ColorSupportMenuItem> dl) {

		mColorItemList = dl;

		int size = dl.size();
		// Lists longer than five are cut to the first five; an empty list clears the count and
		// returns early.
		if (size > MAX_MENU_ITEM_COUNTS) {
			mItemCounts = MAX_MENU_ITEM_COUNTS;
            // subList is a view backed by dl, so later structural changes to dl affect this list.
            mColorItemList = mColorItemList.subList(0, MAX_MENU_ITEM_COUNTS);
        }
		else if (size <= 0){
			mItemCounts = 0;
			return;
		}
		else {
            mItemCounts = size;
		}

		for (int i = 0; i < mItemCounts; i++) {
			initStateListDrawable(i);
		}

        // Five items get the five-item padding and two items the two-item padding; one, three or
        // four use the default.
        mItemSlots = mItemCounts;
		if (mItemSlots == MAX_MENU_ITEM_COUNTS) {
			mPaddingLeft = (int) getResources().getDimension(R.dimen.color_support_menu_padding_left_five);
		} else if (mItemSlots == 2) {
			mPaddingLeft = (int) getResources().getDimension(R.dimen.color_support_menu_padding_left_two);
		} else {
			mPaddingLeft = (int) getResources().getDimension(R.dimen.color_support_menu_padding_left);
		}
	}


    /**
     * Each icon must be non-null. Its image is captured under each state, and StateListDrawable
     * takes the first entry that matches, so a pressed and enabled view gets the pressed image and
     * any other enabled state gets the enabled image.
     */
    private void initStateListDrawable(int i) {
		Drawable drawable = mColorItemList.get(i).getIcon();
		StateListDrawable statelistDrawable = new StateListDrawable();
		drawable.setState(STATE_PRESSED);
		statelistDrawable.addState(STATE_PRESSED, drawable.getCurrent());

		drawable.setState(STATE_ENABLED);
		statelistDrawable.addState(STATE_ENABLED, drawable.getCurrent());

		drawable.setState(STATE_UNENABLED);
		statelistDrawable.addState(STATE_UNENABLED, drawable.getCurrent());

		drawable.setState(STATE_NORMAL);
		statelistDrawable.addState(STATE_NORMAL, drawable.getCurrent());

		mColorItemList.get(i).setIcon(statelistDrawable);
		// Setting this view as callback lets the icon request redraws, and verifyDrawable accepts
		// every drawable.
		mColorItemList.get(i).getIcon().setCallback(this);

		// This runs once per item, resetting every icon and invalidating each time.
		clearState();
	}

	// remember to override this method if need to support StateListDrawable
	@Override
	protected void drawableStateChanged() {
		// Only the selected item's icon follows the view's drawable state, for example pressed;
		// the others stay normal.
		if (mSelectedPosition >= 0 && mSelectedPosition < mItemCounts) {
			Drawable drawable = mColorItemList.get(mSelectedPosition).getIcon();
			if (drawable != null && drawable.isStateful()) {
				drawable.setState(getDrawableState());
			}
		}
		super.drawableStateChanged();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		super.verifyDrawable(who);
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mItemSlots > 1) {
			// Example: width 1080, padding 60, item width 120 and 5 slots give (1080 - 120 - 600)
			// / 4 + 120 = 210, so the lefts are 60, 270, … 900 and the last right edge leaves 60
			// px.
			mDistance2Item = (getWidth() - (mPaddingLeft) * 2 - mItemWidth * mItemSlots) / (mItemSlots - 1) + mItemWidth;
        } else {
			// One slot is centred by overwriting mPaddingLeft: width 1080 and item 120 give 480.
			// Only index 0 is drawn, so mDistance2Item is not needed.
			mPaddingLeft = (getWidth() / mItemSlots - mItemWidth) / 2;
		}
		for (int i = 0; i < mItemCounts; i++) {
			getRect(i, selectRect);
			ColorSupportMenuItem ci = mColorItemList.get(i);
			ci.getIcon().setBounds(selectRect);
			ci.getIcon().draw(canvas);
			// The cover and the selected text colour show only while a touch is active on this
			// item; clearState clears mIsSelected.
			if (mSelectedPosition == i && mIsSelected) {
				mPaint.setColor(mSelectedColor);
				mIconCover.setBounds(selectRect);
				mIconCover.draw(canvas);
			} else {
				mPaint.setColor(mNormalColor);
			}
			mPaint.setTextAlign(Paint.Align.CENTER);
			// The label is centred under the icon, with its baseline half a text size below the
			// icon-to-text gap.
			canvas.drawText(ci.getText(),
					mPaddingLeft + mItemWidth / 2 + mDistance2Item * i,
					mPaddingTop + mItemHeight + mIconTextDis + mTextSize / 2,
					mPaint);
		}
	}

	private void getRect(int index, Rect rect) {
		int left = mPaddingLeft + mDistance2Item * (index);
		int top = mPaddingTop;
		int right = mItemWidth + left;
		int bottom = mPaddingTop + mItemHeight;
		rect.set(left, top, right, bottom);
	}

	private int selectedIndex(float clickX, float clickY) {
        // Slots are equal fractions of the width, not the drawn rects. Example: width 1080 and 5
        // slots give 216 px each, so x 500 maps to 2. A small negative x truncates to 0, and y is
        // ignored.
        int position = (int) (clickX / (getWidth() / mItemSlots));
        if (position >= mItemCounts) {
			position = -2;
        }
		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        boolean z = true;
		// The super call keeps the standard clickable handling, but its result is ignored.
		super.onTouchEvent(event);
		int clickY = (int) event.getY();
        boolean inMenuView = false;
        // Example: densityDpi 480 gives factor 3, so with mItemHeight 100 the release counts only
        // for y between 0 and 300, exclusive.
        if (clickY < mItemHeight * (scale / 160) && clickY > 0) {
            inMenuView = true;
        }
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
                mIsSelected = true;
				break;
			case MotionEvent.ACTION_UP:// when up , revoke the selected state
                // Checking for 0 or more excludes -1 and -2. The item's listener must be non-null.
                // clearState does not reset mSelectedPosition, which keeps its value until the
                // next DOWN.
                if (mSelectedPosition >= 0 && inMenuView) {
					mColorItemList.get(mSelectedPosition).getOnItemClickListener().OnColorMenuItemClick(mSelectedPosition);
                }
                clearState();
                z = false;
				break;

			default:
				break;
		}

		return z;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// This runs before onTouchEvent, so the slot is known when ACTION_DOWN arrives there.
		// Multi-touch or y below 0 clears the highlight on every such event.
		float clickY = event.getY();

        if ((event.getPointerCount() != 1) || (clickY < 0)) {
			clearState();
        } else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					mSelectedPosition = selectedIndex(event.getX(),
							event.getY());
					break;

				case MotionEvent.ACTION_UP:

					break;

				case MotionEvent.ACTION_MOVE:

					break;

				default:
					break;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	private void clearState() {
		for (ColorSupportMenuItem ci : mColorItemList) {
			Drawable d = ci.getIcon();
			if (d != null && d.isStateful()) {
				d.setState(STATE_NORMAL);
			}
        }
        mIsSelected = false;
        invalidate();
    }
}
