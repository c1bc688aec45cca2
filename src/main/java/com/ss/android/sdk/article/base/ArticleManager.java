package com.ss.android.sdk.article.base;

import android.app.Activity;
import android.content.Context;

import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.app.BrowserFragment;

import java.lang.ref.WeakReference;

/**
 * Keeps the stream screen in front and refreshes its page when the app data asks, e.g. after the
 * login cookie changed.
 */
public class ArticleManager
{
  private static ArticleManager sInstance;
  /**
   * Weak, so a screen kept here can still be collected once it is destroyed.
   */
  private static WeakReference sResumedActivity;

  public static void onActivityResumed(Activity activity)
  {
    sResumedActivity = new WeakReference(activity);
  }

  public static synchronized ArticleManager getRefresher(Context context)
  {
    if (sInstance == null)
      sInstance = new ArticleManager();
    return sInstance;
  }

  /**
   * Does nothing unless the last resumed screen is a live browser screen with its page.
   */
  public void refresh()
  {
    Activity activity = sResumedActivity == null ? null : (Activity) sResumedActivity.get();
    // instanceof is false for null, so a screen that was collected or never set also ends here.
    if (!(activity instanceof BrowserActivity) || activity.isFinishing())
      return;
    BrowserFragment fragment = ((BrowserActivity) activity).getBrowserFragment();
    if (fragment != null)
      fragment.refresh();
  }
}
