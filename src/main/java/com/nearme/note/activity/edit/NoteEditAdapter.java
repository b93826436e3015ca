/*
 * Turns a NoteEntity's elements into ListView rows: editable text blocks, read-only text rows and
 * picture rows loaded through Universal Image Loader, backed by a local bitmap map. A shared
 * FocusInfo records the focused text attribute, its list position and its cursor range, so focus
 * can be restored as rows are recycled. Binding posts a FocusRestoreTask, an idle scroll state
 * calls updateFocusCursorState, and onMovedToScrapHeap copies the focused text into a separate
 * edit text. Entity changes reach notifyDataSetChanged through NoteEditAdapterCallback. The last
 * row is given a minimum height so it fills the list, and release recycles cached bitmaps and
 * detaches that separate edit text.
 */
package com.nearme.note.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.util.Log;
import com.nearme.note.util.ReflectUtil;
import com.nearme.note.view.NoteEditImageView;
import com.nearme.note.view.OppoNoteEditText;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class NoteEditAdapter extends BaseAdapter
  implements View.OnClickListener, AbsListView.OnScrollListener, AbsListView.RecyclerListener, OppoNoteEditText.OnSuperLinkClickListener
{
  private static final String TAG = "NoteInfoAdapter";
  /**
   * Local bitmaps keyed by the same string that loadImageInto stores in the picture_attribute_guid
   * tag, which is the image path; loadImageInto consults it only while it is non-empty.
   */
  private final Map<String, Bitmap> bitmapCache = new HashMap();
  OnContentChangeListener changeListener;
  OnLimitReachedListener limitListener;
  Context context;
  /**
   * Registered on the entity in the constructor, so every entity change triggers
   * notifyDataSetChanged.
   */
  private EntityChangeListener dataListener = new NoteEditAdapterCallback(this);
  EditText editText;
  final int columnCount;
  /**
   * Outlives row views: it holds the focused attribute, its position and its cursor range, so
   * recycled or rebound rows can get focus back.
   */
  final FocusInfo focusState = new FocusInfo();
  private DisplayImageOptions imageOptions;
  OnContentChangeListener itemListener;
  /**
   * Set only when the last row was stretched in getView; adjustLastItemHeight trims that row
   * later.
   */
  private View lastItemView;
  final ListView listView;
  /**
   * Note-wide character cap; applyLengthFilter turns it into a per-block limit.
   */
  private int maxTextLength;
  private LayoutInflater inflater;
  OppoNoteEditText.OnDeleteActionListener deleteActionListener;
  private OppoNoteEditText.OnSuperLinkClickListener superLinkClickListener;
  private ItemClickListener pictureClickListener;
  private NoteEntity noteEntity;
  /**
   * Last value passed to onScrollStateChanged; while it is touch-scroll or fling, focus restoring
   * is skipped.
   */
  private int scrollState;
  OppoNoteEditText.OnTextClickListener textClickListener;
  /**
   * Watches the separate edit text; it is detached whenever that field's text is replaced
   * programmatically.
   */
  HideEditTextWatcher textWatcher;

  NoteEditAdapter(Context context, NoteEntity entity, EditText editText, ListView listView)
  {
    this.listView = listView;
    this.editText = editText;
    this.context = context;
    this.noteEntity = entity;
    this.inflater = LayoutInflater.from(context);
    // The check comes before the entity is used to register the listener and to build the image
    // options.
    if (entity == null){
    	throw new IllegalArgumentException("NoteEntity is null!");
    }
    	
    this.noteEntity.setListener(this.dataListener);
    this.textWatcher = new HideEditTextWatcher(this);
    // Must run after noteEntity is assigned, because the options pass the entity to the
    // downloader.
    initImageOptions();
    this.columnCount = this.context.getResources().getInteger(2131427328);
  }

  private void initImageOptions()
  {
    // RGB_565 uses two bytes per pixel instead of four, at the cost of alpha; the same placeholder
    // resource is used for empty and failed URIs.
    this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(this.context.getResources().getColor(2131624051))).showImageForEmptyUri(2130837757).showImageOnFail(2130837757).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).considerExifParams(false).extraForDownloader(this.noteEntity).build();
  }

  /**
   * Returns focus to "nothing": no attribute, position 0, cursor 0 and a click Y of -1.
   */
  void resetFocus(){
	  this.focusState.setTextAttribute(null);
	  this.focusState.setCursor(0, 0);
	  this.focusState.setPositionInList(0);
	  this.focusState.setClickPosY(-1);
  }
  
  /**
   * Collapses the selection to a caret at startCursorPos; the end is not kept.
   */
  void setFocus(TextAttribute textAttribute, int startCursorPos, int itemPosition)
  {
    this.focusState.setTextAttribute(textAttribute);
    this.focusState.setCursor(startCursorPos, startCursorPos);
    this.focusState.setPositionInList(itemPosition);
  }

  FocusInfo getFocusState()
  {
    return this.focusState;
  }

  @Override
  public int getCount()
  {
    return this.noteEntity.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.noteEntity.getElement(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public int getViewTypeCount()
  {
    return 4;
  }

  private int getMaxTextLength()
  {
    return this.maxTextLength;
  }

  void setMaxTextLength(int value)
  {
    this.maxTextLength = value;
  }

  void setSuperLinkClickListener(OppoNoteEditText.OnSuperLinkClickListener listener)
  {
    this.superLinkClickListener = listener;
  }

  void setPictureClickListener(ItemClickListener listener)
  {
    this.pictureClickListener = listener;
  }

  void setDeleteActionListener(OppoNoteEditText.OnDeleteActionListener listener)
  {
    this.deleteActionListener = listener;
  }

  void setChangeListener(OnContentChangeListener changeListener)
  {
    this.changeListener = changeListener;
  }

  void setLimitListener(OnLimitReachedListener limitListener)
  {
    this.limitListener = limitListener;
  }

  /**
   * notifyDataSetChanged rebinds the rows, and bindEditText on the matching row then schedules the
   * focus restore.
   */
  void requestFocus(TextAttribute textAttribute, int cursorPos, int itemPosition)
  {
    setFocus(textAttribute, cursorPos, itemPosition);
    notifyDataSetChanged();
  }

  /**
   * Runs the same restore as an idle scroll, for callers outside the scroll listener.
   */
  void refresh(AbsListView view)
  {
    updateFocusCursorState(view);
  }

  void setItemListener(OnContentChangeListener itemListener)
  {
    this.itemListener = itemListener;
  }

  /**
   * Dispatches on the element type; types not listed here, and a missing holder or element, leave
   * the row unbound.
   */
  private void bindViewHolder(ViewGroup parent, EditViewHolder viewHolder, int position)
  {
    if (viewHolder == null)
      return;
    NoteAttribute attribute = this.noteEntity.getElement(position);
    if (attribute == null){
    	return;
    }
    	
    switch (attribute.getType())
    {
    case -1:
        bindTextHolder(viewHolder, (TextAttribute)attribute);
        break;
    case NoteAttribute.TYPE_HANDWRITING:
    case NoteAttribute.TYPE_TUYA:
    case NoteAttribute.TYPE_ALBUM:
    case NoteAttribute.TYPE_PHOTOGRAPH:
        bindPictureHolder(viewHolder, (PictureAttribute)attribute);
        break;
    case NoteAttribute.TYPE_TEXT_CONTENT:
    	bindEditText(parent, viewHolder, (TextAttribute)attribute, position);
        break;
    }
  }

  private void bindTextHolder(EditViewHolder holder, TextAttribute attribute)
  {
    if (holder.textView != null){
          holder.textView.setText(attribute.getContent());
    }

  }

  /**
   * Binds a text block, restoring focus when this row is the one in focusState; the attribute is
   * stored as the plain tag, which requestFocusOnView and onMovedToScrapHeap read back.
   */
  private void bindEditText(ViewGroup parent, EditViewHolder holder, TextAttribute attribute, int position)
  {
    OppoNoteEditText editText = holder.editText;
    if (editText != null)
    {
      editText.setTag(attribute);
      // Change callbacks are off while text is set, so a rebind is not reported as an edit; they
      // are turned back on at the end.
      editText.setTextChangeListenerEnabled(false);
      // First gives every block the plain note-wide cap; only the focused block gets the tighter
      // per-block filter below.
      updateLengthFilter(editText, getMaxTextLength());
      boolean bAutoLink = attribute.isHighLightLink();
      editText.setAutoLinkFlag(bAutoLink);
      editText.setText(attribute.getContent());
      editText.clearFocus();
      // In auto-link mode the cursor is hidden and no focus restore is attempted.
      editText.setCursorVisible(!bAutoLink);
      if (!bAutoLink)
      {
        TextAttribute textAttribute = this.focusState.getTextAttribute();
        // Both the attribute identity and the list position must match, so a reused attribute at
        // another position is not focused.
        if ((textAttribute != null) && (attribute == textAttribute) && (this.focusState.getPositionInList() == position))
        {
          Log.d("NoteInfoAdapter", "bindTextAttribute[" + position + "]: " + position + ", focusinfo: " + this.focusState + " holder.mEditTextView =  " + editText);
          
          // Replaces the plain cap with the budget left for this block.
          applyLengthFilter(editText, attribute);
          
          // While the user drags or flings, restoring is left to onScrollStateChanged once the
          // state returns to idle.
          if ((this.scrollState != SCROLL_STATE_TOUCH_SCROLL) && (this.scrollState != SCROLL_STATE_FLING)) {
            // Posting runs the check on the UI thread after the current binding pass instead of
            // during it.
            this.listView.post(new FocusRestoreTask(this, parent, editText));
          }
        }
      }
      editText.setTextChangeListenerEnabled(true);
    }
  }

  /**
   * Sizes the picture row from the attribute's stored dimensions and then starts loading the
   * image.
   */
  private void bindPictureHolder(EditViewHolder holder, PictureAttribute attribute)
  {
		if (holder.imageView != null) {

			String imagePath = attribute.getContent();
			
			// onClick reads the attribute back from this same tag key.
			holder.imageView.setTag(2131689654, attribute);

			if (attribute.getType() == NoteAttribute.TYPE_TUYA) {
				holder.imageView.setBackgroundColor(this.context
						.getResources().getColor(2131624121));
			} else {
				holder.imageView
						.setBackgroundResource(2130837760);

			}

			if (imagePath != null) {
				int padding = (int) this.context.getResources().getDimension(
						2131361851);
				int displayWidth = this.listView.getWidth() - padding;
				int width = attribute.getWidth();
				int height = attribute.getHeight();
				ImageSize extraImgSize;
				// Scales to the list width minus padding while keeping the aspect ratio, for
				// example a 1080 list with 60 padding and a 2000x1000 picture gives 1020x510.
				if (width != 0) {
					ViewGroup.LayoutParams layoutParams = holder.imageView
							.getLayoutParams();
					layoutParams.width = displayWidth;
					int heightL = displayWidth * height / width;
					layoutParams.height = heightL;
					holder.imageView.setLayoutParams(layoutParams);
					extraImgSize = new ImageSize(width, height);
				} else {
					ViewGroup.LayoutParams layoutParams = holder.imageView
							.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					holder.imageView.setLayoutParams(layoutParams);
					extraImgSize = null;
				}

				this.loadImageInto(imagePath, holder.imageView, extraImgSize);
			}
		}
	}

 	/**
 	 * Shows imagePath in imageView while reusing bitmaps already in memory; the guid tag records
 	 * which path the view currently shows.
 	 */
 	private void loadImageInto(String imagePath, ImageView imageView,
			ImageSize extraImgSize) {
		final String preAGuidTag = (String) imageView
				.getTag(R.id.picture_attribute_guid);
		boolean hasCachedInMemory = false;
		// The view was showing another picture: its bitmap is dropped and that path's local bitmap
		// is recycled before the new one is shown.
		if (preAGuidTag != null && !preAGuidTag.equals(imagePath)) {
			imageView.setImageBitmap(null);
			recycleBitmap(preAGuidTag);
			imageView.setTag(R.id.picture_attribute_guid, null);
		}

		ImageViewAware imageViewAware = new ImageViewAware(imageView);

		// With an empty local map, the code goes straight to the loader at the end.
		if (!this.bitmapCache.isEmpty()) {

			ImageLoader imageLoader = ImageLoader.getInstance();
			MemoryCache memCache = imageLoader.getMemoryCache();

			Collection<String> keys = memCache.keys();
			// A loader memory-cache key that merely contains the path counts as a hit.
			for (String key : keys) {
				if (key.contains(imagePath)) {
					hasCachedInMemory = true;
					break;
				}
			}

			Log.d("NoteInfoAdapter", "bindImageAttribute, hasCachedInMemory="
					+ hasCachedInMemory + ", for: " + imagePath);

			if (hasCachedInMemory) {

				// A view already tagged with this path is left alone, which avoids reloading on
				// every rebind.
				final boolean shouldUpdateImage = (preAGuidTag == null)
						|| !preAGuidTag.equals(imagePath);
				Log.d("NoteInfoAdapter", "shouldUpdateImage: "
						+ shouldUpdateImage + ", preAGuidTag: " + preAGuidTag);
				if (shouldUpdateImage) {
					displayImage2(imagePath, imageViewAware, imageOptions,
							extraImgSize);
					imageView.setTag(R.id.picture_attribute_guid, imagePath);
				}
				return;
			} else {

				final Bitmap cachedBitmap = this.bitmapCache.get(imagePath);
				Log.d("NoteInfoAdapter",
						"bindImageAttribute, got bitmap from local: "
								+ cachedBitmap + ", for: " + imagePath);
				if ((cachedBitmap != null) && (!cachedBitmap.isRecycled())) {
					Log.d("NoteInfoAdapter", "---bindImageAttribute: "
							+ imagePath + ", use local bitmap---");
					imageView.setImageBitmap(cachedBitmap);
					imageView.setTag(R.id.picture_attribute_guid, imagePath);
					// Shows the local bitmap now and asks the loader, with no listener, to load
					// the same path in the background.
					ImageLoader.getInstance().loadImage(imagePath, imageOptions, null);
					return;
				}
			}
		}

		// Reached when the local map is empty, or when neither cache has a usable bitmap.
		displayImage2(imagePath, imageViewAware, imageOptions, extraImgSize);
	}

	private void displayImage2(String uri, ImageViewAware imageViewAware,
			DisplayImageOptions options, ImageSize extraImgSize) {
		try {
			ImageLoader.getInstance().displayImage(uri, imageViewAware,
					options, extraImgSize, null, null);
		} catch (Exception e) {
			Log.e(TAG, "displayImage error " + e.getMessage());
			// ignore, for robust
		}
	}
  
  /**
   * Maps element types to row layouts: 0 for editable text, -1 for type -1 text, 1 for the picture
   * types, and 2 for anything else or a missing element.
   */
  @Override
  public int getItemViewType(int position)
  {
    NoteAttribute attribute = this.noteEntity.getElement(position);
    if (attribute != null)
    {
      switch (attribute.getType())
      {
      case NoteAttribute.TYPE_TEXT_CONTENT:
          return 0;

      case -1:
          return -1;

      case NoteAttribute.TYPE_HANDWRITING:
      case NoteAttribute.TYPE_TUYA:
      case NoteAttribute.TYPE_ALBUM:
      case NoteAttribute.TYPE_PHOTOGRAPH:
          return 1;
      }
    }

    return 2;
  }

  /**
   * Inflates a row or reuses convertView with the holder stored under R.id.holder, binds it, and
   * stretches the last row when the rows above it are shorter than the list.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    EditViewHolder holder = null;
    View view = null;
    switch (getItemViewType(position))
    {
    case 0:
      if (convertView == null)
      {
        view = this.inflater.inflate(2130903092, parent, false);
        holder = new EditViewHolder();
        holder.editText = ((OppoNoteEditText)view.findViewById(2131689655));
      }
      else{
    	  // A recycled view carries the holder that was created when it was inflated.
    	  holder = (EditViewHolder)convertView.getTag(R.id.holder);
    	  view = convertView;
      }

      if (holder.editText != null){
    	  // getFocusedEditText finds the focused row by comparing this position tag with
    	  // focusState.
    	  holder.editText.setTag(R.id.info_element, position);
      }
    	
      break;

    case -1:
        if (convertView == null)
        {
          view = this.inflater.inflate(2130903093, parent, false);
          holder = new EditViewHolder();
          holder.textView = ((TextView)view.findViewById(2131689656));
        }
        else{
        	holder = (EditViewHolder)convertView.getTag(R.id.holder);
        	view = convertView;
        }
    	
        break;

	case 1:
		if (convertView == null) {
			view = this.inflater.inflate(2130903091, parent, false);
			holder = new EditViewHolder();
			holder.imageView = ((NoteEditImageView) view
					.findViewById(2131689654));
			holder.imageView.setOnClickListener(this);

		}else{
			  holder = (EditViewHolder)convertView.getTag(R.id.holder);
			  view = convertView;
		  }
		break;

	default:
		view = convertView;
		break;
    }

    // Listeners are attached only when the row view itself is the edit text. A listener object is
    // added once, when the row view is first created.
    if ((view instanceof OppoNoteEditText) && (view != convertView))
    {
      OppoNoteEditText et = (OppoNoteEditText)view;
      et.setOnSuperLinkClickListener(this);
      NoteEditTextListener oesl = new NoteEditTextListener(this, view);
      et.addTextChangedListener(oesl);
      et.setOnTextClickListener(oesl);
      et.setOnAllTextDeletedListener(oesl);
      et.addOnAttachStateChangeListener(oesl);
      et.setOnSelectionChangedListener(oesl);
    }
    // Resets any stretch from an earlier use of this view as the last row.
    view.setMinimumHeight(0);
    view.setTag(R.id.holder, holder);
    bindViewHolder(parent, holder, position);
    // Example: a list 1600 high whose earlier rows measure 1200 in total gives this row a minimum
    // height of 400.
    if (position == getCount() - 1)
    {
      this.lastItemView = null;
      int h = 0;
      for (int i = 0; i < position; i++){
        h += this.measureItemHeight(i);
      }
      if (h < this.listView.getHeight())
      {
        this.lastItemView = view;
        int availHeight = this.listView.getHeight() - h;
        view.setMinimumHeight(availHeight);
      }
    }
    return view;
  }

  /**
   * Shrinks the stretched last row by how far its bottom passes the list's bottom, plus 10, for
   * example 30 past reduces the minimum height by 40; a negative overshoot grows it instead.
   */
  public void adjustLastItemHeight() {
		if ((this.lastItemView != null) && (this.listView != null)) {
			int bottom = this.lastItemView.getBottom()
					- this.listView.getBottom();
			this.lastItemView
					.setMinimumHeight(this.lastItemView.getMinimumHeight()
							- bottom - 10);
		}
	}
  
  /**
   * Measures a row by building a fresh view through getView with no convertView, so each call
   * inflates and binds a new row.
   */
  private int measureItemHeight(int position)
  {
    View itemView = getView(position, null, this.listView);
    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
    if (lp == null) {
      lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int heightSpec = 0;

    int mListPaddingLeft = this.listView.getPaddingLeft();
    int mListPaddingRight = this.listView.getPaddingRight();
    int itemWidth = this.listView.getWidth() - mListPaddingLeft - mListPaddingRight;

    // An ImageView row is sized from the element's aspect ratio instead of being measured; with
    // width 0 it falls through to measurement.
    if ((itemView instanceof ImageView))
    {
      NoteAttribute attribute = (NoteAttribute)this.noteEntity.getElement(position);
      int w = attribute.getWidth();
      int h = attribute.getHeight();
      if (w != 0){
        return itemWidth * h / w;
      }
    }

    // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so the row may be at most the
    // list's inner width.
    int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(itemWidth, Integer.MIN_VALUE), mListPaddingLeft + mListPaddingRight, lp.width);

    int lpHeight = lp.height;
    if (lpHeight > 0){
        heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    }
    else{
      heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    itemView.measure(widthSpec, heightSpec);
    return itemView.getMeasuredHeight();
  }

  /**
   * Hands the picture attribute that bindPictureHolder stored on the clicked view to the picture
   * listener.
   */
  @Override
  public void onClick(View v)
  {
    if (this.pictureClickListener != null)
    {
      Object info = v.getTag(2131689654);
      this.pictureClickListener.onPictureClick(v, info);

    }
  }

  @Override
  public void onSuperLinkClick(Enum<?> type, String link)
  {
    if (this.superLinkClickListener != null)
      this.superLinkClickListener.onSuperLinkClick(type, link);
  }

  /**
   * Returns a 1-based line number for the offset, or -1 when selectionStart is -1; the edit text
   * must already have a Layout.
   */
  static int getCursorLine(EditText editText, int selectionStart)
  {
	    Log.d("NoteInfoAdapter", "getCurrentCursorLine: selectionStart: " + selectionStart);
	    Layout layout = editText.getLayout();
	    int cursorLine = -1;
	    if (selectionStart != -1){
	      cursorLine = layout.getLineForOffset(selectionStart) + 1;
	    }
	    return cursorLine;
  }
  
  /**
   * Only a focused view gets a nonzero result: its top minus how far the focused rect's bottom, in
   * parent coordinates, passes the parent height less top padding.
   */
  int getCursorToTopDistance(View view)
  {
    int cursorToTopDistance = 0;
    if (view.hasFocus())
    {
      Rect rect = new Rect();
      view.getFocusedRect(rect);
      Log.d("NoteInfoAdapter", "getCursorToTopDistance: getFocusedRect: " + rect);
      Rect rectInParent = new Rect(rect);
      ViewGroup parent = (ViewGroup)view.getParent();
      parent.offsetDescendantRectToMyCoords(view, rectInParent);
      Log.d("NoteInfoAdapter", "getCursorToTopDistance: offset FocusedRect: " + rectInParent);
      int j = rectInParent.bottom;
      int h = parent.getHeight();
      int m = Math.max(0, j - (h - parent.getPaddingTop()));
      cursorToTopDistance = view.getTop() - m;
      Log.d("NoteInfoAdapter", "getCursorToTopDistance: j: " + j + ", h: " + h + ", m: " + m + ", top: " + view.getTop() + ", to Top: " + cursorToTopDistance);
    }

    return cursorToTopDistance;
  }

  /**
   * Replaces all existing filters with a single length cap.
   */
  private void updateLengthFilter(EditText editText, int maxCount)
  {
    InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxCount);
    editText.setFilters(new InputFilter[] { lengthFilter });
    Log.d("NoteInfoAdapter", "updateLengthFilter: maxCount: " + maxCount + ", view: " + editText);
  }

  /**
   * The block may hold the note cap minus all other text, for example cap 1000, total 900 and this
   * block 100 gives 1000 - 900 + 100 = 200.
   */
  void applyLengthFilter(EditText editText, TextAttribute attribute)
  {
    if ((editText == null) || (attribute == null))
      return;
    int existTextLen = this.noteEntity.getTextLength();
    String text = attribute.getContent();
    int textLen = 0;
    if (text != null)
      textLen = text.length();
    int mcountSaved = getMaxTextLength() - existTextLen + textLen;
    // If the note is already over the cap, the limit becomes the block's current length.
    if (mcountSaved < 0)
      mcountSaved = textLen;
    LocalLengthFilter lengthFilter = new LocalLengthFilter(this);
    lengthFilter.setMaxLength(mcountSaved);
    editText.setFilters(new InputFilter[] { lengthFilter });
  }

  void setTextClickListener(OppoNoteEditText.OnTextClickListener textClickListener)
  {
    this.textClickListener = textClickListener;
  }

  /**
   * When the focused text row scrolls out and is recycled while the keyboard is visible or the
   * activity is in multi-window mode, its text and caret move to the separate edit text, which
   * takes focus.
   */
  @Override
  public void onMovedToScrapHeap(View view)
  {
    // Only acts on a focused edit text whose tag is the attribute in focusState.
    if (!((view instanceof OppoNoteEditText)) || 
      (!view.hasFocus()) || 
      (this.focusState.getTextAttribute() != view.getTag())){
    	return;
    }
    	
    Log.d("NoteInfoAdapter", "onMovedToScrapHeap: hasFocus view: " + view);
    OppoNoteEditText etv = (OppoNoteEditText)view;
    // The recycled view stops reporting changes, since it will be rebound to other content.
    etv.setTextChangeListenerEnabled(false);
    boolean hasKeypad = false;
    KeyboardMonitor m = KeyboardMonitor.getInstance();
    if ((m != null))
    {
      hasKeypad = m.isKeyboardVisible();
    }
    	 
    // Multi-window mode is treated the same as a visible keyboard.
    if( !hasKeypad){
    	hasKeypad = ReflectUtil.isInMultiWindowMode((Activity)this.context);
    }
    
    if ((this.editText != null) && (hasKeypad))
    {
      // The watcher is detached so that clearing and refilling the field is not seen as user
      // input.
      this.editText.removeTextChangedListener(this.textWatcher);

      if (this.editText.getEditableText() != null){
        this.editText.getEditableText().clear();
      }
      	
      applyLengthFilter(this.editText, this.focusState.getTextAttribute());
      int cursorStart = 0;
      String text = null;
      if (this.focusState.getTextAttribute() != null){
        text = this.focusState.getTextAttribute().getText();
      }
      	
      // A null text is shown as empty here.
      this.editText.setText(text == null ? "" : text);
      cursorStart = this.focusState.getCursorPosition();
      int textLength = 0;
      if (text != null)
      {
        textLength = text.length();
        int ostart = Selection.getSelectionStart(text);
        int oend = Selection.getSelectionEnd(text);
        Log.d("NoteInfoAdapter", "onMovedToScrapHeap: cursorPos: " + cursorStart + ", text len: " + textLength + ", ostart: " + ostart + ", oend: " + oend);
        // The saved caret is clamped to the copied text, so a caret at 12 on 10 characters becomes
        // 10.
        if (cursorStart > textLength){
          cursorStart = textLength;
        }
      	
      }
      else{
        cursorStart = 0;
      }
      
      this.focusState.setCursor(cursorStart, cursorStart);
      // The watcher is attached again before focus moves, so later edits are observed.
      this.editText.addTextChangedListener(this.textWatcher);
      this.editText.requestFocus();
      
      // If the offset is rejected, the caret goes to the start.
      try {
        this.editText.setSelection(cursorStart);
      } catch (Exception e) {
    	  this.editText.setSelection(0);
        e.printStackTrace();
      }
      
    }
  }

  /**
   * While the user drags or flings and the focused row has just left the screen, the selection
   * collapses to its end and the text action mode of the focused child stops.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    int index = this.focusState.getPositionInList();
    // Example: focus at 4 matches when the first visible item is 5 (just above) or when 2 rows are
    // shown from 2 (just below).
    if ((index + 1 == firstVisibleItem) || (index == firstVisibleItem + visibleItemCount))
    {
      Log.d("NoteInfoAdapter", "onScroll Focus index: " + index + ", " + firstVisibleItem + ", visibleItemCount: " + visibleItemCount);
      if ((this.scrollState == SCROLL_STATE_TOUCH_SCROLL) || (this.scrollState == SCROLL_STATE_FLING))
      {
        int cursorPos = this.focusState.getCursorEnd();
        this.focusState.setCursor(cursorPos, cursorPos);
        View focusView = view.getFocusedChild();
        Log.d("NoteInfoAdapter", "onScroll getFocusedChild: " + focusView);
        if ((focusView != null) && ((focusView instanceof OppoNoteEditText)))
        {
        	ReflectUtil.stopTextActionMode((OppoNoteEditText)focusView);
        }
      }
    
    }
  }

  /**
   * The state is stored before the switch because bindEditText reads it; returning to idle
   * restores focus.
   */
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.scrollState = scrollState;
    switch (scrollState)
    {
    case SCROLL_STATE_IDLE:{
    	this.updateFocusCursorState(view);
        break;
    }
    	
    default:
        break;
    }
  }

  /**
   * Focuses the row that holds the saved position, but only if the saved caret would be inside the
   * visible area.
   */
  void updateFocusCursorState(AbsListView view)
  {
    if (view.getChildCount() > 0)
    {
      OppoNoteEditText target = getFocusedEditText(view);
      Log.d(TAG, "updateFocusViewCursorState target: " + target);
      if ((target != null) && (isCursorOnScreen(view, target))){
        requestFocusOnView(target);
      }
    	
    }
  }

  /**
   * Returns null unless the focused position is between the first and last visible positions.
   */
  OppoNoteEditText getFocusedEditText(AbsListView view) {
		OppoNoteEditText target = null;

		int firstVisibleItemPosition = view.getFirstVisiblePosition();
		int lastVisibleItemPosition = view.getLastVisiblePosition();
		int itemCountShown = 0;

		int itemPosition = this.focusState.getPositionInList();

		if ((itemPosition >= firstVisibleItemPosition)
				&& (itemPosition <= lastVisibleItemPosition)) {
			itemCountShown = lastVisibleItemPosition - firstVisibleItemPosition
					+ 1;

			// Child indices start at 0 for the first visible row, so the position tag, not the
			// index, identifies the row.
			for (int k = 0; k <= itemCountShown; k++) {
				View child = view.getChildAt(k);
				if ((child != null) && ((child instanceof OppoNoteEditText))) {
					Object obj = child.getTag(R.id.info_element);
					if ((obj != null) && ((obj instanceof Integer))) {
						if (((Integer) obj).intValue() == itemPosition) {
							target = (OppoNoteEditText) child;
							break;
						}

					}

				}

			}

		}

		Log.d(TAG, "getFocusedEditText: firstVisiblePos: "
				+ firstVisibleItemPosition + ", lastVisiblePos: "
				+ lastVisibleItemPosition + ", focusItemPos: " + itemPosition
				+ ", target: " + target);
		return target;
	}

 
  boolean isCursorOnScreen(ViewGroup view, OppoNoteEditText target)
  {
    boolean visible = false;
    if (target != null)
    {
      Layout layout = target.getLayout();
      if (layout != null)
      {
        int cursorLine = getCursorLine(target,focusState.getCursorPosition());
        int lineCount = layout.getLineCount();
        int lineHeight = layout.getHeight() / lineCount;
        int y = target.getTop() + lineHeight * cursorLine - lineHeight / 2;
        Rect vrect = new Rect();
        view.getGlobalVisibleRect(vrect);
        int h = vrect.bottom - vrect.top;
        if ((y >= 0) && (y <= h)){
          Log.d("NoteInfoAdapter", "Cursor is in screen.");
          visible = true;
        } else{
          Log.d("NoteInfoAdapter", "Cursor is NOT in screen.");
        }
      }
    }
    else{
      Log.d("NoteInfoAdapter", "Not found target.");
    }
    
    return visible;
  }

  /**
   * Focuses the view, syncs its text from the tagged attribute when they differ, and applies the
   * saved selection clamped to that text.
   */
  void requestFocusOnView(OppoNoteEditText view)
  {
    view.requestFocus();
    TextAttribute attribute = (TextAttribute)view.getTag();
    String text = "";
    if (attribute != null){
      text = attribute.getText();
    }
    	 
    if (text == null){
      text = "";
    }
    	
    int len = text.length();
    String viewText = "";
    if (view.getText() != null){
        viewText = view.getText().toString();
    }
    	
    if (!text.equals(viewText))
    {
      Log.d("NoteInfoAdapter", "requestFocusOnView, update the new text.");
      // Change callbacks are off during setText and then set back to their previous state, not
      // forced on.
      boolean textListenerEnable = view.isTextChangeListenerEnabled();
      view.setTextChangeListenerEnabled(false);
      view.setText(text);
      view.setTextChangeListenerEnabled(textListenerEnable);
    }
    	
    // Both ends are clamped and written back, for example 12..15 on a 10-character text becomes
    // 10..10.
    int cursorStart = this.focusState.getCursorPosition();
    if (cursorStart > len){
      cursorStart = len;
    }

    int cursorEnd = this.focusState.getCursorEnd();
    if (cursorEnd > len){
      cursorEnd = len;
    }

    this.focusState.setCursor(cursorStart, cursorEnd);
    view.setSelection(cursorStart, cursorEnd);

    // A non-empty selection opens the context menu, but only when the view is attached to a
    // parent.
    if (cursorEnd > cursorStart)
    {
      boolean cmenuShow = false;
      if (view.getParent() != null){
          cmenuShow = view.showContextMenu();
      }
      	
      Log.d("NoteInfoAdapter", "requestFocusOnView, cursor start: " + cursorStart + ", end: " + cursorEnd + ", showContextMenu:" + cmenuShow);
    }
  }
  
  /**
   * The first bitmap for a key is kept; a later one for the same key is recycled at once, so the
   * caller must not use b after such a call.
   */
  void cacheBitmap(String guid, Bitmap b)
  {
    if ((guid == null) || (b == null)){
    	return;
    }
    	
    Bitmap old = (Bitmap)this.bitmapCache.get(guid);
    if (old == null){
      this.bitmapCache.put(guid, b);
    }else{
      b.recycle();
    }
    
  }

  /**
   * Recycles the stored bitmap if it is still live and always drops the key.
   */
  private void recycleBitmap(String guid)
  {
    if (guid == null){
    	return;
    }
    	
    Bitmap b = (Bitmap)this.bitmapCache.get(guid);
    if ((b != null) && (!b.isRecycled())){
      b.recycle();
    }
    this.bitmapCache.remove(guid);
  }

  /**
   * Recycles every live cached bitmap, then detaches the watcher and nulls editText, which this
   * method dereferences.
   */
  void release()
  {
    if (!this.bitmapCache.isEmpty())
    {
      for (Bitmap b : this.bitmapCache.values())
      {
        if (b.isRecycled())
          continue;
        b.recycle();
      }
    }

    this.bitmapCache.clear();
    this.editText.clearFocus();
    this.editText.removeTextChangedListener(this.textWatcher);
    this.editText = null;
  }
}
