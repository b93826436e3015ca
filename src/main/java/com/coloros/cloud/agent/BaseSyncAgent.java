/*
 * Base Android Service that drives one module's sync with a cloud server, in one of two
 * directions: backup, which uploads local changes, or recovery, which downloads server pages and
 * applies them. build must run first, because it sets the context, the HTTP protocol adapter, the
 * anchor manager and the match-id manager that every later step reads. onPerformSync checks
 * cancellation, network and login, resends any match ids still stored from an earlier failed
 * confirm, then picks backup or recovery from the extras. Per-module anchors decide whether a pass
 * is full or incremental, and they are written only after the server accepts a chunk or a finished
 * recovery is confirmed. Subclasses supply the local data, the persisted done-flags and the hook
 * methods.
 */
package com.coloros.cloud.agent;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.exceptions.IllegalImeiException;
import com.coloros.cloud.policy.AbstractRecurrenceMatchIdManager;
import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.protocol.HttpServiceProtocolAdapter;
import com.coloros.cloud.protocol.ProtocolAdapter;
import com.coloros.cloud.protocol.ProtocolDataGenerator;
import com.coloros.cloud.status.Device;
import com.coloros.cloud.transport.Result;
import com.coloros.cloud.utils.CommonUtils;
import com.coloros.cloud.utils.LegacySystemSupport;
import com.coloros.cloud.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base definition of Synchronization Agent. Implement custom Sync Agent by extending this class.
 */
public abstract class BaseSyncAgent extends Service implements IAgentBuilder, ISyncAgent {

    private static final String TAG = "CloudService SyncAgent";

    private static final boolean DEBUG = true;

    /**
     * Bundle key that onPerformSync reads to choose between BACKUP and RECOVERY; any other value
     * does neither, though the prepare and done hooks still run.
     */
    public static final String EXTRA_KEY_SYNC_TYPE = "SYNC_TYPE";

    /**
     * Bundle key for where the request came from. performBackup copies it into every chunk's
     * request bundle, defaulting to SyncRequest.REQUEST_SOURCE_AUTO when absent, and onPerformSync
     * uses it to allow a backup before recovery has finished.
     */
    public static final String EXTRA_KEY_REQUEST_SOURCE = "REQUEST_SOURCE";

    /**
     * Bundle key passed to isNetwokTypeMismatch before every backup chunk and once before recovery
     * begins.
     */
    public static final String EXTRA_KEY_REQUIRED_NETWORK_TYPE = "REQUIRED_NETWORK_TYPE";

    protected CloudContext mCloudContext;

    protected Context mContext;

    /**
     * Keeps the last BACKUP and RECOVERY anchors per module name. A null anchor makes the next
     * pass full instead of incremental.
     */
    public AbstractAnchorManager mAnchorManager;

    /**
     * Stores the match ids whose confirm request failed, so that performRecurrenceMatchId can
     * resend them at the start of the next sync.
     */
    protected AbstractRecurrenceMatchIdManager mRecurrenceMatchIdManager;

    /**
     * Sends every request bundle to the server and returns a Result. build creates it as an
     * HttpServiceProtocolAdapter.
     */
    protected ProtocolAdapter mProtocolAdapter;

    /**
     * Default maximum number of add, update and delete items in one backup request, returned by
     * getTransLimit and used by both split methods.
     */
    private static final int PROCESS_EACH_TIME = 500;

    /**
     * Callback when building Agent on registration
     */
    @Override
    public void onCreateAgent() {
    }

    /**
     * When Sync Agent is destroyed, this method will be called.
     *
     * @see #onCreateAgent()
     */
    @Override
    public void onDestroyAgent() {
    }

    /**
     * Perform the sync request job.
     *
     * @param syncExtras extras carrying {@link #EXTRA_KEY_SYNC_TYPE}, {@link
     * #EXTRA_KEY_REQUEST_SOURCE} and {@link #EXTRA_KEY_REQUIRED_NETWORK_TYPE}.
     */
    @Override
    public final void onPerformSync(Bundle syncExtras, SyncResult result) {
        // Cancellation is checked before anything else, so a canceled job leaves the result
        // untouched and skips both onPreparePerformSync and onPerformSyncDone.
        if (isCanceled()) {
            return;
        }
        // Network and login failures are recorded in the SyncResult and end the call before any
        // server request or hook.
        if (!checkNetWorkConnected(mContext)) {
            result.mNetworkException = SyncResult.NETWORK_DISCONNECT;
            return;
        }
        if (!checkAccountLoginState(mContext)) {
            LogUtil.e(TAG, "onPerformSync Oppo Account is not login");
            result.mLocalException = SyncResult.LOCAL_ACCOUNT_EXCEPTION;
            return;
        }
        // The prepare hook runs before the match-id resend so that subclasses can set up state
        // before the first server request.
        onPreparePerformSync();
        // Match ids left over from an earlier failed confirm are resent before the new pass,
        // whatever the sync type.
        performRecurrenceMatchId(result);
        int syncType = syncExtras.getInt(EXTRA_KEY_SYNC_TYPE);
        int requestSource = syncExtras.getInt(EXTRA_KEY_REQUEST_SOURCE);
        if (syncType == BACKUP) {
            String moduleName = this.getModuleName();
            LogUtil.d(TAG, "requestSource=" + requestSource);
            // Backup needs a finished recovery for this module, or a request source that
            // SyncRequest treats as an anchor-unmatch retry. Otherwise the module is first
            // migrated and restored, and the result is marked LOCAL_WAIT_FULL_RECOVERY so the
            // caller knows no upload happened.
            if (isRecoveryDone(moduleName)
                    || SyncRequest.isAnchorUnmatchRetrySource(requestSource)) {
                LogUtil.d(TAG,
                        "-----------performBackup:[" + this.getModuleName() + "]-----------");
                performBackup(syncExtras, result);
            } else {
                // When migration fails, neither recovery nor the wait flag happens, and the
                // migration error already written into the result is what the caller sees.
                if (migrateCloudDataOnPrevSystem(result)) {
                    performRecovery(syncExtras, result);
                    result.mLocalException = SyncResult.LOCAL_WAIT_FULL_RECOVERY;
                }
            }
        } else if (syncType == RECOVERY) {
            // Recovery also depends on migration: a failed migration skips performRecovery
            // entirely, and the reason stays in the SyncResult.
            boolean migrateResult = migrateCloudDataOnPrevSystem(result);
            LogUtil.d(TAG, "-----------migrateCloudDataOnPrevSystem result: ["
                    + migrateResult + "]-----------");
            if (migrateResult) {
                LogUtil.d(TAG,
                        "-----------performRecovery:[" + this.getModuleName() + "]-----------");
                performRecovery(syncExtras, result);
            }
        }
        // Reached after both sync types, but not after the early returns above.
        onPerformSyncDone();
    }

    /**
     * Asks the server once per account and module to move data kept for the previous system. The
     * done flag is stored under getMigrateKey, so a later call with the same key only reads that
     * flag and returns true. A null response records SERVER_WAIT_MIGRATE_DATA, and an unsuccessful
     * HTTP code is mapped by parseServiceErrorCode. The done flag is stored only on success, so a
     * failure repeats the request next time.
     */
    private boolean migrateCloudDataOnPrevSystem(SyncResult result) {
        String moduleName = this.getModuleName();
        String migrateKey = getMigrateKey(mCloudContext.getAccount(), moduleName);
        boolean hasMigrated = isMigrateDone(migrateKey);
        boolean success = true;
        // The calendar and setting modules return true before any request, so their done flag is
        // read but never written.
        if ("calendar".equals(moduleName) || "setting".equals(moduleName)) {
            return success;
        }
        LogUtil.d(TAG, moduleName + (hasMigrated ? " has migrated!" : " request migrate!"));
        if (!hasMigrated) {
            String imei = Device.getDeviceIMEI(mContext);
            Response response = LegacySystemSupport.requestMigrateCloudDataOnPrevSystem(
                    mCloudContext, moduleName, imei);
            if (response == null || !response.isSuccessful()) {
                success = false;
                if (response != null) {
                    int responseCode = response.code();
                    parseServiceErrorCode(result, responseCode);
                } else {
                    result.mServerRspException = SyncResult.SERVER_WAIT_MIGRATE_DATA;
                }
            } else {
                setMigrateDone(migrateKey, true);
            }
        }
        return success;
    }

    /**
     * Turns the HTTP status of a failed migration into SyncResult fields: 400 becomes a network
     * bad-request error, 403 a server auth error, and any other code NETWORK_OTHER_EXCEPTION. A
     * null result is ignored.
     */
    private void parseServiceErrorCode(SyncResult result, int responseCode) {
        if (result != null) {
            switch (responseCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    result.mNetworkException = SyncResult.NETWORK_BAD_REQUEST_EXCEPTION;
                    break;

                case HttpURLConnection.HTTP_FORBIDDEN:
                    result.mServerRspException = SyncResult.SERVER_AUTH_ERROR;
                    break;

                default:
                    result.mNetworkException = SyncResult.NETWORK_OTHER_EXCEPTION;
                    break;
            }
        }
    }

    /**
     * Builds the key for the migrate-done flag. For module "contact" and account name "user1" it
     * returns "migrated_contact_user1", so the flag is kept separately for each account.
     */
    public static String getMigrateKey(Account account, String moduleName) {
        StringBuilder builder = new StringBuilder();
        builder.append("migrated").append("_").append(moduleName).append("_").append(account.name);
        return builder.toString();
    }

    /**
     * Exact, case-sensitive match against four fixed module names. performRecovery uses it to
     * decide whether an incremental restore first asks the server if anything changed.
     */
    public static boolean isAutoSyncModule(String moduleName) {
        boolean isAutoSync = false;
        String[] autoSyncModules = {"contact", "note", "calendar", "bookmark"};
        for (String module : autoSyncModules) {
            if (module.equals(moduleName)) {
                isAutoSync = true;
                break;
            }
        }
        return isAutoSync;
    }

    /**
     * Invoked by "ON PERFORM SYNC". Do backup operation here.
     *
     * @param syncExtras The extras comes with "ON PERFORM SYNC"
     */
    private void performBackup(Bundle syncExtras, SyncResult syncResult) {
        // This check sits outside the try, so a canceled backup calls neither onBackupStart nor
        // onBackupEnd. Every later return runs onBackupEnd through the finally block.
        if (isCanceled()) {
            return;
        }
        // Prepare for the backup
        boolean getDataSuccess = false;
        // getDataSuccess stays false unless split yields at least one chunk, and it is what
        // onBackupEnd receives.
        try {
            onBackupStart();
            String moduleName = this.getModuleName();
            if (CommonUtils.isNullOrEmpty(moduleName)) {
                throw new IllegalArgumentException("getModuleName() is null");
            }
            // The BACKUP anchor chooses the kind of pass: none means upload everything from
            // getAllData, and one means upload only getDirtyData once hasDirtyData says there are
            // changes.
            Anchor backupAnchor = mAnchorManager.getLast(moduleName, BACKUP);
            SyncData dirtyData;
            Account account = mCloudContext.getAccount();
            String backupType;
            if (backupAnchor == null) {
                // Full-Backup: Fetch all the data from local database
                LogUtil.d(TAG, "performBackup: --------full backup:[" + this.getModuleName()
                        + "]-------");
                dirtyData = getAllData();
                backupType = "backup_full";
                // A full backup with no local data still goes on with an empty SyncData, so the
                // server receives a full-backup request even when nothing is stored locally.
                if (dirtyData == null) {
                    LogUtil.d(TAG, "localData == null, return");
                    dirtyData = new SyncData();
                }
            } else {
                // Incr-Backup: Fetch dirty data from local database
                LogUtil.d(TAG, "performBackup: --------incr " +
                        "backup:[" + this.getModuleName() + "]--------");
                LogUtil.d(TAG, "performBackup: -------- " +
                        "backup " + backupAnchor.getTimestamp() + " id = " + backupAnchor.getId());
                // An incremental pass with nothing dirty returns here, and the finally block still
                // calls onBackupEnd(false).
                boolean hasDirtyData = hasDirtyData();
                if (!hasDirtyData) {
                    LogUtil.e(TAG, "hasDirtyData == false");
                    return;
                }
                dirtyData = getDirtyData();
                backupType = "backup_incr";
            }

            // split keeps every request within getTransLimit items. Mixed add, update and delete
            // sets are kept together only when their total fits.
            PacketFactory packetFactory = mCloudContext.getPacketFactory();
            List<SyncData<PacketArray<?>>> splitList =
                    split(dirtyData, packetFactory);

            // With nothing to send, an incremental pass stops, while a full pass sends one empty
            // chunk so the server still gets a full request. The empty chunk is reported to
            // onBackupEnd as unsuccessful.
            if (splitList == null || splitList.isEmpty()) {
                LogUtil.d(TAG, "split list is empty");
                if (backupType == "backup_full") {
                    splitList = new ArrayList();
                    splitList.add(new SyncData());
                    getDataSuccess = false;
                } else {
                    return;
                }
            } else {
                getDataSuccess = true;
            }
            LogUtil.d(TAG, "------split to [" + splitList.size() + "]-----");

            // This first loop only logs each chunk's add, update and delete content for debugging
            // and sends nothing.
            int i = 0;
            for (SyncData<PacketArray<?>> data : splitList) {
                LogUtil.d(TAG, "------[" + i + "]-----");
                i++;
                PacketArray addData = data.getAddData();
                if (addData != null) {
                    Object addPacket = addData.toT();
                    if (addPacket != null) {
                        LogUtil.d(TAG, "Add: " + addPacket.toString());
                    }
                }
                PacketArray updateData = data.getUpdateData();
                if (updateData != null) {
                    Object updateDataPacket = updateData.toT();
                    if (updateDataPacket != null) {
                        LogUtil.d(TAG, "Update: " + updateDataPacket.toString());
                    }
                }
                PacketArray deletedData = data.getDeletedData();
                if (deletedData != null) {
                    Object deletedDataPacket = deletedData.toT();
                    if (deletedDataPacket != null) {
                        LogUtil.d(TAG, "Delete: " + deletedDataPacket.toString());
                    }
                }
            }
            // Each chunk request carries the RECOVERY anchor time as "last", or -1 when the module
            // has never been restored.
            Anchor recoveryAnchor = mAnchorManager.getLast(moduleName, RECOVERY);
            long last;
            if (recoveryAnchor != null) {
                last = recoveryAnchor.getTimestamp();
            } else {
                last = -1;
            }
            LogUtil.d(TAG, "recoveryAnchor time = " + last);
            // Chunks are sent in order and cancellation is checked before each one. Chunks already
            // sent have moved the BACKUP anchor, so a partial run is not rolled back.
            for (SyncData<PacketArray<?>> data : splitList) {
                if (isCanceled()) {
                    return;
                }
                Bundle inputBundle = new Bundle();
                inputBundle.putLong("last", last);
                Result<?> result;
                // Bundle pid and action requet to HttpServiceProtocolAdapter,
                // then execute
                try {
                    Bundle bundle = ProtocolDataGenerator.toBundle(mContext, packetFactory,
                            account, moduleName, backupType, data, inputBundle);
                     // The request source is copied into each chunk bundle after
                     // ProtocolDataGenerator builds it.
                     bundle.putInt(EXTRA_KEY_REQUEST_SOURCE,
                             syncExtras.getInt(EXTRA_KEY_REQUEST_SOURCE, SyncRequest.REQUEST_SOURCE_AUTO));
                    // The network type is checked again for every chunk, so a change of network
                    // during a long backup stops the remaining chunks and records
                    // NETWORK_TYPE_MISMATCH.
                    if (isNetwokTypeMismatch(syncExtras.getInt(EXTRA_KEY_REQUIRED_NETWORK_TYPE))) {
                        syncResult.mNetworkException = SyncResult.NETWORK_TYPE_MISMATCH;
                        LogUtil.w(TAG, "performBackup isNetwokTypeMismatch");
                        return;
                    } else {
                        result = mProtocolAdapter.execute(bundle);
                    }
                } catch (IllegalImeiException e) {
                    LogUtil.e(TAG, "e=" + e);
                    syncResult.mLocalException = SyncResult.LOCAL_NONE_IMEI_EXCEPTION;
                    // A missing IMEI stops all remaining chunks, because every request would fail
                    // the same way.
                    break;
                } catch (ConnectServerException e) {
                    // Connection failures are mapped to SyncResult fields like the migrate errors,
                    // but the loop goes on to the next chunk with a null result.
                    switch (e.getType()) {
                        case ConnectServerException.BAD_REQUEST:
                            syncResult.mNetworkException = SyncResult.NETWORK_BAD_REQUEST_EXCEPTION;
                            break;
                        case ConnectServerException.FORBIDDEN:
                            syncResult.mServerRspException = SyncResult.SERVER_AUTH_ERROR;
                            break;
                        default:
                            syncResult.mNetworkException = SyncResult.NETWORK_OTHER_EXCEPTION;
                            break;
                    }
                    LogUtil.w(TAG, "e=" + e);
                    result = null;
                }
                // A server-side error is written with writeToSyncResult and the loop moves to the
                // next chunk, so the last failing chunk's code is the one left in the result.
                if (result != null) {
                    if (!result.isSuccess()) {
                        LogUtil.e(TAG, "performBackup result.getErrCode()=" + result.getErrCode());
                        writeToSyncResult(result.getErrCode(), syncResult);
                        continue;
                    }
                    // After each accepted chunk the BACKUP anchor is set to the device's current
                    // time, which makes the next backup incremental.
                    long backupAnchorTimestamp = System.currentTimeMillis();
                    mAnchorManager.setLast(
                        moduleName, BACKUP, backupAnchorTimestamp);
                    String responseContent = (String) result.getResponseContent();
                    LogUtil.d(TAG, "performBackup responseContent:" + responseContent);
                    // The add set is replaced by the server's matchIds entries that match its item
                    // ids. It becomes null when the response has no usable matchIds, and that null
                    // is what the "add" callback receives.
                    PacketArray addPA = (PacketArray) data.getAddData();
                    addPA = parseGlobalIds(addPA, responseContent);
                    PacketArray updatePA = (PacketArray) data.getUpdateData();
                    PacketArray deletePA = (PacketArray) data.getDeletedData();
                    Set<String> failLocalIds = null;
                    // Failed ids from the server are collected into a set; it is null when there
                    // are none, and duplicates collapse.
                    failLocalIds = getFailedLocalIds(result.getFailIds());

                    // By default failed items are removed from all three sets, matched on their
                    // "itemId" field, before the callbacks see them. When a subclass turns this
                    // off, it gets the failed id list instead and the sets are passed unfiltered.
                    if (skipFailedOnes()) {
                        if (failLocalIds != null && !failLocalIds.isEmpty()) {
                            LogUtil.d(TAG, "performBackup skip failed ones.");
                            for (String localId : failLocalIds) {
                                LogUtil.d(TAG, " Failed local id: " + localId);
                            }
                            addPA = removeFailedOnes(failLocalIds, addPA);
                            updatePA = removeFailedOnes(failLocalIds, updatePA);
                            deletePA = removeFailedOnes(failLocalIds, deletePA);
                            if (addPA != null) {
                                Object addPacket = addPA.toT();
                                if (addPacket != null) {
                                    LogUtil.d(TAG, "addOnes: " + addPacket.toString());
                                }
                            }
                            if (updatePA != null) {
                                Object updatedPacket = updatePA.toT();
                                if (updatedPacket != null) {
                                    LogUtil.d(TAG, "updateOnes: "
                                            + updatedPacket.toString());
                                }
                            }
                            if (deletePA != null) {
                                Object deletedPacket = deletePA.toT();
                                if (deletedPacket != null) {
                                    LogUtil.d(TAG, "deleteOnes: " + deletedPacket.toString());
                                }
                            }
                        }
                    } else {
                        // failList stays null when the server reports no failures, so the callback
                        // must accept null.
                        String[] failIds = result.getFailIds();
                        List<String> failList = null;
                        if (failIds != null && failIds.length > 0) {
                            failList = Arrays.asList(failIds);
                        }
                        onServerProcessedFailedForBackup(failList);
                    }
                    // The callbacks always run in the order add, update, delete, and any of the
                    // sets may be null.
                    onServerProcessedForBackup("add", addPA);
                    onServerProcessedForBackup("update", updatePA);
                    onServerProcessedForBackup("delete", deletePA);
                } else {
                    LogUtil.d(TAG, "performBackup result is null!");
                }
            }
        } finally {
            // The finally block reports the outcome even when an exception escapes the loop.
            onBackupEnd(getDataSuccess);
        }
    }

    /**
     * Subclasses can override this to change the chunk size that both split methods use.
     */
    protected int getTransLimit() {
        return PROCESS_EACH_TIME;
    }

    /**
     * Splits the backup data into request-sized SyncData objects. Zero items in total gives null.
     * When the total is at most the limit, the original object is returned as the only element.
     * Otherwise each kind is split alone and each piece is wrapped in its own SyncData. For
     * example, 300 adds plus 300 updates with a limit of 500 make 600 in total, which gives two
     * SyncData objects: one with the 300 adds and one with the 300 updates.
     */
    private List<SyncData<PacketArray<?>>> split(SyncData<PacketArray<?>> data,
            PacketFactory packetFactory) {
        List<SyncData<PacketArray<?>>> list = null;
        if (data != null) {
            PacketArray addData = data.getAddData();
            PacketArray updateData = data.getUpdateData();
            PacketArray deleteData = data.getDeletedData();
            int addDataSize = 0;
            int updateDataSize = 0;
            int deleteDataSize = 0;
            if (addData != null) {
                addDataSize = addData.size();
            }

            if (updateData != null) {
                updateDataSize = updateData.size();
            }
            if (deleteData != null) {
                deleteDataSize = deleteData.size();
            }
            int totalSize = addDataSize + updateDataSize + deleteDataSize;
            int transLimit = getTransLimit();
            if (totalSize == 0) {
                list = null;
            } else if (totalSize <= transLimit) {
                list = new ArrayList<SyncData<PacketArray<?>>>();
                list.add(data);
            } else {
                List<PacketArray<?>> addDataList = split(addData, packetFactory,
                        transLimit);
                List<PacketArray<?>> updateDataList = split(updateData,
                        packetFactory, transLimit);
                List<PacketArray<?>> deleteDataList = split(deleteData,
                        packetFactory, transLimit);
                list = new ArrayList<SyncData<PacketArray<?>>>();
                if (addDataList != null && !addDataList.isEmpty()) {
                    for (PacketArray<?> packetArray : addDataList) {
                        SyncData<PacketArray<?>> syncData = new SyncData<PacketArray<?>>();
                        syncData.putAddData(packetArray);
                        list.add(syncData);
                    }
                }
                if (updateDataList != null && !updateDataList.isEmpty()) {
                    for (PacketArray<?> packetArray : updateDataList) {
                        SyncData<PacketArray<?>> syncData = new SyncData<PacketArray<?>>();
                        syncData.putUpdateData(packetArray);
                        list.add(syncData);
                    }
                }
                if (deleteDataList != null && !deleteDataList.isEmpty()) {
                    for (PacketArray<?> packetArray : deleteDataList) {
                        SyncData<PacketArray<?>> syncData = new SyncData<PacketArray<?>>();
                        syncData.putDeletedData(packetArray);
                        list.add(syncData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Cuts one packet array into consecutive chunks of at most transLimit items each, using new kv
     * arrays from packetFactory. A null or empty array gives null, and an array at or under the
     * limit is returned whole inside the list.
     */
    private List<PacketArray<?>> split(PacketArray<?> data, PacketFactory packetFactory,
            int transLimit) {
        List<PacketArray<?>> list = null;
        if (data != null) {
            int totalSize = data.size();
            if (totalSize == 0) {
                list = null;
            } else if (totalSize <= transLimit) {
                list = new ArrayList<PacketArray<?>>();
                list.add(data);
            } else {
                list = new ArrayList<PacketArray<?>>();
                PacketArray chunk = packetFactory.newKvArray();
                list.add(chunk);
                // unit is the index where the current chunk ends. When i reaches it, a new chunk
                // is started and unit moves to chunk count times the limit. With 1200 items and a
                // limit of 500, the chunks hold 0 to 499, 500 to 999 and 1000 to 1199, that is
                // 500, 500 and 200 items.
                int unit = transLimit;
                for (int i = 0; i < totalSize; i++) {
                    if (i < unit) {
                        chunk.add(data.get(i));
                    } else {
                        chunk = packetFactory.newKvArray();
                        chunk.add(data.get(i));
                        list.add(chunk);
                        unit = list.size() * transLimit;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Copies the server's failed ids into a set used for lookups. It gives null rather than an
     * empty set when there are no ids.
     */
    private Set<String> getFailedLocalIds(String[] failIds) {
        Set<String> localIds = null;
        if (failIds != null && failIds.length > 0) {
            localIds = new HashSet<String>();
            for (String failId : failIds) {
                localIds.add(failId);
            }
        }
        return localIds;

    }

    /**
     * Keeps only those server matchIds entries whose itemId occurs in the itemId values read from
     * the add packets. The add array is read through Gson as MatchId objects, and its item ids are
     * joined with commas to form the text that is searched. It gives null when the response is
     * empty, either array is empty, or the add JSON does not parse.
     */
    private PacketArray<?> parseGlobalIds(PacketArray<?> addPacketArray, String response) {
        if (!CommonUtils.isNullOrEmpty(response)) {
            PacketArray<?> globalIdsPacketArray = parseGlobalIds(response);
            if (addPacketArray != null && addPacketArray.size() > 0
                    && globalIdsPacketArray != null
                    && globalIdsPacketArray.size() > 0) {
                ArrayList<MatchId> matchIdList = null;
                try {
                    String matchIdstring = addPacketArray.toT().toString();
                    Gson gson = new Gson();
                    matchIdList = gson.fromJson(matchIdstring,
                        new TypeToken<List<MatchId>>() {
                        }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (matchIdList != null) {
                    StringBuilder itemBuilder = new StringBuilder();
                    for (MatchId matchId : matchIdList) {
                        itemBuilder.append(matchId.itemId).append(",");
                    }
                    String matchItemIds = itemBuilder.toString();
                    PacketArray validGids = mCloudContext.getPacketFactory().newKvArray();
                    int gidSize = globalIdsPacketArray.size();
                    for (int i = 0; i < gidSize; i++) {
                        Packet packet = globalIdsPacketArray.get(i);
                        String itemId = packet.getString("itemId");
                        // The check is a substring search in the comma-joined item ids, not an
                        // exact comparison with each id.
                        boolean matched = matchItemIds.contains(itemId)
                                ? true: false;
                        if (matched) {
                            validGids.add(packet);
                        }
                    }
                    return validGids;
                }
            }
        }

        return null;
    }

    /**
     * Parses the response JSON into a packet and copies its "matchIds" array into a fresh kv
     * array. It gives null when that key is missing or the array is empty.
     */
    private PacketArray<?> parseGlobalIds(String response) {
        PacketFactory factory = mCloudContext.getPacketFactory();
        JsonElement element = new JsonParser().parse(response);
        Packet rootPacket = factory.newKv().parse(element);
        PacketArray globalIdsPacketArray = rootPacket.getKVAsArray("matchIds");
        PacketArray realPacketArray = null;
        if (globalIdsPacketArray != null && globalIdsPacketArray.size() > 0) {
            realPacketArray = factory.newKvArray();
            int globalIdsArraysize = globalIdsPacketArray.size();
            for (int i = 0; i < globalIdsArraysize; i++) {
                Packet packet = globalIdsPacketArray.get(i);
                realPacketArray.add(packet);
            }
        }
        return realPacketArray;
    }

    /**
     * Default true. performBackup then removes the server's failed items before the per-kind
     * callbacks instead of calling onServerProcessedFailedForBackup.
     */
    protected boolean skipFailedOnes() {
        return true;
    }

    private PacketArray<?> removeFailedOnes(Set<String> failIds, PacketArray<?> array) {
        return removeSpecialOnes(failIds, "itemId", array);
    }

    private PacketArray<?> removeSpecialOnes(Set<String> specials, String idKey,
            PacketArray<?> array) {
        // With nothing to remove, or nothing to filter, the same array object is returned, which
        // may be null.
        if (specials == null || specials.isEmpty() || array == null || array.size() == 0) {
            return array;
        }
        // Otherwise a new array is built holding every item whose idKey value is not in the set,
        // and the input array is left as it was.
        PacketArray remaining = mCloudContext.getPacketFactory().newKvArray();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            Packet item = array.get(i);
            String localId = item.getString(idKey);
            if (!specials.contains(localId)) {
                remaining.add(item);
            }
        }
        return remaining;
    }

    /**
     * Hook that runs only when skipFailedOnes returns false. Its argument is null when the server
     * reports no failures.
     */
    protected void onServerProcessedFailedForBackup(List<String> failedIds) {
    }

    /**
     * Hook run once per accepted backup chunk for each of "add", "update" and "delete". The array
     * may be null.
     */
    protected void onServerProcessedForBackup(String key, PacketArray<?> array) {
    }

    /**
     * Sends the collected recovery match ids to the server as one "confirm" request, with all
     * three kinds merged into the update slot of a SyncData. A missing IMEI records
     * LOCAL_NONE_IMEI_EXCEPTION and returns null before anything is stored.
     */
    private Result<?> sendConfirmInfoToServer(Account account,
            String moduleName, PacketArray<?> addPA, PacketArray<?> updatePA,
            PacketArray<?> deletePA, SyncResult syncResult) {
        Result<?> result = null;
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        PacketArray matchIdPacketArray = packetFactory.newKvArray();
        int addPASize = 0;
        int updatePASize = 0;
        int deletePASize = 0;
        if (addPA != null && addPA.size() > 0) {
            addPASize = addPA.size();
            for (int i = 0; i < addPASize; i++) {
                Packet matchIdPacket = addPA.get(i);
                matchIdPacketArray.add(matchIdPacket);
            }
        }
        if (updatePA != null && updatePA.size() > 0) {
            updatePASize = updatePA.size();
            for (int i = 0; i < updatePASize; i++) {
                Packet matchIdPacket = updatePA.get(i);
                matchIdPacketArray.add(matchIdPacket);
            }
        }
        if (deletePA != null && deletePA.size() > 0) {
            deletePASize = deletePA.size();
            for (int i = 0; i < deletePASize; i++) {
                Packet matchIdPacket = deletePA.get(i);
                matchIdPacketArray.add(matchIdPacket);
            }
        }
        SyncData<PacketArray<?>> data = new SyncData<PacketArray<?>>();
        data.putUpdateData(matchIdPacketArray);
        Bundle bundle = null;
        try {
            bundle = ProtocolDataGenerator.toBundle(mContext, packetFactory, account,
                    moduleName, "confirm", data);
        } catch (IllegalImeiException e) {
            LogUtil.e(TAG, "imei is empty");
            syncResult.mLocalException = SyncResult.LOCAL_NONE_IMEI_EXCEPTION;
            return null;
        }
        // A connection failure leaves result null, which the check below treats as a failed
        // confirm.
        try {
            result = (Result<?>) mProtocolAdapter.execute(bundle);
        } catch (ConnectServerException e) {
            e.printStackTrace();
        }
        // For a null result, or an error code other than success or 2003, the three arrays are
        // persisted by kind so that performRecurrenceMatchId resends them at the start of the next
        // sync.
        if (result == null
                || (result != null && (result.getErrCode() != Result.ERR_CODE_SUCCESS && result
                .getErrCode() != 2003))) {
            mRecurrenceMatchIdManager.persistMatchId(account, moduleName,
                    "add", addPA);
            mRecurrenceMatchIdManager.persistMatchId(account, moduleName,
                    "update", updatePA);
            mRecurrenceMatchIdManager.persistMatchId(account, moduleName,
                    "delete", deletePA);
        }
        return result;
    }

    /**
     * Invoked by "ON PERFORM SYNC". Do recovery operation here.
     *
     * @param syncExtras The extras comes with "ON PERFORM SYNC"
     */
    private void performRecovery(Bundle syncExtras, SyncResult syncResult) {
        // A canceled recovery returns before any request, and no anchor or done flag is written.
        if (isCanceled()) {
            return;
        }
        Account account = mCloudContext.getAccount();
        String moduleName = this.getModuleName();
        Anchor recoveryAnchor = null;
        if (!CommonUtils.isNullOrEmpty(moduleName)) {
            recoveryAnchor = mAnchorManager.getLast(moduleName,
                    RECOVERY);
        }
        String recoveryType;
        // No RECOVERY anchor means a full restore. An existing anchor starts as incremental but
        // can still fall back to full below.
        if (recoveryAnchor == null) {
            recoveryType = "restore_full";
            LogUtil.d(TAG, "performRecovery: --------full recovery:[" + this.getModuleName()
                    + "]-------");
        } else {
            recoveryType = "restore_incr";
            LogUtil.d(TAG, "performRecovery: --------incr recovery:[" + this.getModuleName()
                    + "]-------");
        }
        // judge networktype and auto sync
        if (isNetwokTypeMismatch(syncExtras.getInt(EXTRA_KEY_REQUIRED_NETWORK_TYPE))) {
            // The network type is checked once here, before the change query and the page loop.
            syncResult.mNetworkException = SyncResult.NETWORK_TYPE_MISMATCH;
            LogUtil.w(TAG, "performRecovery isNetwokTypeMismatch");
            return;
        }
        // For the four auto-sync modules, an incremental restore first asks the server whether
        // anything changed after the anchor time. A false answer, including one caused by an
        // error, ends recovery with nothing downloaded.
        if ("restore_incr".equals(recoveryType)
                && isAutoSyncModule(moduleName)) {
            String serverModuleName = moduleName;
            // the server knows the calendar module as "cal"
            if (moduleName.equals("calendar")) {
                serverModuleName = "cal";
            }
            boolean hasNewData = hasNewDataOnServer(serverModuleName,
                    recoveryAnchor.getTimestamp(), syncResult);
            if (!hasNewData) {
                return;
            }
        }

        // PageInfo is built with isFinal true, so it is set to false here to make the page loop
        // run at least once. The -1 index, -1 count and empty session id form the first-page
        // request.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setItemIndex(-1);
        pageInfo.setTotalItemCount(-1);
        pageInfo.setSessionId("");
        pageInfo.setFinal(false);
        long anchorTime;
        if (recoveryAnchor != null) {
            anchorTime = recoveryAnchor.getTimestamp();
        } else {
            anchorTime = -1;
        }
        // An anchor whose timestamp is -1 cannot serve as an incremental base, so the pass is sent
        // as a full restore.
        if ("restore_incr".equals(recoveryType) && anchorTime == -1) {// Fallback
            recoveryType = "restore_full";
        }
        // Stays 0 unless the last page is reached or the server answers with error code 2001.
        long recoveryAnchorTimestamp = 0;
        boolean isAlreadyFinished = false;
        Bundle inputBundle = new Bundle();
        inputBundle.putLong("last", anchorTime);
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        PacketArray addOnes = packetFactory.newKvArray();
        PacketArray updateOnes = packetFactory.newKvArray();
        PacketArray deleteOnes = packetFactory.newKvArray();
        Result<?> restoreResult = null;
        boolean isFirst = true;
        // One server page is fetched per pass, and the index, count and session id parsed from the
        // previous page are sent back. The loop ends on the final page, on cancellation, or at the
        // first error.
        while (!pageInfo.isFinal() && !isCanceled()) {
            inputBundle.putInt("itemIndex", pageInfo.getItemIndex());
            inputBundle.putInt("totalItemCount", pageInfo.getTotalItemCount());
            inputBundle.putString("sessionId", pageInfo.getSessionId());
            LogUtil.d(TAG, "Not final, ItemIndex: [" + pageInfo.getItemIndex()
                            + "], TotalItemCount: [" + pageInfo.getTotalItemCount() + "]");
            try {
                Bundle bundle = ProtocolDataGenerator.toBundle(mContext,
                        packetFactory, account, moduleName, recoveryType, null, inputBundle);
                restoreResult = (Result<?>) mProtocolAdapter.execute(bundle);
            } catch (ConnectServerException e) {
                LogUtil.e(TAG, "e=" + e);
                switch (e.getType()) {
                    case ConnectServerException.BAD_REQUEST:
                        syncResult.mNetworkException = SyncResult.NETWORK_BAD_REQUEST_EXCEPTION;
                        break;
                    case ConnectServerException.FORBIDDEN:
                        syncResult.mServerRspException = SyncResult.SERVER_AUTH_ERROR;
                        break;
                    default:
                        syncResult.mNetworkException = SyncResult.NETWORK_OTHER_EXCEPTION;
                        break;
                }
                // Any connection or IMEI failure ends the page loop. The confirm step below still
                // runs for the pages already handled.
                break;
            } catch (IllegalImeiException e) {
                LogUtil.e(TAG, "e=" + e);
                syncResult.mLocalException = SyncResult.LOCAL_NONE_IMEI_EXCEPTION;
                break;
            }

            if (restoreResult == null) {
                LogUtil.d(TAG, "performRecovery: result_restore is null!");
                break;
            }
            String restoreContent = (String) restoreResult.getResponseContent();
            if (!restoreResult.isSuccess()) {
                // Error code 2001 makes the anchor time in the response be saved at once, before
                // the error is written into the result and the loop ends.
                if (restoreResult.getErrCode() == 2001) {
                    recoveryAnchorTimestamp = restoreResult.getAnchorTime();
                    mAnchorManager.setLast(moduleName, RECOVERY, recoveryAnchorTimestamp);
                    LogUtil.d(TAG, "performRecovery: Save Anchor:["
                            + moduleName + "] " + recoveryAnchorTimestamp);
                }
                writeToSyncResult(restoreResult.getErrCode(), syncResult);
                break;
            }
            // A page must be final or carry a non-empty session id, or the server cannot continue
            // the listing and the loop stops.
            pageInfo = parsePageInfo(restoreContent);
            boolean isDataValid = pageInfo.isFinal()
                    || !CommonUtils.isNullOrEmpty(pageInfo.getSessionId());
            LogUtil.d(TAG, "performRecovery: pageInfo.isFinal: " + pageInfo.isFinal()
                    + ", dataIsOk: " + isDataValid);
            if (!isDataValid) {
                LogUtil.d(TAG, "performRecovery: SessionId is null!");
                break;
            }
            SyncData<PacketArray<?>> recoverySyncData = parseRecoveryResponse(restoreContent);
            // The total count of the first page is passed to recordRecoveryTotalNum. It is the
            // server's totalItemCount plus pageSize, or -1 if either is missing.
            if (isFirst) {
                recordRecoveryTotalNum(pageInfo.mTotalItemCount);
                isFirst = false;
            }

            // Server changes are applied in the order delete, add, update, with a cancellation
            // check before each. A cancel here returns without sending a confirm or saving the
            // anchor.
            if (recoverySyncData != null) {
                PacketArray deleteServerData = ((PacketArray) recoverySyncData.getDeletedData());
                if (isCanceled()) {
                    return;
                }
                // The subclass return value for deletes is not collected, so deleteOnes reaches
                // the confirm step empty.
                onServerProcessedForRecovery("delete", deleteServerData);
                PacketArray addServerData = (PacketArray) recoverySyncData.getAddData();
                if (isCanceled()) {
                    return;
                }
                // Only the add and update packets that the subclass returns are collected for the
                // confirm. The default hook returns null, which collects nothing.
                PacketArray validAddServerData = onServerProcessedForRecovery("add",
                        addServerData);
                if (validAddServerData != null && validAddServerData.size() > 0) {
                    int validAddSize = validAddServerData.size();
                    for (int i = 0; i < validAddSize; i++) {
                        Packet packet = validAddServerData.get(i);
                        addOnes.add(packet);
                    }
                }
                PacketArray updateServerData = (PacketArray) recoverySyncData.getUpdateData();
                if (isCanceled()) {
                    return;
                }
                PacketArray validUpdateServerData = onServerProcessedForRecovery(
                        "update", updateServerData);
                if (validUpdateServerData != null && validUpdateServerData.size() > 0) {
                    int validUpdateSize = validUpdateServerData.size();
                    for (int i = 0; i < validUpdateSize; i++) {
                        Packet packet = validUpdateServerData.get(i);
                        updateOnes.add(packet);
                    }
                }
            }
            // The anchor time from the final page is kept but saved only after the confirm step.
            if (pageInfo.isFinal() && !isCanceled()) {
                isAlreadyFinished = true;
                recoveryAnchorTimestamp = restoreResult.getAnchorTime();
                LogUtil.d(TAG, "performRecovery: pageInfo.isFinal! recovery_anchor: "
                                + recoveryAnchorTimestamp);
            }
        }
        // The confirm step runs after the loop whether it finished or broke. A failed or null
        // confirm clears isAlreadyFinished, so the anchor is not moved and the next recovery
        // repeats the pass.
        if (sendConfirmMessage() && !isCanceled()) {
            restoreResult = sendConfirmInfoToServer(account, moduleName,
                        addOnes, updateOnes, deleteOnes, syncResult);
            if (restoreResult != null && restoreResult.isSuccess()) {
                // Succeed
            } else {
                isAlreadyFinished = false;
            }
        }

        // Saving the anchor and marking recovery done together is what later allows onPerformSync
        // to run backups for this module.
        if (isAlreadyFinished) {
            mAnchorManager.setLast(moduleName, RECOVERY, recoveryAnchorTimestamp);
            LogUtil.d(TAG, "performRecovery: Save Anchor:["
                    + moduleName + "] " + recoveryAnchorTimestamp);
            setRecoveryDone(moduleName, true);
        }
    }


    /**
     * Hook for the item count of the first recovery page. The count may be -1.
     */
    protected void recordRecoveryTotalNum(int totalNum) {

    }

    /**
     * Returns the hasNewData flag for moduleName from the server's change query, and false on any
     * error or unparsable answer. Connection failures are also recorded in syncResult.
     */
    private boolean hasNewDataOnServer(String moduleName, long anchorTime,
            SyncResult syncResult) {
        // The change query is built from the account token, the server module name and the anchor
        // time, not through ProtocolDataGenerator.toBundle.
        boolean isNewData = false;
        String token = mCloudContext.getAccount().token;
        Result<?> result = null;
        try {
            Bundle bundle = ProtocolDataGenerator.toServerChangeQueryBundle(mContext,
                    token, moduleName, anchorTime);
            result = mProtocolAdapter.execute(bundle);
        } catch (IllegalImeiException e) {
            e.printStackTrace();
        } catch (ConnectServerException e) {
            e.printStackTrace();
            switch (e.getType()) {
                case ConnectServerException.BAD_REQUEST:
                    syncResult.mNetworkException = SyncResult.NETWORK_BAD_REQUEST_EXCEPTION;
                    break;
                case ConnectServerException.FORBIDDEN:
                    syncResult.mServerRspException = SyncResult.SERVER_AUTH_ERROR;
                    break;
                default:
                    syncResult.mNetworkException = SyncResult.NETWORK_OTHER_EXCEPTION;
                    break;
            }
        }
        if (result != null && result.isSuccess()) {
            String content = (String) result.getResponseContent();
            LogUtil.d(TAG, "hasNewDataOnServer, content: " + content);
            if (!CommonUtils.isNullOrEmpty(content)) {
                try {
                    Gson gson = new Gson();
                    NewDataResult newDataResult = gson.fromJson(content,
                                    NewDataResult.class);
                    if (newDataResult != null) {
                        ArrayList<ModuleAndNewData> dataList = newDataResult.mHasNewDataResult;
                        if (dataList != null && !dataList.isEmpty()) {
                            for (ModuleAndNewData data : dataList) {
                                // Only the first entry whose appName equals the given module name
                                // counts. When no entry matches, the result is false.
                                if (moduleName.equals(data.mAppName)) {
                                    isNewData = data.mHasNewData;
                                    break;
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return isNewData;
    }

    /**
     * Reads the paging state from one recovery response. "final" and "sessionId" come from the
     * root, and "itemIndex", "totalItemCount" and "pageSize" come from the "page" object.
     */
    private PageInfo parsePageInfo(String response) {
        LogUtil.d(TAG, "parseRecoveryResponse parsePageInfo: " + response);
        PageInfo pageInfo = new PageInfo();
        LogUtil.d(TAG, "parseRecoveryResponse parsePageInfo JsonParser().parse.");
        JsonElement element = new JsonParser().parse(response);
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        LogUtil.d(TAG, "parseRecoveryResponse parsePageInfo parse(jsonObject).");
        Packet rootPacket = packetFactory.newKv().parse(element);
        pageInfo.setFinal(rootPacket.getBoolean("final"));
        pageInfo.setSessionId(rootPacket.getString("sessionId"));
        LogUtil.d(TAG, "parseRecoveryResponse parsePageInfo packet.getKV.");
        Packet pagePacket = rootPacket.getKV("page");
        Long itemIndex = null;
        if (pagePacket != null) {
            // A missing page object or an unparsable itemIndex gives -1.
            itemIndex = CommonUtils.parseLong(pagePacket.getString("itemIndex"));
        }
        pageInfo.setItemIndex(itemIndex != null ? itemIndex.intValue() : -1);
        Long totalItemCount = null;
        if (pagePacket != null) {
            Long totalItemCountValue = CommonUtils.parseLong(pagePacket
                    .getString("totalItemCount"));
            Long pageSize = CommonUtils.parseLong(pagePacket.getString("pageSize"));
            if (totalItemCountValue != null && pageSize != null) {
                // The count sent back is the server's totalItemCount plus pageSize. For example,
                // "40" and "20" give 60. When either value is missing the count is -1.
                totalItemCount = totalItemCountValue + pageSize;
            }
        }
        pageInfo.setTotalItemCount(totalItemCount != null ? totalItemCount.intValue() : -1);
        LogUtil.d(TAG, "parsePageInfo: itemIndex: " + pageInfo.getItemIndex()
                + ", totalItemCount: " + pageInfo.getTotalItemCount() + ", SessionId: "
                + pageInfo.getSessionId() + ", final: " + pageInfo.isFinal());
        return pageInfo;
    }

    /**
     * Resends the match ids stored by a failed confirm, using the same "confirm" request form. The
     * stored ids are cleared after any non-null response, even an unsuccessful one. A connection
     * failure keeps them for the next sync, and a missing IMEI records LOCAL_NONE_IMEI_EXCEPTION
     * and returns.
     */
    private void performRecurrenceMatchId(SyncResult syncResult) {
        String moduleName = this.getModuleName();
        Account account = mCloudContext.getAccount();
        PacketArray<?> matchIdPacketArray = mRecurrenceMatchIdManager
                .loadRecurrenceMatchId(account, moduleName);
        LogUtil.d(TAG, "performRecurrenceMatchId matchIdPacketAarray="
                + matchIdPacketArray);
        Result<?> confirmResponse = null;
        if (matchIdPacketArray != null) {
            SyncData<PacketArray<?>> data = new SyncData<PacketArray<?>>();
            data.putUpdateData(matchIdPacketArray);

            Bundle bundle = null;
            try {
                PacketFactory packetFactory = mCloudContext.getPacketFactory();
                bundle = ProtocolDataGenerator.toBundle(mContext,
                        packetFactory, account, moduleName,
                        "confirm", data);
            } catch (IllegalImeiException e) {
                LogUtil.e(TAG, "imei is empty");
                syncResult.mLocalException = SyncResult.LOCAL_NONE_IMEI_EXCEPTION;
                return;
            }
            try {
                confirmResponse = (Result<?>) mProtocolAdapter
                        .execute(bundle);
            } catch (ConnectServerException e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG,
                    "performRecurrenceMatchId confirmResponse="
                            + confirmResponse);
            if (confirmResponse != null) {
                mRecurrenceMatchIdManager.clearRecurrenceMatchId(moduleName);
            }
        }
    }

    /**
     * Turns one recovery page into a SyncData. "items" entries are sorted by their "cmd" value,
     * and each string in "delGIds" becomes an extra delete. Kinds with no entries are left unset
     * rather than set to empty arrays.
     */
    private SyncData<PacketArray<?>> parseRecoveryResponse(String response) {
        LogUtil.d(TAG, "parseRecoveryResponse: " + response);
        JsonElement element = new JsonParser().parse(response);
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        Packet rootPacket = packetFactory.newKv().parse(element);
        PacketArray items = rootPacket.getKVAsArray("items");
        PacketArray addItems = packetFactory.newKvArray();
        PacketArray deleteItems = packetFactory.newKvArray();
        PacketArray updateItems = packetFactory.newKvArray();
        if (items != null && items.size() > 0) {
            int itemsArraysize = items.size();
            for (int i = 0; i < itemsArraysize; i++) {
                Packet itemsPacket = (Packet) items.get(i);
                Packet dataPacket = itemsPacket.getKV("data");
                String command = itemsPacket.getString("cmd");
                // For add and update, the nested "data" packet is stored as it is. Commands other
                // than "add", "update" and "del" are ignored.
                if ("add".equals(command)) {
                    addItems.add(dataPacket);
                } else if ("update".equals(command)) {
                    updateItems.add(dataPacket);
                } else if ("del".equals(command)) {
                    String itemId = itemsPacket.getString("itemId");
                    String globalId = itemsPacket.getString("globalId");
                    LogUtil.e("delete itemId=" + itemId + " globalId="
                            + globalId + " dataPacket=" + dataPacket);
                    if (dataPacket == null) {
                        dataPacket = packetFactory.newKv();
                    }
                    // A "del" entry needs a globalId. Its itemId and globalId are written into the
                    // data packet, or into a new packet when there is none. Entries without a
                    // globalId are logged and dropped.
                    if (globalId != null) {
                        dataPacket.putString("itemId", itemId);
                        dataPacket.putString("globalId", globalId);
                        deleteItems.add(dataPacket);
                    } else {
                        LogUtil.e("parseRecoveryResponse format error");
                    }
                }
            }
        }
        // "delGIds" is a plain list of global ids, read through Gson as strings. Each non-null id
        // gives a delete packet with a null itemId, and a parse failure only logs.
        PacketArray delGIdsPacketArray = rootPacket.getKVAsArray("delGIds");
        if (delGIdsPacketArray != null && delGIdsPacketArray.size() > 0) {
            ArrayList<String> delGIdsList = null;
            try {
                String delIdstring = delGIdsPacketArray.toT().toString();
                Gson gson = new Gson();
                delGIdsList = gson.fromJson(delIdstring,
                        new TypeToken<List<String>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                LogUtil.e(TAG, "JsonSyntaxException error");
            }
            if (delGIdsList != null) {
                LogUtil.d(TAG, "delGIdsList.size()=" + delGIdsList.size());
                for (String delGIds : delGIdsList) {
                    if (delGIds != null) {
                        Packet deletePacket = packetFactory.newKv();
                        deletePacket.putString("itemId", null);
                        deletePacket.putString("globalId", delGIds);
                        deleteItems.add(deletePacket);
                    }
                    LogUtil.d(TAG, "delGIds=" + delGIds);
                }

            } else {
                LogUtil.d(TAG, "delGIdsList == null");
            }

        } else {
            LogUtil.d(TAG,
                    "delGIdsPacketArray=" + delGIdsPacketArray);
        }

        SyncData<PacketArray<?>> syncData = new SyncData<PacketArray<?>>();
        if (addItems != null && addItems.size() > 0) {
            syncData.putAddData(addItems);
        }
        if (deleteItems != null && deleteItems.size() > 0) {
            syncData.putDeletedData(deleteItems);
        }
        if (updateItems != null && updateItems.size() > 0) {
            syncData.putUpdateData(updateItems);
        }
        return syncData;
    }

    /**
     * Subclasses can return false to skip the confirm request. performRecovery then keeps
     * isAlreadyFinished as set by the loop.
     */
    protected boolean sendConfirmMessage() {
        return true;
    }

    /**
     * Hook that applies server data of one kind during recovery. Its return value is what gets
     * confirmed for "add" and "update". The default null confirms nothing.
     */
    protected PacketArray<?> onServerProcessedForRecovery(String key, PacketArray<?> data) {
        return null;
    }

    /**
     * Runs after the network and login checks pass, before the match-id resend.
     */
    protected void onPreparePerformSync() {
    }

    /**
     * Runs at the end of onPerformSync on every path that gets past the early checks.
     */
    protected void onPerformSyncDone() {
    }

    /**
     * Callback when Sync Request is send because of server data change
     */
    @Override
    public void onServerDataChanged() {
        // Default do nothing
    }

    /**
     * Callback when the server push the ENABLE SYNC request.
     *
     * @param isEnable
     */
    @Override
    public void onAutoSyncEnabled(boolean isEnable) {
        // Default do nothing
    }

    public abstract void sendAutoSyncRequest(int source);

    /**
     * Given the required network type from the extras, it returns true when the current network
     * does not meet it. Both backup and recovery then record NETWORK_TYPE_MISMATCH.
     */
    protected abstract boolean isNetwokTypeMismatch(int requireNetworkType);

    /**
     * Set up the CloudContext for a specified account and return the current
     * Agent instance.
     */
    @Override
    public ISyncAgent build(CloudContext context) {
        // This must run before onPerformSync, because every sync path reads these fields.
        mCloudContext = context;
        mContext = this.mCloudContext.getContext();
        mProtocolAdapter = new HttpServiceProtocolAdapter(mContext,
                this.mCloudContext.getURLFactory());
        // The managers are loaded after mContext and mProtocolAdapter are set, so subclass loaders
        // can rely on those fields.
        mAnchorManager = loadAnchorManager();
        mRecurrenceMatchIdManager = loadRecurrenceMatchIdManager();
        return this;
    }

    @Override
    public SyncAgentInfo getSyncAgentInfo() {
        return new SyncAgentInfo(getModuleName());
    }

    /**
     * The service does not support binding, so the agent is driven through ISyncAgent and not
     * through a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps server error codes from a Result into mServerRspException: 1003 becomes auth error,
     * 2001 require-save-anchor, 2002 require-full-backup, and any other code
     * SERVER_OTHER_EXCEPTION.
     */
    private void writeToSyncResult(int errCode, SyncResult syncResult) {
        switch (errCode) {
            case 1003:
                syncResult.mServerRspException = SyncResult.SERVER_AUTH_ERROR;
                break;
            case 2001:
                syncResult.mServerRspException = SyncResult.SERVER_REQUIRE_SAVE_ANCHOR;
                break;
            case 2002:
                syncResult.mServerRspException = SyncResult.SERVER_REQUIRE_FULL_BACKUP;
                break;
            default:
                syncResult.mServerRspException = SyncResult.SERVER_OTHER_EXCEPTION;
                break;
        }
    }

    /**
     * Counts the items the next backup would upload, choosing the data source the same way
     * performBackup does. It gives 0 when an incremental pass has nothing dirty or the data is
     * null, and it throws when the module name is null or empty.
     */
    @Override
    public int calcBackupDataCount() {
        int result = 0;
        String moduleName = this.getModuleName();
        if (CommonUtils.isNullOrEmpty(moduleName)) {
            throw new IllegalArgumentException("getModuleName() is null");
        }
        Anchor backupAnchor = mAnchorManager.getLast(moduleName, BACKUP);

        SyncData dirtyData = null;
        if (backupAnchor == null) {
            dirtyData = getAllData();
        } else {
            if (!hasDirtyData()) {
                return result;
            }
            dirtyData = getDirtyData();
        }
        if (dirtyData != null) {
            PacketArray addData = (PacketArray) dirtyData.getAddData();
            if (addData != null) {
                result = addData.size();
            }
            PacketArray deleteData = (PacketArray) dirtyData.getDeletedData();
            if (deleteData != null) {
                result += deleteData.size();
            }
            PacketArray updateData = (PacketArray) dirtyData.getUpdateData();
            if (updateData != null) {
                result += updateData.size();
            }
        }
        return result;
    }

    /**
     * Get all the local data.
     *
     * @return
     */
    protected abstract SyncData<PacketArray<?>> getAllData();

    /**
     * Get data which is changed.
     *
     * @return
     */
    protected abstract SyncData<PacketArray<?>> getDirtyData();

    /**
     * Check whether has dirty data.
     *
     * @return
     */
    protected abstract boolean hasDirtyData();

    /**
     * Implement this method, to provide the AnchorManager for the Sync Agent.
     *
     * @return An implementation of the IAnchorManager.
     */
    protected abstract AbstractAnchorManager loadAnchorManager();

    /**
     * Implement this method, to provide the IRecurrenceMatchIdManager for the
     * Sync Agent.
     *
     * @return An implementation of the IRecurrenceMatchIdManager.
     */
    protected abstract AbstractRecurrenceMatchIdManager loadRecurrenceMatchIdManager();

    /**
     * The recovery-done flag is set only after a confirmed final recovery page, and onPerformSync
     * reads it to allow backups.
     */
    protected abstract boolean isRecoveryDone(String moduleName);

    protected abstract void setRecoveryDone(String moduleName, boolean done);

    /**
     * The migrate-done flag is read and written under the key from getMigrateKey, so it is kept
     * per account and module.
     */
    protected abstract boolean isMigrateDone(String migrateKey);

    protected abstract void setMigrateDone(String migrateKey, boolean done);

    /**
     * Runs inside the try of performBackup before any local data is read. It is always followed by
     * onBackupEnd.
     */
    protected void onBackupStart() {
    }

    /**
     * Receives true only when at least one non-empty chunk was produced, not when the server
     * accepted it.
     */
    protected void onBackupEnd(boolean success) {
    }

    protected abstract boolean checkNetWorkConnected(Context context);

    /**
     * A false result stops onPerformSync with LOCAL_ACCOUNT_EXCEPTION.
     */
    protected abstract boolean checkAccountLoginState(Context context);

    /**
     * Checked by {@link #performBackup(Bundle, SyncResult)} and {@link
     * #performRecovery(Bundle, SyncResult)}.
     *
     * @return True, if job is cancelled, should leave the <code>onPerformSync</code>
     *             immediately.
     */
    protected boolean isCanceled() {
        // The default never cancels. An override is polled before each backup chunk, before each
        // recovery page and between the recovery apply steps.
        return false;
    }

    /**
     * Paging state passed between recovery requests. The default constructor marks it final, so
     * performRecovery sets isFinal to false before its loop.
     */
    static final class PageInfo {
        private int mItemIndex;

        public int getItemIndex() {
            return mItemIndex;
        }

        public void setItemIndex(int itemIndex) {
            this.mItemIndex = itemIndex;
        }

        private boolean mIsFinal;

        public boolean isFinal() {
            return mIsFinal;
        }

        public void setFinal(boolean isFinal) {
            this.mIsFinal = isFinal;
        }

        private String mSessionId;

        public String getSessionId() {
            return mSessionId;
        }

        public void setSessionId(String sessionId) {
            this.mSessionId = sessionId;
        }

        /**
         * Package-visible because performRecovery reads it directly when it records the first
         * page's total.
         */
        int mTotalItemCount;

        public int getTotalItemCount() {
            return mTotalItemCount;
        }

        public void setTotalItemCount(int totalItemCount) {
            this.mTotalItemCount = totalItemCount;
        }

        public PageInfo() {
            mItemIndex = -1;
            mTotalItemCount = -1;
            mSessionId = "";
            mIsFinal = true;
        }
    }

    /**
     * Gson target for the JSON of backup add packets. Only itemId is read, to filter the server's
     * matchIds.
     */
    static final class MatchId {
        String itemId;
        private String globalId;

        private MatchId() {

        }
    }

    /**
     * One entry of the server change query, giving a module's app name and whether it has new
     * data.
     */
    static final class ModuleAndNewData {
        @SerializedName("appName")
        String mAppName;

        @SerializedName("hasNewData")
        boolean mHasNewData;

        private ModuleAndNewData() {
        }
    }

    /**
     * Root of the change-query response. Its "hasNewDataVOs" list is searched for the module by
     * hasNewDataOnServer.
     */
    static final class NewDataResult {
        @SerializedName("hasNewDataVOs")
        ArrayList<ModuleAndNewData> mHasNewDataResult;

        private NewDataResult() {
        }
    }

}
