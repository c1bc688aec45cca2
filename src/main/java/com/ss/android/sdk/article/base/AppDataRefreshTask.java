/*
 * Runnable that, when run, makes BaseAppData notify its cache size listeners with the current
 * total.
 */
package com.ss.android.sdk.article.base;

class AppDataRefreshTask
  implements Runnable
{
  final BaseAppData mAppData;

  AppDataRefreshTask(BaseAppData appData)
  {
    this.mAppData = appData;
  }

  public void run()
  {
    this.mAppData.dispatchCacheSizeUpdate();
  }
}
