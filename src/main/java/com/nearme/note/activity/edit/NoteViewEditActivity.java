/*
 * Screen that loads one note into a NoteEntity, shows it through NoteEditAdapter, and edits it in
 * place. onCreate decides from saved state or the intent whether the note is stored or new, sets
 * up the adapter and starts LoadNoteTask. Menu actions and activity results change the shared
 * element list: pictures split the focused text, speech text is spliced in at the cursor, and
 * backspace after a picture removes it. A StaticHandler delays some actions into handleMessage.
 * saveNote runs on every pause and before state is saved, writing only notes that are non-empty
 * and changed.
 */
package com.nearme.note.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import color.support.v7.app.AlertDialog;

import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.BaseActivity;
import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.ocr.ISpeechResultCallback;
import com.nearme.note.ocr.SpeechInputDialog;
import com.nearme.note.ocr.SpeechInputPresenter;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.ImageUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.MultiClickFilter;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.util.StaticHandler;
import com.nearme.note.util.U;
import com.nearme.note.view.OppoNoteEditText;
import com.nearme.note.view.UiHelper;

import java.util.List;

/**
 * Shows one note as a list of elements (time title, texts and pictures) and edits it. Opened with
 * the extras guid, updated and view for a stored note, or with no guid for a new note.
 */
public class NoteViewEditActivity extends BaseActivity implements HandleMessageInterface {
    private static final String TAG = "NoteViewEditActivity";

    /** A stored note shown with its links highlighted. */
    static final int MODE_VIEW = 1;
    /** A stored note being edited. */
    static final int MODE_EDIT = 2;
    /** A new note. */
    static final int MODE_NEW = 3;

    public static final String ACTION_TEXTNOTE = "action.nearme.note.textnote";
    /**
     * A new note started with this action opens the camera once, on the first soft-input message
     * after creation.
     */
    public static final String ACTION_PHOTOGRAPH = "action.nearme.note.photograph";
    /**
     * Boolean extra set by turnToSpeechInputAction; on a fresh new note it opens speech input
     * once, on the first soft-input message.
     */
    static final String EXTRA_SPEECH_INPUT = "speech_input";

    /**
     * What values handled by handleMessage; messages reach it through the StaticHandler made in
     * onCreate.
     */
    private static final int MSG_SHOW_SOFT_INPUT = 3;
    private static final int MSG_SHOW_PICTURE = 7;
    private static final int MSG_CLICK_PICTURE = 8;
    private static final int MSG_CLICK_PHOTOGRAPH = 9;
    /**
     * The album or camera opens 100 ms after the keyboard is asked to hide, not in the same pass.
     */
    private static final int CLICK_BUTTON_DELAY_TIME = 100;

    private static final int REQUEST_CODE_ALBUM = 2;
    /** The request code U.doTakePhoto starts the camera with. */
    private static final int REQUEST_CODE_PHOTOGRAPH = 3;
    /** Name (without .jpg) that the camera writes the photo under in the note's folder. */
    private static final String TEMP_PHOTO_NAME = "temp_name_for";
    /**
     * Handed to the adapter as its text limit; reaching it triggers the limit listener's toast.
     */
    private static final int CONTENT_TEXT_MAX_LENGTH = 30000;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate before the intent is
     * looked at.
     */
    private static final String STATE_GUID = "guid";
    private static final String STATE_TYPE = "entity_type";
    private static final String STATE_FOCUS = "focus";
    private static final String STATE_MODE = "mode";
    private static final String STATE_ORIGINAL = "original_content";

    NoteInfoListView mListView;
    Handler mHandler;
    NoteEntity mNoteEntity;
    NoteInfo mNoteInfo;
    NoteEditAdapter mNoteInfoAdapter;
    FocusInfo mCurrentFocusInfo;
    /**
     * saveNote writes nothing until this is true.
     */
    boolean mLoadCompleted;
    /**
     * Text as last loaded or saved; saveNote skips a stored note whose built text still equals it.
     */
    String mOrignalNoteContent;
    MultiClickFilter mMultiClickFilter;

    private int mMode;
    private EditText mHiddenEditText;
    private LoadNoteTask mLoadNoteTask;
    /**
     * One-shot flags, cleared when used and only ever set on a fresh start, so recreation does not
     * reopen the camera or speech input.
     */
    private boolean mTakePhotoOnLoad;
    private boolean mSpeechInputOnLoad;
    /**
     * Set before finishing after a delete so the save in onPause does not write the note back.
     */
    private boolean mDeleted;
    /**
     * Null until onCreateOptionsMenu runs, which is why updateShareMenuItemState checks for null.
     */
    private MenuItem mSaveItem;
    private MenuItem mPhotoItem;
    private MenuItem mPictureItem;
    private MenuItem mShareItem;
    private MenuItem mDeleteItem;

    /** Opens a new note for speech input. */
    public static void turnToSpeechInputAction(Activity activity) {
        Intent intent = new Intent(activity, NoteViewEditActivity.class);
        intent.putExtra(EXTRA_SPEECH_INPUT, true);
        activity.startActivity(intent);
    }

    /** Tells the note widgets that the notes changed. */
    public static void sendNoteChangeBroadcast(Context context) {
        G.notifyWidget(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_view_edit);
        // StaticHandler delivers messages to this activity's handleMessage.
        mHandler = new StaticHandler(this);
        mMultiClickFilter = new MultiClickFilter();
        KeyboardMonitor.init(this);
        mHiddenEditText = (EditText) findViewById(R.id.note_edit_hidden_text);
        mListView = (NoteInfoListView) findViewById(R.id.note_edit_list);

        mNoteEntity = new NoteEntity();
        mNoteInfo = new NoteInfo();
        Intent intent = getIntent();
        String guid = null;
        int entityType = 0;
        // Saved state wins over the intent. Since saveNote turns a new note into type 1 once it
        // inserts it, a new note saved before recreation comes back as a stored note with the same
        // guid.
        if (savedInstanceState != null) {
            guid = savedInstanceState.getString(STATE_GUID);
            entityType = savedInstanceState.getInt(STATE_TYPE);
            mCurrentFocusInfo = savedInstanceState.getParcelable(STATE_FOCUS);
            mOrignalNoteContent = savedInstanceState.getString(STATE_ORIGINAL);
        } else if (intent != null) {
            guid = intent.getStringExtra("guid");
            // A missing or empty guid extra means a new note (type 0).
            entityType = TextUtils.isEmpty(guid) ? 0 : 1;
        }

        if (entityType == 1) {
            // A stored note.
            mNoteInfo.setGuid(guid);
            // The updated time is read from the intent even when restoring.
            mNoteInfo.setUpdated(intent.getLongExtra("updated", 0));
            mNoteEntity.setType(1);
            // Restored state defaults to MODE_EDIT; a fresh start uses MODE_VIEW only when the
            // view extra is true.
            mMode = savedInstanceState != null ? savedInstanceState.getInt(STATE_MODE, MODE_EDIT)
                    : (intent.getBooleanExtra("view", false) ? MODE_VIEW : MODE_EDIT);
        } else {
            // A restored new note keeps its saved guid, so it keeps the same folder and pictures;
            // only a fresh new note gets a new guid.
            if (TextUtils.isEmpty(guid)) {
                guid = RandomGUID.createGuid();
            }
            long now = System.currentTimeMillis();
            mNoteInfo.setGuid(guid);
            mNoteInfo.setCreated(now);
            mNoteInfo.setUpdated(now);
            mNoteInfo.setSort(3);
            // A new note starts with one empty text after the time title.
            TextAttribute text = NoteAttribute.newTextAttribute();
            text.setCreated(now);
            text.setText("");
            mNoteInfo.setWholeContentAttribute(text);
            mNoteEntity.setType(0);
            mMode = MODE_NEW;
            mTakePhotoOnLoad = savedInstanceState == null && intent != null
                    && ACTION_PHOTOGRAPH.equals(intent.getAction());
            mSpeechInputOnLoad = savedInstanceState == null && intent != null
                    && intent.getBooleanExtra(EXTRA_SPEECH_INPUT, false);
        }
        setTitle(mMode == MODE_VIEW ? R.string.note_detail : R.string.new_note);
        // The folder must exist before the camera writes its temp photo into it.
        ThumbFileManager.ensureNoteFolderExist(mNoteInfo.getGuid());

        mNoteInfoAdapter = new NoteEditAdapter(this, mNoteEntity, mHiddenEditText, mListView);
        mNoteInfoAdapter.setMaxTextLength(CONTENT_TEXT_MAX_LENGTH);
        mNoteInfoAdapter.setSuperLinkClickListener(new SuperLinkClickListener(this));
        mNoteInfoAdapter.setPictureClickListener(new PictureClickListener(this));
        mNoteInfoAdapter.setDeleteActionListener(new OppoNoteEditText.OnDeleteActionListener() {
            @Override
            public void onBackspaceOnStartPosition(View view) {
                removePictureBefore(view);
            }
        });
        mNoteInfoAdapter.setTextClickListener(new OppoNoteEditText.OnTextClickListener() {
            @Override
            public void onTextClick(boolean isLongPressed) {
                // Tapping text in view mode is what switches the screen into edit mode.
                if (mMode == MODE_VIEW) {
                    enterEditMode();
                }
            }
        });
        mNoteInfoAdapter.setChangeListener(new OnContentChangeListener() {
            @Override
            public void onContentChanged(boolean hasContent) {
                updateShareMenuItemState();
            }
        });
        mNoteInfoAdapter.setLimitListener(new OnLimitReachedListener() {
            @Override
            public void onTextLimitReached() {
                UiHelper.showToast(NoteViewEditActivity.this, R.string.text_length_over_limit);
            }
        });
        mListView.setAdapter(mNoteInfoAdapter);
        // The adapter also serves as the list's scroll and recycler listener.
        mListView.setOnScrollListener(mNoteInfoAdapter);
        mListView.setRecyclerListener(mNoteInfoAdapter);

        mLoadNoteTask = new LoadNoteTask(this, mNoteInfo);
        // Only a stored note is loaded from the database; for a new note the flag is false.
        mLoadNoteTask.setLoadFromDb(mNoteEntity.getType() == 1);
        mLoadNoteTask.setLoadListener(new NoteViewLoadListener(this));
        // Runs on the thread-pool executor, not the default serial one.
        mLoadNoteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    int getMode() {
        return mMode;
    }

    /** Leaves view mode: links are no longer highlighted and the note can be edited. */
    private void enterEditMode() {
        mMode = MODE_EDIT;
        setTitle(R.string.title_bar_note_edit);
        mNoteEntity.setHighLightLinks(false);
        // Rebuilds the menu so onCreateOptionsMenu applies the edit-mode visibility.
        invalidateOptionsMenu();
    }

    /** Keeps the text as loaded, to tell later whether the note was edited. */
    void resetDefaultNoteContent(String content) {
        mOrignalNoteContent = content;
    }

    /**
     * Share is enabled when the note has any text or any picture; an empty text with one picture
     * leaves it enabled, and no text and no picture disables it.
     */
    void updateShareMenuItemState() {
        if (mShareItem != null) {
            mShareItem.setEnabled(!TextUtils.isEmpty(mNoteEntity.getWholeText(true))
                    || hasPicture());
        }
    }

    private boolean hasPicture() {
        for (NoteAttribute element : mNoteEntity.getElements()) {
            if (NoteEntityUtils.isPictureAttribute(element)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.oppo_menu_edit, menu);
        mSaveItem = menu.findItem(R.id.menu_edit_complete);
        mPhotoItem = menu.findItem(R.id.menu_go_photograph);
        mPictureItem = menu.findItem(R.id.menu_go_picture);
        mShareItem = menu.findItem(R.id.menu_go_share);
        mDeleteItem = menu.findItem(R.id.menu_delete_note);
        // View mode shows only share and delete; editing shows save, photo, picture and share.
        boolean view = mMode == MODE_VIEW;
        mSaveItem.setVisible(!view);
        mPhotoItem.setVisible(!view);
        mPictureItem.setVisible(!view);
        mDeleteItem.setVisible(view);
        mShareItem.setVisible(true);
        updateShareMenuItemState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_edit_complete) {
            UiHelper.hideSoftInput(this, mListView);
            finish();
        } else if (id == R.id.menu_go_picture) {
            if (checkPictureLimit()) {
                UiHelper.hideSoftInput(this, mListView);
                mHandler.sendEmptyMessageDelayed(MSG_CLICK_PICTURE, CLICK_BUTTON_DELAY_TIME);
            }
        } else if (id == R.id.menu_go_photograph) {
            if (checkPictureLimit()) {
                UiHelper.hideSoftInput(this, mListView);
                mHandler.sendEmptyMessageDelayed(MSG_CLICK_PHOTOGRAPH, CLICK_BUTTON_DELAY_TIME);
            }
        } else if (id == R.id.menu_go_share) {
            // Text that is only whitespace counts as empty: with a picture present it goes
            // straight to image sharing, and with neither nothing happens.
            String text = mNoteEntity.getWholeText(false);
            if (!TextUtils.isEmpty(text.trim())) {
                showShareTypeDialog(text);
            } else if (hasPicture()) {
                shareWithPic();
            }
        } else if (id == R.id.menu_delete_note) {
            // Deleting is refused while a sync runs, as on the list screen.
            if (SyncNoteServive.isSyncronizing() || AutoSyncNoteService.isSyncronizing()) {
                UiHelper.showToast(this, R.string.sync_toast_delete);
            } else {
                showDeleteDialog();
            }
        }
        return true;
    }

    /** At most 50 pictures: a toast and false once the note holds that many. */
    private boolean checkPictureLimit() {
        if (mNoteEntity.exceedsLimit()) {
            UiHelper.showToast(this, R.string.toast_excceed_limit_of_attrs);
            return false;
        }
        return true;
    }

    /**
     * Item 0 shares the text; any other choice shares the note as an image.
     */
    private void showShareTypeDialog(final String text) {
        new AlertDialog.Builder(this).setItems(new CharSequence[] {
                getString(R.string.share_word), getString(R.string.share_long_bitmap)
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    UiHelper.shareWithText(NoteViewEditActivity.this, text);
                } else {
                    shareWithPic();
                }
            }
        }).show();
    }

    private void shareWithPic() {
        // The note is saved first, because the image share is handed only the guid, not the
        // in-memory entity.
        saveNote();
        UiHelper.shareWithPic(this, mNoteInfo.getGuid(), R.string.share_long_bitmap);
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.msg_delete_note)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNote();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private void deleteNote() {
        // With storage unmounted the note is left untouched and the screen stays open.
        if (!FileUtil.isMounted()) {
            UiHelper.showToast(this, R.string.toast_unmounted);
            return;
        }
        // A note never synced (state 0) is removed; others stay marked deleted for the sync.
        mNoteInfo.deleteNote(this, mNoteInfo.getState() == 0);
        // Set before finish so the pause that follows does not save the deleted note again.
        mDeleted = true;
        sendNoteChangeBroadcast(this);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the keyboard on the focused view, or the list if none, then runs at most one
            // pending camera launch and one pending speech input.
            case MSG_SHOW_SOFT_INPUT:
                View focus = getCurrentFocus();
                UiHelper.showSoftInput(this, focus != null ? focus : mListView);
                if (mTakePhotoOnLoad) {
                    mTakePhotoOnLoad = false;
                    U.doTakePhoto(this, mNoteInfo.getGuid(), TEMP_PHOTO_NAME);
                }
                if (mSpeechInputOnLoad) {
                    mSpeechInputOnLoad = false;
                    showSpeechInput();
                }
                break;
            case MSG_SHOW_PICTURE:
                if (msg.obj instanceof PictureAttribute) {
                    showOrignialImage((PictureAttribute) msg.obj);
                }
                break;
            case MSG_CLICK_PICTURE:
                UiHelper.openAlbum(this, REQUEST_CODE_ALBUM);
                break;
            case MSG_CLICK_PHOTOGRAPH:
                U.doTakePhoto(this, mNoteInfo.getGuid(), TEMP_PHOTO_NAME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ALBUM && data != null) {
            Uri uri = data.getData();
            // A null URI or an unresolvable path gives the invalid-picture toast and adds nothing.
            String path = uri == null ? null : ImageUtil.getImagePathFromUri(this, uri);
            if (TextUtils.isEmpty(path)) {
                UiHelper.showToast(this, R.string.invalidate_picture);
                return;
            }
            PictureAttribute picture = NoteAttribute.newPictureAttribute(NoteAttribute.TYPE_ALBUM);
            picture.setAttrGuid(RandomGUID.createGuid());
            picture.setParam(path);
            addPicture(picture);
        } else if (requestCode == REQUEST_CODE_PHOTOGRAPH) {
            String guid = mNoteInfo.getGuid();
            String src = ThumbFileManager.getTempPhotoFileFullName(guid);
            if (!FileUtil.isFileExist(src)) {
                UiHelper.showToast(this, R.string.file_missed);
                return;
            }
            PictureAttribute picture =
                    NoteAttribute.newPictureAttribute(NoteAttribute.TYPE_PHOTOGRAPH);
            picture.setAttrGuid(RandomGUID.createGuid());
            // The camera writes to a fixed name; the photo is renamed to its own guid.
            String dest = ThumbFileManager.getOrigPhotoFileFullName(guid, picture.getAttrGuid());
            FileUtil.rename(src, dest);
            // If the thumbnail cannot be made, the renamed original is deleted so no orphan file
            // is left.
            if (!addPicture(picture)) {
                FileUtil.deleteFile(dest);
            }
        }
    }

    /** Makes the picture's thumbnail and inserts it at the cursor. */
    private boolean addPicture(PictureAttribute picture) {
        picture.setNoteGuid(mNoteInfo.getGuid());
        picture.setCreated(System.currentTimeMillis());
        picture.setOwner(mNoteInfo.getOwner());
        // generateThumbFile fills this with the thumbnail width and height; on failure the picture
        // is not inserted and false is returned.
        int[] size = new int[2];
        if (!ThumbFileManager.generateThumbFile(this, picture, true, size)) {
            UiHelper.showToast(this, R.string.toast_bitmap_too_large);
            return false;
        }
        picture.setWidth(size[0]);
        picture.setHeight(size[1]);
        insertPicture(picture);
        return true;
    }

    /**
     * The focused text is split at the cursor: the picture goes between its two halves. Without a
     * focused text the picture goes after the last element.
     */
    private void insertPicture(PictureAttribute picture) {
        // Example: a focused text "abcdef" at index 2 with the cursor at 3 becomes "abc", the
        // picture goes to index 3, and a new text "def" goes to index 4 with focus at its start.
        FocusInfo focus = mNoteInfoAdapter.getFocusState();
        List<NoteAttribute> elements = mNoteEntity.getElements();
        TextAttribute text = focus.getTextAttribute();
        int index = indexOfElement(text);
        int cursor = focus.getCursorPosition();
        // With no focused text the last element is used; if it is a picture, the new picture and
        // an empty text follow it.
        if (index < 0) {
            index = elements.size() - 1;
            NoteAttribute last = elements.get(index);
            text = last.getType() == NoteAttribute.TYPE_TEXT_CONTENT ? (TextAttribute) last : null;
            cursor = text == null || text.getText() == null ? 0 : text.getText().length();
        }
        String content = text == null || text.getText() == null ? "" : text.getText();
        // The cursor is clamped into 0..length, so a stale position cannot break substring.
        cursor = Math.max(0, Math.min(cursor, content.length()));
        if (text != null) {
            text.setText(content.substring(0, cursor));
        }
        mNoteEntity.insertElement(index + 1, picture);
        TextAttribute after = NoteAttribute.newTextAttribute();
        after.setText(content.substring(cursor));
        mNoteEntity.insertElement(index + 2, after);
        mNoteInfoAdapter.requestFocus(after, 0, index + 2);
        updateShareMenuItemState();
    }

    /** Speech input needs the microphone permission; without it, it is asked for first. */
    private void showSpeechInput() {
        // checkSelfPermission is a runtime check; without the grant the dialog is not shown and
        // permission is requested instead.
        if (checkSelfPermission(SpeechInputPresenter.PERMISSION_RECORD_AUDIO)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            SpeechInputDialog.showSpeechInputDialog(this, new ISpeechResultCallback() {
                @Override
                public void onRecognizeResult(final String result) {
                    // Results come on the speech engine's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            insertSpeechText(result);
                        }
                    });
                }
            });
        } else {
            SpeechInputDialog.requestPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for the speech request code reopens speech input; a denial does nothing
        // further.
        if (requestCode == SpeechInputPresenter.PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            showSpeechInput();
        }
    }

    /** The recognised text goes in at the cursor of the focused text (else at the end). */
    void insertSpeechText(String result) {
        // Example: text "hello" with the cursor at 2 and result "XY" becomes "heXYllo" with the
        // cursor at 4.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        FocusInfo focus = mNoteInfoAdapter.getFocusState();
        TextAttribute text = focus.getTextAttribute();
        int index = indexOfElement(text);
        int cursor = focus.getCursorPosition();
        if (index < 0) {
            index = mNoteEntity.getElements().size() - 1;
            NoteAttribute last = mNoteEntity.getElements().get(index);
            // With no focused text and a picture as the last element, the result is dropped.
            if (last.getType() != NoteAttribute.TYPE_TEXT_CONTENT) {
                return;
            }
            text = (TextAttribute) last;
            cursor = text.getText() == null ? 0 : text.getText().length();
        }
        String content = text.getText() == null ? "" : text.getText();
        cursor = Math.max(0, Math.min(cursor, content.length()));
        text.setText(content.substring(0, cursor) + result + content.substring(cursor));
        mNoteInfoAdapter.requestFocus(text, cursor + result.length(), index);
        updateShareMenuItemState();
    }

    private int indexOfElement(NoteAttribute attribute) {
        if (attribute == null) {
            return -1;
        }
        List<NoteAttribute> elements = mNoteEntity.getElements();
        for (int i = 0; i < elements.size(); i++) {
            // Compares by identity, so two texts with equal content are still told apart.
            if (elements.get(i) == attribute) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Backspace at the start of a text right after a picture removes the picture and joins the
     * text with the text before the picture.
     */
    private void removePictureBefore(View view) {
        // Does nothing in view mode or when the view's tag is not a text element.
        if (mMode == MODE_VIEW || !(view.getTag() instanceof TextAttribute)) {
            return;
        }
        TextAttribute current = (TextAttribute) view.getTag();
        int index = indexOfElement(current);
        // Needs a picture directly before the text; index 0 has nothing before it.
        if (index < 1 || !NoteEntityUtils.isPictureAttribute(mNoteEntity.getElement(index - 1))) {
            return;
        }
        mNoteEntity.removeElement(index - 1);
        index--;
        // Example: [title, "ab", picture, "cd"] with backspace in "cd" becomes [title, "abcd"],
        // with focus in "abcd" at 2, where the join happens.
        NoteAttribute before = index > 0 ? mNoteEntity.getElement(index - 1) : null;
        if (before != null && before.getType() == NoteAttribute.TYPE_TEXT_CONTENT) {
            TextAttribute previous = (TextAttribute) before;
            String head = previous.getText() == null ? "" : previous.getText();
            String tail = current.getText() == null ? "" : current.getText();
            previous.setText(head + tail);
            mNoteEntity.removeElement(index);
            mNoteInfoAdapter.requestFocus(previous, head.length(), index - 1);
        } else {
            // When no text precedes, only the picture goes and focus stays at the start of the
            // current text.
            mNoteInfoAdapter.requestFocus(current, 0, index);
        }
        updateShareMenuItemState();
    }

    /** Opens the picture's original in the image viewer. */
    void showOrignialImage(PictureAttribute picture) {
        // Looks for the original on external storage, then in app data, then falls back to the
        // thumbnail; with none present a file-missing toast shows.
        String path = ThumbFileManager.getOriginalFilePathInSD(picture);
        if (!FileUtil.isFileExist(path)) {
            path = ThumbFileManager.getOriginalFilePathInData(this, picture);
        }
        if (!FileUtil.isFileExist(path)) {
            path = ThumbFileManager.getThumbFilePath(this, picture);
        }
        if (FileUtil.isFileExist(path)) {
            UiHelper.showImageBySystem(this, path, R.string.picture);
        } else {
            UiHelper.showToast(this, R.string.file_missed);
        }
    }

    /**
     * A doodle is drawn from its row into a PNG, which then replaces the picture's thumbnail; the
     * picture is shown once that file is written.
     */
    void saveHandWritingAndTuyaData(View v, PictureAttribute picture) {
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        // An unmeasured view cannot be drawn, so the picture is opened directly instead.
        if (width <= 0 || height <= 0) {
            showOrignialImage(picture);
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            // On out-of-memory nothing is saved or shown.
            Log.e(TAG, "saveHandWritingAndTuyaData OutOfMemoryError");
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha and a new bitmap starts black, so an opaque grey is painted first
        // under any transparent parts of the view.
        canvas.drawColor(Color.rgb(0xd8, 0xd8, 0xd8));
        v.draw(canvas);
        // The file is written off the UI thread.
        new Thread(new ThumbSaveTask(this, picture, bitmap)).start();
    }

    /** Saves the note: an empty note is deleted instead of kept. */
    private void saveNote() {
        if (!mLoadCompleted || mDeleted) {
            return;
        }
        // The check below uses the whole text built from the elements.
        String content = NoteEntityUtils.buildWholeTextContent(mNoteEntity);
        int type = mNoteEntity.getType();
        // A new note with nothing in it is never written.
        if (type == 0 && TextUtils.isEmpty(content.trim())) {
            return;
        }
        // A stored note that nobody changed is not written again.
        if (type == 1 && content.equals(mOrignalNoteContent)
                && mNoteEntity.getDeletedElements().isEmpty()) {
            return;
        }
        NoteEntityUtils.saveEntity(this, mNoteInfo, mNoteEntity);
        // Example: a new note typed "hi" is saved, its type becomes 1 and the original becomes
        // "hi"; the next pause with "hi" unchanged writes nothing.
        boolean stored = !TextUtils.isEmpty(content.trim()) && mNoteEntity.getType() != 2;
        if (type == 0 && stored) {
            // Inserted once; later saves update the same note.
            mNoteEntity.setType(1);
        }
        // These deletions have now been written, so they must not make the next save look changed.
        mNoteEntity.getDeletedElements().clear();
        mOrignalNoteContent = content;
        sendNoteChangeBroadcast(this);
    }

    @Override
    protected void onPause() {
        // Saves each time the screen leaves the foreground.
        saveNote();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving first means the type stored below shows whether the note has been inserted.
        saveNote();
        outState.putString(STATE_GUID, mNoteInfo.getGuid());
        outState.putInt(STATE_TYPE, mNoteEntity.getType());
        outState.putParcelable(STATE_FOCUS, mNoteInfoAdapter.getFocusState());
        outState.putInt(STATE_MODE, mMode);
        outState.putString(STATE_ORIGINAL, mOrignalNoteContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mLoadNoteTask != null) {
            // Lets a running load finish its background work without interrupting it.
            mLoadNoteTask.cancel(false);
        }
        // Drops pending delayed messages so no album or camera opens after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mNoteInfoAdapter.release();
        KeyboardMonitor.release();
        super.onDestroy();
    }
}
