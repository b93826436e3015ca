/*
 * Base adapter for note rows under pinned section headers. newView wraps each inflated row in a
 * NoteColorSlideView that carries a top menu item, confirm-before-delete, click listeners and a
 * view holder tag. bindView resets that row's slide state, hands text binding to the subclass's
 * bindData, and shifts the content to reveal or hide the selection checkbox. One slid-open row is
 * tracked so it can be shrunk or deleted from outside, and drag or click selection is written both
 * to the checkbox and to the SelectionManager. The setters must run before rows are built: newView
 * reads the confirm listener, and bindView uses the multi-select helper without a null check in
 * selection mode.
 */
package com.nearme.note.activity.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.OnItemTouchListener;
import com.calvofen.support.util.ColorDateUtils;
import com.calvofen.support.widget.SlideMenuItem;
import com.nearme.note.R;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.logic.MenuExecutor;
import com.nearme.note.logic.SelectionManager;
import com.nearme.note.util.Log;
import com.nearme.note.view.RadiusImageView;
import com.nearme.note.view.TextViewSnippet;
import com.nearme.note.view.ThumbnailFactory;
import com.oppo.support.widget.MultiSelectCheckBoxHelper;

import java.util.Locale;

public abstract class NoteListAdapter extends PinnedHeaderCursorAdapter implements OnItemTouchListener {

    private static final String TAG = "NoteListAdapter";

    private LayoutInflater mInflater;
    protected MenuExecutor mMenuExecutor;

    protected Context mContext;

    protected SelectionManager mSelectionManager;

    private NoteColorSlideView.OnShowConfirmListener mOnShowConfirmListener;

    /**
     * The row whose slide menu is being tracked as open; the methods below shrink or delete it and
     * then clear the reference.
     */
    NoteColorSlideView mLastSlideViewWithStatusOn;

    //拖动多选时的状态：-1 未定，1 选中，0 取消选中
    private int mTouchState = -1;

    private static final int DURATION_TRANSLATE_ANIMATION = 300;

    /**
     * Horizontal pixel offset for the checkbox reveal, read from a dimension; bindView handles
     * either sign.
     */
    int mAnimTranslateX;

    /**
     * When set, leaving selection mode animates the content back instead of snapping its
     * translation to zero.
     */
    boolean mCheckBoxRightOutEnable;

    private MultiSelectCheckBoxHelper mOppoMultiSelectHelper;

    protected ColorDateUtils mColorDateUtils;

    NoteListAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mColorDateUtils = new ColorDateUtils(context);
        mAnimTranslateX = context.getResources().getDimensionPixelSize(R.dimen.note_start_move);
        // Prepares the shared thumbnail factory that showThumbnailView and
        // loadThumbFromCachePoolTimes read from.
        ThumbnailFactory.getInstance().initData(context, null);
    }

    public abstract void bindData(NoteListViewHolder viewHolder, Cursor cursor, int position, boolean isGroupHead);
    public abstract void configureLoader(CursorLoader loader, int loaderId);
    public abstract String loadViewKey(Cursor cursor, int position);

    @Override
    public void updatePinnedHeader(View v, String title) {
        // Lays out the header title in the default locale's reading direction.
        v.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
        TextView headerText = (TextView) v.findViewById(R.id.list_item_header_text);
        headerText.setText(title);
    }

    public void setOppoMultiSelectHelper (MultiSelectCheckBoxHelper oppoMultiSelectHelper) {
        mOppoMultiSelectHelper = oppoMultiSelectHelper;
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        mSelectionManager = selectionManager;
    }

    public void setMenuExecutor(MenuExecutor menu) {
        mMenuExecutor = menu;
    }

    public void setOnShowConfirmListener(NoteColorSlideView.OnShowConfirmListener onShowConfirmListener) {
        mOnShowConfirmListener = onShowConfirmListener;
    }

    @Override
    protected void bindView(View view, Cursor cursor, int position, boolean isGroupHead) {
        final Object tag = view.getTag();
        if (tag instanceof NoteListViewHolder) {
            final NoteListViewHolder viewHolder = (NoteListViewHolder) tag;
            final NoteColorSlideView slideView = (NoteColorSlideView) view;
            // A row still waiting for delete confirmation is closed and re-armed when it is now
            // bound to a different note, so the pending confirmation does not carry over to the
            // new note.
            if (viewHolder.needConfirm && !viewHolder.guid.equals(loadViewKey(cursor, position))) {
                slideView.restoreLayout();
                slideView.setNeedConfirm(true);
                viewHolder.needConfirm = false;
            }
            bindData(viewHolder, cursor, position, isGroupHead);
            slideView.setMenuDividerEnable(!isGroupHead);
            // A recycled row could otherwise keep its menu scrolled open.
            if(slideView.getSlideViewScrollX() != 0) {
            	slideView.setSlideViewScrollX(0);
            }
            // In selection mode the helper starts the checkbox show animator if the box is hidden,
            // and swiping is disabled. While the helper reports entering, the content slides by
            // mAnimTranslateX. Afterwards rows are snapped instead, and the offset is added only
            // when the translation has not reached it yet. With an offset of 40, a translation of
            // 0 becomes 40 and 40 stays 40; with -40, 0 becomes -40.
            if (inSelectionMode()) {
                if (viewHolder.checkBox.getVisibility() != View.VISIBLE) {
                    mOppoMultiSelectHelper.startAnimator(MultiSelectCheckBoxHelper.createShowAnimator(mContext, viewHolder.checkBox));
                }
                if (mOppoMultiSelectHelper.isEntering()) {
                    MultiSelectAnimationListener animatorListener = new MultiSelectAnimationListener(this, viewHolder);
                    Animation anim = createTranslateAnimation(true, viewHolder.contentLayout, animatorListener);
                    viewHolder.contentLayout.startAnimation(anim);
                } else {
                    float translateX = viewHolder.contentLayout.getTranslationX();
                    if(mAnimTranslateX > 0 && translateX < mAnimTranslateX
                            || mAnimTranslateX < 0 && translateX > mAnimTranslateX) {
                        viewHolder.contentLayout.clearAnimation();
                        viewHolder.contentLayout.setTranslationX(translateX + mAnimTranslateX);
                    }
                }
                ((NoteColorSlideView) view).setSlideEnable(false);
            } else {
                // On leaving selection mode, if the right-out flag is set and no animation is
                // running, the content animates from the offset back to 0; otherwise it is reset
                // at once. In both cases the checkbox is hidden and swiping is re-enabled.
                if (viewHolder.contentLayout.getAnimation() == null && mCheckBoxRightOutEnable) {
                    viewHolder.contentLayout.setTranslationX(0);
                    CheckBoxHideAnimationListener animatorListener =
                            new CheckBoxHideAnimationListener(this, viewHolder);
                    Animation anim = createTranslateAnimation(false, viewHolder.contentLayout, animatorListener);
                    viewHolder.contentLayout.startAnimation(anim);
                    viewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                    viewHolder.contentLayout.setTranslationX(0);
                }
                ((NoteColorSlideView) view).setSlideEnable(true);
            }
        }
    }

    /**
     * When fromLeft is true the animation moves from 0 to mAnimTranslateX, and when false it moves
     * back; both last 300 ms. A TranslateAnimation moves only the drawing, not the view's
     * translationX property.
     */
    private Animation createTranslateAnimation(boolean fromLeft,
                                                 View view,
                                                 Animation.AnimationListener animatorListener) {
        Animation anim;
        if (fromLeft) {
            anim = new TranslateAnimation(0, mAnimTranslateX, 0, 0);
        } else {
            anim = new TranslateAnimation(mAnimTranslateX, 0, 0, 0);
        }
        anim.setAnimationListener(animatorListener);
        anim.setDuration(DURATION_TRANSLATE_ANIMATION);
        return anim;
    }

    //判断是否在多选模式
    private boolean inSelectionMode() {
        // Without a manager the adapter is never in selection mode, so bindView always hides the
        // checkbox.
        return mSelectionManager != null ? mSelectionManager.inSelectionMode() : false;
    }

    //设置多选checkbox移出的标识
    public void setCheckBoxRightOutEnable(boolean outEnable){
        mCheckBoxRightOutEnable = outEnable;
    }

    //重置lastslideview
    public void resetLastSlideView(View view, boolean isDrop) {
        // On drop, an open tracked row is shrunk and forgotten. Otherwise the tracked row is
        // shrunk only when it is not the touched view, and the reference is kept.
        if (isDrop) {
            if (mLastSlideViewWithStatusOn != null
                    && mLastSlideViewWithStatusOn.getSlideViewScrollX() != 0) {
                mLastSlideViewWithStatusOn.shrink();
                mLastSlideViewWithStatusOn = null;
            }
        } else {
            if (mLastSlideViewWithStatusOn != null
                    && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }
        }
    }
    /**
     * Returns true only when it closed an open tracked row.
     */
    public boolean slide() {
        boolean needSlide = false;
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn.getSlideViewScrollX() != 0) {
            needSlide = true;
            mLastSlideViewWithStatusOn.shrink();
            mLastSlideViewWithStatusOn = null;
        }
        return needSlide;
    }

    //判断itemview是否在滑动删除的过程中
    public boolean isSlideState(View view) {
        // Only a positive scroll offset counts here, whereas slide and forceSlideDelete treat any
        // non-zero offset as open.
        if (view instanceof NoteColorSlideView
                && ((NoteColorSlideView) view).getSlideViewScrollX() > 0) {
            return true;
        }

        return false;
    }

    //强制删除当前滑开的NoteColorSlideView
    public void forceSlideDelete(){
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn.getSlideViewScrollX() != 0) {
            // Clearing the flag first makes startDeleteAnimation run the delete animation instead
            // of calling the confirm listener.
            mLastSlideViewWithStatusOn.setNeedConfirm(false);
            mLastSlideViewWithStatusOn.startDeleteAnimation();
            mLastSlideViewWithStatusOn = null;
        }
    }

    @Override
    protected View newView(Context context, int cursorPosition, Cursor cursor, ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.note_list_item, parent, false);
        NoteListViewHolder listViewHolder = createHolder(itemView);
        NoteColorSlideView slideView = new NoteColorSlideView(context);
        slideView.setContentView(itemView);
        slideView.setOnSlideListener(new SlideStateListener(this));
        // New rows start with confirmation on. The listener is captured now, so a later
        // setOnShowConfirmListener does not reach rows already built.
        slideView.setNeedConfirm(true);
        slideView.setOnShowConfirmListener(mOnShowConfirmListener);
        slideView.setOnDeleteItemClickListener(new DeleteItemClickListener(this, slideView));
        slideView.setTag(listViewHolder);
        // Runs after the slide listener above is set, and installs another slide listener of its
        // own.
        initSlideMenuItems(mContext, slideView, listViewHolder);
        return slideView;
    }

    private SlideMenuItem getSlideMenuItem(Context context,
            String itemName, int drawRes) {
        SlideMenuItem item = new SlideMenuItem(context,
                itemName, drawRes);
        return item;
    }

    private void initSlideMenuItems(Context context,
            NoteColorSlideView slideView, NoteListViewHolder listViewHolder) {
        // Any null argument is logged and leaves the row without the top menu item.
        if (context == null || slideView == null || listViewHolder == null) {
            Log.e("initSlideMenuItems input parameter error");
            return;
        }

        // The only menu item is the top action, stored at index SLIDE_MENU_TOP_INDEX.
        SlideMenuItem item = new SlideMenuItem(context, R.string.item_top_short, R.drawable.color_menu_list_item_topping);
        slideView.addItem(NoteColorSlideView.SLIDE_MENU_TOP_INDEX, item);
        slideView.setOnSlideMenuItemClickListener(new SlideMenuItemClickListener(this, slideView));
        slideView.setOnSlideListener(new SlideMenuStateListener(this, slideView, item));
    }

    @Override
    protected void bindHeaderView(View view, int cursorPosition) {
        configurePinnedHeader(view, cursorPosition, 0);
    }

    @Override
    protected View newHeaderView(Context context, int cursorPosition, ViewGroup parent) {
        return mInflater.inflate(R.layout.header_view, parent, false);
    }

    private NoteListViewHolder createHolder(View view) {
        // Each child is looked up once per row, so binding avoids repeated searches; a view
        // missing from the layout leaves its field null.
        NoteListViewHolder holder = new NoteListViewHolder();
        holder.title = (TextViewSnippet) view.findViewById(R.id.note_list_item_title);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.summary = (TextViewSnippet) view.findViewById(R.id.note_list_item_summary);
        holder.contentLayout = (RelativeLayout) view.findViewById(R.id.note_list_item_content);
        holder.checkBox = (CheckBox) view.findViewById(201457665);
        holder.divider = view.findViewById(R.id.divider);
        holder.thumbnail = (RadiusImageView) view.findViewById(R.id.note_list_item_thumbnail);
        holder.stateIconFirst = view.findViewById(R.id.warn_icon);
        holder.stateIconSecond = view.findViewById(R.id.sync_icon);
        return holder;
    }

    public int getTouchState() {
        return mTouchState;
    }


    public void setTouchState(int touchState) {
        this.mTouchState = touchState;
    }

    @Override
    public void onItemTouch(int position, View itemView) {
        /// 多选模式下拖动Item处理
        if (inSelectionMode()) {
            Log.d(TAG, "onItemTouch is selectMode position = " + position);
            if (itemView.getTag() instanceof NoteListViewHolder){
                NoteListViewHolder holder = (NoteListViewHolder) itemView.getTag();
                CheckBox cb = holder.checkBox;
                if (null != cb) {
                    boolean isCheckedBefore = cb.isChecked();
                    boolean selected = !isCheckedBefore;
                    // The first item touched in a drag fixes the direction. If that item was
                    // unchecked, the state becomes 1 and every item passed is checked; otherwise
                    // it becomes 0 and every item is unchecked. The state stays latched until
                    // setTouchState(-1) is called. Example: a drag that starts on unchecked A sets
                    // 1, so a checked B passed later stays checked.
                    if (getTouchState() == -1) {
                        if (selected == true) {
                            setTouchState(1);
                        } else {
                            setTouchState(0);
                        }
                    }

                    if (getTouchState() == 1) {
                        cb.setChecked(true);
                        if (mSelectionManager != null) {
                            mSelectionManager.select(holder.guid);
                        }
                    } else {
                        cb.setChecked(false);
                        if (mSelectionManager != null) {
                            mSelectionManager.unSelect(holder.guid);
                        }
                    }
                }
            }
        }
    }

    protected void refreshNotoStateFlag(NoteListViewHolder holder, int state) {
        if (holder == null || holder.stateIconFirst == null) {
            Log.e(TAG, "refreshNotoStateFlag input param error!");
            return;
        }

        // Any state other than 3 shows both icons; state 3 hides only the first icon and leaves
        // the second as it was.
        if (3 != state) {
            holder.stateIconFirst.setVisibility(View.VISIBLE);
            holder.stateIconSecond.setVisibility(View.VISIBLE);
        } else {
            holder.stateIconFirst.setVisibility(View.GONE);
        }
    }

    public void showThumbnailView(NoteListViewHolder holder, String attachmentId, int type) {
        // Nothing happens for an empty attachment id or for type 2; the group adapter hides the
        // thumbnail itself for type 2. A cached bitmap is shown at once. Otherwise a NoteInfo
        // describes the note, and the factory loads the image by task, handing the image view to
        // ThumbnailLoadListener.
        if (holder != null && !TextUtils.isEmpty(attachmentId) && 2 != type) {
            Bitmap bitmap = getThumbFromCachePool(attachmentId);
            if (bitmap == null) {
                NoteInfo noteInfo = new NoteInfo();
                noteInfo.setGuid(holder.guid);
                noteInfo.setAttachmentId(attachmentId);
                noteInfo.setThumbType(type);
                loadThumbFromCachePoolTimes(noteInfo, holder.thumbnail);
            } else {
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.thumbnail.setImageBitmap(bitmap);
            }
        }
    }

    private Bitmap getThumbFromCachePool(String thumbFilename) {
        Bitmap bitmap = ThumbnailFactory.getInstance().getBitmap(thumbFilename);
        return bitmap;
    }

    public void loadThumbFromCachePoolTimes(NoteInfo noteInfo, final ImageView photoView) {

        if (noteInfo != null) {
            ThumbnailFactory.getInstance().loadBitmapByTask(noteInfo, new ThumbnailLoadListener(this, photoView), false);
        }
    }

    public void onItemClick(int position, View itemView) {
        // The tag is cast without a check, so itemView must be a row built by newView. toggle
        // returns the new state, which the checkbox mirrors; without a manager the click changes
        // nothing.
        NoteListViewHolder holder = (NoteListViewHolder) itemView.getTag();
        CheckBox cb = holder.checkBox;
        if (mSelectionManager != null) {
            boolean selected = mSelectionManager.toggle(holder.guid);
            cb.setChecked(selected);
        }
    }

    /**
     * Returns null for a view not built by newView. In the same case the long getters below return
     * 0 and the title getter returns null.
     */
    public String getClickItemGuid(View view) {
        Object tag = view.getTag();
        if (tag instanceof NoteListViewHolder) {
            return ((NoteListViewHolder) tag).guid;
        }
        return null;
    }
    public long getClickItemUpdate(View view) {
        Object tag = view.getTag();
        long update = 0;
        if (tag instanceof NoteListViewHolder) {
            return ((NoteListViewHolder) tag).updated;
        }
        return update;
    }

    public long getClickItemTopped(View view) {
        Object tag = view.getTag();
        long topped = 0;
        if (tag instanceof NoteListViewHolder) {
            return ((NoteListViewHolder) tag).topped;
        }
        return topped;
    }

    public TextViewSnippet getClickItemTitle(View view) {
        Object tag = view.getTag();
        TextViewSnippet title = null;
        if (tag instanceof NoteListViewHolder) {
            return ((NoteListViewHolder) tag).title;
        }
        return title;
    }

}
