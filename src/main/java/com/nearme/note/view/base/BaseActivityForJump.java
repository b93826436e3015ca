/*
 * Base screen for note editors that carries a note's identity (folder GUID and data file name) and
 * a back-operation code through launch extras, saved state and the result returned to the caller.
 * On save, doSave writes the finger-drawn data into the note's folder, creating the GUID and file
 * name on first save, or deletes the files and database attribute when nothing was drawn.
 * doSuccessSaved then either finishes with a result or starts TextActivity. Exit confirmations go
 * through showMessageBox and come back to onActivityResult, which saves or discards. A lazily
 * built grid of toolbar colours shares its selection with its adapter through mSelectedId.
 */
package com.nearme.note.view.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.FingerPathData;
import com.nearme.note.db.DBUtil;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.view.TextActivity;
import com.nearme.note.view.commom.MessageBoxActivity;

public class BaseActivityForJump extends BaseActivity {
    private boolean                mJumpFlag;//表明界面是从其他界面跳转过来的
    /**
     * Null until doSave first creates it; isNewNote also treats an empty value as a new note.
     */
    protected String               mGuid;//完整记事的ID
    /**
     * Also the key of the note's database attribute row, which doSave deletes when the note is
     * empty.
     */
    protected String               mDataSaveFilename;//记事内容文件名
    
    /**
     * Request codes passed to showMessageBox; onActivityResult in this class acts only on
     * EXIT_NEW_NOTE and EXIT_MODIFIES.
     */
    public static final int        REQUEST_MESSAGE_BOX_EXIT_NEW_NOTE          = 0;
    public static final int        REQUEST_MESSAGE_BOX_EXIT_MODIFIES          = 1;
    public static final int        REQUEST_COLOR_PICKER                       = 2;
    public static final int        REQUEST_MESSAGE_BOX_DELETE                 = 3;
    public static final int        REQUEST_MESSAGEBOX_CLEAR_TUYA              = 4;//有涂鸦记事点击返回等,出现确认界面
  
    /**
     * Returned to the caller as the op_type extra; doSave sets it to 3 when it deletes an empty
     * note, and isNewNote treats 1 as a new note.
     */
    private byte                   mBackOpType                                = 0; //用于向主界面传递返回时所做的操作
    
    private View                   mColorPickerLayout;
    private GridView               mColorPicker;
    /**
     * Index into COLOR_IDS of the current picker choice, read by ImageAdapter to place the check
     * mark and by hideColorPicker to return the colour.
     */
    private int                    mSelectedId                                = 0;
    /**
     * Resource ids of the twelve picker colours; a cell's position in the grid is its index here.
     */
    public static final int[]      COLOR_IDS                                  = { R.color.toolbar_color_1,//
            R.color.toolbar_color_2, //
            R.color.toolbar_color_3,//
            R.color.toolbar_color_4,//
            R.color.toolbar_color_5, //
            R.color.toolbar_color_6,//
            R.color.toolbar_color_7,//
            R.color.toolbar_color_8,//
            R.color.toolbar_color_9,//
            R.color.toolbar_color_10,//
            R.color.toolbar_color_11,//
            R.color.toolbar_color_12 };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the extras the launcher passed; a recreation reads the same keys
        // back from the bundle written in onSaveInstanceState, so both paths must use matching key
        // names and defaults.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mJumpFlag = intent.getBooleanExtra("jump_to_allnote", false);//收到跳转消息，则跳转到allnote
            mGuid = intent.getStringExtra("guid");
            mDataSaveFilename = intent.getStringExtra("filename");
            mBackOpType = intent.getByteExtra("op_type", (byte) 0);
        } else {
            mJumpFlag = savedInstanceState.getBoolean("jump_to_allnote", false);
            mGuid = savedInstanceState.getString("guid");
            mDataSaveFilename = savedInstanceState.getString("filename");
            mBackOpType = savedInstanceState.getByte("op_type", (byte) 0);
        }
        Log.d("[BaseActivityForJump]guid=" + mGuid);
        Log.d("[BaseActivityForJump]mDataSaveFilename=" + mDataSaveFilename);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("[HandWritingActivity]onSaveInstanceState");
        // Writes the same four keys that onCreate reads back after recreation.
        outState.putString("guid", mGuid);
        outState.putString("filename", mDataSaveFilename);
        outState.putBoolean("jump_to_allnote", mJumpFlag);
        outState.putByte("op_type", mBackOpType);
        super.onSaveInstanceState(outState);
    }
    
    public boolean isJumpToAllnote(){
        return mJumpFlag;
    }
    
    public boolean isNewNote(){
        // A note counts as new when the caller passed op type 1, when it was opened by a jump, or
        // when no GUID exists yet; e.g. a GUID of "x", no jump and op type 0 gives false.
        return mBackOpType == 1 || mJumpFlag || TextUtils.isEmpty(mGuid);
    }
    
    public boolean getJumpFlag(){
        return mJumpFlag;
    }

    public void setBackOpType(byte type) {
        mBackOpType = type;
    }

    public byte getBackOpType() {
        return mBackOpType;
    }


    /**
     * 保存成功处理
     */
    protected void doSuccessSaved(int attrType) {
        // The result carries guid and filename so the receiver can find the saved note; for a note
        // first saved in doSave these are the freshly generated values.
        Intent intent = new Intent();
        intent.putExtra("guid", mGuid);
        intent.putExtra("filename", mDataSaveFilename);
        intent.putExtra("type", attrType);
        // When opened by a jump, this screen closes and TextActivity is started with the same
        // extras plus the jump flag; otherwise the extras plus op_type go back to the caller as
        // RESULT_OK.
        if (mJumpFlag) {//从别的角度跳转过来
            this.finish();
            intent.putExtra("jump_to_allnote", mJumpFlag);
            intent.setClass(BaseActivityForJump.this, TextActivity.class);
            startActivity(intent);
        } else {
            intent.putExtra("op_type", mBackOpType);
            this.setResult(RESULT_OK, intent);
            this.finish();//退回到主界面
        }
    }
    
    /***
     * 得到截屏图必要的缩放大小 
     */
    protected int getScreenShotSize() {
        // 屏幕截图大小
        return FileUtil.getFileSizeOfBitmap(G.SCREEN_HEIGHT, G.SCREEN_WIDTH);
    }
    /**
     * 将数据存储到文件
     */
    protected void doSave(FingerNoteData fingerNoteData) {
        // Records whether this call generated the data file name.
        boolean isCreate = false;
        String folderPath;
        // The GUID and its folder are created only on the first save; later saves reuse the
        // existing folder path.
        if(mGuid == null){
            mGuid = RandomGUID.createGuid(); // 保存时才创建记录文件夹
            folderPath = G.createNoteFloder(mGuid);
        }else{
            folderPath = G.getNoteFolderPath(mGuid);
        }
        
        if (mDataSaveFilename == null) {
            mDataSaveFilename = RandomGUID.createGuid();// 保存时才创建数据文件
            isCreate = true;
        }
        // The data file path is the folder path and file name joined directly; the thumbnail path
        // is derived from it by G.getThumbFilePath.
        String tuyaPath = folderPath + mDataSaveFilename;
        String screenShotPath = G.getThumbFilePath(tuyaPath);
        // With at least one stroke the data is written and the saveScreenshot hook, empty in this
        // class, is given the thumbnail path.
        if (fingerNoteData.size() > 0) {
            fingerNoteData.saveNoteData(tuyaPath);
            //存储图的缩略图
            saveScreenshot(screenShotPath);
        } else {// 删除空文件
            // Nothing drawn: remove any earlier data file and thumbnail, drop the attribute row
            // keyed by the file name, and report op type 3 to the caller through mBackOpType.
            Log.d("[TuyaActivity] doSave---delete empty note");
            FileUtil.deleteFile(tuyaPath);
            FileUtil.deleteFile(screenShotPath);
            if (isCreate) {
                DBUtil.deleteNoteAttribute(this, mDataSaveFilename);
            }else{
                DBUtil.deleteNoteAttribute(this, mDataSaveFilename);
            }
            setBackOpType((byte) 3);
        }
    }

    //存储图的缩略图
    protected void saveScreenshot(String screenShotPath) {
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MessageBoxActivity answers RESULT_OK for both buttons: the yes button sends an Intent
        // and the no button none, so non-null data means save and null means discard.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MESSAGE_BOX_EXIT_NEW_NOTE:
                    if(data != null){//保存
                        onSave();
                        // Each of the four outcomes passes its own code to G.statics; a discard is
                        // only counted when the discard handler returns true.
                        G.statics(this, 153);
                    }else{
                        if (onDiscardNewNote()) {
                            G.statics(this, 154);
                        }
                    }
                    break;
                case REQUEST_MESSAGE_BOX_EXIT_MODIFIES:
                    if(data != null){//保存
                        onSave();
                        G.statics(this, 155);
                    }else{
                        if (onDiscardModifies()) {
                            G.statics(this, 156);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    protected boolean onSave() {
        // Returns false and shows a toast when FileUtil.isMounted reports false; the callers in
        // onActivityResult ignore the returned value.
        boolean ok = true;
        if (!FileUtil.isMounted()) {
            ok = false;
            G.showToast(this, R.string.toast_unmounted);
        }
        return ok;
    }
    
    /**
     * Opens the message box with a title and a message; its left button answers with data (yes),
     * its right button without (no). The answer comes back in onActivityResult under requestCode.
     */
    protected void showMessageBox(int requestCode, int titleRes, int msgRes) {
        Intent intent = new Intent(this, MessageBoxActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra(MessageBoxActivity.RID_TITLE, titleRes);
        intent.putExtra(MessageBoxActivity.RID_MSG, msgRes);
        intent.putExtra(MessageBoxActivity.RID_LEFT_BTN, R.string.yes);
        intent.putExtra(MessageBoxActivity.RID_RIGHT_BTN, R.string.no);
        startActivityForResult(intent, requestCode);
    }

    protected boolean onDiscardNewNote() {
        // Closes the screen without saving; the true result lets onActivityResult count the
        // discard.
        finish();
        return true;
    }
    
    protected boolean onDiscardModifies() {
        finish();
        return true;
    }

   

    @Override
    protected void onDestroy() {
        Log.d("[BaseActivityForJump]onDestroy");
        super.onDestroy();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is routed through BaseActivity's dispatchTouchEventDoNothing instead of the
        // standard dispatch.
        return super.dispatchTouchEventDoNothing(ev);
    }




    protected void showColorPicker(int color) {
        // The grid and its adapter are built on the first call and reused afterwards; clicks come
        // from per-cell listeners in ImageAdapter, so the grid's own item listener is cleared.
        if (mColorPickerLayout == null) {
            mColorPickerLayout = findViewById(R.id.image_gallery_layout);
            mColorPicker = (GridView) findViewById(R.id.image_gallery);
            mColorPicker.setGravity(Gravity.LEFT);
            ImageAdapter adapter = new ImageAdapter(this);
            mColorPicker.setAdapter(adapter);
            mColorPicker.setOnItemClickListener(null);
            // Width is one 60dp slot per colour plus 5dp; e.g. at density 2.0, 12 * 120 + 10 =
            // 1450 px.
            final int INTERVAL = (int) (60 * G.DENSITY);
            mColorPicker.getLayoutParams().width = adapter.getCount() * INTERVAL + (int) (5 * G.DENSITY);
        }

        if (mColorPickerLayout != null) {
            // Selects the palette entry whose resolved colour equals the given one; if none
            // matches, the previous selection stays.
            for (int i = 0; i < COLOR_IDS.length; i++) {
                if (getResources().getColor(COLOR_IDS[i]) == color) {
                    mSelectedId = i;
                    break;
                }
            }
            mColorPickerLayout.setVisibility(View.VISIBLE);
            mColorPickerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_fast));
        }
    }

    protected int hideColorPicker() {
        // Acts only when the picker exists and is not INVISIBLE, then returns the selected palette
        // colour; -1 is returned when nothing was hidden.
        if (mColorPickerLayout != null && mColorPickerLayout.getVisibility() != View.INVISIBLE) {
            mColorPickerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_fast));
            mColorPickerLayout.setVisibility(View.INVISIBLE);
            Button colorBoxBtn = (Button) findViewById(R.id.handwriting_colorbox_btn);
            if (colorBoxBtn != null) {
                colorBoxBtn.setSelected(false);
            }
            // Bounds check guards the COLOR_IDS lookup.
            if (mSelectedId >= 0 && mSelectedId < COLOR_IDS.length) {
                return getResources().getColor(COLOR_IDS[mSelectedId]);
            }
        }
        return -1;
    }
    
    protected int getSelectedColorId(){
        return mSelectedId;
    }
    
    protected boolean isColorPickerShowing() {
        boolean showing = false;
        if (mColorPickerLayout != null && mColorPickerLayout.getVisibility() == View.VISIBLE) {
            showing = true;
        }
        return showing;
    }

    /**
     * Multiplies every stored coordinate of every stroke in place, so the caller's data is
     * changed; e.g. rate 0.5 turns the pair (200, 80) into (100, 40). Null strokes and strokes
     * without points are skipped.
     */
    protected static void scalePathData(FingerNoteData datas,float scaleRate){
        Log.d("[BaseActivityForJump]scalePathData :" + scaleRate);
        int size = datas.size();
        for (int j = 0; j < size; j++) {
            FingerPathData data = datas.get(j);
            if (data != null) {
                // len is read after the null check on fingerPath.
                float[] pathdata = data.fingerPath;
                if (pathdata != null) {
                    int len = pathdata.length;
                    for (int i = 0; i < len; i++) {
                        pathdata[i] *= scaleRate;
                    }
                }
            }
        }
    }

    /**
     * Adapter for the colour grid: one cell per COLOR_IDS entry, with the item and its id both
     * equal to the position.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return COLOR_IDS.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call; convertView is not reused.
            FrameLayout layout = new FrameLayout(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView back = new ImageView(mContext);
            layout.setBackgroundResource(R.drawable.selector_hw_color_picker_btn);
            back.setImageDrawable(
                                    new ColorDrawable(getResources().getColor(COLOR_IDS[position])));
            back.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Matrix matrix = new Matrix();
            back.setImageMatrix(matrix);
            lp.setMargins(3, 3, 3, 3);
            lp.gravity = Gravity.CENTER;
            layout.addView(back, lp);
            
            // add select state
            ImageView checkIcon = new ImageView(mContext);
            // The position is stored as the cell's view id so the click listener can recover it
            // from v.getId().
            layout.setId(position);
            back.setMinimumHeight(back.getWidth() + 10);
            // set check icon
            checkIcon.setImageResource(R.drawable.tool_checked);
            // Only the cell matching mSelectedId shows the check mark, so notifyDataSetChanged
            // after a click moves it.
            if (mSelectedId == position) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the new choice, redraws the grid to move the check mark and closes
                    // the picker; the colour hideColorPicker returns is not used here.
                    int position = v.getId();
                    Log.d("onItemClicek: color" + position);
                    if (position >= 0 && position < COLOR_IDS.length) {
                        mSelectedId = position;
                        ((BaseAdapter) mColorPicker.getAdapter()).notifyDataSetChanged();
                        hideColorPicker();
                    }

                }
            });
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layout.addView(checkIcon, lp);
            // Each cell is a 50dp square (five times 10dp), e.g. 100 px at density 2.0.
            int w = (int) (10 * G.DENSITY);
            layout.setLayoutParams(new AbsListView.LayoutParams(w * 5, w * 5));
            
            return layout;
        }

    }
    
    public static int getFingerViewWidth(){
        return  G.SCREEN_WIDTH;
    }
    
    public static int getFingerViewHeight(){
        // Drawing height is the screen minus the status and bottom bars; e.g. 1920 - 60 - 120 =
        // 1740, while the width is the full screen width.
        return  (int) (G.SCREEN_HEIGHT - G.STATUS_BAR_HEIGHT - G.BOTTOM_BAR_HEIGHT);
    }
    
}
