/*
 * Stores sync payloads of type T grouped by operation. Add, update and delete each get their own
 * inner map in mData under the operation name, created on the first put for that operation. Every
 * public put and get uses one fixed default key, so each operation holds at most one value and a
 * later put replaces the earlier one. A getter returns null when its operation has never been
 * written.
 */
package com.coloros.cloud.agent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sync data class.
 *
 */
public class SyncData<T> {
    private static final String OP_ADD = "add";
    private static final String OP_UPDATE = "update";
    private static final String OP_DELETE = "delete";
    private static final String DEFAULT_KEY = "the_default";

    /**
     * Sync data map.<br/>
     *     {<br/>
     *         'add': {<br/>
     *         'key'  : 'value',<br/>
     *         ...<br/>
     *         },<br/>
     *         'update': {<br/>
     *         'key'  : 'value',<br/>
     *         ...<br/>
     *         },<br/>
     *         'delete': {<br/>
     *         'key'  : 'value',<br/>
     *         ...<br/>
     *         }<br/>
     *     }<br/>
     */
    Map<String, Map<String, T>> mData = new HashMap<String, Map<String, T>>();

    /**
     * Reuses the add map if one exists, else creates one. Storing it back into mData on every call
     * is what registers a newly created map; for an existing map it simply replaces the entry with
     * itself.
     */
    private void putAddData(final String key, final T value) {
        HashMap<String, T> addMap = (HashMap<String, T>) mData.get(OP_ADD);
        if (null == addMap) {
            addMap = new HashMap<String, T>();

        }
        addMap.put(key, value);
        mData.put(OP_ADD, addMap);
    }

    /**
     * Returns null both when no add map exists and when the key is missing from it, so a caller
     * cannot tell the two cases apart.
     */
    private T getAddData(final String key) {
        if (null != mData.get(OP_ADD)) {
            return (T) mData.get(OP_ADD).get(key);
        } else {
            return null;
        }
    }

    /**
     * Same create-on-first-put and store-back pattern as the add path, applied to the update
     * operation.
     */
    private void putUpdateData(final String key, final T value) {
        HashMap<String, T> updateMap = (HashMap<String, T>) mData.get(OP_UPDATE);
        if (null == updateMap) {
            updateMap = new HashMap<String, T>();

        }
        updateMap.put(key, value);
        mData.put(OP_UPDATE, updateMap);
    }

    /**
     * Null when no update map exists or the key is absent, as for add.
     */
    private T getUpdateData(final String key) {
        if (null != mData.get(OP_UPDATE)) {
            return (T) mData.get(OP_UPDATE).get(key);
        } else {
            return null;
        }
    }

    /**
     * Same create-on-first-put and store-back pattern, applied to the delete operation.
     */
    private void putDeletedData(final String key, final T value) {
        HashMap<String, T> delMap = (HashMap<String, T>) mData.get(OP_DELETE);
        if (null == delMap) {
            delMap = new HashMap<String, T>();

        }
        delMap.put(key, value);
        mData.put(OP_DELETE, delMap);
    }

    /**
     * Null when no delete map exists or the key is absent.
     */
    private T getDeletedData(final String key) {
        if (null != mData.get(OP_DELETE)) {
            return (T) mData.get(OP_DELETE).get(key);
        } else {
            return null;
        }
    }

    /**
     * Put add data.
     *
     * @param value the data
     */
    public void putAddData(final T value) {
        // Every public add goes through the default key, so a second call overwrites the first
        // value rather than adding a second entry.
        this.putAddData(DEFAULT_KEY, value);
    }

    /**
     * Get add data.
     *
     * @return add data
     */
    public T getAddData() {
        return getAddData(DEFAULT_KEY);
    }

    /**
     * Put update data.
     *
     * @param value the data
     */
    public void putUpdateData(final T value) {
        this.putUpdateData(DEFAULT_KEY, value);
    }

    /**
     * Get update data.
     *
     * @return update data
     */
    public T getUpdateData() {
        return getUpdateData(DEFAULT_KEY);
    }

    /**
     * Put delete data.
     *
     * @param value the data
     */
    public void putDeletedData(final T value) {
        this.putDeletedData(DEFAULT_KEY, value);
    }

    /**
     * Get delete data.
     *
     * @return delete data
     */
    public T getDeletedData() {
        return getDeletedData(DEFAULT_KEY);
    }

    /**
     * Returns the live key view of the add map, or null rather than an empty set when nothing has
     * been added yet.
     */
    private Set<String> getAddKeySet() {
        if (null != mData.get(OP_ADD)) {
            return ((HashMap<String, T>) mData.get(OP_ADD)).keySet();
        } else {
            return null;
        }
    }

    /**
     * Null, not an empty set, when no update has been stored.
     */
    private Set<String> getUpdateKeySet() {
        if (null != mData.get(OP_UPDATE)) {
            return ((HashMap<String, T>) mData.get(OP_UPDATE)).keySet();
        } else {
            return null;
        }
    }

    /**
     * Null, not an empty set, when no delete has been stored.
     */
    private Set<String> getDelKeySet() {
        if (null != mData.get(OP_DELETE)) {
            return ((HashMap<String, T>) mData.get(OP_DELETE)).keySet();
        } else {
            return null;
        }
    }

}
