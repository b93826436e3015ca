/*
 * Loads note thumbnails off the UI thread with AsyncTask. For each LoadInfo, the background step
 * resolves the thumbnail path, builds a bitmap through ThumbnailFactory, stores it in the factory
 * cache under mAttrGuid and publishes that LoadInfo. onProgressUpdate then reads the cached bitmap
 * and passes it to the item's listener. Null arrays and null entries are skipped.
 */
package com.nearme.note.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nearme.note.util.Log;
import com.nearme.note.view.ThumbnailFactory.LoadInfo;

class ThumbnailLoadTask extends AsyncTask<LoadInfo, LoadInfo, Void>
{
  final ThumbnailFactory factory;

  ThumbnailLoadTask(ThumbnailFactory thumbnailFactory)
  {
    this.factory = thumbnailFactory;
  }

  private void createThumbnail(LoadInfo loadInfo)
  {
    Bitmap bitmap = this.factory.createThumbBmp(loadInfo.mThumbType, loadInfo.mThumbFilePath);
    this.factory.addToHash(new ThumbnailFactory.CacheInfo(bitmap, loadInfo.mAttrGuid));
    // Caching must come before publishing, because notifyImageLoaded looks the bitmap up in the
    // cache rather than receiving it.
    publishProgress(new LoadInfo[] { loadInfo });
  }

  @Override
  protected Void doInBackground(LoadInfo[] loadInfos)
  {
    return loadThumbnails(loadInfos);
  }

  protected void notifyImageLoaded(LoadInfo[] loadInfos)
  {
    LoadInfo loadInfo = loadInfos[0];
    ThumbnailFactory.CacheInfo cacheInfo = this.factory.getCacheInfo(loadInfo.mAttrGuid);
    // If either the listener or the cache entry is missing, nothing is refreshed.
    if ((loadInfo.mListener != null) && (cacheInfo != null))
      loadInfo.mListener.refreshImageView(cacheInfo.bmp);
  }

  @Override
  protected void onProgressUpdate(LoadInfo[] loadInfos)
  {
    notifyImageLoaded(loadInfos);
  }

  protected Void loadThumbnails(LoadInfo[] loadInfos)
  {
    if (loadInfos != null)
    {
      Log.d("[CachePool]LoadCacheBitmapTask doInBackground:" + loadInfos.length);
      int count = loadInfos.length;
      for (int j = 0; j < count; j++)
      {
        LoadInfo loadInfo = loadInfos[j];
        if (loadInfo != null)
        {
          loadInfo.mThumbFilePath = ThumbnailFactory.getImgThumbPath(this.factory.mContext, loadInfo.mGuid, loadInfo.mAttrGuid, loadInfo.mThumbType);
          if (loadInfo.mReTry)
          {
            Bitmap bitmap = this.factory.createThumbBmp(loadInfo.mThumbType, loadInfo.mThumbFilePath);
            // Both a null result and a bitmap equal to mDefaultBkFrame send this entry into the
            // single retry.
            if ((bitmap == null) || (bitmap.sameAs(this.factory.mDefaultBkFrame)))
            {
              // Thumbnail not ready yet: wait a moment and load it again
              try
              {
                // The sleep runs on the task's worker thread, so it delays every later entry in
                // the array by 2000 ms.
                Thread.sleep(2000L);
              }
              catch (InterruptedException e)
              {
                e.printStackTrace();
              }
              // The second attempt is cached and published whatever it returns, so an entry
              // retries at most once.
              createThumbnail(loadInfo);
            }
            else
            {
              this.factory.addToHash(new ThumbnailFactory.CacheInfo(bitmap, loadInfo.mAttrGuid));
              publishProgress(new LoadInfo[] { loadInfo });
            }
          }
          else
          {
            // Entries without mReTry get exactly one attempt.
            createThumbnail(loadInfo);
          }
        }
      }
    }
    return null;
  }
}
