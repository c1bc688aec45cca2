package com.ss.android.sdk.article.base;

/**
 * Measures the SDK's cache; called off the main thread.
 */
public interface CacheProvider
{
  /**
   * May block, since it is not called on the main thread.
   */
  public abstract long calculateCacheSize();
}
