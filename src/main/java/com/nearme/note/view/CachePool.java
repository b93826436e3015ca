/*
 * Keeps note thumbnails in two tiers: a strong map plus a recency list capped at L1_CACHE_SIZE
 * entries, and a static map of soft references that receives entries evicted from the list's tail.
 * createThumbBmp decodes a thumbnail file, scales it to the list item width and draws it into a
 * square framed bitmap. This runs either on the calling thread or on an AsyncTask, whose progress
 * callback puts the result into the matching ImageView on the UI thread and only then adds it to
 * the recency list. Lookups refresh recency, and clear and release empty every tier.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.nearme.note.R;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class CachePool {
    /**
     * Strong lookup by guid. A Hashtable synchronizes each call, so the background task can insert
     * into it while the UI thread reads.
     */
    private Hashtable<String, CacheInfo> mHash;

    /**
     * The head is the most recently used entry and the tail is evicted first. The list is changed
     * only from callers and the task's UI-thread callback, never from doInBackground.
     */
    private LinkedList<CacheInfo> mCacheLinkedList;
    /**
     * The limit counts entries, not bytes.
     */
    public static final int L1_CACHE_SIZE = 60;
    private Context context;
    public Bitmap mDefaultThumb; //default thumb

    public Bitmap mDefaultBkFrame; //default bk frame

    /**
     * Running total from FileUtil.getFileSizeOfBitmap, added only for non-default thumbnails; it
     * is logged but does not drive eviction.
     */
    private long mCacheSizeOfBmp;
    public static int MAX_BMP_CACHE_SIZE = 4 * 1024 * 1024; //MAX 4M continuous space
    
    /**
     * Static, so every CachePool instance shares it; evicted entries stay reachable here until the
     * garbage collector clears them.
     */
    private static final ConcurrentHashMap<String, SoftReference<CacheInfo>> sSoftCache =
    		new ConcurrentHashMap<String, SoftReference<CacheInfo>>(L1_CACHE_SIZE/2);
	
    
    public CachePool(Context ctx, Bitmap defaultBkFrame) {
    	mHash =  new Hashtable<String, CacheInfo>(L1_CACHE_SIZE);
    	mCacheLinkedList = new LinkedList<CacheInfo>();
    	context = ctx;
    	mDefaultThumb = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.file_not_exist);
    	mCacheSizeOfBmp = 0;
    	mDefaultBkFrame = defaultBkFrame;
    }

    /**
     * Checks the strong map first and moves a hit to the head of the list. Otherwise it falls back
     * to the soft map, where a cleared reference is removed and reported as null. A soft hit is
     * returned without being put back into the strong tier.
     */
    public Bitmap getBitmap(String guid) {
        Log.d("[CachePool]getBitmap: " + guid);

        if (mHash.containsKey(guid)) {
        	CacheInfo ci= mHash.get(guid);
        	if(ci != null) {
        		moveToHeadOfList(ci);
        		return ci.bmp;
        	}
        }
        
        SoftReference<CacheInfo> bitmapReference = sSoftCache.get(guid);
    	if(bitmapReference != null) {
    		CacheInfo mCacheInfo = bitmapReference.get();
    		if(mCacheInfo != null) {
    			return mCacheInfo.bmp;
    		}
    		else {
    			sSoftCache.remove(guid);
    		}
    	}
    	return null;
    }

    /**
     * LinkedList.remove scans the whole list, so each hit costs time linear in the cache size, at
     * most 60 entries.
     */
    private void moveToHeadOfList(CacheInfo ci) {
    	if (mCacheLinkedList != null) {
            mCacheLinkedList.remove(ci);
            mCacheLinkedList.addFirst(ci);
        }
    }

    /**
     * The first pass counts non-null notes so the LoadInfo array has no gaps. positions is indexed
     * together with infos, so it must be at least as long; a null note's position is skipped.
     */
    public void loadBitmapByTask(NoteInfo[] infos, int[] positions) {
    	int count = 0;
    	for(int i=0;i<infos.length;i++) {
    		if(infos[i] != null) {
    			count++;
    		}
    	}
    	
    	LoadInfo[] lis = new LoadInfo[count];
    	int j = 0;
    	for(int i=0;i<infos.length;i++) {
    		NoteInfo info = infos[i];
    		if(info == null) {
    			continue;
    		}
    		
    		if (mHash.containsKey(info.getGuid())) {
    			// An existing thumbnail is removed and recycled before the reload, so until the
    			// task publishes, getBitmap misses for this guid.
    			releaseBitmap(info.getGuid());
    		}
    		
    		LoadInfo cinfo = new LoadInfo();
    		cinfo.guid = info.getGuid();
    		cinfo.thumbFilePath = info.getThumbFilePath();
    		cinfo.thumbType = info.getThumbType();
    		cinfo.position = positions[i];
    		
    		lis[j++] = cinfo;
    	}
    	
    	// Every note in the batch is loaded one after another on a single task.
    	new LoadCacheBitmapTask().execute(lis);
    }
    
    public void loadBitmapByTask(NoteInfo info, int position, boolean reTry) {
    	if (mHash.containsKey(info.getGuid())) {
			// The old bitmap may still be shown until the new one arrives, so it is not recycled.
			CacheInfo old = mHash.remove(info.getGuid());
			if (old != null) {
				mCacheLinkedList.remove(old);
			}
		}
		
		LoadInfo cinfo = new LoadInfo();
		cinfo.guid = info.getGuid();
		cinfo.thumbFilePath = info.getThumbFilePath();
		cinfo.thumbType = info.getThumbType();
		cinfo.position = position;
		// With reTry set, the task treats a result equal to a placeholder as not ready and tries
		// once more after a pause.
		cinfo.reTry = reTry;
    	new LoadCacheBitmapTask().execute(cinfo);
    }

    /**
     * Builds the thumbnail synchronously on the calling thread and inserts it into both the map
     * and the list.
     */
    public void loadBitmap(NoteInfo info) {
        if (mHash.containsKey(info.getGuid())) {
            releaseBitmap(info.getGuid());
        }
    	
    	Bitmap bmp = createThumbBmp(info.getThumbType(), info.getThumbFilePath());
        CacheInfo cinfo = new CacheInfo(bmp, info.getGuid());
    	addToHash(cinfo);
    	addCacheInfoToList(cinfo);
    }
    
    /**
     * Removes the entry from the map and the list and recycles its bitmap; the soft map is not
     * touched.
     */
    public void releaseBitmap(String guid) {
        if (mHash.containsKey(guid)) {
            CacheInfo ci = mHash.remove(guid);
            if (ci != null) {
                mCacheLinkedList.remove(ci);
                ci.releaseBitmap();
            }
        }
    }
    
    /**
     * Replaces any entry with the same guid. The list is updated separately, by
     * addCacheInfoToList.
     */
    public void addToHash(CacheInfo info) {
    	mHash.put(info.guid, info);
    }

    /**
     * Returns null when storage is not mounted, mDefaultThumb when decoding fails or anything
     * throws, and otherwise a new bitmap whose width and height both equal the item width.
     */
    private Bitmap createThumbBmp(int thumbType, String thumbFilepath) {
        Bitmap bmp = null;
        Bitmap cacheBmp = null;
        
    	// if sdcard not exist,then do nothing
    	if (!FileUtil.isMounted()) {
    		return null;
    	}
    	
    	try {
            bmp = BitmapFactory.decodeFile(thumbFilepath);
    		if(bmp == null) {
    			return mDefaultThumb;
    		}

            final int left = TextActivity.IMAGE_FRAME_LEFT_SPACE;
            final int right = TextActivity.IMAGE_FRAME_RIGHT_SPACE;
            final int bottom = TextActivity.IMAGE_FRAME_BOTTOM_SPACE;
            final int top = TextActivity.IMAGE_FRAME_TOP_SPACE;
            
            Rect dst = new Rect();

            int width;
            int height;
            width = AllNoteActivity.sItemWidth;
            height = AllNoteActivity.sItemWidth;
            // The scale makes the image exactly the item width; for example, an item width of 200
            // and an 800x600 source give scale 0.25 and a 200x150 bitmap.
            final float scale = (float) width / (float) bmp.getWidth();
            
            Matrix mMatrix = new Matrix();
            mMatrix.postScale(scale, scale);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mMatrix, true);
 
            // Type 0 is drawn unscaled from a top-left corner inset by the frame plus 4 px; only
            // dst.left and dst.top are used when drawing it. Other types are fitted into the fw by
            // fh frame area and centred, keeping their aspect ratio.
            if (thumbType == 0) {
                int padding = 4;
                dst.left = left + padding;
                dst.right = width - left - padding;
                dst.top = top + padding;
                dst.bottom = height - bottom - padding;
            } else {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                // For example, an item width of 200 with all four frame spaces at 10 gives fw = fh
                // = 180.
                int fw = width - left - right;
                int fh = height - bottom - top;
                if (w < h) {
                    // if wider than the frame, scale down and adjust the height
                    if (w > fw) {
                        dst.left = left;
                        dst.right = dst.left + fw;
                        // Worked case: a 200x300 bitmap with fw = fh = 180 and top = 10 gives
                        // scalehi = 300*180/200 = 270 and dst.top = ((180-270)>>1)+10 = -35. The
                        // rectangle overhangs the frame, and clipRect later trims it.
                        int scalehi = bmp.getHeight() * fw/w;
                        dst.top = ((fh - (scalehi)) >> 1) + top;
                        dst.bottom = dst.top + scalehi;
                    } else {
                        dst.left = ((fw - w) >> 1) + left;
                        dst.right = dst.left + w;
                        dst.top = ((fh - bmp.getHeight()) >> 1) + top;
                        dst.bottom = dst.top + bmp.getHeight();
                    }
                } else {
                	if (h > fh) {
                        dst.top = top;
                        dst.bottom = dst.top + fh;
                        int scalew = fh * w/bmp.getHeight();
                        dst.left = ((fw - scalew) >> 1) + left;
                        dst.right = dst.left + scalew;
                    } else {
                        // A 200x150 bitmap with fw = fh = 180 lands at top 25, bottom 175, left
                        // ((180-200)>>1)+10 = 0, right 200. It is drawn at full size and the frame
                        // clip trims the sides.
                        dst.top = ((fh - h) >> 1) + top;
                        dst.bottom = dst.top + h;
                        dst.left = ((fw - bmp.getWidth()) >> 1) + left;
                        dst.right = dst.left + bmp.getWidth();   
                    }
                }
            }
            
            cacheBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (cacheBmp != null) {
            	Canvas canvas = new Canvas(cacheBmp);
            	cacheBmp.eraseColor(Color.TRANSPARENT);
            	// Clipping to the inner rectangle keeps the frame margins transparent whatever dst
            	// covers.
            	Rect rcDraw = new Rect(left, top, width - right, height - bottom);
            	canvas.clipRect(rcDraw);

                if (thumbType == 0) {
                    canvas.drawBitmap(bmp, dst.left, dst.top, null);
                } else { // draw others type
                    // Passing a destination rectangle makes the canvas scale the whole source into
                    // dst.
                    canvas.drawBitmap(bmp, null, dst, null);
                }
            }
            
            // The scaled intermediate is no longer needed once it has been drawn into cacheBmp.
            if (bmp != null) {
            	bmp.recycle();
            	bmp = null;
            }    		
    	} catch (Exception | OutOfMemoryError e) {
    		// falls back to the default thumb below
    	}

        if (cacheBmp == null) {
    		cacheBmp = mDefaultThumb;
    	}
        return cacheBmp;
    }
    
	/**
	 * Default-thumbnail entries skip both the size accounting and the eviction loop, so adding one
	 * can leave the list above L1_CACHE_SIZE until the next real thumbnail arrives.
	 */
	public void addCacheInfoToList(CacheInfo cinfo) {
		mCacheLinkedList.addFirst(cinfo);
		if(cinfo.bmp != mDefaultThumb) {
			mCacheSizeOfBmp += FileUtil.getFileSizeOfBitmap(cinfo.bmp);
		
			Log.d("[CachePool]Current cache size: " + mCacheSizeOfBmp);
	        // The list only ever exceeds the limit by the entries just added, so this loop never
	        // empties it, and removeLast never sees an empty list.
	        while (mCacheLinkedList.size() > CachePool.L1_CACHE_SIZE) {
	        	Log.d("[CachePool]---------------Cache size excceed limit!!!!!!");
	            releaseCacheFromTail();
	        }
		}
	}
	
	/**
	 * Evicted bitmaps are not recycled but moved into the soft map, so getBitmap can still return
	 * them until memory pressure clears them.
	 */
	private void releaseCacheFromTail() {
        Log.d("[CachePool]releaseCacheFromTail");
        CacheInfo lastInfo = mCacheLinkedList.removeLast();
        
        if (lastInfo != null) {
        	mHash.remove(lastInfo.guid);
        	int size = FileUtil.getFileSizeOfBitmap(lastInfo.bmp);
        	mCacheSizeOfBmp -= size;
        	sSoftCache.put(lastInfo.guid, new SoftReference<CacheInfo>(lastInfo));
        }
	}
	
    public CacheInfo getCacheInfo(String guid) {
        return mHash.get(guid);
    }

	/**
	 * Bitmaps reached through the list are recycled, except the shared default thumb. Clearing the
	 * static soft map empties it for every pool.
	 */
	public void clear() {
    	mHash.clear();
    	mCacheSizeOfBmp = 0;
    	
        Iterator<CacheInfo> iter = mCacheLinkedList.iterator();
        while (iter != null && iter.hasNext()) {
            CacheInfo info = iter.next();
            info.releaseBitmap();
        }
		
    	sSoftCache.clear();
        mCacheLinkedList.clear();
    }
    
    /**
     * After this both defaults are null, so a later failed decode in createThumbBmp yields null
     * instead of a placeholder.
     */
    public void release() {
    	clear();
    	
    	if (mDefaultBkFrame != null && !mDefaultBkFrame.isRecycled()) {
    		mDefaultBkFrame.recycle();
    	}    
    	mDefaultBkFrame = null;
    	
    	if (mDefaultThumb != null && !mDefaultThumb.isRecycled()) {
    		mDefaultThumb.recycle();
    	}    
    	mDefaultThumb = null;
    }

    /**
     * Synchronously builds thumbnails for at most the first three notes; a list of 10 notes yields
     * 3, a list of 2 yields 2.
     */
    public void preLoadForFirstTime(ArrayList<NoteInfo> allNotes) {
    	if (allNotes == null) {
    		return;
    	}
    	
    	int size = allNotes.size();
    	if (size > 3) {
    		size = 3;
    	}    	
    	
    	for (int i=0;i<size; i++) {
    		NoteInfo info = allNotes.get(i);
    		Bitmap bmp = createThumbBmp(info.getThumbType(), info.getThumbFilePath());
    		CacheInfo cinfo = new CacheInfo(bmp, info.getGuid());
        	addToHash(cinfo);
        	addCacheInfoToList(cinfo);
    	}
    }

    /**
     * Inner, not static, so releaseBitmap can compare against the owning pool's mDefaultThumb.
     */
    public class CacheInfo {
        public String guid = null;
        public Bitmap bmp = null;

        public CacheInfo(Bitmap b, String g) {
            bmp = b;
            guid = g;
        }

        /**
         * bmp is set to null even when the bitmap was the shared default and so was not recycled.
         */
        public void releaseBitmap() {
            if ((bmp != null) && (!bmp.isRecycled()) 
            && (!bmp.equals(mDefaultThumb))) {// don't recycle mDefaultThumb
            	bmp.recycle();
            }

            bmp = null;
        }
    }

    /**
     * Holds the note fields copied on the calling thread, so the background task reads only these.
     */
    public class LoadInfo {
        String guid;
        String thumbFilePath; //for load thumb task
        int thumbType; 		//for load thumb task
        int position;       //for load thumb task
        boolean reTry;
    }
    
    /**
     * doInBackground runs on a worker thread and writes only to the synchronized map;
     * onProgressUpdate runs on the UI thread and updates views and the recency list.
     */
    private class LoadCacheBitmapTask extends
    AsyncTask<LoadInfo, LoadInfo, Void> {

		@Override
		protected Void doInBackground(LoadInfo... linfos) {
			if (linfos == null) { 
				return null;
			}
			
			Log.d("[CachePool]LoadCacheBitmapTask doInBackground:" + linfos.length);
			int count = linfos.length;
			for (int i=0; i < count; i++) {
				LoadInfo info = linfos[i];
				if (info == null) {
					continue;
				}
				if (info.reTry) {
					Bitmap bmp = createThumbBmp(info.thumbType, info.thumbFilePath);
					// sameAs compares size and pixels, so a new bitmap identical to either
					// placeholder counts as not ready; a null result, such as when storage is
					// unmounted, also takes the retry path.
					if (bmp != null && (!bmp.sameAs(mDefaultThumb))
							&& (!bmp.sameAs(mDefaultBkFrame))) {
						CacheInfo cInfo = new CacheInfo(bmp, info.guid);
						addToHash(cInfo);
    					publishProgress(info);
					} else {
						// wait a moment and load the thumb once more
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// This second attempt is published whatever it produces, so each note is
						// retried at most once.
						processThumbBmp(info);
					}
				} else {
					processThumbBmp(info);
				}
			}
			return null;
		}

		/**
		 * Publishes even a default-thumbnail result so the view is still refreshed.
		 */
		private void processThumbBmp(LoadInfo info) {
			Bitmap bmp = createThumbBmp(info.thumbType, info.thumbFilePath);
			CacheInfo cInfo = new CacheInfo(bmp, info.guid);
			addToHash(cInfo);
			publishProgress(info);
		}
    	
        @Override
        protected void onProgressUpdate(LoadInfo... values) {
            LoadInfo info = values[0];
            // The entry is read back by guid, so if a later load replaced it, the newer bitmap is
            // the one shown.
            CacheInfo cinfo = getCacheInfo(info.guid);
            
            if (info != null && cinfo != null) {
    			// The target view is found by an Integer tag equal to the list position, and this
    			// cast requires the pool's context to be an AllNoteActivity.
    			View view = ((AllNoteActivity)context).getListView().findViewWithTag(new Integer(info.position));
    			if (view != null && view instanceof ImageView) {
    				((ImageView)view).setImageBitmap(cinfo.bmp);
    				view.invalidate();
    			}    			
    			
    			// Only here does the entry join the recency list, which may evict older entries.
    			addCacheInfoToList(cinfo);
            }
        }
    }
}
