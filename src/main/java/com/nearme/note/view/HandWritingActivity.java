/*
 * Turns drawn strokes into inline character images in an edit text and saves them as a handwritten
 * note. Each touch-up copies the strokes into nowHandWritingWordData and restarts a 380 ms timer
 * on mMyHandler. When the timer fires, or when a button forces it through makeSureGenerateText,
 * the strokes are scaled to TEXT_HEIGTH, drawn to a bitmap and inserted as an image at the cursor.
 * Space, line-break and delete buttons edit plain characters, and each edit also updates the word
 * list of mHandWritingData at the same index, so text offsets and list positions line up.
 * loadDataFromFile rebuilds the text from that list on resume, and onSave writes it with a
 * half-scale screenshot.
 */
package com.nearme.note.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.HandWritingData;
import com.nearme.note.data.HandWritingWordData;
import com.nearme.note.db.DBUtil;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.ImageUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.view.base.BaseActivityForJump;
import com.nearme.note.view.commom.MyEditText;
import com.nearme.note.view.commom.PaintView;
import com.nearme.note.view.Setting;
import com.nearme.note.view.commom.VerticalSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class HandWritingActivity extends BaseActivityForJump
{
	/**
	 * canInput refuses new characters once the editable text holds this many, and each image,
	 * space or line break counts as one.
	 */
	public static final int MAX_TEXT_NUM = 100;
	
	/**
	 * Delay in milliseconds between a touch-up and turning the strokes into one character. A new
	 * touch-up inside this window restarts it, so several quick strokes end up in the same
	 * character.
	 */
	private static final int INTERVAL_FOR_TOUCH_UP = 380;
	
	private boolean mIsFilter = true;
	
	/**
	 * Message codes handled by mMyHandler.
	 */
	public static final byte MSG_CLEAR_FINGER_PAINT_VIEW = 1;
	public static final byte MSG_HANDLE_TOUCHUP_DELAYED = 2;
	public static final byte MSG_LOAD_DATA_FROM_FILE = 3;

	protected MyEditText mEditText;
	private final String NULL_STRING = "";	
    private final int  SPANNED_CODE = 65532;
	public final static String ENTER_STRING = "\n";
	private final int ENTER_CODE = 10;	
	public final static String SPACE_STRING = " ";
	private final int  SPACE_CODE = 32;
	
	/**
	 * These sizes are static, so every instance and the static scaling helpers read whatever
	 * initStatics or onCreate set last.
	 */
	public static float STROKE_WIDTH_FOR_THUMB = 3.8f ;
	public static float IMAGE_TEXT_SIDE_SPACE= 4f;
	public static int TEXT_HEIGTH=120;//保存后位图的高度,每个字指定的高度
	public static float TEXT_LINE_SPACE=12f;
	public static int TEXT_MIN_HEIGHT_IN_SCREEN = 150;//显示在屏幕的位图位图边框最小的高度
	
	/**
	 * Width of the image being built. scaleLastWordData sets it just before Html.fromHtml calls
	 * imageGetter2, which reads it to size the bitmap.
	 */
	private int mCurTextWidth;
	private HandWritingData mHandWritingData = null;//手写笔记数据
	/**
	 * The touch-up listener fills this object, and generateText scales it, draws it and stores it
	 * in the word list. It is then replaced by a fresh object, so the list keeps each finished
	 * word.
	 */
	private HandWritingWordData nowHandWritingWordData=new HandWritingWordData();//当前单个手写字数据
	
	private HandWritingPaintView mFingerPaintView;
	
	private Button deleteBtn;
	
	private Handler mHandler;
	
	private VerticalSeekBar mVerticalSeekBar;
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.handwriting_save_btn:
				onSave();
				G.statics(HandWritingActivity.this, 137);
				break;
			case R.id.handwriting_colorbox_btn:
				// A character still waiting on the touch-up timer is generated first, so the
				// button acts after it. Every case below does the same, except save, which does it
				// inside onSave.
				makeSureGenerateText();
				if(isColorPickerShowing()){
					hideColorPicker();
				}
				else{
					showColorPicker(mFingerPaintView.getPenColor());
					G.statics(HandWritingActivity.this, 118);
				}
				break;
			case R.id.handwriting_space_btn:
				makeSureGenerateText();
				// At MAX_TEXT_NUM characters canInput shows its limit toast and the button adds
				// nothing.
				if(null == mEditText || !canInput()){
					break;
				}
				setFilter(false);
				addText(SPACE_STRING);
				G.statics(HandWritingActivity.this, 115);
				break;
			case R.id.handwriting_breakline_btn:
				makeSureGenerateText();
				if(null == mEditText || !canInput()){
					break;
				}
				setFilter(false);
				addText(ENTER_STRING);
				G.statics(HandWritingActivity.this, 116);
				break;
			case R.id.handwriting_delete_btn:
				makeSureGenerateText();
				// Deleting is ignored while a finger is still drawing on the paint view.
				if(null == mEditText || mFingerPaintView.isFingerMoving())
					break;			
				int nowPosition = mEditText.getSelectionStart();
				// At offset 0 there is nothing before the cursor, so nothing is deleted.
				if( nowPosition > 0)
				{
					Editable mEditable = mEditText.getEditableText();
					// The character before the cursor and the word at the same index are removed
					// together. For example, with the cursor at 3, character 2 and word 2 go.
					mEditable.delete(nowPosition-1, nowPosition);
					try {
						//同步删除data中对应的对象
						mHandWritingData.getWordsData().remove(nowPosition-1);
					} catch (Exception e) {
						Log.e("[HandWritingActivity]save data to HandWritingWordData exception!!!");
					}
					mEditText.setSelection(nowPosition-1);
					setChange(true);
					refreshDeleteBtnState();
					G.statics(HandWritingActivity.this, 117);
				}
				break;
			}
		}
	};
	
	//监听事件
	private PaintView.FingerPaintListener mListenerForFingerPaint = new PaintView.FingerPaintListener(){

		@Override
		public void onTouchUp() {
			Log.d("[HandWritingActivity]onTouchUp");
			// With room left, the paint view's strokes are copied into nowHandWritingWordData. At
			// the limit canInput shows its toast, yet the timer still restarts, and generateText
			// then refuses the character.
			if(canInput()){
				//画笔点变化，更新最后一个字对象数据
				mFingerPaintView.getPathData(nowHandWritingWordData);
				handleTouchUpDelayed();
			}else{
				handleTouchUpDelayed();
			}
		}

		@Override
		public void onTouchDown() {
			// Starting a stroke closes the color picker if it is open.
			hideColorPicker();
		}
		
	};
    
	
	/**
	 * Builds the image for the character being generated from nowHandWritingWordData, whose points
	 * scaleLastWordData has already moved into image space. It returns null when the width is not
	 * positive or drawing fails.
	 */
	private Html.ImageGetter imageGetter2 = new Html.ImageGetter(){

		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			if (mFingerPaintView != null){
				int testwidth = mCurTextWidth;
				if (testwidth>0){
					Path path = new Path();
					setPathOfSingleText(path);
					try {
						// Every generated image is TEXT_HEIGTH tall, which matches the scale used
						// in scaleLastWordData.
						Bitmap drawBitmap = Bitmap.createBitmap(testwidth, TEXT_HEIGTH, Bitmap.Config.ARGB_4444);
						Canvas canvas = new Canvas(drawBitmap);
						//没有速度数据时，用普通路径绘制
						if(nowHandWritingWordData.getSpeedList().size() == 0){
							Paint paint = mFingerPaintView.getPaint();
							// The shared paint's stroke width is swapped only for this draw and
							// put back straight after.
							float oldStrokWidth = paint.getStrokeWidth();
							paint.setStrokeWidth(STROKE_WIDTH_FOR_THUMB);
							canvas.drawPath(path, paint);
							paint.setStrokeWidth(oldStrokWidth);
						}else{
							float[] pointsData;
							float[] speedsData;
							// Path i pairs with speed list i, and setNewPath draws each pair as a
							// filled band.
							for(int i = 0; i < nowHandWritingWordData.getPathList().size(); i++){
								pointsData = nowHandWritingWordData.getPathList().get(i);
								speedsData = nowHandWritingWordData.getSpeedList().get(i);
								setNewPath(pointsData, speedsData, canvas);
							}
						}
						drawable = ImageUtil.BitmapToDrawable(drawBitmap);
						drawable.setBounds(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
					} catch (OutOfMemoryError e) {
						Log.e("[HandWrittingActivity] imageGetter OutOfMemoryError!!!");
						drawable = null;
					}catch(Exception e){
						Log.e("[HandWrittingActivity] imageGetter exception!!!");
						drawable = null;
					}
				}
			}
			return drawable;
		}
	};
	
	/**
	 *  载入界面时，根据缓存索引取出对应的图片
	 */
	private Html.ImageGetter imageGetterForLoad2 = new Html.ImageGetter(){

		// source is the decimal cache index that loadDataFromFile writes into the img tag. An
		// index past the cache end gives a null drawable.
		public Drawable getDrawable(String source) {
			Drawable d =null;
			int index = Integer.parseInt(source);
			Bitmap bmp = index < mBitmapCacheForLoad.size() ? mBitmapCacheForLoad.get(index) : null;
			if(bmp != null ){
				d = ImageUtil.BitmapToDrawable(bmp);
				d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
			}
			Log.d("[HandWritingActivity] imageGetterForLoad2: "+index);
			return d;
		}
	};
	
    
	/**
	 * Fills the shared sizes from dimension resources and density. onCreate later overwrites
	 * TEXT_HEIGTH and TEXT_LINE_SPACE, so those two values only last until an activity is created.
	 */
	public static void initStatics(float density, Resources res){
		TEXT_HEIGTH =(int) res.getDimension(R.dimen.handwriting_imagetext_height);
		TEXT_LINE_SPACE =(int) res.getDimension(R.dimen.handwriting_imagetext_linespace);
		TEXT_MIN_HEIGHT_IN_SCREEN = (int) (150*density);
		STROKE_WIDTH_FOR_THUMB = res.getDimension(R.dimen.handwriting_thumb_stroke_width);
		IMAGE_TEXT_SIDE_SPACE = (int) res.getDimension(R.dimen.handwriting_imagetext_side_space);
	}
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("[HandWritingActivity]onCreate");
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.acti_hand_writing);
	    
		// These values replace those from initStatics. They must be set before initViews, because
		// initViews uses them for the line spacing.
		TEXT_HEIGTH = (int) (40*G.DENSITY);
		TEXT_LINE_SPACE = (int) (8*G.DENSITY);

		initViews();
	    
	    // After recreation the word list comes from the saved state, so loadDataFromFile skips
	    // reading the file.
	    if(savedInstanceState!=null){
	    	mHandWritingData = (HandWritingData)savedInstanceState.getSerializable("save_1");
	    }
	    
	    LinearLayout layout = (LinearLayout) findViewById(R.id.handwriting_view);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.FILL_PARENT);	    
	    mFingerPaintView = new HandWritingPaintView(this);
	    layout.addView(mFingerPaintView,params);
	    
	    mFingerPaintView.setListener(mListenerForFingerPaint);
    	mFingerPaintView.setOnTouchEventLitsener(new MyOnTouchEventLitsener());

		int width = G.SCREEN_WIDTH;
		// The drawing area is the screen height less the status bar and a further 52 dp.
		int height = G.SCREEN_HEIGHT - G.STATUS_BAR_HEIGHT- (int) (52 * G.DENSITY);
		mFingerPaintView.init(width, height);
		
		// Used by onResume to poll until the edit text has a layout.
		mHandler = new Handler();
		refreshDeleteBtnState();
	}
    
    /**
     * 初始化编辑框
     */
	private void initViews() {
		
		mEditText = (MyEditText) this.findViewById(R.id.edit_text);
		// Keeps only input whose first char equals SPANNED_CODE, ENTER_CODE or SPACE_CODE.
		// Anything else is replaced by an empty string, so ordinary typing adds nothing.
		mEditText.setFilters(new InputFilter[]{
			new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {
					// Only the first char of the incoming text is checked, and empty input is
					// dropped.
					if (source.length()>0) {
						char ch = source.charAt(0) ;
						int code = (int)ch;
						if(code == SPANNED_CODE || code == ENTER_CODE || code == SPACE_CODE){				    	    
							return source  ;
						}
					}
					source = NULL_STRING ;
					return source;
				}

			}
		});
		

		Log.d("[HandWritingActivity]initViews() G.DENSITY=" + G.DENSITY);
		mEditText.setTextSize(20 * G.DENSITY);
		// 增加图片后的空隙也会增大
		mEditText.setLineSpacing(TEXT_HEIGTH + TEXT_LINE_SPACE, 0); 
		
		Button btn = (Button) this.findViewById(R.id.handwriting_breakline_btn);
		btn.setOnClickListener(mBtnClickListener);
		btn = (Button) this.findViewById(R.id.handwriting_colorbox_btn);
		btn.setOnClickListener(mBtnClickListener);
		deleteBtn = (Button) this.findViewById(R.id.handwriting_delete_btn);
		deleteBtn.setOnClickListener(mBtnClickListener);

		ImageButton saveBtn = (ImageButton) this
				.findViewById(R.id.handwriting_save_btn);
		saveBtn.setOnClickListener(mBtnClickListener);
		btn = (Button) this.findViewById(R.id.handwriting_space_btn);
		btn.setOnClickListener(mBtnClickListener);
		
		mVerticalSeekBar = (VerticalSeekBar) this.findViewById(R.id.slide_bar);
		mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		
	}
	
    @Override
	protected void onResume() {
    	// Loading runs before the text watcher is attached, so rebuilding the text does not drive
    	// the seek bar. Each resume rebuilds the text from mHandWritingData.
    	loadDataFromFile();
		super.onResume();
    	mEditText.addTextChangedListener(new MyTextWatcher());
		// The first check runs 300 ms later. It shows the seek bar only when the laid-out text is
		// taller than the edit text.
		mHandler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						if(null == mEditText.getLayout()){
							// The layout is not built yet, so the check runs again after 300 ms
							// while the screen is still open.
							if (!isFinishing()) {
								mHandler.postDelayed(this, 300);
							}
							return;
						}
						if(mEditText.getLayout().getHeight() > mEditText.getHeight()){
							mVerticalSeekBar.setVisibility(View.VISIBLE);
						}
					}
				}, 300);
	}
    	
	/**
	 * 保存现场
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("[HandWritingActivity]onSaveInstanceState");
		// The whole word list is stored under the key that onCreate reads back.
		outState.putSerializable("save_1", mHandWritingData);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Showing the paint view puts the cursor at the end and hides the soft keyboard. Hiding it
	 * moves the cursor back to the start.
	 */
	public void showFingerPaintView(boolean bShow){
		mEditText.setCursorVisible(bShow);
		mEditText.setFocusable(bShow);
		mEditText.setFocusableInTouchMode(bShow);
		if(bShow){
			mEditText.requestFocus();
			mEditText.setSelection(mEditText.length());
			hideSoftInput();
			mFingerPaintView.setVisibility(View.VISIBLE);			
		}
		else{
			mEditText.setSelection(0);
			mFingerPaintView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput(){
		   InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		   imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	protected void setFilter(boolean filter){
		mIsFilter = filter;
	}
	
	protected boolean isFilter(){
		return mIsFilter;
	}
	
    @Override
	protected void onPause() {
        // The current pen color is stored through Setting and committed on every pause.
        Setting setting =  Setting.getInstance(this);
        if(setting != null){
        	setting.setHWPenColor(mFingerPaintView.getPenColor());
        	setting.commit();
        }
		super.onPause();
	}

    /**
	 * @param  text
	 * 在光标处插入一个字符
	 */
    public void addText(String text)
    {
		// Inserts a plain character at the cursor. The edit text changes before the word list, and
		// if the list insert is skipped or throws, only the log records it.
		int nowPosition = mEditText.getSelectionStart();
		Editable mEditable = mEditText.getEditableText();
		mEditable.insert(nowPosition, text);
		try {
			HandWritingWordData hwd = new HandWritingWordData();
			// Type 1 marks a plain character and type 0 a handwritten image, which is how the load
			// and scaling code tells them apart.
			hwd.setType(1);
			hwd.setText(text.charAt(0));
			if(mHandWritingData != null  && 
					nowPosition>=0 &&
					nowPosition <= mHandWritingData.getWordsData().size() + 1){
				mHandWritingData.getWordsData().add(nowPosition, hwd);
			}
		} catch (Exception e) {
			Log.e("[HandWritingActivity]save data to HandWritingWordData exception!!!");
		}
		// Only text.charAt(0) goes into the word list and the cursor advances by one, so each call
		// is meant to add one character.
		mEditText.setSelection(nowPosition+1);
		setChange(true);
		refreshDeleteBtnState();
    }
    
    //清除当前手写板输入
    private void clearFingerView(){
    	// Empties and redraws the paint view once its strokes have become a character.
    	if (mFingerPaintView != null){
    		mFingerPaintView.empty();
    		mFingerPaintView.invalidate();
    	}
    }
    
    /**
	 * 清空所有的手写数据
	 */
	protected void clearData()
	{
		// After this, loadDataFromFile makes a new list and reads the file again if the note id
		// and file name are set.
		if(mHandWritingData != null)
		{
			mHandWritingData.clear();
			mHandWritingData = null;
		}
	}
	
    /**
     * Returns false with no edit text. At MAX_TEXT_NUM it also shows a toast, so every caller may
     * pop that message.
     */
    protected boolean canInput() {
    	boolean result = false;
    	if(null != mEditText){
    		if(mEditText.getEditableText().length() >= MAX_TEXT_NUM){
    			Toast.makeText(this, getString(R.string.hand_written_limits), Toast.LENGTH_LONG).show();    			
    		}else{
    			result = true;
    		}
    	}
		return result;
	}

    /**
     * 如果有待生成的文字，立刻生成
     */
    protected void makeSureGenerateText(){
    	// A pending timer message means strokes are waiting. The paint view is disabled while the
    	// character is built, so touches cannot change it midway.
    	if(this.mMyHandler.hasMessages(MSG_HANDLE_TOUCHUP_DELAYED)){
    		this.mMyHandler.removeMessages(MSG_HANDLE_TOUCHUP_DELAYED);
    		mFingerPaintView.setClickable(false);
    		mFingerPaintView.setEnabled(false);
    		generateText();
    		clearFingerView();
    		mFingerPaintView.setClickable(true);
    		mFingerPaintView.setEnabled(true);
    	}
    }
    
    /**
     * 抬笔后延时生成文字
     */
    protected void handleTouchUpDelayed(){
		// 延时生成文字图片，如果期间没有点击按键，会在文本框添加新的图片，否则立即生成图片
		mMyHandler.removeMessages(MSG_HANDLE_TOUCHUP_DELAYED);
		mMyHandler.sendEmptyMessageDelayed(MSG_HANDLE_TOUCHUP_DELAYED,
				INTERVAL_FOR_TOUCH_UP);
    }
    
    /**
     * 生成文字图片，插入到编辑框，并向数据列队保存一个字对象，指针更新
     */
    private void generateText(){
    	// The image is built and inserted while holding the mEditText lock.
    	synchronized(mEditText){	
    		// Needs strokes on the paint view and room below MAX_TEXT_NUM.
    		if(mFingerPaintView.hasData() && canInput()){
    			mCurTextWidth = scaleLastWordData();
    			if(mCurTextWidth > 0){
	    			// Html.fromHtml calls imageGetter2 for the single img tag, and the src value
	    			// is not used there. The result is one character that carries the image.
	    			Spanned sp = Html.fromHtml("<img src=''/>",imageGetter2,null);
					if(sp != null){
		    			setFilter(false);
						int nowPosition = mEditText.getSelectionStart();
						Editable mEditable = mEditText.getEditableText();
						mEditable.insert(nowPosition, sp);
						try {
							nowHandWritingWordData.setTextWidth(mCurTextWidth);
							// Storing the word at the cursor index keeps the list aligned with the
							// text. For example, with the cursor at 2, the image becomes character
							// 2 and word 2.
							if(nowPosition >= 0 && nowPosition <= mHandWritingData.getWordsData().size()+1){
								mHandWritingData.getWordsData().add(nowPosition,nowHandWritingWordData);//在当前位置插入该字数据
							}
						} catch (Exception e) {
							Log.e("[HandWritingActivity]save data to HandWritingWordData exception!!!");
						}
						//当前位置指针向末尾移动一个字偏移
						mEditText.setSelection(nowPosition+1);
						
						refreshDeleteBtnState();
					}
    			}
    			// A fresh object is made even when the width came out as 0, so rejected strokes
    			// are dropped instead of being merged into the next character.
    			nowHandWritingWordData = new HandWritingWordData();
    			nowHandWritingWordData.setType(0);  //新建图像					
    			
    		}
    	}
    }
    
    @Override
    protected boolean onSave(){    	
    	boolean res = false;
    	// super.onSave() gates everything here; when it returns false nothing is saved and false
    	// is returned.
    	if(super.onSave()){
            makeSureGenerateText();//保存前确保最后的数据保存
    		// Saves when a new note holds at least one handwritten word, or when the paint view
    		// reports a change. Here && binds tighter than ||.
    		if(isNewNote() && hasHandWritingData() || (null != mFingerPaintView && mFingerPaintView.isChanged())){
    			Log.d("[HandWritingActivity] onSave");
    			int screenshotSize = getScreenShotSize();
    			// The free-space check counts the data size plus the estimated screenshot size
    			// from getScreenShotSize.
    			if (G.isStorageNotEnough(mHandWritingData.getStorageSize() + screenshotSize)) {
    				G.showToast(this, R.string.toast_not_enough_storage);
    			}else{
    				doSaveData(mHandWritingData);
    				doSuccessSaved(0);
    				mFingerPaintView.clean();
    				res= true;
    			}
    		}else{
    			Log.d("[HandWritingActivity] not save");
    			// Nothing needs saving, so the activity closes with back-op type 0.
    			setBackOpType((byte) 0);
    			finish();
    		}
    	}
    	return res;
    }
    
    /**
     * 保存笔记数据
     */
	protected void doSaveData(HandWritingData mHandWritingData){
    	String path;
    	boolean isCreate = false;
    	// A missing note id creates a new id and its folder, and a missing data file name creates
    	// a new name.
    	if(mGuid == null){
    		mGuid = RandomGUID.createGuid();
    		path = G.createNoteFloder(mGuid);
    	} else {
    		path = G.getNoteFolderPath(mGuid);
    	}
    	if(mDataSaveFilename == null){
    		mDataSaveFilename = RandomGUID.createGuid();
    		isCreate = true;
    	}
    	path += mDataSaveFilename;
    	// The thumbnail path is derived from the data file path, so both are deleted together
    	// below.
    	String screenShotPath = G.getThumbFilePath(path);
    	// Only a list with at least one handwritten word is written. Otherwise the files are
    	// deleted, the note's attribute row is removed and back-op type 3 is set.
    	if( mHandWritingData.getWordsData().size()>0 && mHandWritingData.hasHandWriteWord()){
    		mHandWritingData.saveNoteData(path);
    		saveScreenshot(screenShotPath);
		} else {
			Log.d("[TuyaActivity] doSave---delete empty note");
			FileUtil.deleteFile(path);
			FileUtil.deleteFile(screenShotPath);
			if(isCreate){
				DBUtil.deleteNoteAttribute(this, mDataSaveFilename);
			}else{
				DBUtil.deleteNoteAttribute(this, mDataSaveFilename);
			}
			setBackOpType((byte) 3);
		}
    }
    
    /**
     * 将HandWritingData转换成FingerNoteData，转换后的文件名为"源文件名+old"
     * @param path
     */
    private void getFingerNoteDataFrom(String path){
    	HandWritingData hd = new HandWritingData();
    	hd.readNoteData(path);
    	FingerNoteData mFingerNoteData = new FingerNoteData(0);
    	hd.transformDataToFingerNoteData(mFingerNoteData);
    	mFingerNoteData.saveNoteData(path + "old");
    }
    
    /**
     * Resets the path and adds every stroke of the current word unscaled, because
     * scaleLastWordData has already moved its points.
     */
    private void setPathOfSingleText(Path path){
    	//一个字的路径
		path.reset();	
		int pathSum = nowHandWritingWordData.getPathList().size();
		for(int i =0;i<pathSum;i++)
		{
			setPath(path,nowHandWritingWordData.getPathList().get(i),1f);
		}
    }
    
	//返回生成对应图片的宽度
    protected int scaleLastWordData()
    {
		int curWordTextWidth = 0;
		// Only a type-0 word is scaled. Otherwise 0 is returned and generateText inserts nothing.
		if(nowHandWritingWordData.getType()==0){//最后一个是新图时
			// The drawn bounds get 1 px of padding left and right and 4 px top and bottom.
			int left = (int) mFingerPaintView.getDrawLeft()-1;
			int top = (int) mFingerPaintView.getDrawTop()-2-2;
			int right = (int) mFingerPaintView.getDrawRight()+1;
			int bottom = (int) mFingerPaintView.getDrawBottom()+2+2;
			
			int height=bottom - top;//实际需要显示的字的高度
			int width=right - left;//实际需要显示的字的宽度
			Log.d("[old]height,width: " + height + "," + width);
			
			// A box of 1 px or less in either direction returns 0.
			if(height > 1 && width > 1){
				float offsetLeftRight= IMAGE_TEXT_SIDE_SPACE * 2;
				int MIN_HEIGHT = TEXT_MIN_HEIGHT_IN_SCREEN;
				//图形宽高小于设定值的值，不放大处理, 但是y方向需要调整，否则会出现，图绘制在了光标下方
				if(height < MIN_HEIGHT && width < MIN_HEIGHT){
					// The added height is split above and below in the ratio of the free space
					// above the box to all free space, so the stroke keeps its relative vertical
					// place. With top 200, height 100, view height 1000 and minimum 300, top moves
					// up 200*200/900, to 155.
					float offsetTop = (MIN_HEIGHT - height)*(float)top/(mFingerPaintView.getHeight()-bottom+top);
					top = (int)(top - offsetTop);
					height = MIN_HEIGHT;
				}
				// Wide strokes are made square, so after scaling their width is TEXT_HEIGTH plus
				// the side margins.
				if(height < width){
					int newHeight = width;
					float offsetTop = (newHeight - height)*(float)top/(mFingerPaintView.getHeight()-bottom+top);
					top = (int)(top - offsetTop);
					height = width;
				}
				float scaleRate = (float)TEXT_HEIGTH/height;
				curWordTextWidth = (int)((width*scaleRate+offsetLeftRight * 2));
				Log.d("[new]height,width,scaleRate,offsetTop: " + height + "," + width + "," + scaleRate + ",");
				if(curWordTextWidth > 0){
					//对当前字所有点的坐标缩放
					int pathSum = nowHandWritingWordData.getPathList().size();
					float[] points;
					for(int pathIndex =0;pathIndex<pathSum;pathIndex++)
					{
						points = nowHandWritingWordData.getPathList().get(pathIndex);
						int len = points.length;
						for(int j =0;j<len;j=j+2)
						{
							// Each x,y pair is moved to the box origin, scaled, and then x is
							// shifted right by offsetLeftRight, leaving equal margins on both
							// sides.
							points[j]=points[j]-left;
							points[j+1] = points[j+1]-top;
							points[j]= points[j]*scaleRate;
							points[j+1]= points[j+1]*scaleRate;
							points[j]+=offsetLeftRight;
						}
					}
				}
			}
		}
		return curWordTextWidth;
    }
    
    @Override
	protected void saveScreenshot(String path){
    	Log.d("[HandWritingActivity] saveScreenshot:"+path + "," + mEditText.getHeight());
    	Bitmap bmp = null;
    	Bitmap newBmp = null;
    	try {
    		// The cursor is hidden so it does not appear in the cached image.
    		mEditText.setCursorVisible(false);
    		bmp = mEditText.getCache();    		
    		if(null != bmp){
    			// The screenshot is stored at half width and half height.
    			newBmp = ImageUtil.getScaledBitmap4(bmp,0.5f,0.5f);
    			FileUtil.saveBmpToFile(newBmp, path);
    		}
    	} catch (OutOfMemoryError e) {
    		Log.d("[HandWritingActivity] saveScreenshot OutOfMemoryError");
    		return;
    	} finally{
    		// Both bitmaps are recycled in every case, including after an out-of-memory return.
    		if (bmp != null) {
    			bmp.recycle();
    			bmp = null;
    		}
    		if (newBmp != null) {
    			newBmp.recycle();
    			newBmp = null;
    		}
    	}
    }
    
		/**
		 * 获取当前需要保存的手写图像存储所需的空间，用于保存前的空间检查
		 */
	@Override
	protected int getScreenShotSize(){
		// Estimates the screenshot's height as lines times line pitch, capped at the edit text
		// height. For example, 3 lines at 80+16 give 288 px.
		int lineCount = mEditText.getLineCount();
		int height = (int) (lineCount * (TEXT_HEIGTH + TEXT_LINE_SPACE));
		if(height > mEditText.getHeight()){
			height = mEditText.getHeight();
		}
		int size = FileUtil.getFileSizeOfBitmap(G.SCREEN_WIDTH, height);
		Log.d("[HandWritingActivity]getScreenShotSize:" + size);
		return size;
	}
    
    
	
	/**
	 * 加载界面，先缩放数据，再放入图片和文字，在onResume里调用，加载后指针移到末尾
	 */
    protected void loadDataFromFile()
    {
		Log.d("[HandWritingActivity]loadDataFromFile:");
		// Only a null list triggers a file read. After a restore, or on later resumes, the list in
		// memory is reused.
		if(mHandWritingData == null){
			mHandWritingData = new HandWritingData();
			// A new list records the current image height and minimum height. This is what
			// adjustPathDataIfScreenSizeUnsame compares against later.
			mHandWritingData.setBgHeight(TEXT_HEIGTH);
			mHandWritingData.setBgWidth(TEXT_MIN_HEIGHT_IN_SCREEN);
			if (TextUtils.isEmpty(mGuid) || TextUtils.isEmpty(mDataSaveFilename)) {
				return;
			}else{
				String path = G.getNoteFolderPath(mGuid) + File.separator +mDataSaveFilename;
				if(FileUtil.isFileExist(path)){
					boolean success = mHandWritingData.readNoteData(path);
					//手写读取数据失败，不再继续处理
					if(!success){
						return;
					}
				}else{
					return;
				}
			}
		}
    	// Saved points are rescaled when the stored image height differs from the current
    	// TEXT_HEIGTH.
    	adjustPathDataIfScreenSizeUnsame(mHandWritingData, TEXT_HEIGTH, TEXT_MIN_HEIGHT_IN_SCREEN);

    	prepareBitmapForLoad();
    	
		// The text is cleared so the loop below rebuilds it entirely from the word list.
		mEditText.setText(NULL_STRING);
		mEditText.setSelection(0);
		if(mBitmapCacheForLoad != null){
			int cacheSize = mBitmapCacheForLoad.size();
			LinkedList<HandWritingWordData> wordsData = mHandWritingData.getWordsData();
			
			int wordSize = wordsData.size();
			int index = 0,cacheIndex = 0;
			// A cacheSize of 0 still lets text characters load. When there are bitmaps, the loop
			// stops at a handwritten word that has no bitmap left, so later words are dropped if
			// bitmap creation failed partway.
			for(index=0;index<wordSize && (cacheIndex < cacheSize || cacheSize == 0 || wordsData.get(index).getType() != 0);index++){
				if(wordsData.get(index).getType() == 0){
					// The src is the running cache index, and imageGetterForLoad2 resolves it to
					// the matching bitmap.
					mEditText.append(Html.fromHtml("<img src='"+cacheIndex+"'/>",imageGetterForLoad2,null));
					cacheIndex++;
				}else{
					char[] text={wordsData.get(index).getText()};
					mEditText.append(new String(text));
				}
			}
			mEditText.setSelection(mEditText.length());
			// The bitmaps are only needed while the spans are built, so the cache is dropped
			// afterwards.
			mBitmapCacheForLoad.clear();
			mBitmapCacheForLoad = null;
			if(mEditText.length() >0){
				deleteBtn.setEnabled(true);
			}
		}
		Log.d("[HandWritingActivity]loadDataFromFile finish:"+mEditText.length());
    }
    
    /**
     * Holds one bitmap per handwritten word, in list order. It exists only from
     * prepareBitmapForLoad until the end of loadDataFromFile.
     */
    private ArrayList<Bitmap> mBitmapCacheForLoad = null;
    /**
     * 将笔顺点线条给画成图片，存储bitmap，待使用
     */
    private void  prepareBitmapForLoad(){
    	mBitmapCacheForLoad = new ArrayList<Bitmap>();
    	
    	// Every bitmap is bgHeight tall, and its width falls back to bgHeight when a word has no
    	// stored width.
    	int maxHeightOrWidth = mHandWritingData.getBgHeight();
    	Bitmap drawBitmap;
    	Canvas canvas = new Canvas();
        Path path = new Path();
        Paint paint = mFingerPaintView.getPaint();
 		int oldColor = paint.getColor();
 		float oldStrokWidth = paint.getStrokeWidth();
 		// The shared paint's width and color are changed for drawing and restored at the end,
 		// including after a caught error.
 		paint.setStrokeWidth(STROKE_WIDTH_FOR_THUMB);
		try {
			HandWritingWordData word = null;
			LinkedList<HandWritingWordData> wordsData = mHandWritingData.getWordsData();
			int size = wordsData.size();
			for(int j=0;j<size;j++ ){
				word = (HandWritingWordData)wordsData.get(j);
				if(word != null && word.getType() == 0){
					int width = word.getTextWidth();
					if(width <= 0) width = maxHeightOrWidth;
					drawBitmap = Bitmap.createBitmap(width, maxHeightOrWidth, Bitmap.Config.ARGB_4444);
					canvas.setBitmap(drawBitmap);
	    			// 画笔
					if(paint.getColor() != word.getPenColor()){
						paint.setColor(word.getPenColor());
					}
	    	        path.reset();
	    	        
	    			int pathSum = word.getPathList().size();
	    			for(int i=0;i<pathSum;i++){
	    				float[] pointsData;
		    			float[] speedsData;
		    			// Words without speed data are drawn as smooth paths, and the others as
		    			// speed bands through setNewPath.
		    			if(word.getSpeedList().size() == 0){
		    				pointsData = word.getPathList().get(i);
		    				setPath(path,pointsData,1f);
		    				if(!path.isEmpty()){
		    					canvas.drawPath(path, paint);
		    				}
		    			}else{
		    				pointsData = word.getPathList().get(i);
		    				speedsData = word.getSpeedList().get(i);
		    				setNewPath(pointsData, speedsData, canvas);
		    			}
	    	        }
	    			mBitmapCacheForLoad.add(drawBitmap);
				}
			}
		} catch (OutOfMemoryError e) {
			Log.e("[HandWritingActivity]prepareBitmapForLoad HandWritingWordData OutOfMemoryError!!!");
		}catch(Exception e){
			Log.e("[HandWritingActivity]prepareBitmapForLoad HandWritingWordData exception!!!");
			Log.e("[HandWritingActivity]" + "e: " + e);
		}
		if(paint.getColor() != oldColor){
			paint.setColor(oldColor);
		}
		paint.setStrokeWidth(oldStrokWidth);
    }
    
    public static void adjustPathDataIfScreenSizeUnsame(HandWritingData hwData, int curTextHeight, int curTextMinHeightInScreen){
    	Log.d("[HandWritingActivity]adjustPathDataIfScreenSizeUnsame:" + curTextHeight + "," + hwData.getBgHeight());
		//若手写的位图高度与当前背景高度不一致,需要缩放操作(参数都是高度)
		if(hwData != null && curTextHeight != hwData.getBgHeight()){
			// For example, a stored height of 80 and a current height of 120 give a rate of 1.5,
			// so point (10,20) becomes (15,30). Widths and background sizes are updated to match.
			float scaleRate = (float)curTextHeight/(float)hwData.getBgHeight();
			scaleWordData(hwData,scaleRate);
			hwData.scaleTextWidth(scaleRate);
			hwData.setBgHeight(curTextHeight);
			hwData.setBgWidth(curTextMinHeightInScreen);
		}
    }
    
    /**
     * Multiplies both x and y of every point in type-0 words. Plain characters have no points to
     * scale.
     */
    protected static void scaleWordData(HandWritingData hwData, float scaleRate)
    {
    	Log.d("[BaseActivityForJump]scaleWordData :" + scaleRate);
    	int wordSize = hwData.getWordsData().size();
    	for (int i = 0; i < wordSize; i++) {
    		HandWritingWordData wordData = hwData.getWordsData().get(i);
			if (wordData.getType() == 0) {
				int pathSum = wordData.getPathList().size();
	    		for(int j =0;j < pathSum;j++){
	    			float[] points = wordData.getPathList().get(j);
	    			for(int h =0;h<points.length;h++){
	    				points[h] = points[h]*scaleRate;
	    			}
	    		}
			}
		}
    }
    
    /**
     * 设置path的路径
     */
    private void setPath(Path path, float[] data, float scaled_rate){
        // Starts at the first point, adds quadratic segments from groups of four floats, and
        // always ends with a line to the last point. With 10 floats, end is 4, one quadTo uses
        // data[0..3], and the line goes to data[8],data[9].
        path.moveTo(data[0]*scaled_rate, data[1]*scaled_rate);
        int end = data.length - 3*2;
        int i = 0;
        while(i < end){
            path.quadTo(data[i++]*scaled_rate, data[i++]*scaled_rate
            		, data[i++]*scaled_rate, data[i++]*scaled_rate);
        }
        path.lineTo(data[end+4]*scaled_rate, data[end+5]*scaled_rate);
    }
    
    /**
     * 根据点和速度数据绘制笔迹
     */
    private void setNewPath(float[] pointsData, float[] speedsData, Canvas canvas)
    {
    	// Only the speeds are scaled, by TEXT_HEIGTH over the paint view's background height; the
    	// points are used as given.
    	float scaleRate = (float)(TEXT_HEIGTH)/(float)mFingerPaintView.getBgHeight();
		Path mPath = new Path();
		Paint mPaint = new Paint(Paint.DITHER_FLAG);
		mPaint.setAntiAlias(true);//设置抗锯齿
    	mPaint.setColor(mFingerPaintView.getPaint().getColor());
    	
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		
		mPaint.setMaskFilter(new BlurMaskFilter(0.2f * G.DENSITY,BlurMaskFilter.Blur.SOLID));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(1.5f*G.DENSITY);
		
		// Each step fills the quadrilateral from the previous point to the current point and out
		// along both speed offsets, giving a stroke whose width follows speed.
		float x1,y1,dx1,dy1;
		float x,y,dx,dy;
		x1 = pointsData[0];
		y1 = pointsData[1];
		dx1 = speedsData[0]*scaleRate;
		dy1 = speedsData[1]*scaleRate;
		// speedsData must be at least as long as pointsData. A single point, two floats, draws
		// nothing.
		for(int n = 2; n < pointsData.length-1; n+=2){
			x = pointsData[n];
			y = pointsData[n+1];
			dx = speedsData[n]*scaleRate;
			dy = speedsData[n+1]*scaleRate;
			
			mPath.reset();
			mPath.moveTo(x1, y1);//顺时针绘制
			mPath.lineTo(x, y);
			mPath.lineTo(x+dx, y+dy);
			mPath.lineTo(x1+dx1, y1+dy1);
			
			mPath.close();
			canvas.drawPath(mPath, mPaint);
			
			//逆时针绘制补上第一次绘制遗漏的部分
			mPath.reset();
			mPath.moveTo(x1,y1);
			mPath.lineTo(x1+dx1, y1+dy1);
			mPath.lineTo(x+dx, y+dy);
			mPath.lineTo(x, y);

			mPath.close();
			canvas.drawPath(mPath, mPaint);
			x1 = x;
			y1 = y;
			dx1 = dx;
			dy1 = dy;
		}
    }
    
    /**
     * Exposes mMyHandler, so other code can post the MSG_ codes to this activity.
     */
    public Handler getMyHandler() {
		return mMyHandler;
	}
    
    private Handler mMyHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case MSG_CLEAR_FINGER_PAINT_VIEW:
        		if (mFingerPaintView != null){
        			mFingerPaintView.empty();
            		mFingerPaintView.invalidate();
        		}
        		break;
        	case MSG_HANDLE_TOUCHUP_DELAYED:    
        		// If a finger is still drawing when the timer fires, nothing is generated, and the
        		// next touch-up schedules it again.
        		if(mFingerPaintView != null && !mFingerPaintView.isFingerMoving()){
        			mFingerPaintView.setClickable(false);
        			mFingerPaintView.setEnabled(false);
        			generateText();
            		clearFingerView();
        			mFingerPaintView.setClickable(true);
            		mFingerPaintView.setEnabled(true);
        		}
        		break;
    		case MSG_LOAD_DATA_FROM_FILE:
    			// Reloading rebuilds the text from the word list and updates the delete button.
    			loadDataFromFile();
    			refreshDeleteBtnState();
    			break;
    		default:

    		}
		};
	};

	@Override
	public void onBackPressed() {
		if(FileUtil.isMounted()){
			Log.d("[HandWritingActivity] onBackPressed");
			// An open color picker is only closed; the back press goes no further.
			if(isColorPickerShowing()){
				hideColorPicker();
				return;
				
			}
			if (G.isStorageNotEnough(G.SCREEN_HEIGHT * G.SCREEN_WIDTH * 8)) {
				G.showToast(this, R.string.toast_not_enough_storage);
				finish();
			}
			onSave();
		}else{
			G.showToast(this, R.string.toast_unmounted);
		}
		super.onBackPressed();
	}
	
	/**
	 * Returns true when a confirm box was shown: box 0 for a new note with handwriting, box 1 for
	 * a changed existing note.
	 */
	public boolean showMessageBoxIfNeedSave() {
		if(isNewNote()){
			if(hasHandWritingData()){
				showMessageBox(0, R.string.mbox_newhw_title, R.string.mbox_newhw_msg);
			}
			else{
				return false;
			}
		}else if(mFingerPaintView.isChanged()){
			showMessageBox(1, R.string.mbox_modifyhw_title, R.string.mbox_modifyhw_msg);
		}
		else{
			return false;
		}
		return true;
	}
	
	/**
	 * Needs non-empty text and at least one handwritten word in the list; spaces and line breaks
	 * alone do not count.
	 */
	private boolean hasHandWritingData(){
		return hasData() && mHandWritingData.hasHandWriteWord();
	}
	
	private boolean hasData(){
		return mEditText != null && mEditText.length() > 0;
	}
	
	/**
	 * The delete button is enabled exactly when the edit text has content.
	 */
	protected void refreshDeleteBtnState(){
		View view = findViewById(R.id.handwriting_delete_btn);
		if(null != view){
			if(hasData()){
				if(!view.isEnabled()){
					view.setEnabled(true);
				}
			}
			else{
				if(view.isEnabled()){
					view.setEnabled(false);
				}
			}
		}
	}
	
	public void setChange(boolean isChange){
		if(null != mFingerPaintView){
			mFingerPaintView.setChanged(isChange);
		}
	}
	
	@Override
	protected int hideColorPicker(){
		// The base returns -1 when no color was chosen. Otherwise a different color is applied to
		// the pen and counted.
		int selectedColor = super.hideColorPicker();
		if(-1 != selectedColor){
			int color = mFingerPaintView.getPenColor();
			if(color != selectedColor){
				mFingerPaintView.setPenColor(selectedColor);
				G.statics(HandWritingActivity.this, getSelectedColorId()+132);
			}
		}
		return selectedColor;
	}

	class MyOnTouchEventLitsener implements HandWritingPaintView.OnTouchEventLitsener{

		@Override
		public void onActionUp(MotionEvent event) {
			float x = event.getX();
            float y = event.getY();
            // A tap below the last text line leaves the cursor where it is. Otherwise the cursor
            // moves to the character at the tap point.
            if(mEditText.getLayout().getHeight() >= y){
            	mEditText.setSelection(mEditText.getOffsetForPoint(x, y));
            }
		}
		
	}
	
	class MyTextWatcher implements TextWatcher{
    	
		/*
		 * edittext修改后的回调方法
		 * 
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if(null == mEditText || null == mEditText.getLayout()){
				return;
			}
			int editHeight = ((View)(mEditText.getParent())).getHeight();//获取编辑框父控件的高度
			int lines = mEditText.getLineCount();//获取总行数
			int lineHeight = mEditText.getLineHeight();//获取行高
			int editLayoutHeight = mEditText.getLayout().getHeight();//获取edittext布局的高度
			// When the content fits inside the parent's height, the seek bar is hidden.
			if(editHeight >= editLayoutHeight){//当内容没有超出edittext时
				mVerticalSeekBar.setVisibility(View.GONE);
				int nowY = mEditText.getScrollY();//获取滚动距离
				Log.d("[HandWritingActivity]afterTextChanged nowY=" + nowY);
			}else{
				mVerticalSeekBar.setVisibility(View.VISIBLE);
				int nowY = mEditText.getScrollY();//获取滚动距离
				Log.d("[HandWritingActivity]afterTextChanged nowY=" + nowY);
				int max = mVerticalSeekBar.getMax();
				
				int scrollHeight = editLayoutHeight - mEditText.getHeight()
						+ mEditText.getPaddingBottom() + mEditText.getPaddingTop();//计算最大可滚动的高度
				Log.d("[HandWritingActivity]afterTextChanged scrollHeight=" + scrollHeight);
				// Progress runs from max at the top down to 0 at the bottom. For example, with max
				// 100, scrollable height 400 and scroll 100, progress is 75.
				int progress = (int) (max - ((float)nowY*(float)max)/scrollHeight);
				if(mEditText.getLayout().getLineForOffset(mEditText.getSelectionEnd()) == lines - 1){
					//光标在最后一行时，滚动条置底
					progress = 0;
				}
				mVerticalSeekBar.setProgress(progress);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}        		
    }
	
	class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int y = getEditTextY(seekBar, progress);
			mEditText.scrollTo(0, y);
			mEditText.invalidate();
		}
		
		private int getEditTextY(SeekBar seekBar, int progress){
			int max = seekBar.getMax();
			int y = 0;
			// Inverse of the mapping in MyTextWatcher: with max 100 and progress 75 the fraction
			// is 0.25, so 400 px of scroll range gives y = 100.
			float percent = ((float)(max - progress))/max;
			int layoutHeight = mEditText.getLayout().getHeight();//获取edittext布局的高度
			int scrollHeight = layoutHeight - mEditText.getHeight()
					+ mEditText.getPaddingBottom() + mEditText.getPaddingTop();
			y = (int) (scrollHeight * percent);
			return y;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
}
