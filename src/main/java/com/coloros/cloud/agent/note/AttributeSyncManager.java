/*
 * Synchronizes note picture attachments with cloud file storage in three phases. It first scans
 * attribute rows that are not type 2 and have no MD5, and sorts the unsynced ones into a download
 * list when they carry a sync URL and an upload list when they do not. Downloads then save each
 * file locally and record its MD5, dimensions and synced flag in one batched set of row updates;
 * uploads follow, storing the returned file id and MD5 on success. The cloud context's termination
 * flag is checked per row and per file so a stopped sync ends early, and progress is reported only
 * in initialize-sync mode.
 */
package com.coloros.cloud.agent.note;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.sync.note.CloudContextImpl;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.coloros.cloud.utils.LogUtil;
import com.coloros.cloud.utils.MD5Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.nearme.note.activity.edit.HandWrittingHelper;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.ThumbnailUtils;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Attribute sync manager
 *
 */
public class AttributeSyncManager {
    private static final String TAG = "CloudService AttributeSyncManager";

    private static final String OLD_PIC_URL = "http://notefs.example";

    /**
     * Column positions into PROJECTION; each index must match the order of the names listed there,
     * or the cursor reads return the wrong column.
     */
    private static final int ID_INDEX = 0;
    private static final int NOTE_GUIID_INDEX = 1;
    private static final int FILENAME_INDEX = 2;
    private static final int ATTACHMENT_MD5_INDEX = 3;
    private static final int ATTACHMENT_SYNC_URL_INDEX = 4;
    private static final int SYNC_STATE_INDEX = 5;
    private static final int ATTACHMENT_TYPE_INDEX = 6;

    /**
     * sync_data1 is read as the synced state: 0 means pending, and this class writes 1 once a row
     * is handled, except that type 0 downloads reset it to 0.
     */
    private static final String[] PROJECTION = {
            "_id",
            "note_guid",
            "filename",
            "attachment_md5",
            "attachment_sync_url",
            "sync_data1",
            "type"
    };
    /**
     * JSON key read from the upload response body to get the server file id.
     */
    private static final String FILEID = "fileId";

    /**
     * Sync the attribute with the cloud
     *
     * @param context the context
     * @param cloudFileManager the cloud file manager
     * @param isInitializeSync the mode is initialize sync or normal sync.
     * @param startProgress the initial sync progress.
     * @return if upload file true.
     */
    public static boolean syncAttributes(CloudContextImpl context,
                                         CloudFileManager cloudFileManager,
                                         boolean isInitializeSync, int startProgress) {
        // requestCount covers both lists together and is the divisor for progress, so downloads
        // and uploads share one 22-point span after the first 3 points.
        int requestCount = 0;
        boolean isUploadFile = false;

        ArrayList<NoteAttribute.PictureAttribute> upload = new ArrayList<>();
        ArrayList<NoteAttribute.PictureAttribute> download = new ArrayList<>();

        Context mContext = context.getContext();
        ContentResolver resolver = mContext.getContentResolver();
        // Only rows whose MD5 is still NULL are returned, so files already recorded with an MD5
        // are never revisited; ordering by note guid groups each note's attachments.
        String selection = "type!=2 AND attachment_md5 IS NULL";
        Cursor cursor = resolver.query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, PROJECTION,
                selection, null, "note_guid");

        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Stopping mid-scan returns false before any download or upload, and the
                        // finally block still closes the cursor.
                        if(context.isTermination()) {
                            return false;
                        }
                        String fileName = cursor.getString(FILENAME_INDEX);
                        NoteAttribute.PictureAttribute picture =
                                NoteAttribute.newPictureAttribute(cursor.getInt(ATTACHMENT_TYPE_INDEX));
                        // The file name becomes the attribute guid, which later serves as the
                        // local or remote file name on both download and upload.
                        picture.setOperation((byte) 0);
                        picture.setAttrGuid(fileName);
                        String attachmentUrl = cursor.getString(ATTACHMENT_SYNC_URL_INDEX);
                        picture.setAttachmentSyncUrl(attachmentUrl);
                        picture.setNoteGuid(cursor.getString(NOTE_GUIID_INDEX));
                        picture.setId(cursor.getLong(ID_INDEX));

                        String atchMd5 = cursor.getString(ATTACHMENT_MD5_INDEX);
                        int synced = cursor.getInt(SYNC_STATE_INDEX);

                        LogUtil.d(TAG, "----------synced: " + synced);
                        // Because the query already requires a NULL MD5, the sort here depends on
                        // the sync URL alone: a stored URL queues a download, no URL queues an
                        // upload; rows with synced not 0 are skipped.
                        if (0 == synced) {
                            if (TextUtils.isEmpty(atchMd5) && !TextUtils.isEmpty(attachmentUrl)) {
                                download.add(picture);
                                requestCount++;
                                LogUtil.d(TAG, "syncAttributes download: " + picture.toString());
                            } else if (TextUtils.isEmpty(atchMd5) && TextUtils.isEmpty(attachmentUrl)) {
                                upload.add(picture);
                                requestCount++;
                                LogUtil.d(TAG, "syncAttributes upload: " + picture.toString());
                            }
                        }

                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }

        }
        // Three points of progress mark the end of the scan.
        if (isInitializeSync) {
            SyncNoteServive.updateUIProgresss(startProgress + 3);
        }
        // One operations list is reused; download updates are applied, then the list is cleared
        // before upload updates are collected.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        int cnt = 0;
        if (!download.isEmpty()) {
            String targetFilePath = null;
            for (NoteAttribute.PictureAttribute picture : download) {
                if(context.isTermination()) {
                    break;
                }
                // A plain file sitting where the folder should be is deleted first; if the folder
                // still cannot be created, the picture is skipped without advancing cnt.
                targetFilePath = ThumbFileManager.getThumbFilePathInData(mContext, picture);
                File folder = new File(targetFilePath).getParentFile();
                if (folder.exists() && !folder.isDirectory()) {
                    if (!folder.delete()) {
                        LogUtil.e(TAG, "delete file failed!");
                    }
                }
                if (!folder.exists()) {
                    if (!folder.mkdirs()) {
                        LogUtil.e(TAG, "Can not create folder:[" + folder + "]!");
                        continue;
                    }
                }
                int type = picture.getType();
                String fileId = picture.getAttachmentSyncUrl();
                String fileName = picture.getAttrGuid();
                boolean isRelateUrl = false;
                String url = "";
                // URLs starting with /plus or /minus get an absolute prefix, taken from the system
                // property when set and otherwise from the built-in default, and then follow the
                // absolute branch below.
                if (fileId.startsWith("/plus") || fileId.startsWith("/minus")) {
                    fileId = System.getProperty("com.coloros.cloud.oldpic", OLD_PIC_URL) + fileId;
                }
                // For type 0, anything after the last occurrence of the file name is cut, so
                // .../abc.png?x=1 with name abc.png becomes .../abc.png. The local name is then
                // the URL tail from the first occurrence, which is abc.png here, or abc.png?x=1
                // for other types.
                if (fileId.startsWith("http://")) {
                    isRelateUrl = false;
                    url = fileId;
                    if (0 == type) {
                        int index = url.lastIndexOf(fileName);
                        if (-1 != index) {
                            url = url.substring(0, index + fileName.length());
                        }
                    }
                    int index = url.indexOf(fileName);
                    if (-1 != index) {
                        fileName = url.substring(index);
                    }
                } else {
                    isRelateUrl = true;
                    StringBuilder builder = new StringBuilder();
                    builder.append(context.getURLFactory().get(5, 65536, "note"));
                    builder.append(fileId);
                    url = builder.toString();
                }

                // A connection failure leaves file null, so no update is queued and the row stays
                // pending for the next sync.
                String file = null;
                try {
                    file = cloudFileManager.downloadFile(url, folder, fileName, isRelateUrl);
                } catch (ConnectServerException e) {
                    e.printStackTrace();
                }

                LogUtil.d(TAG, "downloadFile: " + (null != file) + ", save :" + file);
                if (null != file) {
                    File newFile = new File(file);
                    String fileMd5 = MD5Utils.getMD5(newFile);

                    // The MD5 and the synced flag mark the row done; the selection matches the
                    // single row by its primary key.
                    ContentProviderOperation.Builder update = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);

                    update.withValue("attachment_md5", fileMd5);
                    update.withValue("sync_data1", 1);
                    update.withSelection("_id=" + picture.getId(), null);
                    // Types 3 and 4 also store the decoded image's width and height, and the
                    // bitmap is recycled right after its size is read.
                    if (3 == type
                            || 4 == type) {
                        Bitmap original = ThumbnailUtils.decodeFile(file);
                        if (null != original) {
                            update.withValue("width", original.getWidth());
                            update.withValue("height", original.getHeight());
                            original.recycle();
                        }
                        operations.add(update.build());
                    } else if (type == 0) {
                        // For type 0, the later withValue calls override the MD5 and synced flag
                        // set above and clear the sync URL, so the row ends with no MD5 and no URL
                        // and the next scan queues it for upload; the owning note's state is also
                        // set to 1.
                        HandWrittingHelper.loadHWThumbFile(mContext, picture);
                        Bitmap original = ThumbnailUtils.decodeFile(picture.getParam());
                        if (null != original) {
                            update.withValue("width", original.getWidth());
                            update.withValue("height", original.getHeight());
                            original.recycle();
                        }
                        update.withValue("attachment_md5", null);
                        update.withValue("sync_data1", 0);
                        update.withValue("attachment_sync_url", null);
                        operations.add(update.build());
                        ContentProviderOperation.Builder buil = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES);
                        buil.withValue("state", 1);
                        buil.withSelection("guid=?", new String[]{picture.getNoteGuid()});
                        operations.add(buil.build());
                    } else {
                        operations.add(update.build());
                    }
                }
                // cnt advances for each picture that reaches the download attempt, whether or not
                // it succeeded. Progress is startProgress + 3 + cnt*22/requestCount, e.g. start
                // 10, 4 requests, after 2 gives 10 + 3 + 44/4 = 24.
                cnt++;
                if (isInitializeSync) {
                    SyncNoteServive.updateUIProgresss(startProgress + 3 + cnt * 22/requestCount);
                }
            }
            // Collected updates are applied in batches only after the loop, including when the
            // loop ended early on termination.
            DatabaseUtils.applyContentProviderOperations(
                    mContext, "com.nearme.note", DatabaseUtils.splitForBatch(operations));
        } else {
            LogUtil.d(TAG, "No pics need to download!");
        }

        // Clearing here keeps the download operations already applied from being applied again
        // with the upload batch.
        operations.clear();

        if (!upload.isEmpty()) {
            for (NoteAttribute.PictureAttribute picture : upload) {
                if(context.isTermination()) {
                    LogUtil.e(TAG, "cloudContext isTermination");
                    break;
                }
                if (null != picture) {
                    LogUtil.d(TAG, "picture upload NoteGuid = " + picture.getNoteGuid()
                            + " type = " + picture.getType());

                    // Type 0 pictures go through the same helper used after downloads before their
                    // thumbnail path is resolved.
                    if(picture.getType() == 0) {
                        HandWrittingHelper.loadHWThumbFile(mContext, picture);
                    }
                    String fileName = picture.getAttrGuid();
                    String filePath = ThumbFileManager.getThumbFilePath(mContext, picture);

                    LogUtil.d(TAG, "fileName = " + fileName
                            + " filePath = " + filePath);
                    // Pictures with an empty file name or path are skipped entirely and do not
                    // advance cnt.
                    if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
                        boolean isFileExist = false;
                        File newFile = new File(filePath);
                        if (newFile.exists() && newFile.isFile()) {
                            isFileExist = true;
                        }
                        // The file is sent under its attribute guid. The row is marked done only
                        // when the response is successful, its body parses as a JSON object and
                        // that object holds a fileId.
                        if (isFileExist) {
                            Response response = cloudFileManager.uploadFile("note",
                                    newFile.getAbsolutePath(), fileName);
                            boolean res = false;
                            if (response != null && response.isSuccessful()) {
                                res = response.isSuccessful();
                                LogUtil.d(TAG, "Response Success");
                                ResponseBody resBody = response.body();
                                String fileId = null;
                                if (null != resBody) {
                                    try {
                                        fileId = resBody.string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.d(TAG, "fileId: " + fileId);
                                    String fileIdString = null;
                                    // A body that is not valid JSON is ignored, leaving
                                    // fileIdString null and the row pending for a later retry.
                                    if (fileId != null) {
                                        JsonElement jsonRoot = null;
                                        try {
                                            JsonParser parser = new JsonParser();
                                            jsonRoot = parser.parse(fileId);
                                            LogUtil.d(TAG, "JsonElement: " + jsonRoot);
                                            if (null != jsonRoot && jsonRoot.isJsonObject()) {
                                                JsonObject object = jsonRoot.getAsJsonObject();
                                                if (object != null) {
                                                    JsonElement element = object.get(FILEID);
                                                    if (null != element) {
                                                        fileIdString = element.getAsString();
                                                    }
                                                }
                                            }
                                        } catch (JsonSyntaxException expection) {
                                        }
                                        // On success the row stores the server file id as its sync
                                        // URL plus the local MD5, the owning note is passed to the
                                        // note helper, and isUploadFile makes the method return
                                        // true.
                                        if (null != fileIdString) {
                                            LogUtil.d(TAG, "fileIdString:" + fileIdString);
                                            String fileMD5 = MD5Utils.getMD5(newFile);
                                            ContentProviderOperation.Builder update = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
                                            update.withValue("attachment_md5", fileMD5);
                                            update.withValue("attachment_sync_url", fileIdString);
                                            update.withValue("sync_data1", 1);
                                            update.withValue("state", (byte) 0);
                                            update.withSelection("_id=" + picture.getId(), null);
                                            operations.add(update.build());
                                            isUploadFile = true;
                                            NoteInfoDBUtil.updateNote(mContext, picture.getNoteGuid(), null, null,
                                                    true);
                                        }
                                    }
                                }
                            }
                            LogUtil.d(TAG, "uploadFile: " + res + ", file :" + newFile.getAbsolutePath());
                        } else {
                            // The row still matches the scan query because its MD5 stays NULL, but
                            // synced 1 keeps it out of both lists from then on.
                            ContentProviderOperation.Builder update = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
                            update.withValue("sync_data1", 1); // local file is missing, mark it as synced
                            update.withSelection("_id=" + picture.getId(), null);
                            operations.add(update.build());
                        }

                        cnt++;
                        if (isInitializeSync) {
                            SyncNoteServive.updateUIProgresss(startProgress + 3 + cnt * 22/requestCount);
                        }
                    }
                }
            }
            DatabaseUtils.applyContentProviderOperations(
                    mContext, "com.nearme.note", DatabaseUtils.splitForBatch(operations));
        } else {
            LogUtil.d(TAG, "No pics need to upload!");
        }

        // True only when at least one upload produced a file id; downloads never affect the
        // result.
        return isUploadFile;
    }

    /**
     * Sync the attribute with the cloud
     * @param context the context
     * @param cloudFileManager the cloud file manager
     */
    public static boolean syncAttributes(CloudContextImpl context, CloudFileManager cloudFileManager) {
        // Normal sync reports no progress, so the start value of 0 is never used.
        return syncAttributes(context, cloudFileManager, false, 0);
    }

}
