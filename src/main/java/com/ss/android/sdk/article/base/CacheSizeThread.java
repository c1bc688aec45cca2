/*
 * Background thread that measures the cache through a CacheProvider, stores the result in
 * BaseAppData and resets the shared delta. It then posts the app data's refresh task to the
 * main-thread handler, so listeners are notified on the main thread.
 */
package com.ss.android.sdk.article.base;

import com.ss.android.common.util.AppLog;

class CacheSizeThread extends Thread
{
  final BaseAppData mAppData;
  final CacheProvider mCacheProvider;

  public CacheSizeThread(BaseAppData appData, CacheProvider cacheProvider)
  {
    super("CacheSizeThread");
    this.mAppData = appData;
    this.mCacheProvider = cacheProvider;
  }

  public void run()
  {
    long start = System.currentTimeMillis();
    long size = this.mCacheProvider.calculateCacheSize();
    AppLog.d("SdkAppData", "calculate cache size time: " + (System.currentTimeMillis() - start));
    this.mAppData.mCacheCalculated = true;
    this.mAppData.mCacheSize.set(size);
    BaseAppData.sCacheSizeDelta.set(0L);
    this.mAppData.mHandler.post(this.mAppData.mRefreshTask);
  }
}
