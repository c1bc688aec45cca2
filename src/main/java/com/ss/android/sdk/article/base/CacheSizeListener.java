/*
 * Callback that receives the cache version and total cache size from BaseAppData.
 */
package com.ss.android.sdk.article.base;

public abstract interface CacheSizeListener
{
  public abstract void onCacheSizeUpdated(int cacheVersion, long totalSize);
}
