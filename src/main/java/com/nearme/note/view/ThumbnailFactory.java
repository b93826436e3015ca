/*
 * Builds square thumbnails for note attachments and caches them in two tiers keyed by attachment
 * id. A per-instance first tier pairs a Hashtable for lookup with a LinkedList kept in recency
 * order, newest at the head. Once the list holds more than L1_CACHE_SIZE entries, the tail moves
 * into a static soft-reference map that the garbage collector may empty. getBitmap checks the
 * first tier, then the soft map. loadBitmap, preLoadForFirstTime and the task started by
 * loadBitmapByTask fill the first tier through createThumbBmp, which needs the context set by
 * initData to resolve paths.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.nearme.note.activity.edit.HandWrittingHelper;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailFactory {
    public static final int MAX_BMP_CACHE_SIZE = 4096 * 1024;
    public static final int L1_CACHE_SIZE = 130;
    public static final int IMG_ITEM_WIDTH = 153;
    public static final int IMG_ITEM_HEIGHT = 209;
    private static final int BITMAP_LOAD_TASK_RETRY_MILL = 2 * 1000;
    /**
     * Running byte total of first-tier bitmaps, raised in addCacheInfoToList and lowered on tail
     * eviction; eviction itself is driven by entry count, not by this total.
     */
    private long mCacheSizeOfBmp;
    private Hashtable<String, CacheInfo> mHash = new Hashtable<String, CacheInfo>(L1_CACHE_SIZE);
    /**
     * Recency order of the first tier: the head is the newest added or read entry and the tail is
     * the next to evict; it holds the same CacheInfo objects as mHash.
     */
    private LinkedList<CacheInfo> mCacheLinkedList = new LinkedList<CacheInfo>();
    Context mContext;
    Bitmap mDefaultBkFrame;
    public static final int IMAGE_FRAME_LEFT_SPACE = 0;
    public static final int IMAGE_FRAME_TOP_SPACE = 0;
    public static final int IMAGE_FRAME_RIGHT_SPACE = 0;
    public static final int IMAGE_FRAME_BOTTOM_SPACE = 0;
    private static final int PRE_LOAD_IMAGE_SIZE = 3;
    public static final String TAG = "ThumbnailFactory";
    /**
     * Static, so every instance shares it; values are soft references, so entries can vanish under
     * memory pressure, and getBitmap prunes the cleared ones.
     */
    private static final ConcurrentHashMap<String, SoftReference<CacheInfo>> sSoftCache = new ConcurrentHashMap<String, SoftReference<CacheInfo>>(65);

    public ThumbnailFactory() {
    }

    public ThumbnailFactory(Context context, Bitmap defaultBk) {
        initData(context, defaultBk);
    }

    /**
     * Sets the context used for path lookups and the default frame bitmap that release recycles,
     * and zeroes the byte counter.
     */
    public void initData(Context context, Bitmap defaultBk) {
        mContext = context;
        mCacheSizeOfBmp = 0;
        mDefaultBkFrame = defaultBk;
    }

    public static ThumbnailFactory getInstance() {
        return ThumbnailFactoryHolder.sharedFactory;
    }

    /**
     * A first-tier hit is promoted to the list head. A soft-map hit is returned without moving
     * back into the first tier, and a cleared reference is removed so later calls skip it. Returns
     * null when neither tier has the id.
     */
    public Bitmap getBitmap(String attrGuid) {
        Log.d("[CachePool]getBitmap: " + attrGuid);

        if (mHash.containsKey(attrGuid)) {
            CacheInfo cacheInfo = mHash.get(attrGuid);
            if (cacheInfo != null) {
                moveToHeadOfList(cacheInfo);
                return cacheInfo.bmp;
            }
        }

        SoftReference<CacheInfo> sf = sSoftCache.get(attrGuid);
        if (sf != null) {
            CacheInfo softCacheInfo = sf.get();
            if (softCacheInfo != null) {
                return softCacheInfo.bmp;
            } else {
                sSoftCache.remove(attrGuid);
            }
        }

        return null;
    }

    /**
     * Returns an empty string, not null, on missing input; decodeFile then fails in createThumbBmp
     * and the thumbnail comes back null.
     */
    public static String getImgThumbPath(Context ctx,
                                         NoteAttribute.PictureAttribute attr) {
        if (ctx == null || attr == null) {
            return "";
        }

        return ThumbFileManager.getThumbFilePath(ctx, attr);
    }

    /**
     * Builds a temporary picture attribute from the ids; thumbType 0 resolves through the
     * handwriting helper, and any other type through ThumbFileManager with its flag set to false.
     */
    public static String getImgThumbPath(Context ctx, String noteGuid, String attrGuid, int thumbType) {
        if (ctx == null || TextUtils.isEmpty(noteGuid)) {
            Log.e(TAG, "getImgThumbPath input param error !");
            return "";
        }
        NoteAttribute.PictureAttribute attr = NoteAttribute
                .newPictureAttribute(thumbType);
        attr.setNoteGuid(noteGuid);
        attr.setAttrGuid(attrGuid);
        return thumbType == 0 ? HandWrittingHelper
                .loadHWThumbFile(ctx, attr)
                : ThumbFileManager.getThumbFilePath(ctx, attr, false);
    }

    /**
     * LinkedList.remove scans the list and matches with equals, which CacheInfo does not override,
     * so the match is by identity.
     */
    private void moveToHeadOfList(CacheInfo cacheInfo) {
        if (mCacheLinkedList != null) {
            mCacheLinkedList.remove(cacheInfo);
            mCacheLinkedList.addFirst(cacheInfo);
        }
    }

    /**
     * Any existing first-tier entry for the attachment is released, and its bitmap recycled,
     * before the task starts. The LoadInfo carries the ids, thumb type, retry flag and listener to
     * ThumbnailLoadTask.
     */
    public void loadBitmapByTask(NoteInfo info, RefreshViewListener listener,
                                 boolean isReTry) {
        if (mHash.containsKey(info.getAttachmentId())) {
            releaseBitmap(info.getAttachmentId());
        }

        LoadInfo loadInfo = new LoadInfo();
        loadInfo.mGuid = info.getGuid();
        loadInfo.mAttrGuid = info.getAttachmentId();
        loadInfo.mThumbType = info.getThumbType();
        loadInfo.mReTry = isReTry;
        loadInfo.mListener = listener;

        new ThumbnailLoadTask(this).execute(loadInfo);
    }

    /**
     * Synchronous counterpart that decodes on the calling thread and inserts an entry even when
     * createThumbBmp returns null, so a failed decode is cached as a null bitmap.
     */
    public void loadBitmap(NoteInfo info) {
        if (mHash.containsKey(info.getAttachmentId())) {
            releaseBitmap(info.getAttachmentId());
        }
        Bitmap bitmap = createThumbBmp(info.getThumbType(),
                getImgThumbPath(mContext, info.getFirstPictureAttribute()));
        CacheInfo cacheInfo = new CacheInfo(bitmap, info.getAttachmentId());
        addToHash(cacheInfo);
        addCacheInfoToList(cacheInfo);
    }

    /**
     * Removes the entry from both first-tier structures and recycles its bitmap; the soft map is
     * left untouched.
     */
    public void releaseBitmap(String attrGuid) {
        if (mHash.containsKey(attrGuid)) {
            CacheInfo info = mHash.remove(attrGuid);
            if (info != null) {
                mCacheLinkedList.remove(info);
                info.releaseBitmap();
            }
        }
    }

    public void addToHash(CacheInfo info) {
        mHash.put(info.guid, info);
    }

    /**
     * Returns null when storage is not mounted, when the file cannot be decoded, or when an
     * exception or OutOfMemoryError occurs; RGB_565 uses two bytes per pixel instead of four.
     */
    final Bitmap createThumbBmp(int bitmapType, String thumbFilePath) {
        boolean isSDPrepare = FileUtil.isMounted();
        Bitmap cacheBmp = null;

        try {
            if (!isSDPrepare) {
                return null;
            }

            Bitmap originBmp = null;
            Bitmap temp = null;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            originBmp = BitmapFactory.decodeFile(thumbFilePath, opts);
            if (originBmp == null) {
                Log.e(TAG, "createThumbBmp srcBmp decodeFile null");
                return null;
            }

            Rect src = new Rect();
            // Scales the image so its width becomes IMG_ITEM_WIDTH; for example, a 306x204 source
            // gives ratio 0.5 and a 153x102 temp bitmap.
            float ratio = ((float) IMG_ITEM_WIDTH) / originBmp.getWidth();

            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            temp = Bitmap.createBitmap(originBmp, 0, 0, originBmp.getWidth(),
                    originBmp.getHeight(), matrix, true);

            // Type 0 draws the scaled bitmap unstretched at offset (4,4), so only left and top of
            // src matter there.
            if (bitmapType == 0) {
                src.left = 4;
                src.right = 149;
                src.top = 4;
                src.bottom = 149;
            } else {
                int tempWidth = temp.getWidth();
                int tempHeight = temp.getHeight();

                // Other types compute a destination rect centred in the 153x153 square: the
                // 153x102 example takes the inner else, giving top (153-102)>>1 = 25, bottom 127,
                // left 0 and right 153.
                if (tempWidth >= tempHeight) {
                    if (tempHeight > IMG_ITEM_WIDTH) {
                        src.top = 0;
                        src.bottom = src.top + IMG_ITEM_WIDTH;
                        tempWidth = tempWidth * IMG_ITEM_WIDTH / tempHeight;
                        src.left = 0 + ((IMG_ITEM_WIDTH - tempWidth) >> 1);
                        src.right = src.left + tempWidth;
                    } else {
                        src.top = 0 + ((IMG_ITEM_WIDTH - tempHeight) >> 1);
                        src.bottom = src.top + tempHeight;
                        src.left = 0 + ((IMG_ITEM_WIDTH - tempWidth) >> 1);
                        src.right = src.left + tempWidth;
                    }
                } else {
                    // A portrait temp such as 153x306 also takes the inner else because its width
                    // is not above 153: top is (153-306)>>1 = -77 and bottom is 229, so the image
                    // overflows the canvas and the clip keeps its centre.
                    if (tempWidth > IMG_ITEM_WIDTH) {
                        src.left = 0;
                        src.right = src.left + IMG_ITEM_WIDTH;
                        tempHeight = temp.getHeight() * IMG_ITEM_WIDTH / tempWidth;
                        src.top = 0 + ((IMG_ITEM_WIDTH - tempHeight) >> 1);
                        src.bottom = src.top + tempHeight;
                    } else {
                        src.left = 0 + ((IMG_ITEM_WIDTH - tempWidth) >> 1);
                        src.right = src.left + tempWidth;
                        src.top = 0 + ((IMG_ITEM_WIDTH - temp.getHeight()) >> 1);
                        src.bottom = src.top + temp.getHeight();
                    }
                }
            }

            // The output is always a 153x153 square, whatever IMG_ITEM_HEIGHT holds.
            cacheBmp = Bitmap.createBitmap(IMG_ITEM_WIDTH, IMG_ITEM_WIDTH,
                    Bitmap.Config.RGB_565);

            if (cacheBmp != null) {
                Canvas mCanvas = new Canvas(cacheBmp);

                mCanvas.clipRect(new Rect(0, 0, IMG_ITEM_WIDTH, IMG_ITEM_WIDTH));

                if (bitmapType == 0) {
                    mCanvas.drawBitmap(temp, src.left, src.top, null);
                } else {
                    mCanvas.drawBitmap(temp, null, src, null);
                }
            }

            // Intermediate bitmaps are recycled only on the normal path; if an exception is thrown
            // earlier, they are left for the garbage collector.
            if (!originBmp.isRecycled()) {
                originBmp.recycle();
            }

            if (!temp.isRecycled()) {
                temp.recycle();
            }
        } catch (Exception e) {
            Log.e(TAG, "createThumbBmp error = " + e.getMessage());
        } catch (OutOfMemoryError ex) {
        }

        if (cacheBmp == null) {
            Log.e(TAG, "createThumbBmp cacheBmp create null");
            cacheBmp = null;
        }

        return cacheBmp;
    }

    /**
     * Adds the entry at the head. Only when it has a bitmap are its bytes counted and tail entries
     * evicted until at most L1_CACHE_SIZE remain, so a null-bitmap entry never triggers eviction.
     */
    public void addCacheInfoToList(CacheInfo cacheInfo) {
        mCacheLinkedList.addFirst(cacheInfo);
        if (cacheInfo.bmp != null) {
            mCacheSizeOfBmp += FileUtil.getFileSizeOfBitmap(cacheInfo.bmp);
            Log.d("[CachePool]Current cache size: " + mCacheSizeOfBmp);

            while (mCacheLinkedList.size() > L1_CACHE_SIZE) {
                Log.d("[CachePool]---------------Cache size excceed limit!!!!!!");
                releaseCacheFromTail();
            }
        }
    }

    // Evicted entries are kept in the soft-reference cache.
    private void releaseCacheFromTail() {
        Log.d("[CachePool]releaseCacheFromTail");

        // Evicted bitmaps are not recycled, because the soft map can still hand them out through
        // getBitmap.
        CacheInfo info = mCacheLinkedList.removeLast();
        if (info != null) {
            mHash.remove(info.guid);

            int byteCount = FileUtil.getFileSizeOfBitmap(info.bmp);
            mCacheSizeOfBmp -= byteCount;
            sSoftCache.put(info.guid, new SoftReference<CacheInfo>(info));
        }
    }

    public CacheInfo getCacheInfo(String attrGuid) {
        return mHash.get(attrGuid);
    }

    /**
     * Recycles every first-tier bitmap and empties both tiers; bitmaps reachable only through the
     * soft map are dropped, not recycled.
     */
    public void clear() {
        mHash.clear();
        mCacheSizeOfBmp = 0;

        Iterator<CacheInfo> it = mCacheLinkedList.iterator();
        while (it != null && it.hasNext()) {
            it.next().releaseBitmap();
        }
        sSoftCache.clear();
        mCacheLinkedList.clear();
    }

    /**
     * After this the instance has no context, so path lookups return an empty string until
     * initData runs again.
     */
    public void release() {
        clear();
        if (mDefaultBkFrame != null && !mDefaultBkFrame.isRecycled()) {
            mDefaultBkFrame.recycle();
        }
        mDefaultBkFrame = null;
        mContext = null;
    }

    /**
     * Decodes synchronously the thumbnails of at most the first PRE_LOAD_IMAGE_SIZE notes: with 5
     * notes the count becomes 3, and with 2 it stays 2.
     */
    public void preLoadForFirstTime(ArrayList<NoteInfo> datas) {
        if (datas != null) {
            int count = datas.size();
            count = (count > PRE_LOAD_IMAGE_SIZE) ? PRE_LOAD_IMAGE_SIZE
                    : count;

            for (int i = 0; i < count; i++) {
                NoteInfo info = datas.get(i);
                // Thumbnails are keyed by attachment id, which a note without one can't have.
                if (TextUtils.isEmpty(info.getAttachmentId())) {
                    continue;
                }

                Bitmap bitmap = createThumbBmp(info.getThumbType(),
                        getImgThumbPath(mContext, info.getFirstPictureAttribute()));
                CacheInfo cacheInfo = new CacheInfo(bitmap, info.getAttachmentId());
                addToHash(cacheInfo);
                addCacheInfoToList(cacheInfo);
            }
        }
    }

    /**
     * Entry shared by both tiers; releaseBitmap recycles bmp and then nulls it, so later readers
     * get null instead of a recycled bitmap.
     */
    public static class CacheInfo {
        public Bitmap bmp;
        public String guid;

        public CacheInfo(Bitmap bmp, String guid) {
            this.bmp = bmp;
            this.guid = guid;
        }

        public void releaseBitmap() {
            if ((this.bmp != null) && (!this.bmp.isRecycled()))
                this.bmp.recycle();
            this.bmp = null;
        }
    }

    /**
     * Parameters for one ThumbnailLoadTask run, filled in by loadBitmapByTask.
     */
    public static class LoadInfo {
        String mGuid;
        String mAttrGuid;
        int mThumbType;
        String mThumbFilePath;
        RefreshViewListener mListener;
        boolean mReTry;
    }

    /**
     * Callback that receives the bitmap produced for a load request.
     */
    public interface RefreshViewListener {

        public void refreshImageView(Bitmap bitmap);
    }

}
