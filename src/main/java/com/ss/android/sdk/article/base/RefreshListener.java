/*
 * Callback invoked by BaseAppData after each handled refresh request.
 */
package com.ss.android.sdk.article.base;

public abstract interface RefreshListener
{
  public abstract void onRefresh();
}
