/*
 * Runs the main notes list screen: a pull-to-refresh list of notes with a search box, multi-select
 * deletion, long-press pin and delete options, swipe-to-delete and cloud sync controls. The list
 * data comes from a chain of cursor loaders (topped count, then section groups, then the main
 * rows), while search uses its own loader. mCurrentAdapter switches between the group list adapter
 * and the search adapter, and getAllNoteCount, selection titles and empty-state logic all read
 * whichever one is current. SelectionManager callbacks drive the action mode, and DialogFactory
 * button callbacks route to MenuExecutor actions. Sync results and login replies arrive as
 * Messages on a StaticHandler.
 */
package com.nearme.note.view;

import java.lang.ref.WeakReference;
import android.app.KeyguardManager;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.view.ActionMode;

import com.calvofen.support.widget.ColorListView;
import com.calvofen.support.widget.ColorSearchView;
import com.calvofen.support.widget.ColorSearchViewAnim;
import com.oppo.support.widget.MultiSelectCheckBoxHelper;
import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.coloros.cloud.sync.note.SyncStateCallback;
import com.coloros.cloud.sync.note.SyncStateObserver;
import com.nearme.aidl.UserEntity;
import com.nearme.note.BaseActivity;
import com.nearme.note.DialogFactory;
import com.nearme.note.R;
import com.nearme.note.activity.edit.NoteViewEditActivity;
import com.nearme.note.activity.list.NoteColorSlideView;
import com.nearme.note.activity.list.NoteGroupListAdapter;
import com.nearme.note.activity.list.NoteListAdapter;
import com.nearme.note.activity.list.NoteSearchListAdapter;
import com.nearme.note.activity.list.SectionIndexerHelper;
import com.nearme.note.activity.list.TimeSectionIndexer;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.logic.AccountManager;
import com.nearme.note.logic.MenuExecutor;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.logic.SelectionManager;
import com.nearme.note.upgrade.UpgradeHelper;
import com.nearme.note.util.AccessibilityUtils;
import com.nearme.note.util.DeviceInfoUtils;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.Linkify;
import com.nearme.note.util.Log;
import com.nearme.note.util.MultiClickFilter;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.NoNetworkUtils;
import com.nearme.note.util.NoteTraceUtil;
import com.nearme.note.util.ReflectUtil;
import com.nearme.note.util.SmoothScrollToTopTask;
import com.nearme.note.util.StaticHandler;
import com.nearme.note.util.StaticUCReqHandler;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.pulltorefresh.LoadingLayout;
import com.nearme.note.view.pulltorefresh.PinnedHeaderListView;
import com.nearme.note.view.pulltorefresh.PullToRefreshListView;
import com.nearme.note.view.pulltorefresh.RotateLoadingLayout;

/**
 * The activity is its own loader callbacks, swipe-confirm listener, selection listener and handler
 * target, so most helper objects created here are handed `this` and call back into the methods
 * below.
 */
public class AllNoteActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, NoteColorSlideView.OnShowConfirmListener, SelectionManager.SelectionListener, HandleMessageInterface {
    /**
     * setEmptyShowState compares its argument with the literals 0, 1 and 2, which match these
     * values rather than using the names.
     */
    private static final int EMPTY_NONE = 0;
    private static final int EMPTY_NOTE_LIST = 2;
    private static final int EMPTY_SEARCH_RESULT = 1;
    /**
     * Loader ids, all negative. LOAD_TOPPED, LOAD_GROUP and LOAD_MAIN run one after another in
     * onLoadFinished, while LOAD_SEARCH is started separately by startSearch.
     */
    public static final int LOAD_GROUP = -1;
    private static final int LOAD_MAIN = -4;
    private static final int LOAD_SEARCH = -3;
    public static final int LOAD_TOPPED = -2;
    /**
     * handleMessage tests message.what against the literal 1, which equals this value.
     */
    private static final int MSG_SYNC_END = 1;
    /**
     * onDialogClickPositive passes the literal 100 as the pull-refresh delay, which equals this
     * value.
     */
    private static final int PULL_REFRESH_DELAY = 100;
    /**
     * Shared by startActivityForResult in onDialogClickPositive and the check in onActivityResult.
     * Both must agree for the credential result to be recognised.
     */
    private static final int REQUEST_CODE_PASSWORD = 1001;
    /**
     * initViews passes the literal 1000 to setSearchSrcTextViewLength, which equals this limit.
     */
    private static final int SEARCH_WORD_LIMIT_LEN = 1000;
    private static final int SECURE_CHECK_LIMIT_COUNT = 1;
    /**
     * A deletion of more than this many notes passes true as the last MenuExecutor argument. For
     * example, 51 selected gives true and 50 gives false.
     */
    private static final int SHOW_DELETE_DIALOG_LIMIT = 50;
    /**
     * onCreate posts the network reminder with a literal 200 ms delay, which equals this value.
     */
    private static final int SHOW_SECURITY_DIALOG_DELAY = 200;
    private static final String TAG = "NoteListActivity";
    private StaticUCReqHandler mAccountHandler;
    private SmoothScrollToTopTask mBacktoTopTask;
    private View mCloudSyncTipsLayout;
    /**
     * Whichever adapter the list is showing: mListAdapter normally, or mListSearchAdapter during a
     * search. Counts, loader configuration and swipe handling go through it.
     */
    NoteListAdapter mCurrentAdapter;
    private TextView mEmptyContentMessage;
    private TextView mEmptyContentTitle;
    private View mEmptyView;
    ImageView mForeground;
    StaticHandler mHandler;
    private LinearLayout mHeaderView;
    /**
     * Set only in onBackPressed just before finishing and cleared in onResume. onDestroy runs
     * autoSyncronize only when it is set.
     */
    private boolean mIsBackKeyExit;
    /**
     * Blocks a second new-note launch after the first startActivity. It is reset in onResume when
     * the user comes back.
     */
    private boolean mIsGoEditFlag;
    /**
     * True when the activity was recreated from a saved Bundle. The first startSearch call clears
     * it and forces an empty query.
     */
    private boolean mIsReconstruction;
    NoteGroupListAdapter mListAdapter;
    private NoteSearchListAdapter mListSearchAdapter;
    private PinnedHeaderListView mListView;
    private MenuExecutor mMenuExecutor;
    MultiClickFilter mMultiClickFilter;
    private SelectModeCallback mMultiSelectCallBack;
    private NoteSyncProcess mNoteSyncProcess;
    MultiSelectCheckBoxHelper mOppoMultiSelectHelper;
    PullToRefreshListView mPullList;
    private RotateLoadingLayout mRotateLoadingLayout;
    ColorSearchViewAnim mSearchAnim;
    ColorSearchView mSearchView;
    SelectionManager mSelectionManager;
    private SyncStateCallback mSyncStateCallback;
    /**
     * Its title is rewritten by setActionModeTitle, and it is finished when selection mode ends
     * with state 2.
     */
    ActionMode mActionMode = null;
    boolean mIsQueryTxtSubmit = false;
    /**
     * True only while LOAD_MAIN is being loaded as the last step of the chain. This lets
     * onLoadFinished tell a chain step from a later self-triggered reload.
     */
    private boolean mMainFromChain;
    /**
     * Created as a field initializer, so it exists before onCreate calls initManager, which hands
     * it to MenuExecutor.
     */
    private MenuExecutor.ExecutorProgressListener mExecutorProgressListener = new QuitSelectModeListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.all_note_activity);
        com.calvofen.support.actionbar.ActionBarHelper.setMainActionBar(getSupportActionBar(), true);
        StatisticsUtils.onError(this);
        // initViews must run before initManager, because initManager calls setSelectionManager and
        // setMenuExecutor on mListAdapter, which initViews creates.
        initViews();
        initManager();
        SyncNoteServive.requestStopSyncronize(this);
        checkSauUpdate();
        // The handler is created before the delayed network-reminder runnable is posted on it. It
        // is also the target for accountLoginState and checkNotesSyncState posts.
        this.mHandler = new StaticHandler(this);
        this.mHandler.postDelayed(new AllNoteNetworkReminderRunnable(this), 200);
        LoaderManager loaderManager = getLoaderManager();
        // A non-null Bundle means the activity is being recreated. All four loaders are destroyed
        // so the chain below starts fresh instead of redelivering old cursors, and
        // mIsReconstruction makes the next search start empty.
        if (bundle != null) {
            this.mIsReconstruction = true;
            loaderManager.destroyLoader(LOAD_TOPPED);
            loaderManager.destroyLoader(LOAD_GROUP);
            loaderManager.destroyLoader(LOAD_MAIN);
            loaderManager.destroyLoader(LOAD_SEARCH);
        }
        // Only the first link of the chain is started here; onLoadFinished starts LOAD_GROUP and
        // then LOAD_MAIN.
        loaderManager.initLoader(LOAD_TOPPED, null, this);
        AccessibilityUtils.initAccessibilityState(this);
        // The receiver registered here is released through mNoteSyncProcess.release in onDestroy.
        initNoteSyncProcessAction();
        noteSettingStateCheck();
    }

    private void initNoteSyncProcessAction() {
        // Checks the sync switch state once, then registers a receiver so later state changes
        // reach AllNoteCloudSyncStateCallback.
        this.mNoteSyncProcess = new NoteSyncProcess(this, new AllNoteCloudSyncStateCallback(this));
        this.mNoteSyncProcess.checkSyncSwitchState();
        this.mNoteSyncProcess.registerStateReceiver();
    }

    private void noteSettingStateCheck() {
        // Runs AllNoteSettingEntranceInit on a new background thread through NoteAsyncInitTask, so
        // it does not block onCreate.
        new AllNoteActivity.NoteAsyncInitTask(this, new AllNoteSettingEntranceInit(this)).start();
    }

    /**
     * Returns the real row count of the current adapter, so during a search it counts search
     * results, not all notes. Returns 0 before an adapter exists.
     */
    final int getAllNoteCount() {
        return this.mCurrentAdapter != null ? this.mCurrentAdapter.getRealCount() : 0;
    }

    /**
     * Uses the update checker when its service is installed. Otherwise it falls back to
     * UpgradeHelper with the note folder directory.
     */
    private void checkSauUpdate() {
        com.calvofen.support.update.UpdateChecker updateChecker = new com.calvofen.support.update.UpdateChecker(this);
        if (updateChecker.isSauInstalled()) {
            updateChecker.checkForUpdate();
        } else {
            UpgradeHelper.checkAutoUpgradeSupport(getApplicationContext(), FileUtil.getNewTrdNoteFolderDir());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainlist_menu, menu);
        if (menu == null || menu.size() < 2) {
            return false;
        }
        MenuItem item = menu.getItem(2);
        if (getAllNoteCount() > 0) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        if (!DeviceInfoUtils.isSyncInstalled(this, "com.iflytek.speechsuite")) {
            MenuItem item2 = menu.getItem(0);
            if (item2 != null) {
                item2.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.delete_notes) {
            if (this.mSelectionManager != null) {
                this.mSelectionManager.deSelectAll();
            }
            if (getAllNoteCount() > 0) {
                if (SyncNoteServive.isSyncronizing() || AutoSyncNoteService.isSyncronizing()) {
                    Toast.makeText(this, R.string.delete_notes_tip, 0).show();
                    return true;
                }
                enterSelectMode();
            }
        } else if (itemId == R.id.new_note_btn) {
            if (FileUtil.isStorageNotEnough()) {
                UiHelper.createSpaceNotEnough(this, getString(R.string.note_savespacenotenough_dontsave), null).show();
                return true;
            }
            onClickNewNoteBtn();
        } else if (itemId == R.id.speech_input_btn) {
            if (this.mMultiClickFilter == null || (this.mMultiClickFilter != null && this.mMultiClickFilter.isEffectiveClick())) {
                StatisticsUtils.setEventSpeechNewNote(this);
                NoteViewEditActivity.turnToSpeechInputAction(this);
            }
        }
        // Every branch that does not return early still falls through to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        Log.d(TAG, "onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        UiHelper.setSoftInputMode(this, isInMultiWindowMode ? 18 : 32);
    }

    final void onClickSyncronizeBtn() {
        // Without mounted storage the activity shows a toast and finishes instead of syncing.
        if (!FileUtil.isMounted()) {
            UiHelper.showToast(this, R.string.no_sdcard_tips);
            finish();
            return;
        }
        Log.d(TAG, "onClickSyncronizeBtn");
        // The login check runs on its own thread; its result comes back through accountLoginState.
        new AllNoteLoginCheckThread(this).start();
    }

    /**
     * Posts the login result to mHandler so the follow-up runs on the handler's thread. The result
     * is dropped once onDestroy has cleared the handler.
     */
    protected void accountLoginState(boolean z) {
        if (this.mHandler != null) {
            this.mHandler.post(new AllNoteLoginStateRunnable(this, z));
        }
    }

    final void gotoLogin() {
        // The handler is created lazily and reused; AccountManager.reqToken sends its reply to it.
        if (this.mAccountHandler == null) {
            this.mAccountHandler = new StaticUCReqHandler(this);
        }
        AccountManager.reqToken(getApplicationContext(), this.mAccountHandler);
    }

    /**
     * Starts a manual sync, registers the one lazily created callback with SyncStateObserver, and
     * locks the search box. handleMessage unregisters the callback when the sync-end message
     * arrives.
     */
    final void startSyncronize() {
        SyncNoteServive.requestSyncronize(this, false);
        if (this.mSyncStateCallback == null) {
            this.mSyncStateCallback = new AllNoteSyncStateCallback(this);
        }
        SyncStateObserver.getInstance().registerSyncStateCallback(this.mSyncStateCallback);
        if (this.mSearchAnim != null) {
            this.mSearchAnim.lockSearch();
        }
    }

    final void updateSyncPreference() {
        // Stores the current time in milliseconds as "last_time" in the "need_sync" preferences.
        getSharedPreferences("need_sync", 0).edit().putLong("last_time", System.currentTimeMillis()).apply();
    }

    /**
     * State 0 hides the empty view and shows and unlocks search. State 1 shows the search-empty
     * title with no message or sync tips. State 2 hides search and shows the cloud-sync first-use
     * texts plus tips. Any other value shows the empty view without changing its text.
     */
    private void setEmptyShowState(int i) {
        if (i == 0) {
            this.mEmptyView.setVisibility(8);
            this.mSearchAnim.setVisibility(0);
            this.mSearchAnim.unlockSearch();
        } else {
            this.mEmptyView.setVisibility(0);
            if (i == 1) {
                this.mEmptyContentTitle.setText(R.string.search_empty);
                this.mEmptyContentMessage.setVisibility(8);
                this.mCloudSyncTipsLayout.setVisibility(8);
            } else if (i == 2) {
                this.mSearchAnim.setVisibility(8);
                this.mEmptyContentTitle.setText(R.string.cloud_sync_first_tips);
                this.mEmptyContentMessage.setText(R.string.cloud_update_wifi_tip);
                this.mEmptyContentMessage.setVisibility(0);
                showEmptyContentTipsLayout();
            }
        }
    }

    private void showEmptyContentTipsLayout() {
        // With auto sync on, only the message is shown. Otherwise the message is hidden and the
        // sync-tips layout is shown with a restyled prompt, its icon hidden and the sync button
        // wired.
        if (isAutoSyncState()) {
            this.mEmptyContentMessage.setVisibility(0);
            this.mCloudSyncTipsLayout.setVisibility(8);
            return;
        }
        this.mEmptyContentMessage.setVisibility(8);
        this.mCloudSyncTipsLayout.setVisibility(0);
        TextView textView = (TextView) this.mCloudSyncTipsLayout.findViewById(R.id.promt_text_2);
        // The size unit argument is 0, the platform's pixel unit, which matches
        // getDimensionPixelSize already returning pixels.
        textView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.status_list_state_portrait_empty_area_promt_text_size));
        textView.setTextColor(getResources().getColor(R.color.theme_color_second));
        initSyncBtnListener(this.mCloudSyncTipsLayout);
        this.mCloudSyncTipsLayout.findViewById(R.id.promt_icon_2).setVisibility(8);
    }

    /**
     * z is the auto-sync state and z2 means the list is empty. An empty list hides the guide and
     * shows empty state 2. A non-empty list shows the guide only when auto sync is off. Pull
     * refresh is enabled only when auto sync is on, so (false, false) shows the guide with refresh
     * disabled.
     */
    final void showSyncGuideView(boolean z, boolean z2) {
        boolean z3 = false;
        if (z2) {
            this.mPullList.showSyncGuidView(false);
            setEmptyShowState(2);
        } else {
            setEmptyShowState(0);
            PullToRefreshListView pullToRefreshListView = this.mPullList;
            if (!z) {
                z3 = true;
            }
            pullToRefreshListView.showSyncGuidView(z3);
        }
        this.mPullList.setPullRefreshEnabled(z);
    }

    private void setSyncGuideViewState(boolean z) {
        // Only the manual-sync guide is changed. While selection mode is active the button stops
        // taking clicks and its text alpha drops from 255 to 179, about 70 percent.
        TextView submitSyncView = this.mPullList.getSubmitSyncView();
        if (!isAutoSyncState() && submitSyncView != null) {
            submitSyncView.setClickable(z);
            submitSyncView.setTextColor(submitSyncView.getTextColors().withAlpha(z ? 255 : 179));
        }
    }

    final boolean isAutoSyncState() {
        // Reads the Boolean tag stored on the sync guide view, and gives false when that view does
        // not exist.
        return this.mPullList.getSyncGuidView() != null && (Boolean) this.mPullList.getSyncGuidView().getTag();
    }

    private void initSyncBtnListener(View view) {
        // Used for both the pull list's sync guide and the empty-state tips layout, so both sync
        // buttons share the same click handling.
        if (view != null) {
            view.findViewById(R.id.submit_sync_btn).setOnClickListener(new AllNoteSyncClickListener(this));
        }
    }

    private void initViews() {
        this.mEmptyView = findViewById(R.id.empty_view);
        this.mEmptyContentTitle = (TextView) findViewById(R.id.empty_content_title);
        this.mEmptyContentMessage = (TextView) findViewById(R.id.empty_content_message);
        this.mCloudSyncTipsLayout = findViewById(R.id.promt_content_2);
        this.mPullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Loading more by pull-up or scroll is turned off, leaving pull-down refresh as the only
        // refresh gesture.
        this.mPullList.setPullLoadEnabled(false);
        this.mPullList.setScrollLoadEnabled(false);
        this.mPullList.addHeaderAndRefreshableViewDelay();
        this.mPullList.setOnRefreshListener(new AllNotePullRefreshListener(this));
        initSyncBtnListener(this.mPullList.getSyncGuidView());
        this.mListView = this.mPullList.getRefreshableView();
        this.mListAdapter = new NoteGroupListAdapter(this);
        this.mListAdapter.setOnShowConfirmListener(this);
        // The grouped adapter is the starting adapter; startSearch swaps it out while a query is
        // active.
        this.mCurrentAdapter = this.mListAdapter;
        this.mListView.setAdapter(this.mCurrentAdapter);
        this.mListView.setOverScrollMode(0);
        this.mListView.setDivider(null);
        // The check item id and the scroll multi-choice listener are only set when the list view
        // is a ColorListView.
        if (this.mListView instanceof ColorListView) {
            this.mListView.setCheckItemId(201457665);
            this.mListView.setScrollMultiChoiceListener(this.mCurrentAdapter);
        }
        // The pinned header is inflated only once and then reused, with full width and
        // wrap-content height.
        if (this.mHeaderView == null) {
            this.mHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.standard_list_pined_header_view, this.mListView, false);
            this.mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
        this.mListView.setPinnedHeaderView(this.mHeaderView);
        this.mListView.setOnScrollListener(new ListScrollListener(this));
        this.mListView.setOnTouchListener(new AllNoteListTouchListener(this));
        this.mListView.setOnItemClickListener(new AllNoteItemClickListener(this));
        this.mListView.setOnItemLongClickListener(new AllNoteItemLongClickListener(this));
        this.mSearchAnim = this.mPullList.getSearchViewAnim();
        this.mSearchAnim.setActionBar(getSupportActionBar());
        // The search box starts collapsed with an empty query and a hint. Its listeners are
        // attached afterwards by initSearchView and initSearchViewAnimation.
        this.mSearchAnim.collapse();
        this.mSearchView = this.mPullList.getSearchViewAnim().getSearchView();
        this.mSearchView.setSearchSrcTextViewLength(1000);
        this.mSearchView.setQueryHint(getString(R.string.search_hint));
        this.mSearchView.setQuery("", true);
        this.mForeground = (ImageView) findViewById(R.id.iv_foreground);
        // The foreground image is shared with the search animation, and its touch listener handles
        // touches while search is open.
        this.mSearchAnim.setForeground(this.mForeground);
        AccessibilityUtils.setViewItemDescription(this.mSearchAnim, getString(R.string.search_hint));
        this.mForeground.setOnTouchListener(new AllNoteSearchTouchListener(this));
        initSearchView();
        initSearchViewAnimation();
        LoadingLayout headerLoadingLayout = this.mPullList.getHeaderLoadingLayout();
        // mRotateLoadingLayout stays null unless the header is a RotateLoadingLayout, and
        // showSyncState checks for that null.
        if (headerLoadingLayout instanceof RotateLoadingLayout) {
            this.mRotateLoadingLayout = (RotateLoadingLayout) headerLoadingLayout;
        }
        // The screen starts in the non-empty state; loader results switch it later.
        setEmptyShowState(0);
        boolean isInMultiWindowMode = ReflectUtil.isInMultiWindowMode(this);
        Log.d(TAG, "isInMultiWindowMode = " + isInMultiWindowMode);
        if (isInMultiWindowMode) {
            onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    final void openNote(String str, long j) {
        // An empty or null guid is logged and ignored. Otherwise the editor opens in view mode
        // with the guid and update time, but only when storage is mounted; if not, a toast is
        // shown.
        if (TextUtils.isEmpty(str)) {
            Log.w(TAG, "openNote guid == null");
            return;
        }
        Log.d(TAG, "openNote:" + str);
        if (FileUtil.isMounted()) {
            Intent intent = new Intent();
            intent.setClass(this, NoteViewEditActivity.class);
            intent.putExtra("guid", str);
            intent.putExtra("updated", j);
            intent.putExtra("view", true);
            NavigateUtils.putTitleResId(intent, R.string.activate_note_ForTalkback);
            startActivity(intent);
            return;
        }
        UiHelper.showToast(this, R.string.can_not_write_sdcard);
    }

    final boolean isSelectMode() {
        return this.mSelectionManager.inSelectionMode();
    }

    private void initSearchView() {
        // Wires click, query text, focus and long-click listeners. Query text changes lead to
        // startSearch.
        this.mSearchView.setOnSearchViewClickListener(new AllNoteSearchAnimScrollListener(this));
        this.mSearchView.setOnQueryTextListener(new AllNoteQueryTextListener(this));
        this.mSearchView.setOnQueryTextFocusChangeListener(new AllNoteSearchFocusListener(this));
        this.mSearchView.setOnSearchViewLongClickListener(new AllNoteSlideListener(this));
    }

    final void startSearch(String str) {
        // The search adapter is created on first use and shares the same SelectionManager and
        // MenuExecutor as the group adapter, so selection and delete actions behave the same in
        // both lists.
        if (this.mListSearchAdapter == null) {
            this.mListSearchAdapter = new NoteSearchListAdapter(this);
            this.mListSearchAdapter.setOnShowConfirmListener(this);
            this.mListSearchAdapter.setSelectionManager(this.mSelectionManager);
            this.mListSearchAdapter.setMenuExecutor(this.mMenuExecutor);
        }
        String query = str;
        // After recreation the first call drops the incoming text and clears the box without
        // submitting, so the screen comes back showing the full list.
        if (this.mIsReconstruction) {
            this.mIsReconstruction = false;
            query = "";
            this.mSearchView.setQuery("", false);
        }
        // An empty query switches back to the group adapter and destroys the search loader.
        // getAllNoteCount is read after the switch, so it counts the main list when choosing the
        // non-empty state.
        if (TextUtils.isEmpty(query)) {
            this.mCurrentAdapter = this.mListAdapter;
            this.mListView.setAdapter(this.mCurrentAdapter);
            if (getAllNoteCount() != 0) {
                setEmptyShowState(0);
            }
            getLoaderManager().destroyLoader(LOAD_SEARCH);
            return;
        }
        // The search adapter becomes current here, but the list view only gets it when the search
        // loader finishes in onLoadFinished.
        this.mCurrentAdapter = this.mListSearchAdapter;
        this.mListSearchAdapter.setQueryString(query);
        if (getLoaderManager().getLoader(LOAD_SEARCH) == null) {
            getLoaderManager().initLoader(LOAD_SEARCH, null, this);
            return;
        }
        // initLoader on an existing id would reuse the old loader and its query. Destroying it
        // first forces onCreateLoader to build a new loader for the new query string.
        getLoaderManager().destroyLoader(LOAD_SEARCH);
        getLoaderManager().initLoader(LOAD_SEARCH, null, this);
    }

    private void initSearchViewAnimation() {
        this.mSearchAnim.setOnClickTextButtonListener(new AllNoteSearchAnimListener(this));
        this.mSearchAnim.setOnAnimationListener(new AllNoteSearchCloseListener(this));
    }

    private void initManager() {
        // The selection manager reports to this activity. The multi-select helper is passed to the
        // list adapter only when selection mode starts.
        this.mSelectionManager = new SelectionManager();
        this.mSelectionManager.registerSelectionListener(this);
        this.mMultiClickFilter = new MultiClickFilter();
        this.mMenuExecutor = new MenuExecutor(this, this.mSelectionManager, this.mExecutorProgressListener);
        this.mOppoMultiSelectHelper = new MultiSelectCheckBoxHelper(this, null);
        this.mMultiSelectCallBack = new SelectModeCallback(this);
        this.mListAdapter.setSelectionManager(this.mSelectionManager);
        this.mListAdapter.setMenuExecutor(this.mMenuExecutor);
    }

    final void quitSelectMode() {
        this.mSelectionManager.leaveSelectionMode();
    }

    private void enterSelectMode() {
        this.mSelectionManager.enterSelectionMode();
    }

    private void onClickNewNoteBtn() {
        // mIsGoEditFlag ignores repeat taps until onResume resets it. Unmounted storage shows a
        // toast instead of opening the editor.
        if (!this.mIsGoEditFlag) {
            if (FileUtil.isMounted()) {
                Intent intent = new Intent(this, NoteViewEditActivity.class);
                NavigateUtils.putTitleResId(intent, R.string.activate_note_ForTalkback);
                startActivity(intent);
                this.mIsGoEditFlag = true;
                return;
            }
            UiHelper.showToast(this, 2131296391);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        CursorLoader cursorLoader;
        Log.d(TAG, "onCreateLoader id = " + i);
        if (i == LOAD_GROUP) {
            cursorLoader = new CursorLoader(this, null, null, null, null, null);
            this.mCurrentAdapter.configureLoader(cursorLoader, i);
        } else {
            cursorLoader = new CursorLoader(this, null, null, null, null, null);
            this.mCurrentAdapter.configureLoader(cursorLoader, i);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null loader or cursor is only logged.
        if (loader != null && cursor != null) {
            Log.d(TAG, "onLoadFinished loader = " + loader.getId());
            // loaders run in a chain: topped notes, then groups, then the main list
            if (LOAD_TOPPED == loader.getId()) {
                // The topped count is stored before the group loader starts, because building the
                // section indexer for groups reads getToppedRefs.
                this.mListAdapter.resetToppedRefs(cursor.getCount());
                // Each chain loader is destroyed once it has delivered, so a later initLoader with
                // the same id creates a fresh load instead of redelivering the old cursor.
                getLoaderManager().destroyLoader(LOAD_TOPPED);
                getLoaderManager().initLoader(LOAD_GROUP, null, this);
            } else if (LOAD_GROUP == loader.getId()) {
                // A null or empty indexer means there is nothing to show, so the empty sync guide
                // is shown.
                TimeSectionIndexer buildSectionIndexer = SectionIndexerHelper.buildSectionIndexer(cursor, this.mListAdapter.getToppedRefs());
                this.mListAdapter.setIndexer(buildSectionIndexer);
                this.mListAdapter.initToppedTitle();
                boolean isAutoSyncState = isAutoSyncState();
                if (buildSectionIndexer == null || buildSectionIndexer.isEmpty()) {
                    showSyncGuideView(isAutoSyncState, true);
                } else {
                    showSyncGuideView(isAutoSyncState, false);
                }
                getLoaderManager().destroyLoader(LOAD_GROUP);
                // Set just before LOAD_MAIN starts. Without it, the main load's own result would
                // restart the chain, and the chain would loop forever.
                this.mMainFromChain = true;
                getLoaderManager().initLoader(LOAD_MAIN, null, this);
            } else {
                int id = loader.getId();
                if (id == LOAD_SEARCH) {
                    // Search results swap the cursor into the search adapter, and the list view is
                    // attached to the current adapter here because startSearch did not attach it.
                    this.mListSearchAdapter.changeCursor(cursor);
                    this.mListView.setAdapter(this.mCurrentAdapter);
                } else if (id == LOAD_MAIN) {
                    this.mListAdapter.changeCursor(cursor);
                    invalidateOptionsMenu();
                    // A reload after a data change starts the chain again, so the topped count and
                    // the section index follow the data.
                    if (!this.mMainFromChain) {
                        getLoaderManager().initLoader(LOAD_TOPPED, null, this);
                    }
                    this.mMainFromChain = false;
                }
                // Shared tail for search and main results. With rows, the empty view is hidden.
                // Main results also trigger a dirty-note check when auto sync is off and show the
                // guide, while search hides the guide. With no rows, search shows empty state 1,
                // the main list shows the empty guide, and either way selection mode ends.
                boolean isAutoSyncState2 = isAutoSyncState();
                if (getAllNoteCount() != 0) {
                    setEmptyShowState(0);
                    if (LOAD_SEARCH != id) {
                        if (!isAutoSyncState2) {
                            noteSyncStateCheck();
                        }
                        showSyncGuideView(isAutoSyncState2, false);
                        return;
                    }
                    this.mPullList.showSyncGuidView(false);
                } else {
                    if (id == LOAD_SEARCH) {
                        if (!isAutoSyncState2) {
                            this.mPullList.showSyncGuidView(false);
                        }
                        setEmptyShowState(1);
                    } else {
                        showSyncGuideView(isAutoSyncState2, true);
                    }
                    quitSelectMode();
                }
            }
        } else {
            Log.d(TAG, "onLoadFinished parameter error");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onSelectionChange(boolean z, int i) {
        setActionModeTitle(z, i);
        this.mMultiSelectCallBack.onSelectionChange(z, i);
    }

    /**
     * When z is true, i counts the excluded notes, so it is turned into a selected count. For
     * example, 10 notes with 3 excluded gives 7. The select-all flag is set when the count equals
     * the total, so 10 of 10 gives true and 7 gives false.
     */
    private void setActionModeTitle(boolean z, int i) {
        boolean z2 = true;
        if (z) {
            i = getAllNoteCount() - i;
        }
        if (this.mActionMode != null) {
            if (i == 0) {
                this.mActionMode.setTitle(getString(R.string.multiselect_head_title));
            } else {
                this.mActionMode.setTitle(getString(R.string.multiselect_head_title_number, i));
            }
        }
        this.mSelectionManager.selectAllCount(i == getAllNoteCount());
        SelectModeCallback selectModeCallback = this.mMultiSelectCallBack;
        if (i != getAllNoteCount()) {
            z2 = false;
        }
        selectModeCallback.setAllSelected(z2);
    }

    @Override
    public void onSelectionModeChange(int i) {
        if (i == 1) {
            this.mMultiSelectCallBack.register();
            this.mListAdapter.setOppoMultiSelectHelper(this.mOppoMultiSelectHelper);
            startActionMode(this.mMultiSelectCallBack);
            setSyncGuideViewState(false);
        } else if (i == 2) {
            if (this.mActionMode != null) {
                this.mActionMode.finish();
            }
            setSyncGuideViewState(true);
        }
        // Rows are bound again to show or hide their check boxes.
        this.mCurrentAdapter.notifyDataSetChanged();
    }

    private void noteSyncStateCheck() {
        // Runs AllNoteAsyncInitAction on a background NoteAsyncInitTask thread.
        new AllNoteActivity.NoteAsyncInitTask(this, new AllNoteAsyncInitAction(this)).start();
    }

    /**
     * The dirty-note count comes from the database, and the tip runnable is posted to the handler.
     * A negative count posts nothing, while zero is still posted. The handler is recreated if
     * onDestroy has already cleared it.
     */
    protected void checkNotesSyncState() {
        int queryLocalDirtyNotesCount = NoteInfoDBUtil.queryLocalDirtyNotesCount(this);
        Log.d(TAG, "checkNotesSyncState count = " + queryLocalDirtyNotesCount);
        if (this.mHandler == null) {
            this.mHandler = new StaticHandler(this);
        }
        if (queryLocalDirtyNotesCount >= 0) {
            this.mHandler.post(new AllNoteUnSyncTipsRunnable(this, queryLocalDirtyNotesCount));
        }
    }

    @Override
    protected void onResume() {
        // Both flags are cleared each time the screen returns, which re-enables new-note launches
        // and cancels any pending back-exit marker.
        this.mIsGoEditFlag = false;
        this.mIsBackKeyExit = false;
        super.onResume();
    }

    @Override
    public void onDialogClickPositive(int extra) {
        switch (extra) {
            case DialogFactory.TYPE_DIALOG_DELECT_CONFIRM:
                // With inverse selection, the manager's count is the excluded notes, so the real
                // count is the total minus it. For example, 20 notes with 5 excluded gives 15.
                int selectedCount = this.mSelectionManager.isInverseSelection() ? getAllNoteCount() - this.mSelectionManager.getSelectedCount() : this.mSelectionManager.getSelectedCount();
                if (DeviceInfoUtils.needVerifyPassword(this)) {
                    boolean isDeviceSecure = false;
                    try {
                        isDeviceSecure = ((KeyguardManager) getSystemService("keyguard")).isDeviceSecure();
                    } catch (Throwable e) {
                        // treated as an unsecured device
                    }
                    // A credential check is required only when password checks are needed, the
                    // device is secure, more than one note is selected and every note is selected.
                    // For example, 5 of 5 on a secure device asks for a credential, while 1 of 1
                    // or 4 of 5 deletes directly.
                    if (!isDeviceSecure || selectedCount <= 1 || selectedCount != getAllNoteCount()) {
                        this.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_DELETE, false, selectedCount > SHOW_DELETE_DIALOG_LIMIT);
                        return;
                    }
                    try {
                        // If no activity can handle the credential intent, the deletion goes ahead
                        // without it. A successful check continues in onActivityResult.
                        Intent intent = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
                        intent.putExtra("start_type", "customize_head");
                        intent.putExtra("customize_head_str_password", getString(R.string.fingerprint_lock_password_setted));
                        intent.putExtra("customize_head_str_pattern", getString(R.string.fingerprint_lock_dialog_pattern_setted));
                        startActivityForResult(intent, REQUEST_CODE_PASSWORD);
                        return;
                    } catch (ActivityNotFoundException e) {
                        this.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_DELETE, false, selectedCount > SHOW_DELETE_DIALOG_LIMIT);
                        return;
                    }
                } else {
                    this.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_DELETE, false, selectedCount > SHOW_DELETE_DIALOG_LIMIT);
                    return;
                }
            case DialogFactory.TYPE_DIALOG_SECURITY_CONFIRM:
            case DialogFactory.SHARE_LIMIT_DIALOG:
            case DialogFactory.DIALOG_DELETE_PROMOPT:
            case DialogFactory.DIALOG_SHARE_TYPE:
            case DialogFactory.DIALOG_SPACE_WARNNING:
            default:
                return;
            case DialogFactory.TYPE_DIALOG_DELECT_CLOUD_CONFIRM:
                // Confirming the cloud delete prompt starts a pull refresh after a 100 ms delay,
                // if the pull list exists.
                if (this.mPullList != null) {
                    this.mPullList.doPullRefreshing(true, 100);
                    return;
                }
                return;
            case DialogFactory.TYPE_DIALOG_SLIDE_DELECT_CONFIRM:
                // The swipe delete confirmed from onShowConfirm is carried out by the current
                // adapter.
                this.mCurrentAdapter.forceSlideDelete();
                return;
        }
    }

    @Override
    public void onDialogClickButton(int whichOption, int extra) {
        switch (whichOption) {
            case DialogFactory.DIALOG_LONG_PRESS_CONTENT_SELECTED:
                if (extra == 0) {
                    if (this.mMenuExecutor != null) {
                        this.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_DELETE, false, false);
                        return;
                    }
                    return;
                } else if (1 == extra) {
                    NoteInfo noteInfo = this.mSelectionManager.getNoteInfo();
                    if (noteInfo != null) {
                        // Pinning stores the current time as the topped value, and unpinning
                        // stores 0. A pinned note with any positive value therefore gets 0.
                        long topped = noteInfo.getTopped() > 0 ? 0 : System.currentTimeMillis();
                        // The note-change broadcast is sent only when the helper reports a result
                        // of 1.
                        if (SectionIndexerHelper.setMainListTopState(this, noteInfo.getGuid(), topped) == 1) {
                            NoteViewEditActivity.sendNoteChangeBroadcast(this);
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case DialogFactory.DIALOG_LONG_PRESS_CONTENT_CANCEL:
                this.mSelectionManager.deSelectAll();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_PASSWORD == requestCode) {
            // The deletion started here only after the credential screen returns RESULT_OK.
            // Anything else is only logged.
            if (resultCode == RESULT_OK) {
                // The count is recomputed here with the same inverse-selection rule, so the
                // deletion uses the selection as it stands when the credential screen returns.
                int selectedCount = !this.mSelectionManager.isInverseSelection() ? this.mSelectionManager.getSelectedCount() : getAllNoteCount() - this.mSelectionManager.getSelectedCount();
                this.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_DELETE, false, selectedCount > SHOW_DELETE_DIALOG_LIMIT);
                return;
            }
            Log.e(TAG, "delete all note but verify password failed!");
        }
    }

    @Override
    public void onDialogClickNegative(int extra) {
        switch (extra) {
            // Refusing the security prompt closes the screen. Refusing the cloud delete prompt
            // runs the clean-database action instead. Refusing a swipe delete resets the swiped
            // row.
            case DialogFactory.TYPE_DIALOG_SECURITY_CONFIRM:
                finish();
                return;
            case DialogFactory.TYPE_DIALOG_DELECT_CLOUD_CONFIRM:
                this.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_CLEAN_DB, false, false);
                return;
            case DialogFactory.TYPE_DIALOG_SLIDE_DELECT_CONFIRM:
                this.mCurrentAdapter.resetLastSlideView(null, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDialogDismiss(int i) {
        switch (i) {
            default:
                return;
        }
    }

    @Override
    public void onShowConfirm() {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 1);
        this.mDialogFactory.showDialog(DialogFactory.TYPE_DIALOG_SLIDE_DELECT_CONFIRM, bundle);
    }

    final void showLongPressOptionMenu(NoteInfo noteInfo) {
        Bundle bundle = new Bundle();
        String titleText = noteInfo.getTitleText();
        bundle.putBoolean("top_state", noteInfo.getTopped() > 0);
        // Titles longer than 30 characters are cut to 30 with Linkify.subEmojiCHString. top_state
        // tells the dialog whether the note is currently pinned.
        bundle.putString("msg_title", titleText.length() > 30 ? Linkify.subEmojiCHString(titleText, 0, 30) : titleText);
        this.mDialogFactory.showDialog(DialogFactory.DIALOG_LONG_PRESS_CONTENT_SELECTED, bundle);
    }

    @Override
    public void onBackPressed() {
        // Without mounted storage, back exits at once with no sync handling.
        if (!FileUtil.isMounted()) {
            super.onBackPressed();
            return;
        }
        // A running auto sync only adds a toast; the press still goes on to the checks below.
        if (AutoSyncNoteService.isSyncronizing()) {
            UiHelper.showToast(this, R.string.auto_cloud_update_tip_is_sync);
        }
        // A running manual sync is asked to stop and the screen stays open. Otherwise a true
        // result from slide() uses up the press. Only then does the screen request a sync stop,
        // mark a back-key exit and finish.
        if (SyncNoteServive.isSyncronizing()) {
            SyncNoteServive.requestTerminateSyncronize(this);
        } else if (this.mCurrentAdapter == null || !this.mCurrentAdapter.slide()) {
            SyncNoteServive.requestStopSyncronize(getApplicationContext());
            this.mIsBackKeyExit = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy mIsBackKeyExit=" + this.mIsBackKeyExit);
        NoteTraceUtil.getInstance(this).traceAtThisMoment();
        // The note count is recorded before the adapters are closed below, while getAllNoteCount
        // can still read them.
        StatisticsUtils.setEventNoteNum(this, getAllNoteCount());
        if (this.mIsBackKeyExit) {
            this.mIsBackKeyExit = false;
            // autoSyncronize runs only when the screen was left with the back key.
            autoSyncronize();
        }
        if (this.mHandler != null) {
            // Pending callbacks are removed and the handler is cleared, so later accountLoginState
            // posts are dropped.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        if (this.mListSearchAdapter != null) {
            this.mListSearchAdapter.close();
        }
        if (this.mListAdapter != null) {
            this.mListAdapter.close();
        }
        ThumbnailFactory.getInstance().release();
        if (this.mNoteSyncProcess != null) {
            this.mNoteSyncProcess.release();
        }
        super.onDestroy();
    }

    private void autoSyncronize() {
        // Auto sync starts only when storage is mounted, no sync is running, the network reminder
        // flag is off, auto sync is enabled (or needs repair) and Wi-Fi is connected. The login
        // check then decides the next step.
        if (FileUtil.isMounted()) {
            if (SyncNoteServive.isSyncronizing() || AutoSyncNoteService.isSyncronizing() || Setting.getInstance().getNetworkReminderFlag()) {
                Log.d(TAG, "autoSyncronize return");
                return;
            }
            if (DeviceInfoUtils.shouldRepairCloudServiceAutoSync(this) || Setting.getAutoSyncValue(this)) {
                if (NoNetworkUtils.isWifiConnected(getApplicationContext())) {
                    AccountManager.checkLoginState(this, new AllNoteAutoSyncLoginCheck(this));
                }
            }
        }
    }

    @Override
    protected void backtoTop() {
        // The smooth-scroll task is created once and reused. It is skipped when the list or
        // adapter is missing or when slide() returns true, but the base class is always called.
        if (!(this.mListView == null || this.mCurrentAdapter == null || this.mCurrentAdapter.slide())) {
            if (this.mBacktoTopTask == null) {
                this.mBacktoTopTask = new SmoothScrollToTopTask(this.mListView);
            }
            this.mBacktoTopTask.start();
        }
        super.backtoTop();
    }

    final void hideProgressBarHorizontal() {
        // Ends the pull-down refresh animation on the pull list.
        if (this.mPullList != null) {
            Log.d(TAG, "hideProgressBarHorizontal");
            this.mPullList.onPullDownRefreshComplete();
        }
    }

    private void showSyncState(boolean z) {
        // true shows the no-change hint and false shows the error hint on the refresh header, and
        // the same text is announced for accessibility.
        if (this.mRotateLoadingLayout != null) {
            String string = !z ? getString(R.string.sync_rslt_err_tip) : getString(R.string.sync_rslt_no_change_tip);
            this.mRotateLoadingLayout.setHintText(string);
            AccessibilityUtils.broadcastAccessibilityContent(this.mRotateLoadingLayout, string);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            // For the sync-end message, refreshing always stops and the sync callback is
            // unregistered. Then arg1 picks the result: 1 shows an error hint, 2 shows a no-change
            // hint, 4 shows an error hint plus a network toast, 5 asks the account agent to sign
            // in again with this handler, and 3 or any other value does nothing more.
            if (1 == message.what) {
                hideProgressBarHorizontal();
                SyncStateObserver.getInstance().unregisterSyncStateCallback(this.mSyncStateCallback);
                switch (message.arg1) {
                    case 1:
                        showSyncState(false);
                        return;
                    case 2:
                        showSyncState(true);
                        return;
                    case 3:
                    default:
                        return;
                    case 4:
                        showSyncState(false);
                        UiHelper.showToast(this, R.string.network_unavailable);
                        return;
                    case 5:
                        com.oppo.usercenter.sdk.AccountAgent.reqReSignin(this, this.mHandler, "2001");
                        return;
                }
            } else if (message.obj instanceof UserEntity) {
                UserEntity userEntity = (UserEntity) message.obj;
                if (userEntity == null || 30001001 != userEntity.getResult()) {
                    if (this.mPullList != null) {
                        this.mPullList.onPullDownRefreshComplete();
                    }
                } else {
                    AccountManager.checkLoginState(getApplicationContext(), new AllNoteRefreshLoginCheck(this, message));
                }
            }
        }
    }

    /**
     * Background thread used by noteSettingStateCheck and noteSyncStateCheck. Each start runs one
     * action once and then the thread ends.
     */
    static class NoteAsyncInitTask extends Thread {
        /**
         * A weak reference means the thread does not keep the activity reachable on its own.
         */
        private WeakReference<AllNoteActivity> activityRef;
        private AllNoteActivity.NoteAsyncInitTask.AsyncExecute asyncExecute;

        public NoteAsyncInitTask(AllNoteActivity activity, AllNoteActivity.NoteAsyncInitTask.AsyncExecute action) {
            this.activityRef = new WeakReference<>(activity);
            this.asyncExecute = action;
        }

        @Override
        public void run() {
            super.run();
            // runs the action only while the activity is still alive
            if (!(this.asyncExecute == null || this.activityRef == null || this.activityRef.get() == null)) {
                this.asyncExecute.asyncInitAction();
            }
        }

        /**
         * Called on the worker thread, not the UI thread, so UI changes inside it must be posted
         * back, as checkNotesSyncState does through mHandler.
         */
        public interface AsyncExecute {
            void asyncInitAction();
        }
    }
}
