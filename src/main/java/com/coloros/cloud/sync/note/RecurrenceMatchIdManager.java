/*
 * Persists and reloads pairs of local item id and server global id for an account and data type,
 * through a content provider table reached by a lazily fetched ContentResolver. persistMatchId
 * writes one row per usable pair, loadRecurrenceMatchId rebuilds them as a key-value PacketArray
 * using the context's PacketFactory, and clearRecurrenceMatchId drops every row of a module. Rows
 * are scoped by account name and module.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.policy.AbstractRecurrenceMatchIdManager;
import com.coloros.cloud.utils.LogUtil;

/**
 * 循环事务ID对应关系管理器
 */
public class RecurrenceMatchIdManager implements AbstractRecurrenceMatchIdManager {

    private static final String TAG = "CloudService RecurrenceMatchIdManager";
    private static final Uri CONTENT_URI_SYNC_RECURRENCE = Uri.parse("content://com.nearme.note.sync/recurrence");
    private static final String[] PROJECTION = {"module", "operation", "itemId", "globalId"};
    private static final String SELECTION = "account_id=? AND module=?";

    private final Context mContext;
    /**
     * Kept for its PacketFactory, which loadRecurrenceMatchId uses to build the returned packets.
     */
    private final CloudContext mCloudContext;
    private ContentResolver mDb;

    public RecurrenceMatchIdManager(CloudContext cloudContext) {
        mContext = cloudContext.getContext();
        mCloudContext = cloudContext;
    }

    @Override
    public void persistMatchId(Account account, String dataType, String itemOperation, PacketArray<?> matchIds) {
        LogUtil.d(TAG, "persistMatchId operation=" + itemOperation + " dataType=" + dataType + " matchIds=" + matchIds);
        // A null array writes nothing; entries missing either id are skipped, so three packets
        // where one lacks globalId produce two inserts.
        if (matchIds != null) {
            int size = matchIds.size();
            for (int i=0;i<size;i++) {
                Packet kv = matchIds.get(i);
                String itemId = kv.getString("itemId");
                String globalId = kv.getString("globalId");
                if (itemId != null && globalId != null) {
                    ContentValues values = new ContentValues();
                    // The account name, not the token, scopes the row; loadRecurrenceMatchId
                    // queries by the same name.
                    values.put("account_id", account.name);
                    values.put("module",dataType);
                    values.put("operation", itemOperation);
                    values.put("itemId", itemId);
                    values.put("globalId", globalId);
                    Uri id = getDatabase().insert(CONTENT_URI_SYNC_RECURRENCE, values);
                    LogUtil.d(TAG, "persistMatchId id=" + id);
                }
            }
        }
    }

    @Override
    public PacketArray<?> loadRecurrenceMatchId(Account account, String dataType) {
        Cursor cursor = null;
        PacketArray array = null;
        try {
            // Only itemId and globalId are read back, found by column name rather than by their
            // position in PROJECTION.
            cursor =  getDatabase().query(CONTENT_URI_SYNC_RECURRENCE, PROJECTION,
                    SELECTION, new String[] {account.name, dataType}, null);
            // With no matching rows or a null cursor the method returns null rather than an empty
            // array, so callers must check for null.
            if (cursor != null && cursor.moveToFirst()) {
                PacketFactory packetFactory = mCloudContext.getPacketFactory();
                array = packetFactory.newKvArray();
                do {
                    Packet kv = packetFactory.newKv();
                    String itemId = cursor.getString(cursor.getColumnIndex("itemId"));
                    String globalId =  cursor.getString(cursor.getColumnIndex("globalId"));
                    kv.putString("itemId", itemId);
                    kv.putString("globalId", globalId);
                    array.add(kv);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure while querying or reading is logged and swallowed; an array already
            // partly filled is still returned.
            LogUtil.e(TAG, "loadRecurrenceMatchId error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    @Override
    public void clearRecurrenceMatchId(String module) {
        String where = "module=?";
        // Deletes the module's rows for all accounts, since the selection has no account_id term.
        getDatabase().delete(CONTENT_URI_SYNC_RECURRENCE, where, new String[]{module});
    }

    private ContentResolver getDatabase() {
        if (mDb == null) {
            mDb = mContext.getContentResolver();
        }
        return mDb;
    }
}
