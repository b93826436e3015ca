package com.nearme.note.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nearme.note.util.Log;
import com.nearme.note.view.ThumbnailFactory.LoadInfo;

/**
 * Builds thumbnails off the main thread, caches them by attachment guid and reports each one to
 * its listener on the UI thread.
 */
class ThumbnailLoadTask extends AsyncTask<LoadInfo, LoadInfo, Void>
{
  final ThumbnailFactory factory;

  ThumbnailLoadTask(ThumbnailFactory paramThumbnailFactory)
  {
    this.factory = paramThumbnailFactory;
  }

  /**
   * The bitmap is cached even if it is null, so notifyImageLoaded passes a null bitmap to the
   * listener in that case.
   */
  private void createThumbnail(LoadInfo paramLoadInfo)
  {
    Bitmap localBitmap = this.factory.createThumbBmp(paramLoadInfo.mThumbType, paramLoadInfo.mThumbFilePath);
    this.factory.addToHash(new ThumbnailFactory.CacheInfo(localBitmap, paramLoadInfo.mAttrGuid));
    publishProgress(new LoadInfo[] { paramLoadInfo });
  }

  @Override
  protected Void doInBackground(LoadInfo[] paramArrayOfLoadInfo)
  {
    return loadThumbnails(paramArrayOfLoadInfo);
  }

  /**
   * Looks the bitmap up in the cache by guid instead of using the one just built; nothing happens
   * without a listener or a cache entry.
   */
  protected void notifyImageLoaded(LoadInfo[] paramArrayOfLoadInfo)
  {
    LoadInfo localLoadInfo = paramArrayOfLoadInfo[0];
    ThumbnailFactory.CacheInfo localCacheInfo = this.factory.getCacheInfo(localLoadInfo.mAttrGuid);
    if ((localLoadInfo.mListener != null) && (localCacheInfo != null))
      localLoadInfo.mListener.refreshImageView(localCacheInfo.bmp);
  }

  @Override
  protected void onProgressUpdate(LoadInfo[] paramArrayOfLoadInfo)
  {
    notifyImageLoaded(paramArrayOfLoadInfo);
  }

  /**
   * Null arrays and null entries are skipped; the thumbnail path is worked out again for every
   * entry.
   */
  protected Void loadThumbnails(LoadInfo[] paramArrayOfLoadInfo)
  {
    if (paramArrayOfLoadInfo != null)
    {
      Log.d("[CachePool]LoadCacheBitmapTask doInBackground:" + paramArrayOfLoadInfo.length);
      int i = paramArrayOfLoadInfo.length;
      for (int j = 0; j < i; j++)
      {
        LoadInfo localLoadInfo = paramArrayOfLoadInfo[j];
        if (localLoadInfo != null)
        {
          localLoadInfo.mThumbFilePath = ThumbnailFactory.getImgThumbPath(this.factory.mContext, localLoadInfo.mGuid, localLoadInfo.mAttrGuid, localLoadInfo.mThumbType);
          if (localLoadInfo.mReTry)
          {
            Bitmap localBitmap = this.factory.createThumbBmp(localLoadInfo.mThumbType, localLoadInfo.mThumbFilePath);
            // A null bitmap or the default frame both count as not ready.
            if ((localBitmap == null) || (localBitmap.sameAs(this.factory.mDefaultBkFrame)))
            {
              // Thumbnail not ready yet: wait a moment and load it again
              try
              {
                // This blocks the worker for 2 seconds per entry, so several retries in one batch
                // add up, e.g. 3 entries take 6 seconds.
                Thread.sleep(2000L);
              }
              catch (InterruptedException localInterruptedException)
              {
                localInterruptedException.printStackTrace();
              }
              // The second attempt is cached whatever it returns, even if it is still not ready.
              createThumbnail(localLoadInfo);
            }
            else
            {
              this.factory.addToHash(new ThumbnailFactory.CacheInfo(localBitmap, localLoadInfo.mAttrGuid));
              publishProgress(new LoadInfo[] { localLoadInfo });
            }
          }
          else
          {
            createThumbnail(localLoadInfo);
          }
        }
      }
    }
    return null;
  }
}
