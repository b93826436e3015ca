package com.coloros.cloud.agent.note;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.coloros.cloud.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Database utils for building SQL clauses and applying batched content provider operations.
 */
class DatabaseUtils {
    private static final boolean DEBUG = true;

    private static final int MAX_OPERATIONS = 400;

    /**
     * build sql IN clause according to data array
     *
     * @param data ids
     * @return (a,b,c) or (0)
     */
    public static String buildSqlInClause(long[] data) {
        // Null or empty input gives "(0)", so the caller's SQL stays valid and matches only rows
        // whose id is 0.
        boolean isDataEmpty = (data == null || data.length == 0);
        if (isDataEmpty) {
            return "(0)";
        }
        int index = 0;
        StringBuilder sb = new StringBuilder("(");
        while (index < data.length) {
            long item = data[index];
            sb.append(item).append(",");
            index++;
        }
        // Removes the trailing comma left by the loop. Example: {3, 7} builds "(3,7," and returns
        // "(3,7)".
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        String inClause = sb.toString();
        return inClause;
    }

    /**
     * apply content provider operation batches
     *
     * @param ctx context
     * @param authorities authorities
     * @param ops batches of operations
     * @return results of all batches
     */
    static ContentProviderResult[] applyContentProviderOperations(Context ctx, String authorities,
                                                                  ArrayList<ArrayList<ContentProviderOperation>> ops) {
        ContentProviderResult[] ret = null;

        if (ops != null && !ops.isEmpty()) {
            int size = ops.size();

            // A single batch returns the provider's array directly, which is null if that batch
            // failed. With several batches, the array can be empty but never null.
            if (size == 1) {
                ret = applyContentProviderOperation(ctx, authorities, ops.get(0));
            } else {
                ArrayList<ContentProviderResult> tmp = new ArrayList<>();
                // Each batch is a separate applyBatch call, so a failure in one batch does not
                // undo earlier batches. A batch that fails or returns nothing adds no results, so
                // result positions no longer line up with the original operations.
                for (ArrayList<ContentProviderOperation> opObject : ops) {
                    ContentProviderResult[] opRet = applyContentProviderOperation(ctx, authorities, opObject);
                    if (opRet != null && opRet.length > 0) {
                        for (ContentProviderResult value : opRet) {
                            tmp.add(value);
                        }
                    }
                }

                int cursor = 0;
                size = tmp.size();
                ret = new ContentProviderResult[size];
                while (cursor < size) {
                    ret[cursor] = tmp.get(cursor);
                    cursor++;
                }
            }
        }

        return ret;
    }

    /**
     * split operations for batch
     *
     * @param content original operations
     * @return divided operations
     */
    static ArrayList<ArrayList<ContentProviderOperation>> splitForBatch(ArrayList<ContentProviderOperation> content) {
        return splitForBatch(content, MAX_OPERATIONS);
    }

    /**
     * split operations for batch
     *
     * @param content original operations
     * @param maxOpCnt maximum number of operations per batch
     * @return divided operations
     */
    private static ArrayList<ArrayList<ContentProviderOperation>> splitForBatch(
            ArrayList<ContentProviderOperation> content, int maxOpCnt) {
        // Stays null for null or empty input, so callers get null rather than an empty list.
        ArrayList<ArrayList<ContentProviderOperation>> ret = null;

        if (content != null && !content.isEmpty()) {
            // When the size equals maxOpCnt exactly, this takes the copying path and still yields
            // one batch. Below it, the caller's own list is returned as the only batch, not a
            // copy.
            boolean isTotalLessThanMax = content.size() < maxOpCnt;
            ret = new ArrayList<>();

            if (isTotalLessThanMax) {
                ret.add(content);
            } else {
                int totalSize = content.size();
                int current = 0;

                ArrayList<ContentProviderOperation> cache = new ArrayList<>();
                ret.add(cache);
                while (current < totalSize) {
                    ContentProviderOperation item = content.get(current);
                    // Fills each batch to exactly maxOpCnt before starting the next. Example: 950
                    // operations with a limit of 400 give batches of 400, 400 and 150.
                    if (cache.size() < maxOpCnt) {
                        cache.add(item);
                    } else {
                        cache = new ArrayList<>();
                        ret.add(cache);
                        cache.add(item);
                    }
                    current++;
                }
            }
        }

        return ret;
    }

    /**
     * apply content provider operation, if operations need to be applied, call this function
     *
     * @param ctx context
     * @param authorities authorities
     * @param content content provider operation
     * @return operation result
     */
    private static ContentProviderResult[] applyContentProviderOperation(Context ctx, String authorities,
                                                                         ArrayList<ContentProviderOperation> content) {
        ContentProviderResult[] result = null;

        boolean isContentNotPrepared = (CommonUtils.isNullOrEmpty(authorities) ||
                content == null || content.isEmpty());
        if (isContentNotPrepared) {
            return result;
        }

        try {
            // Both checked exceptions are caught and printed only, so a failed batch comes back as
            // null instead of being thrown.
            result = ctx.getContentResolver().applyBatch(authorities, content);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
        }

        return result;
    }
}
