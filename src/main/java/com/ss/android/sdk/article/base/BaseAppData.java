/*
 * Holds app-wide settings and session state for the article SDK as a process singleton, and reacts
 * to activity lifecycle and refresh events. Settings are loaded from the "app_setting" preferences
 * in init and changed by server config answers: tryFetchSettings starts a fetch, its result
 * arrives on mHandler and flows through applyConfigUpdate and updateSettings, and persistSettings
 * writes the settings back. Resume and pause timestamps drive session-length accounting, fetch
 * throttling and whether a refresh request actually refreshes. Cache size is the sum of a measured
 * value and a shared delta; a background CacheSizeThread measures it and hands control back to the
 * main thread to notify size listeners.
 */
package com.ss.android.sdk.article.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.ss.android.common.base.AnalyticsManager;
import com.ss.android.common.base.RefreshRequestListener;
import com.ss.android.common.lifecycle.ActivityLifecycleListener;
import com.ss.android.common.util.CachedId;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PrefsUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ListenerContainer;
import com.ss.android.common.util.CallbackHandler;
import com.ss.android.common.util.HandlerCallback;
import com.ss.android.common.util.IdCache;
import com.ss.android.sdk.article.model.ArticleFetcher;
import com.ss.android.sdk.article.model.ArticleInfo;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.article.base.track.ActivityTracker;
import com.ss.android.sdk.article.base.util.DownloadHelper;
import com.ss.android.sdk.common.AppInfo;
import com.ss.android.sdk.common.SdkContext;
import com.ss.android.sdk.common.location.LocationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseAppData implements ActivityLifecycleListener, RefreshRequestListener, HandlerCallback
{
  // Lowers the red, green and blue channels by 90.
  protected static final ColorFilter grayColorFilter = new ColorMatrixColorFilter(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F, 0.0F, -90.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
  /**
   * Set by setInstance and read by getInstance, which throws until it is set.
   */
  protected static BaseAppData sInstance;
  public static boolean sDebug = false;
  /**
   * Size change accumulated since the last measurement and shared by all instances;
   * getTotalCacheSize adds it to mCacheSize, and CacheSizeThread resets it to zero when it stores
   * a new measurement.
   */
  public static final AtomicLong sCacheSizeDelta = new AtomicLong();
  public final Context mAppContext;

  /**
   * Weak reference to the CacheProvider that dispatchCacheSizeUpdate hands to a new
   * CacheSizeThread; if the provider has been collected, no measurement is started.
   */
  private WeakReference mCacheRef;
  boolean mCacheCalculated = false;
  /**
   * Last measured cache size, written by CacheSizeThread from its own thread, hence atomic.
   */
  final AtomicLong mCacheSize = new AtomicLong(0L);
  protected long mClearCacheTime = 0L;
  /**
   * Version reported to size listeners; dispatchCacheSizeUpdate copies mPendingCacheVersion into
   * it under mLock and starts a measurement only when the two differ.
   */
  private int mCacheVersion = 0;
  protected String mDownloadWhiteList = "";
  /**
   * Parsed entries of the JSON text in mDownloadWhiteList; loadSettings and updateSettings replace
   * the string and the list together.
   */
  protected List mDownloadWhiteListItems = new ArrayList();
  private long mSendInstallAppsInterval = 0L;
  private long mSendRecentAppsInterval = 0L;
  /**
   * Becomes true on the first successful config answer; while it is false, tryFetchSettings passes
   * true as the fetcher's third argument.
   */
  protected boolean mFirstRun = false;
  private String mLastLoginMobile = "";
  /**
   * Activity last seen in onActivityResumed and cleared on pause; held weakly so a finished
   * activity is not kept alive.
   */
  protected WeakReference mActivityRef;
  private final Object mLock = new Object();
  /**
   * Bound to the main looper, so handleMsg and posted runnables such as mRefreshTask run on the
   * main thread.
   */
  protected CallbackHandler mHandler = new CallbackHandler(Looper.getMainLooper(), this);
  private final ListenerContainer mSizeListeners = new ListenerContainer();
  private final ListenerContainer mRefreshListeners = new ListenerContainer();
  protected long mTotalDuration = 0L;
  protected long mSessionDuration = 0L;
  protected volatile long mResumeTime = 0L;
  protected volatile long mPauseTime = 0L;
  protected boolean mInitialized = false;
  protected boolean mPendingSettings = false;
  /**
   * Time of the last config answer, successful or not; tryFetchSettings waits an hour after it.
   */
  protected long mLastNotifyTime = 0L;
  /**
   * Time of the last fetch attempt, set even when no network was available; tryFetchSettings waits
   * two minutes after it.
   */
  protected long mLastCheckTime = 0L;
  protected boolean mLocationDisabled = false;
  protected String mInterceptUrls = "";
  /**
   * Prefixes parsed from the JSON text in mInterceptUrls and matched by isInterceptUrl.
   */
  protected List mInterceptUrlList = new ArrayList();
  protected boolean mNotifyEnabled = true;
  protected IdCache mNotifyMessageIds = new IdCache(10);
  private int mKeepNotifyCount = 0;
  private int mMaxNotifyCount = 0;

  private int mNotifyFreshPeriod = 0;
  private int mPendingCacheVersion = 0;
  protected boolean mNightModeToggled = false;
  protected boolean mAllowHtmlVideo = true;
  protected String mHttpReferer = null;

  /**
   * Modes 0, 1 and 2 are accepted; other values are stored, but getWebViewDestroyMode reads them
   * back as 2.
   */
  private int mWebViewDestroyMode = 2;
  protected final SdkContext mSdkContext;
  /**
   * Posted by CacheSizeThread so that dispatchCacheSizeUpdate runs again on the main thread.
   */
  final Runnable mRefreshTask = new AppDataRefreshTask(this);

  public BaseAppData(SdkContext sdkContext)
  {
    mSdkContext = sdkContext;
    mAppContext = sdkContext.getContext();
  }

  /**
   * Must run before any getInstance call; a later call replaces the instance.
   */
  public static void setInstance(BaseAppData appData)
  {
    if (appData == null) {
      throw new IllegalArgumentException("SdkAppData can not be null");
    }
    sInstance = appData;
    if (AppLog.debug()) {
      AppLog.d("Process", " AppData = " + sInstance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
    }
  }

  /**
   * Appends each non-empty string of array to list and does nothing for a null array; list is not
   * cleared here, so callers clear it first.
   */
  private void parseStringArray(JSONArray array, List list)
  {
    if (array != null)
    {
      int i = array.length();
      for (int j = 0; j < i; j++)
      {
        String item = array.optString(j);
        if ((item != null) && (item.length() > 0))
          list.add(item);
      }
    }
  }

  public static BaseAppData getInstance()
  {
    if (sInstance == null)
      throw new IllegalStateException("SdkAppData not init");
    return sInstance;
  }

  /**
   * Returns -1 when the key is missing or not numeric, which lets the callers in updateSettings
   * tell an absent value from a real one.
   */
  protected int readInt(JSONObject json, String key)
  {
    return json.optInt(key, -1);
  }

  /**
   * Delegates to DownloadHelper and maps a null result to the empty string, so callers never
   * receive null.
   */
  public String getUserAgent(Context context, WebView webView)
  {
    String userAgent = DownloadHelper.buildUserAgent(context, webView);
    if (userAgent == null)
      return "";
    return userAgent;
  }

  @Override
  public void onRefreshRequested()
  {
    this.mHandler.sendEmptyMessage(102);
  }

  @Override
  public void onActivityResumed(Activity activity)
  {
    long now = System.currentTimeMillis();
    // Tracks the resumed activity so that onActivityPaused can measure visible time and handleMsg
    // can tell whether the app is active.
    this.mActivityRef = new WeakReference(activity);
    this.mResumeTime = now;
    // A gap of more than 180000 ms (three minutes) since the last pause starts a new session; on
    // the first resume mPauseTime is 0, so the session is reset.
    if (now - this.mPauseTime > 180000L)
      this.mSessionDuration = 0L;
    if (AppLog.debug())
      AppLog.v("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
    tryFetchSettings(activity);
    LocationHelper.getInstance(activity).tryRefreshLocation();
    ArticleManager.onActivityResumed(activity);
  }

  public void init(Context context)
  {
    this.mInitialized = true;
    // Saved settings are loaded before analytics is initialized.
    loadSettingsFromContext(context);
    initAnalytics(context);
  }

  /**
   * The keys written here pair with those read in loadSettings.
   */
  protected void saveSettings(SharedPreferences.Editor editor)
  {
    editor.putBoolean("notify_enabled", this.mNotifyEnabled);
    editor.putString("notify_message_ids", this.mNotifyMessageIds.serialize());
    editor.putInt("keep_notify_count", this.mKeepNotifyCount);
    editor.putInt("max_notify_count", this.mMaxNotifyCount);
    editor.putInt("notify_fresh_period", this.mNotifyFreshPeriod);
    editor.putLong("clear_cache_time", this.mClearCacheTime);
    editor.putBoolean("night_mode_toggled", this.mNightModeToggled);
    editor.putBoolean("allow_html_video", this.mAllowHtmlVideo);
    editor.putString("intercept_urls", this.mInterceptUrls);
    editor.putString("http_referer", this.mHttpReferer);
    editor.putInt("webview_destroy_mode", this.mWebViewDestroyMode);
    editor.putString("download_white_list", this.mDownloadWhiteList);

    editor.putLong("send_install_apps_interval", this.mSendInstallAppsInterval);
    editor.putLong("send_recent_apps_interval", this.mSendRecentAppsInterval);
    editor.putString("last_login_mobile", this.mLastLoginMobile);

  }

  /**
   * Restores fields with defaults that match the field initializers; clear_cache_time keeps its
   * current value when the key is absent.
   */
  protected void loadSettings(SharedPreferences prefs)
  {
    this.mNotifyEnabled = prefs.getBoolean("notify_enabled", true);
    this.mNotifyMessageIds.loadIds(prefs.getString("notify_message_ids", ""));
    this.mKeepNotifyCount = prefs.getInt("keep_notify_count", 0);
    this.mMaxNotifyCount = prefs.getInt("max_notify_count", 0);
    this.mNotifyFreshPeriod = prefs.getInt("notify_fresh_period", 0);
    this.mClearCacheTime = prefs.getLong("clear_cache_time", this.mClearCacheTime);
    this.mNightModeToggled = prefs.getBoolean("night_mode_toggled", false);
    this.mAllowHtmlVideo = prefs.getBoolean("allow_html_video", true);
    this.mInterceptUrls = prefs.getString("intercept_urls", "");
    if (this.mInterceptUrls == null)
      this.mInterceptUrls = "";
    try
    {
      // The list is cleared before parsing, so malformed JSON leaves it empty rather than stale.
      this.mInterceptUrlList.clear();
      if (this.mInterceptUrls.length() > 0)
        parseStringArray(new JSONArray(this.mInterceptUrls), this.mInterceptUrlList);
    }
    catch (Exception ignored)
    {
    }
    this.mHttpReferer = prefs.getString("http_referer", null);

    this.mWebViewDestroyMode = prefs.getInt("webview_destroy_mode", 2);
    this.mDownloadWhiteList = prefs.getString("download_white_list", "");
    if (this.mDownloadWhiteList == null)
      this.mDownloadWhiteList = "";
    try
    {
      this.mDownloadWhiteListItems.clear();
      if (this.mDownloadWhiteList.length() > 0)
        parseStringArray(new JSONArray(this.mDownloadWhiteList), this.mDownloadWhiteListItems);
    }
    catch (Exception ignored)
    {
    }
    this.mSendInstallAppsInterval = prefs.getLong("send_install_apps_interval", 0L);
    this.mSendRecentAppsInterval = prefs.getLong("send_recent_apps_interval", 0L);
  }

  @Override
  public void handleMsg(Message msg)
  {
    switch (msg.what)
    {
    case 102:
      Activity activity = null;
      if (this.mActivityRef != null)
        activity = (Activity) this.mActivityRef.get();
      // Refreshes only if an activity is resumed or the last pause was under 20 s ago; for
      // example, 25 s after a pause with no resumed activity the refresh is skipped, but listeners
      // are still notified.
      boolean active = (activity != null) || (System.currentTimeMillis() - this.mPauseTime < 20000L);
      if (active)
        ArticleManager.getRefresher(this.mAppContext).refresh();
      notifyRefreshListeners();
      break;
    case 10008:
      // The answer of the config fetch started by tryFetchSettings.
      if (msg.obj instanceof ArticleInfo)
        applyConfigUpdate((ArticleInfo) msg.obj);
      break;
    default:
      break;
    }
  }

  /**
   * Keeps the WebView's own agent when getUserAgent returns an empty string, and ignores a null
   * webView.
   */
  public void applyUserAgent(WebView webView)
  {
    if (webView != null)
    {
      String userAgent = getUserAgent(webView.getContext(), webView);
      if (!StringUtils.isEmpty(userAgent))
        webView.getSettings().setUserAgentString(userAgent);
    }
  }

  public void addNotifyMessage(CachedId id)
  {
    this.mNotifyMessageIds.addId(id);
  }

  protected void applyConfigUpdate(ArticleInfo article)
  {
    // Stamped even for failed answers, so tryFetchSettings also waits an hour after a failure.
    this.mLastNotifyTime = System.currentTimeMillis();
    boolean needRefresh = false;
    // The first successful answer forces a save even when no setting changed.
    if ((article.success) && (!this.mFirstRun))
    {
      this.mFirstRun = true;
      needRefresh = true;
    }
    if ((article.responseJson != null) && (updateSettings(article.responseJson)))
      needRefresh = true;
    if (needRefresh)
      persistSettings(this.mAppContext);
  }

  /**
   * Returns true when url starts with any intercept prefix; null, URLs that DownloadHelper marks
   * as special, and an empty prefix list give false.
   */
  public boolean isInterceptUrl(String url)
  {
    if (url == null)
      return false;
    if (DownloadHelper.isSpecialUrl(url))
      return false;
    Iterator iterator = this.mInterceptUrlList.iterator();
    do
    {
      if (!iterator.hasNext())
        return false;
    }
    while (!url.startsWith((String)iterator.next()));
    return true;
  }

  /**
   * Merges a server config into the fields and reports whether any field changed;
   * applyConfigUpdate uses the result to decide whether to save.
   */
  protected boolean updateSettings(JSONObject json)
  {
    boolean updated = false;
    int val = readInt(json, "max_notify_count");
    // A missing key reads as -1, and zero or negative values are ignored, so the old count stays.
    if ((val > 0) && (val != this.mMaxNotifyCount))
    {
      this.mMaxNotifyCount = val;
      updated = true;
    }
    val = readInt(json, "notify_fresh_period");
    if ((val > 0) && (val != this.mNotifyFreshPeriod))
    {
      this.mNotifyFreshPeriod = val;
      updated = true;
    }

    try
    {
      // A missing array counts as the empty string, which clears a previously stored list;
      // comparing the JSON text avoids rebuilding a list that has not changed.
      JSONArray array = json.optJSONArray("intercept_urls");
      String urls = "";
      if (array != null)
        urls = array.toString();
      if (!urls.equals(this.mInterceptUrls))
      {
        updated = true;
        this.mInterceptUrlList.clear();
        this.mInterceptUrls = urls;
        parseStringArray(array, this.mInterceptUrlList);
      }
    }
    catch (Exception ignored)
    {
    }
    val = readInt(json, "allow_html_video");
    boolean allowHtmlVideo = false;
    // A missing key reads as -1, which counts as allowed; only an explicit 0 disables HTML video.
    if (val != 0)
      allowHtmlVideo = true;
    if (allowHtmlVideo != this.mAllowHtmlVideo)
    {
      this.mAllowHtmlVideo = allowHtmlVideo;
      updated = true;
    }
    // A missing key gives null, which clears a stored referer so that getHttpReferer falls back to
    // its default.
    String referer = json.optString("http_referer", null);
    if (!ObjectUtils.equal(referer, this.mHttpReferer))
    {
      this.mHttpReferer = referer;
      updated = true;
    }

    val = readInt(json, "webview_destroy_mode");
    // Negative values, including the -1 for a missing key, are rejected; 5, for example, is
    // stored, but getWebViewDestroyMode reports 2.
    if ((val != this.mWebViewDestroyMode) && (val >= 0))
    {
      this.mWebViewDestroyMode = val;
      updated = true;
    }

    try
    {
      JSONArray array = json.optJSONArray("download_white_list");
      String whiteList = "";
      if (array != null)
        whiteList = array.toString();
      if (!whiteList.equals(this.mDownloadWhiteList))
      {
        updated = true;
        this.mDownloadWhiteListItems.clear();
        this.mDownloadWhiteList = whiteList;
        parseStringArray(array, this.mDownloadWhiteListItems);
      }
    }
    catch (Exception ignored)
    {
    }
    // A missing key reads as 0, so an absent interval resets the stored one to 0; negative values
    // are ignored.
    long interval = json.optLong("send_install_apps_interval", 0L);
    if ((interval >= 0L) && (interval != this.mSendInstallAppsInterval))
    {
      this.mSendInstallAppsInterval = interval;
      updated = true;
    }
    interval = json.optLong("send_recent_apps_interval", 0L);
    if ((interval >= 0L) && (interval != this.mSendRecentAppsInterval))
    {
      this.mSendRecentAppsInterval = interval;
      updated = true;
    }
    return updated;
  }

  @Override
  public void onActivityPaused(Activity activity)
  {
    long now = System.currentTimeMillis();
    Activity resumed = null;
    if (this.mActivityRef != null)
      resumed = (Activity) this.mActivityRef.get();
    // Counts 5 seconds when the paused activity is not the tracked one; otherwise it counts whole
    // seconds since resume. Resumed at 10000 ms and paused at 75000 ms counts 65, while a pause
    // 900 ms after resume rounds to 0 and counts as 2.
    long seconds = 5L;
    if ((resumed != null) && (resumed == activity))
    {
      seconds = (now - this.mResumeTime) / 1000L;
      if (seconds <= 0L)
        seconds = 2L;
    }
    this.mTotalDuration += seconds;
    this.mSessionDuration += seconds;
    // Read by onActivityResumed for the session gap and by handleMsg for its 20 s window.
    this.mPauseTime = now;
    if (this.mActivityRef != null)
      this.mActivityRef.clear();
    ActivityTracker.getInstance().onActivityPaused(activity);
    // A save deferred through mPendingSettings is written at the next pause.
    if (this.mPendingSettings)
    {
      persistSettings(activity);
      this.mPendingSettings = false;
    }
  }

  protected void loadSettingsFromContext(Context context)
  {
    loadSettings(context.getSharedPreferences("app_setting", 0));
  }

  /**
   * Matches by substring; a null or empty url counts as listed, while a non-empty url checked
   * against an empty list does not.
   */
  public boolean isDownloadWhiteListed(String url)
  {
    if(StringUtils.isEmpty(url)){
      return true;
    }
    else if (this.mDownloadWhiteListItems.isEmpty()){
      return false;
    }
    else{
      for (Iterator iterator = this.mDownloadWhiteListItems.iterator(); iterator.hasNext(); ) {
        if (url.indexOf((String)iterator.next()) >= 0)
          return true;
      }
    }
    return false;
  }

  public void tryFetchSettings(Activity activity)
  {
    long now = System.currentTimeMillis();
    // Fetches only when there is an activity, location is not disabled, more than an hour has
    // passed since the last answer and more than two minutes since the last attempt.
    if ((activity != null) && (!this.mLocationDisabled) && (now - this.mLastNotifyTime > 3600000L) && (now - this.mLastCheckTime > 120000L))
    {
      // Stamped before the network check, so an offline device also waits two minutes before
      // trying again.
      this.mLastCheckTime = now;
      if (NetworkUtils.isNetworkAvailable(activity))
        new ArticleFetcher(this.mAppContext, this.mHandler, !this.mFirstRun).fetch();
    }
  }

  /**
   * Clears the pending flag, then writes every field through saveSettings to the same preferences
   * file that loadSettings reads.
   */
  public void persistSettings(Context context)
  {
    this.mPendingSettings = false;
    SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", 0).edit();
    saveSettings(editor);
    PrefsUtils.apply(editor);
  }

  public boolean isNotifyEnabled()
  {
    return this.mNotifyEnabled;
  }

  /**
   * For example, a measured 1000 plus a delta of 200 gives 1200.
   */
  public long getTotalCacheSize()
  {
    return this.mCacheSize.get() + sCacheSizeDelta.get();
  }

  protected void initAnalytics(Context context)
  {
    AnalyticsManager.init(context);
  }

  /**
   * Subclasses that return false from isDialogEnabled get a plain builder instead of the
   * DownloadHelper one, which receives the night-mode flag.
   */
  public AlertDialog.Builder createAlertDialogBuilder(Context context)
  {
    if (!isDialogEnabled())
      return new AlertDialog.Builder(context);
    return DownloadHelper.createDialogBuilder(context, this.mNightModeToggled);
  }

  /**
   * Calls the refresh listeners; null entries are skipped.
   */
  void notifyRefreshListeners()
  {
    Iterator iterator = this.mRefreshListeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      RefreshListener listener = (RefreshListener)iterator.next();
      if (listener != null)
        listener.onRefresh();
    }
  }

  public JsBridge createJsBridge(Context context)
  {
    return new JsBridge(this, context);
  }

  /**
   * Reports the version and total size to each non-null size listener. Then, under mLock, it
   * starts a measurement only if mPendingCacheVersion differs from mCacheVersion and the provider
   * is still reachable. The measurement posts mRefreshTask back here; by then the versions match,
   * so the second pass only notifies listeners and does not start another thread.
   */
  void dispatchCacheSizeUpdate()
  {
    final long totalSize = getTotalCacheSize();
    Iterator iterator = this.mSizeListeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        synchronized (this.mLock)
        {
          if (this.mPendingCacheVersion != this.mCacheVersion)
          {
            this.mCacheVersion = this.mPendingCacheVersion;
            final CacheProvider provider = this.mCacheRef == null ? null : (CacheProvider)this.mCacheRef.get();
            if (provider != null)
              new CacheSizeThread(this, provider).start();
          }
          return;
        }
      }
      CacheSizeListener listener = (CacheSizeListener)iterator.next();
      if (listener != null)
        listener.onCacheSizeUpdated(this.mCacheVersion, totalSize);
    }
  }

  protected boolean isDialogEnabled()
  {
    return true;
  }

  public boolean isNightModeToggled()
  {
    return this.mNightModeToggled;
  }

  public SdkContext getSdkContext()
  {
    // Throws instead of returning null, so callers such as getAppInfo fail early.
    if (this.mSdkContext == null)
    {
      AppLog.e("AppData", "appContxt not init");
      throw new IllegalStateException("appContxt not init");
    }
    return this.mSdkContext;
  }

  public AppInfo getAppInfo()
  {
    return new AppInfo(getSdkContext());
  }

  public boolean isAllowHtmlVideo()
  {
    return this.mAllowHtmlVideo;
  }

  public boolean isPreloadEnabled()
  {
    return false;
  }

  public String getHttpReferer()
  {
    // Falls back to a fixed default when no referer has been loaded or received.
    if (this.mHttpReferer == null)
      return "http://nativeapp.example";
    return this.mHttpReferer;
  }

  public int getWebViewDestroyMode()
  {
    // Maps any stored value outside 0, 1 and 2 to 2.
    if ((this.mWebViewDestroyMode == 1) || (this.mWebViewDestroyMode == 0) || (this.mWebViewDestroyMode == 2))
      return this.mWebViewDestroyMode;
    return 2;
  }

  public boolean isUpdateEnabled()
  {
    return true;
  }

  public boolean isPushEnabled()
  {
    return true;
  }

  public BrowserFragment createBrowserFragment()
  {
    return new BrowserFragment();
  }

  public int getDestroyModeFlag()
  {
    // Returns 1 when the effective destroy mode is 2, and 0 otherwise.
    int i = 0;
    if (getWebViewDestroyMode() == 2)
    {
      i = 1;
    }
    return i;
  }

  public Class getMainActivityClass()
  {
    return null;
  }

  public long getSendInstallAppsInterval()
  {
    return this.mSendInstallAppsInterval;
  }

  public long getSendRecentAppsInterval()
  {
    return this.mSendRecentAppsInterval;
  }
}
