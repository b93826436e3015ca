/*
 * Syncs notes between the local note database and a cloud service by filling in the hooks of
 * BaseSyncAgent. For backup, local notes are read from the database, turned into key-value packets
 * by putNoteInfosToSyncData, and split into add, update and delete arrays by note state; the
 * server's replies then write global ids back, or delete rows. For recovery, server packets are
 * parsed into NoteInfo objects, each with its attribute blocks, and applied through
 * NoteSyncRecoveryStrategy, with a result packet per applied note. Four progress counters, the
 * cancel flag and the user name are shared by these callbacks across one sync. onCreateAgent must
 * run before any recovery or migrate state call, and onPreparePerformSync must run before server
 * replies are handled, since both set fields those paths read.
 */
package com.coloros.cloud.agent.note;

import lib.common.io.files.FileCopier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.account.IAccountStatusListener;
import com.coloros.cloud.agent.BaseSyncAgent;
import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.policy.AbstractRecurrenceMatchIdManager;
import com.coloros.cloud.sync.note.AccountUtils;
import com.coloros.cloud.sync.note.AnchorManager;
import com.coloros.cloud.sync.note.RecurrenceMatchIdManager;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.coloros.cloud.sync.note.SyncStateManager;
import com.coloros.cloud.sync.strategy.NoteSyncRecoveryStrategy;
import com.coloros.cloud.utils.CommonUtils;
import com.coloros.cloud.utils.LogUtil;
import com.coloros.cloud.utils.PacketUtils;
import com.coloros.cloud.utils.PrefUtils;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.NetworkUtils;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.util.StatisticsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 便签同步代理，处理便签同步业务逻辑
 */
@SuppressLint("Registered")
public class NoteSyncAgent extends BaseSyncAgent implements IAccountStatusListener {
    private static final String TAG = "CloudService NoteSyncAgent";

    /**
     * Packet key that carries the local guid out in backup packets; the backup reply handler reads
     * the same key to match each reply to a local note.
     */
    private static final String ITEM_ID = "itemId";

    private static final boolean DEBUG = false;

    /**
     * Created in onCreateAgent; the recovery-done and migrate-done getters and setters all
     * delegate to it, so they need onCreateAgent to have run first.
     */
    private SyncStateManager mSyncStateMangaer;

    /**
     * Set in onPreparePerformSync and passed to every database write made for backup and recovery
     * replies, so it holds the user name of the sync in progress.
     */
    private String mUserName;

    // 后台恢复的总数目
    private int mRecoveryTotalNum = 0;

    // 后台恢复进度
    private int mRecoveryProgressNum = 0;

    // 后台备份的总数目
    private int mBackupTotalsNum = 0;

    // 后台备份进度
    private int mBackupProgressNum = 0;

    // 同步取消标志
    private volatile AtomicBoolean mIsCancel = new AtomicBoolean(false);

    /**
     * 取消同步
     */
    public void cancelSync() {
        // The reply loops check isCanceled before each packet, so cancelling stops a batch between
        // items; items already written to the database stay written.
        mIsCancel.set(true);
    }

    public void continueSync() {
        // Clears the flag that cancelSync set; nothing else in this class resets it, so a sync run
        // after a cancel stops at its first item until this is called.
        mIsCancel.set(false);
    }

    /**
     * 获取同步取消标志
     *
     * @return 同步是否已经取消
     */
    @Override
    protected boolean isCanceled() {
        // Logs on every poll, and the reply loops poll once per packet.
        Log.d(TAG, "isCanceled:" + mIsCancel.get());
        return mIsCancel.get();
    }

    /**
     * 自动同步开关打开
     *
     * @param enabled 是否打开自动同步开关
     */
    @Override
    public void onAutoSyncEnabled(boolean enabled) {
        LogUtil.d(TAG, "onAutoSyncEnabled: " + enabled);
        // Only acts when sync is turned on; turning it off changes nothing here.
        if (enabled) {
            String recoveryKey = PrefUtils.getRecoveryKey(getModuleName());
            // The per-module recovery key records that the first sync was requested, so later
            // enables skip the request; doSyncWithServerOnce sets the same key.
            if (!PrefUtils.getBoolean(mContext, recoveryKey, false)) {
                LogUtil.d(TAG, "onAutoSyncEnabled "
                    + "Notes sync is set enabled, do sync(recovery and backup)!");
                sendAutoSyncRequest(1);

                PrefUtils.putBoolean(mContext, recoveryKey, true);
            } else {
                LogUtil.d(TAG, "onAutoSyncEnabled "
                    + "Notes sync is set enabled, "
                    + "and it has been inited already, no need to do sync here.");

            }
        }
    }

    /**
     * agent创建的时候，会调用这个方法
     */
    @Override
    public void onCreateAgent() {
        // The parent's setup runs first, then the state manager is built on the same context.
        super.onCreateAgent();
        mSyncStateMangaer = new SyncStateManager(mContext);
        LogUtil.d(TAG, "NoteSyncAgent onCreateAgent");
    }

    /**
     * 准备同步之前的预处理，主要做一些同步前的初始化工作
     */
    @Override
    protected void onPreparePerformSync() {
        super.onPreparePerformSync();
        LogUtil.d(TAG, "onPreparePerformSync begin");
        // Read once per sync, so every reply handled in this sync uses the same user name.
        mUserName = AccountUtils.getOldUserName(mContext);
    }

    /**
     * agent销毁的时候，会调用这个方法
     */
    @Override
    public void onDestroyAgent() {
        super.onDestroyAgent();
        LogUtil.d(TAG, "NoteSyncAgent onDestroyAgent");
    }

    /**
     * 获取模块名称
     * @return module的名字
     */
    @Override
    public String getModuleName() {
        // Matches the "note" literal passed to PrefUtils and clearAnchors elsewhere in this class,
        // so it must change with them.
        return "note";
    }

    /**
     * 便签服务器数据变化，需要同步本地数据
     */
    @Override
    public void onServerDataChanged() {
        LogUtil.d(TAG, "NoteSyncAgent onServerDataChanged");
        sendAutoSyncRequest(1);
    }

    /**
     * 判断本地数据是否已经修改
     * @return true 本地数据已经修改
     *         false 本地数据没有变化
     */
    @Override
    protected boolean hasDirtyData() {
        ArrayList<NoteInfo> dirtyNoteList = new ArrayList<>();
        // Fills the list in place with notes the local database marks dirty.
        NoteInfoDBUtil.queryAllNoteInfoOfLoacalDirtyNote(mContext, dirtyNoteList);
        LogUtil.d(TAG, "--------hasDirtyData: [" + dirtyNoteList.size() + "]-------");
        if (dirtyNoteList != null && dirtyNoteList.size() > 0) {
            // Statistics code 3 is sent when SyncNoteServive reports an automatic sync and 4
            // otherwise, along with the dirty count and network type.
            if (SyncNoteServive.isAutoSync()) {
                StatisticsUtils.setEventSyncNote(mContext, 3, dirtyNoteList.size(),
                        NetworkUtils.getNetworkType(mContext));
            } else {
                StatisticsUtils.setEventSyncNote(mContext, 4, dirtyNoteList.size(),
                        NetworkUtils.getNetworkType(mContext));
            }
            return true;
        }
        // Same statistics event with a count of 0 when no dirty notes exist, so every call records
        // one event.
        if (SyncNoteServive.isAutoSync()) {
            StatisticsUtils.setEventSyncNote(mContext, 3, 0,
                    NetworkUtils.getNetworkType(mContext));
        } else {
            StatisticsUtils.setEventSyncNote(mContext, 4, 0,
                    NetworkUtils.getNetworkType(mContext));
        }
        return false;
    }

    /**
     * 获取本地备份数据，备份到服务器的数据类型是SyncData<PacketArray<?>>类型
     * @return 备份数据
     */
    @Override
    protected SyncData<PacketArray<?>> getDirtyData() {
        LogUtil.d(TAG, "---------getDirtyData--------");
        ArrayList<NoteInfo> noteList = new ArrayList<>();
        // Queries the dirty notes again rather than reusing the list from hasDirtyData, so the
        // backup holds the rows as they are now.
        NoteInfoDBUtil.queryAllNoteInfoOfLoacalDirtyNote(mContext, noteList);

        SyncData<PacketArray<?>> syncdata = putNoteInfosToSyncData(noteList);
		// Sets the divisor for backup progress; the reply handler divides by it for each packet,
		// so it must be set before the server replies arrive.
		mBackupTotalsNum = noteList.size();
        // Backup progress starts at 82; each reply packet then adds its share of the remaining 18
        // points.
        SyncNoteServive.updateUIProgresss(82);

        return syncdata;
    }

    /**
     * 获取本地所有数据，全量备份的时候使用
     * @return 本地所有备份数据
     */
    @Override
    protected SyncData<PacketArray<?>> getAllData() {
        LogUtil.d(TAG, "--------getAllData-----------");
        ArrayList<NoteInfo> noteList = new ArrayList<>();
        NoteInfoDBUtil.queryAllNoteInfo(mContext, noteList, false);
		// Every note counts toward the total in a full backup, not just the dirty ones.
		mBackupTotalsNum = noteList.size();
		SyncNoteServive.updateUIProgresss(82);
        return putNoteInfosToSyncData(noteList);
    }

    /**
     * 服务器在处理备份的时候触发，需要根据不同的结果，做不同的处理
     * @param szCmd 备份同步的命令，是"add"还是"delete"，还是"update"
     * @param packetArray 备份数据
     */
    @Override
    protected void onServerProcessedForBackup(String szCmd, PacketArray<?> packetArray) {
        execOnServerProcessedForBackup(szCmd, packetArray);
    }

    /**
     * 处理服务器处理结果，做不同的处理
     * @param szCmd 备份同步的命令，是"add"还是"delete"，还是"update"
     * @param packetArray 备份数据
     * @return Packet集合
     */
    private PacketArray<?> execOnServerProcessedForBackup(String szCmd,
                                                          PacketArray<?> packetArray) {
        // Stays null when the input is empty or the batch is cancelled part way through.
        PacketArray result = null;
        Packet packet;
        LogUtil.d(TAG, "onServerProcessedForBackup--" + szCmd);
        if (packetArray != null && packetArray.toT() != null) {
            LogUtil.d(TAG, "onServerProcessedForBackup--packetArray:" + packetArray.toT().toString());
            PacketFactory packetFactory = mCloudContext.getPacketFactory();
            ArrayList<Packet> results = new ArrayList<>();
            // Switching on a string throws NullPointerException when szCmd is null; any other
            // unknown command yields an empty result array.
            switch (szCmd) {
                case "add": {
                    int addSize = packetArray.size();
                    for (int i = 0; i < addSize; i++) {
                        // On cancel the results gathered so far are dropped, though the database
                        // updates already made for earlier packets remain.
                        if (isCanceled()) {
                            return result;
                        }
                        packet = packetArray.get(i);
                        String globalId = packet.getString("globalId");
                        String guid = packet.getString(ITEM_ID);
                        // Stores the server's globalId against the local guid and the current
                        // user; add and update replies go through the same write.
                        NoteInfoDBUtil.updateNote(mContext, guid, globalId, mUserName);
                        mBackupProgressNum++;
                        // Integer progress, example with mBackupTotalsNum 3: after the first
                        // packet 82 + 1*18/3 = 88, after the third 82 + 54/3 = 100. Multiplying
                        // before dividing keeps small steps from rounding to zero.
                        SyncNoteServive.updateUIProgresss(82 + mBackupProgressNum * 18 / mBackupTotalsNum);
                        results.add(PacketUtils.packResult(guid, globalId, packetFactory));
                    }
                }
                    break;
                case "update": {
                    int updateSize = packetArray.size();
                    for (int i = 0; i < updateSize; i++) {
                        if (isCanceled()) {
                            return result;
                        }
                        packet = packetArray.get(i);
                        String globalId = packet.getString("globalId");
                        String guid = packet.getString(ITEM_ID);
                        NoteInfoDBUtil.updateNote(mContext, guid, globalId, mUserName);
                        mBackupProgressNum++;
                        SyncNoteServive.updateUIProgresss(82 + mBackupProgressNum * 18 / mBackupTotalsNum);
                        results.add(PacketUtils.packResult(guid, globalId, packetFactory));
                    }
                }
                    break;
                case "delete": {
                    int deleteSize = packetArray.size();
                    for (int i = 0; i < deleteSize; i++) {
                        if (isCanceled()) {
                            return result;
                        }
                        packet = packetArray.get(i);
                        String guid = packet.getString(ITEM_ID);
                        // The guid is read only to echo it back in the result packet; the delete
                        // itself goes by globalId.
                        String globalId = packet.getString("globalId");

                        // Removes the local note by the server's globalId.
                        NoteInfoDBUtil.deleteNote(mContext, globalId, true, false);
                        mBackupProgressNum++;
                        SyncNoteServive.updateUIProgresss(82 + mBackupProgressNum * 18 / mBackupTotalsNum);
                        results.add(PacketUtils.packResult(guid, globalId, packetFactory));
                    }
                }
                    break;
                default:
                    break;
            }
            // Builds one result packet per handled item, in input order.
            result = PacketUtils.toArray(results, packetFactory);
        }
        return result;
    }

    /**
     * 记录恢复总数
     * @param totalNum 恢复的总数
     */
    @Override
    protected void recordRecoveryTotalNum(int totalNum) {
        // Stored as the divisor for recovery progress at each reply packet, so it must arrive
        // before onServerProcessedForRecovery.
        mRecoveryTotalNum = totalNum;
    }

    /**
     * 服务器在处理恢复的时候触发，需要根据不同的结果，做不同的处理
     * @param szCmd 恢复的命令，是"add"还是"delete"，还是"update"
     * @param packetArray 恢复的数据
     * @return result 执行恢复结果的Packet集合
     */
    @Override
    protected PacketArray<?> onServerProcessedForRecovery(String szCmd, PacketArray<?> packetArray) {
        return execOnServerProcessedForRecovery(szCmd, packetArray);
    }

    /**
     * 处理服务器处理结果，做不同的处理
     * @param szCmd 恢复的命令，是"add"还是"delete"，还是"update"
     * @param packetArray 恢复的数据
     * @return Packet集合
     */
    private PacketArray<?> execOnServerProcessedForRecovery(String szCmd,
                                                            PacketArray<?> packetArray) {
        LogUtil.d(TAG, "onServerProcessedForRecovery--" + szCmd);

        PacketArray result;
        Packet packet;
        String guid;
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        ArrayList<Packet> results = new ArrayList<>();
        // Null input skips both passes and returns null rather than an empty array.
        if (packetArray != null && packetArray.toT() != null) {
            ArrayList<NoteInfo> infoList = new ArrayList<>();
            int size = packetArray.size();
            // First pass parses every packet into a NoteInfo; a packet that throws is logged and
            // skipped, so it is neither applied nor answered, and the rest of the batch goes on.
            for (int i = 0; i < size; i++) {
                try {
                    packet = packetArray.get(i);
                    NoteInfo noteInfo = new NoteInfo();
                    noteInfo.setGlobalId(packet.getString("globalId"));
                    // A delete needs only the globalId, so no other field is parsed for it.
                    if ("delete".equals(szCmd)) {
                        infoList.add(noteInfo);
                    } else {
                        // Reads the "guid" key, which putNoteInfosToSyncData also writes,
                        // alongside itemId, when backing up.
                        guid = packet.getString("guid");
                        // A missing or empty guid gets a fresh random one, so each recovered note
                        // has a local key.
                        if (TextUtils.isEmpty(guid)) {
                            //后台可能没有同步guid字段，兼容处理
                            noteInfo.setGuid(RandomGUID.createGuid());
                        } else {
                            //把guid存进去
                            noteInfo.setGuid(guid);
                        }

                        // Each numeric field is parsed as a long and falls back to 0 when
                        // parseLong gives null; intValue keeps the low 32 bits for the int fields.
                        Long longTmpVal = CommonUtils.parseLong(packet.getString("version"));
                        int version = longTmpVal != null ? longTmpVal.intValue() : 0;
                        longTmpVal = CommonUtils.parseLong(packet.getString("updated"));
                        long updated = longTmpVal != null ? longTmpVal : 0;
                        longTmpVal = CommonUtils.parseLong(packet.getString("topped"));
                        long topped = longTmpVal != null ? longTmpVal : 0;
                        longTmpVal = CommonUtils.parseLong(packet.getString("sort"));
                        int sort = longTmpVal != null ? longTmpVal.intValue() : 0;
                        longTmpVal = CommonUtils.parseLong(packet.getString("created_console"));
                        int createConsole = longTmpVal != null ? longTmpVal.intValue() : 0;
                        longTmpVal = CommonUtils.parseLong(packet.getString("thumb_type"));
                        int thumbType = longTmpVal != null ? longTmpVal.intValue() : 0;
                        String thumbFilename = packet.getString("thumb_filename");
                        longTmpVal = CommonUtils.parseLong(packet.getString("uid"));
                        int owner = longTmpVal != null ? longTmpVal.intValue() : 0;
                        longTmpVal = CommonUtils.parseLong(packet.getString("created"));
                        long created = longTmpVal != null ? longTmpVal : 0;

                        noteInfo.setVersion(version);
                        noteInfo.setUpdated(updated);
                        noteInfo.setTopped(topped);
                        noteInfo.setSort(sort);
                        noteInfo.setCreateConsole(createConsole);
                        noteInfo.setThumbType(thumbType);
                        // The server's thumb_filename becomes the note content, the reverse of the
                        // backup packet, which sends content under that key.
                        noteInfo.setContent(thumbFilename);
                        noteInfo.setOwner(owner);
                        noteInfo.setCreated(created);
                        // Must follow setUpdated, because parseAttr stamps each attribute's
                        // created time from the note's updated time.
                        parseAttr(noteInfo, packet.getKVAsArray("notes_attributes"));
                        infoList.add(noteInfo);

                        // Result packets are made only for add and update; a delete batch returns
                        // an empty array.
                        results.add(PacketUtils.packResult(noteInfo.getGuid(),
                                noteInfo.getGlobalId(), packetFactory));
                    }
                } catch (Exception e) {
                    com.nearme.note.util.Log.e(TAG, "parse one note has error! -- " + e.getMessage());
                    e.printStackTrace();
                }
            }

            // Second pass applies the parsed notes; add and update both go through updateNotes.
            switch (szCmd) {
                case "add": {
                    if (infoList != null) {
                        boolean ret;
                        int addNumSize = infoList.size();
                        for (int i = 0; i < addNumSize; i++) {
                            // Cancelling returns null, but notes already applied in this loop stay
                            // in the database.
                            if (isCanceled())
                                return null;
                            ret = NoteSyncRecoveryStrategy.updateNotes(mContext, infoList.get(i), mUserName);
                            mRecoveryProgressNum++;
                            // Recovery uses the 25 to 50 band; example with mRecoveryTotalNum 4:
                            // after one note 25 + 25/4 = 31, after four 25 + 100/4 = 50.
                            SyncNoteServive.updateUIProgresss(25 + mRecoveryProgressNum * 25 / mRecoveryTotalNum);
                            // Passes the applied note and whether updateNotes succeeded to the UI.
                            SyncNoteServive.updateUI(infoList.get(i), ret);
                        }
                    }
                }
                    break;
                case "update": {
                    if (infoList != null) {
                        boolean isSuccessed;
                        int updateNumSize = infoList.size();
                        for (int i = 0; i < updateNumSize; i++) {
                            if (isCanceled())
                                return null;
                            isSuccessed = NoteSyncRecoveryStrategy.updateNotes(mContext, infoList.get(i), mUserName);
                            mRecoveryProgressNum++;
                            SyncNoteServive.updateUIProgresss(25 + mRecoveryProgressNum * 25 / mRecoveryTotalNum);
                            SyncNoteServive.updateUI(infoList.get(i), isSuccessed);
                        }
                    }
                }
                    break;
                case "delete": {
                    if (infoList != null) {
                        String isDeleted;
                        int deleteNumSize = infoList.size();
                        for (int i = 0; i < deleteNumSize; i++) {
                            if (isCanceled())
                                return null;
                            // deleteNote returns a string that, when non-empty, is logged and sent
                            // to the UI with code 2; an empty string is only logged as an error.
                            isDeleted = NoteSyncRecoveryStrategy.deleteNote(mContext, infoList.get(i));
                            if (!TextUtils.isEmpty(isDeleted)) {
                                LogUtil.d(TAG, "Delete [" + infoList.get(i).getGlobalId() + "]: " + isDeleted);
                                SyncNoteServive.updateUI(isDeleted, 2);
                            } else {
                                LogUtil.e(TAG, "deleteNote guid is empty");
                            }
                            // Progress advances even when the delete returned nothing, so the band
                            // still reaches its end.
                            mRecoveryProgressNum++;
                            SyncNoteServive.updateUIProgresss(25 + mRecoveryProgressNum * 25 / mRecoveryTotalNum);
                        }
                    }
                }
                    break;
                default:
                    break;
            }
            result = PacketUtils.toArray(results, packetFactory);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 清除同步进度
     */
    public void cleanSyncState() {
        // The progress counters only grow, so without this reset between syncs a second backup
        // would start from the old count and push progress past 100.
        mRecoveryProgressNum = 0;
        mRecoveryTotalNum = 0;
        mBackupProgressNum = 0;
        mBackupTotalsNum = 0;
    }

    /**
     * 解析packetArray中的attributes
     * @param noteInfo 便签对象信息
     * @param packetArray 便签的attributes
     */
    private void parseAttr(NoteInfo noteInfo, PacketArray packetArray) {
        // Only a null array stops parsing early; the note then keeps no attribute blocks.
        if (packetArray == null || packetArray.toT() == null) {
            if (packetArray == null) {
                LogUtil.e(TAG, "notes_attributes is null!!!");
                return;
            }
        }
        Packet packet;
        int size = packetArray.size();
        for (int i = 0; i < size; i++) {
            packet = packetArray.get(i);
            Long longTmpVal = CommonUtils.parseLong(packet.getString("type"));
            // A missing or unparsable type becomes 0.
            int type = longTmpVal != null ? longTmpVal.intValue() : 0;
            String filename = packet.getString("filename");
            // Type 2 blocks carry "<br>" in place of newlines, so they are turned back into line
            // breaks.
            if (type == 2) {
                filename = filename.replace("<br>", "\n");
            }
            String para = packet.getString("para");
            String attachmentId = packet.getString("attachment_id");
            String checksum = packet.getString("attachment_md5");
            // 使用NoteAttribute.newNoteAttribute创建便签的块信息
            NoteAttribute noteAttr =
                NoteAttribute.newNoteAttribute(type, filename);
            // A text block fills the note's single whole-content slot, and a later text block in
            // the same array replaces it; other blocks are appended in order.
            if (noteAttr instanceof TextAttribute) {
                noteInfo
                    .setWholeContentAttribute((TextAttribute) noteAttr);
            } else {
                noteInfo.addAttribute(noteAttr);
            }
            noteAttr.setOperation((byte) 1);
            // Each block keeps its para, attachment id and md5 exactly as sent by the server.
            noteAttr.setParam(para);
            noteAttr.setAttachmentSyncUrl(attachmentId);
            noteAttr.setAttachmentMd5(checksum);
            // Takes the note's updated time, which the caller must set before calling this.
            noteAttr.setCreated(noteInfo.getUpdated());
        }
    }

    /**
     * 获取同步数据
     * @param noteList 便签集合
     * @return SyncData类型
     */
    private SyncData<PacketArray<?>> putNoteInfosToSyncData(ArrayList<NoteInfo> noteList) {

        SyncData<PacketArray<?>> syncdata = new SyncData<>();
        // Three arrays are filled in one pass over noteList, one per note state.
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        // 存储的所有便签添加信息packetArray
        PacketArray toAddPacketArray = packetFactory.newKvArray();
        // 存储的所有便签删除信息packetArray
        PacketArray toDeletePacketArray = packetFactory.newKvArray();
        // 存储的所有便签更新信息packetArray
        PacketArray toUpdatePacketArray = packetFactory.newKvArray();
        // 遍历便签集合，将每条便签信息添加到对应的packetArray里面
        int size = noteList.size();
        for (int i = 0; i < size; ++i) {
            LogUtil.d(TAG, "putNoteInfosToSyncData:" + noteList.get(i).getGuid());
            // 获取每条便签信息
            NoteInfo noteInfo = noteList.get(i);
            // 为每条便签信息创建一个结构体packet
            Packet packet = packetFactory.newKv();
            // The guid is written under two keys: itemId is read back by the backup reply handler,
            // and "guid" by the recovery parser.
            packet.putString(ITEM_ID, noteInfo.getGuid());
            packet.putString("guid", noteInfo.getGuid());
            // Numbers are turned into strings by concatenation, the form the recovery parser reads
            // back with parseLong.
            packet.putString("version", "" + noteInfo.getVersion());
            packet.putString("updated", "" + noteInfo.getUpdated());
            packet.putString("topped", "" + noteInfo.getTopped());
            packet.putString("sort", "" + noteInfo.getSort());
            packet.putString("created_console", "" + noteInfo.getCreateConsole());
            packet.putString("thumb_type", "" + noteInfo.getThumbType());
            packet.putString("thumb_filename", noteInfo.getContent());
            packet.putString("uid", "" + noteInfo.getOwner());
            packet.putString("created", "" + noteInfo.getCreated());
            packet.putString("globalId", noteInfo.getGlobalId());
            ArrayList<NoteAttribute> noteAttrList = new ArrayList<>();
            // 根据每条便签的id去查询数据库，获取每条便签对应的块信息
            NoteInfoDBUtil.queryNoteAttributes(mContext, noteAttrList, noteList.get(i).getGuid(), false, false);
            // 把每条便签的全部块信息用一个packetArray表示
            PacketArray attrPacketArray = packetFactory.newKvArray();
            // 遍历每条便签的块信息，并组装成相应的类型，最后添加到packetArray中
            for (int j = 0; j < noteAttrList.size(); ++j) {
                LogUtil.d(TAG, "putNoteInfosToSyncData, Attributes:" + noteAttrList.get(j).getContent());
                NoteAttribute noteAttr = noteAttrList.get(j);
                // 为每条块信息创建一个结构体，该结构体表示每条便签中的一条详细信息
                Packet attrPacket = packetFactory.newKv();
                // Each block is sent with its type, content as filename, para and attachment id,
                // the keys parseAttr reads when recovering.
                attrPacket.putString("type", "" + noteAttr.getType());
                attrPacket.putString("filename", noteAttr.getContent());
                attrPacket.putString("para", noteAttr.getParam());
                attrPacket.putString("attachment_id",
                        noteAttr.getAttachmentSyncUrl());
                // 将每条便签的某条详细信息packet添加到这条便签的packetArray中
                attrPacketArray.add(attrPacket);
            }
            // 为每条便签信息构建了一个结构体的attrPacketArray，这样每条便签相当于一个json递归数据
            // 把最后每条便签的所有板块信息添加到这条便签结构体的数组信息中
            packet.putKVAsArray("notes_attributes", attrPacketArray);
            // 为便签信息进行分类，依照其相应的操作方式加入到对应的packetArray中
            switch (noteInfo.getState()) {
                // State 0 goes to add, 1 to update and 2 to delete; a note in any other state
                // builds a packet that is then dropped.
                case 0:
                    toAddPacketArray.add(packet);
                    break;
                case 1:
                    toUpdatePacketArray.add(packet);
                    break;
                case 2:
                    toDeletePacketArray.add(packet);
                    break;
                default:
                    break;
            }
        }
        // Empty arrays are left out, so SyncData holds only the kinds of change that exist; an
        // empty note list gives an empty SyncData.
        if (toAddPacketArray.size() > 0) {
            syncdata.putAddData(toAddPacketArray);
        }
        if (toDeletePacketArray.size() > 0) {
            syncdata.putDeletedData(toDeletePacketArray);
        }
        if (toUpdatePacketArray.size() > 0) {
            syncdata.putUpdateData(toUpdatePacketArray);
        }

        return syncdata;
    }

    /**
     * 账号登录的时候会调用这个接口，去触发一次云操作
     * @param account 登录的账号
     */
    @Override
    public void onAccountLogIn(Account account) {
        // Login starts a sync only when the note agent's auto sync preference is on.
        doSyncWithServerOnce();
    }

    /**
     * 既然agent要在初始化的时候去触发一次同步操作，就要把初始化同步方法封装一个方法
     */
    private void doSyncWithServerOnce() {
        // When enabled, requests mode 1 then mode 0 and sets the recovery key, so a later
        // onAutoSyncEnabled(true) will not request again.
        if (PrefUtils.isAgentAutoSyncEnabled(mContext, "note")) {
            LogUtil.d(TAG, "doSyncWithServerOnce Note sync is enabled, "
                + "do sync(recovery and backup)!");
            sendAutoSyncRequest(1);
            sendAutoSyncRequest(0);
            String recoveryKey = PrefUtils.getRecoveryKey(getModuleName());
            PrefUtils.putBoolean(mContext, recoveryKey, true);
        } else {
            LogUtil.d(TAG, "doSyncWithServerOnce Note sync is not enabled, "
                + "do sync when it is enabled.");
        }
    }

    /**
     * 账号登出的时候会调用这个接口
     * @param account 登出的账号
     */
    @Override
    public void onAccountLogOut(Account account) {
        // Logout clears the anchors and the recovery-done flag, so the next account starts from a
        // fresh sync state.
        clearSyncStateInfo();
    }

    /**
     * 清空与同步有关的特征值
     */
    private void clearSyncStateInfo() {
        // Runs on its own thread, so logout returns at once; nothing here waits for the clearing
        // to finish before later calls.
        new Thread(new Runnable() {
            @Override public void run() {
                mAnchorManager.clearAnchors("note");
                setRecoveryDone("note", false);
            }
        }).start();
    }

    /**
     * 判断恢复是否已经完成
     *
     * @param moduleName module名
     * @return true 恢复已经完成
     * false 恢复没有完成
     */
    @Override
    public boolean isRecoveryDone(String moduleName) {
        // Delegates to the state manager built in onCreateAgent.
        return mSyncStateMangaer.isRecoveryDone(moduleName);
    }

    /**
     * 获取子类的AnchorManager
     * @return 特征值管理对象
     */
    @Override
    protected AbstractAnchorManager loadAnchorManager() {
        // Each call builds a new AnchorManager on the agent context.
        return new AnchorManager(mContext);
    }

    /**
     * 获取子类的AbstractRecurrenceMatchIdManager
     * @return 周期性事件管理对象
     */
    @Override
    protected AbstractRecurrenceMatchIdManager loadRecurrenceMatchIdManager() {
        return new RecurrenceMatchIdManager(mCloudContext);
    }

    /**
     * 自动同步请求接口
     *
     * @param snycMode 同步方式
     */
    @Override
    public void sendAutoSyncRequest(int snycMode) {
        //NOTE : do nothing here
    }


    /**
     * 设置恢复状态
     * @param moduleName module名
     * @param isDone true 恢复完成
     *               false 恢复没有完成
     */
    @Override
    public void setRecoveryDone(String moduleName, boolean isDone) {
        mSyncStateMangaer.setRecoveryDone(moduleName, isDone);
    }


    /**
     * 检查帐号登录状态
     *
     * @param context Context
     * @return true 帐号登陆
     * false 帐号未登陆
     */
    @Override
    protected boolean checkAccountLoginState(Context context) {
        // Returns true for any context; this agent does no login check of its own.
        return true;
    }

    /**
     * 检查网络连接状态
     *
     * @param context Context
     * @return true 网络连接状态正常
     * false 网络连接状态异常
     */
    @Override
    protected boolean checkNetWorkConnected(Context context) {
        // Returns true for any context; no connectivity check is made here.
        return true;
    }

    /**
     * 检查network type是否与同步所需要的不符
     *
     * @return true 网络不是同步所需要的网络类型
     * false 网络是同步所需要的网络类型
     */
    @Override
    protected boolean isNetwokTypeMismatch(int networkType) {
        // Returns false for every network type, so no type is reported as a mismatch.
        return false;
    }

    /**
     * 是否已完成迁移，未完成时先备份原有数据库
     *
     * @param moduleName 模块名
     * @return 迁移是否完成
     */
    @Override
    public boolean isMigrateDone(String moduleName) {
        // While migration is not done, each call copies the database folder again before returning
        // false.
        boolean migrateDone = mSyncStateMangaer.isMigrateDone(moduleName);
        if (!migrateDone) {
            copyLocalDb();
        }
        return migrateDone;
    }

    /**
     * 迁移前备份文件
     */
    private void copyLocalDb() {
        try {
            // The backup folder is deleted first, so each copy starts empty rather than merging
            // into an earlier one.
            File targetFolder = new File(mContext.getApplicationInfo().dataDir + "/databases_cloud_backup");
            FileCopier.delete(targetFolder);
            // The whole parent folder of nearme_note.db is copied, so every database file beside
            // it is backed up too.
            File originDb = mContext.getDatabasePath("nearme_note.db");
            if (originDb != null) {
                File originFile = new File(originDb.getParent());
                FileCopier.copy(originFile, targetFolder);
            }
            LogUtil.i("[NoteSyncAgent]befor cloud migrate copy original database file.");
        } catch (Exception e) {
            LogUtil.e("[NoteSyncAgent]copy original database file exception = " + e.getMessage());
        }
    }

    /**
     * 设置迁移状态
     *
     * @param moduleName module名
     * @param isDone true 迁移完成
     *               false 迁移没有完成
     */
    @Override
    public void setMigrateDone(String moduleName, boolean isDone) {
        // Delegates to the same state manager that isMigrateDone reads.
        mSyncStateMangaer.setMigrateDone(moduleName, isDone);
    }

    @Override
    protected void onPerformSyncDone() {
        // Logs only; no sync state is reset here, so cleanSyncState must be called separately.
        LogUtil.d(TAG, "----------onPerformSyncDone-------------");
    }

    @Override
    protected void onBackupStart() {
        LogUtil.d(TAG, "----------onBackupStart-------------");
    }

    @Override
    protected void onBackupEnd(boolean hasLocalDirtyData) {
        // Logs whether local dirty data remained; nothing else is done with it.
        LogUtil.d(TAG, "----------onBackupEnd--------hasLocalDirtyData = " + hasLocalDirtyData);
    }
}
