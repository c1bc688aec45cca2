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

/**
 * Process-wide settings and session state for the article SDK; a single instance is published
 * through setInstance and read back through getInstance.
 */
public class BaseAppData implements ActivityLifecycleListener, RefreshRequestListener, HandlerCallback
{
  // Lowers the red, green and blue channels by 90.
  protected static final ColorFilter grayColorFilter = new ColorMatrixColorFilter(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F, 0.0F, -90.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
  /**
   * Stays null until setInstance runs, so getInstance throws if it is called earlier.
   */
  protected static BaseAppData sInstance;
  public static boolean sDebug = false;
  /**
   * Bytes added to the cache since the last full scan; CacheSizeThread resets it to zero once a
   * fresh total has been measured.
   */
  public static final AtomicLong sCacheSizeDelta = new AtomicLong();
  public final Context mAppContext;

  private WeakReference mCacheRef;
  boolean mCacheCalculated = false;
  final AtomicLong mCacheSize = new AtomicLong(0L);
  protected long mClearCacheTime = 0L;
  private int mCacheVersion = 0;
  protected String mDownloadWhiteList = "";
  protected List mDownloadWhiteListItems = new ArrayList();
  private long mSendInstallAppsInterval = 0L;
  private long mSendRecentAppsInterval = 0L;
  protected boolean mFirstRun = false;
  private String mLastLoginMobile = "";
  protected WeakReference mActivityRef;
  private final Object mLock = new Object();
  /**
   * Bound to the main looper, so handleMsg and the posted refresh task always run on the UI
   * thread.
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
  protected long mLastNotifyTime = 0L;
  protected long mLastCheckTime = 0L;
  protected boolean mLocationDisabled = false;
  protected String mInterceptUrls = "";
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
   * Values 0, 1 and 2 are accepted; getWebViewDestroyMode maps any other stored value to 2.
   */
  private int mWebViewDestroyMode = 2;
  protected final SdkContext mSdkContext;
  final Runnable mRefreshTask = new AppDataRefreshTask(this);

  public BaseAppData(SdkContext paramSdkContext)
  {
    mSdkContext = paramSdkContext;
    mAppContext = paramSdkContext.getContext();
  }

  /**
   * Rejects null so that getInstance can never return null after a successful call.
   */
  public static void setInstance(BaseAppData paramBaseAppData)
  {
    if (paramBaseAppData == null) {
      throw new IllegalArgumentException("SdkAppData can not be null");
    }
    sInstance = paramBaseAppData;
    if ((AppLog.debug()) && (AppLog.debug())) {
      AppLog.d("Process", " AppData = " + sInstance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
    }
  }

  /**
   * Appends only non-empty entries to the list; a null array leaves the list unchanged.
   */
  private void parseStringArray(JSONArray paramJSONArray, List paramList)
  {
    if (paramJSONArray != null)
    {
      int i = paramJSONArray.length();
      for (int j = 0; j < i; j++)
      {
        String str = paramJSONArray.optString(j);
        if ((str != null) && (str.length() > 0))
          paramList.add(str);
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
   * Returns -1 when the key is absent or not numeric, which the callers read as "no value sent".
   */
  protected int readInt(JSONObject paramJSONObject, String paramString)
  {
    return paramJSONObject.optInt(paramString, -1);
  }

  public String getUserAgent(Context paramContext, WebView paramWebView)
  {
    String str = DownloadHelper.buildUserAgent(paramContext, paramWebView);
    if (str == null)
      return "";
    return str;
  }

  @Override
  public void onRefreshRequested()
  {
    // Handled in handleMsg on the main thread and never on the caller's thread.
    this.mHandler.sendEmptyMessage(102);
  }

  @Override
  public void onActivityResumed(Activity paramActivity)
  {
    long l = System.currentTimeMillis();
    this.mActivityRef = new WeakReference(paramActivity);
    this.mResumeTime = l;
    // A gap of more than three minutes (180000 ms) since the last pause starts a new session, so
    // the session time restarts from zero.
    if (l - this.mPauseTime > 180000L)
      this.mSessionDuration = 0L;
    if (AppLog.debug())
      AppLog.v("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
    tryRefreshLocation2(paramActivity);
    LocationHelper.getInstance(paramActivity).tryRefreshLocation();
    ArticleManager.onActivityResumed(paramActivity);
  }

  public void init(Context paramContext)
  {
    // The flag is set before the settings load, so it is already true while loading runs.
    this.mInitialized = true;
    loadSettingsFromContext(paramContext);
    initAnalytics(paramContext);
  }

  protected void saveSettings(SharedPreferences.Editor paramEditor)
  {
    paramEditor.putBoolean("notify_enabled", this.mNotifyEnabled);
    paramEditor.putString("notify_message_ids", this.mNotifyMessageIds.serialize());
    paramEditor.putInt("keep_notify_count", this.mKeepNotifyCount);
    paramEditor.putInt("max_notify_count", this.mMaxNotifyCount);
    paramEditor.putInt("notify_fresh_period", this.mNotifyFreshPeriod);
    paramEditor.putLong("clear_cache_time", this.mClearCacheTime);
    paramEditor.putBoolean("night_mode_toggled", this.mNightModeToggled);
    paramEditor.putBoolean("allow_html_video", this.mAllowHtmlVideo);
    paramEditor.putString("intercept_urls", this.mInterceptUrls);
    // The referer may be null; getHttpReferer then falls back to its default.
    paramEditor.putString("http_referer", this.mHttpReferer);
    paramEditor.putInt("webview_destroy_mode", this.mWebViewDestroyMode);
    paramEditor.putString("download_white_list", this.mDownloadWhiteList);

    paramEditor.putLong("send_install_apps_interval", this.mSendInstallAppsInterval);
    paramEditor.putLong("send_recent_apps_interval", this.mSendRecentAppsInterval);
    paramEditor.putString("last_login_mobile", this.mLastLoginMobile);

  }

  /**
   * A stored list that does not parse leaves its parsed list empty, while the raw string is still
   * kept.
   */
  protected void loadSettings(SharedPreferences paramSharedPreferences)
  {
    this.mNotifyEnabled = paramSharedPreferences.getBoolean("notify_enabled", true);
    this.mNotifyMessageIds.loadIds(paramSharedPreferences.getString("notify_message_ids", ""));
    this.mKeepNotifyCount = paramSharedPreferences.getInt("keep_notify_count", 0);
    this.mMaxNotifyCount = paramSharedPreferences.getInt("max_notify_count", 0);
    this.mNotifyFreshPeriod = paramSharedPreferences.getInt("notify_fresh_period", 0);
    this.mClearCacheTime = paramSharedPreferences.getLong("clear_cache_time", this.mClearCacheTime);
    this.mNightModeToggled = paramSharedPreferences.getBoolean("night_mode_toggled", false);
    this.mAllowHtmlVideo = paramSharedPreferences.getBoolean("allow_html_video", true);
    this.mInterceptUrls = paramSharedPreferences.getString("intercept_urls", "");
    // Ensures the raw string is never null, since length() and equals() are called on it later.
    if (this.mInterceptUrls == null)
      this.mInterceptUrls = "";
    try
    {
      this.mInterceptUrlList.clear();
      if (this.mInterceptUrls.length() > 0)
        parseStringArray(new JSONArray(this.mInterceptUrls), this.mInterceptUrlList);
    }
    catch (Exception localException1)
    {
    }
    // Null is allowed here and means the default referer is used.
    this.mHttpReferer = paramSharedPreferences.getString("http_referer", null);

    this.mWebViewDestroyMode = paramSharedPreferences.getInt("webview_destroy_mode", 2);
    this.mDownloadWhiteList = paramSharedPreferences.getString("download_white_list", "");
    if (this.mDownloadWhiteList == null)
      this.mDownloadWhiteList = "";
    try
    {
      this.mDownloadWhiteListItems.clear();
      if (this.mDownloadWhiteList.length() > 0)
        parseStringArray(new JSONArray(this.mDownloadWhiteList), this.mDownloadWhiteListItems);
    }
    catch (Exception localException3)
    {
    }
    this.mSendInstallAppsInterval = paramSharedPreferences.getLong("send_install_apps_interval", 0L);
    this.mSendRecentAppsInterval = paramSharedPreferences.getLong("send_recent_apps_interval", 0L);
  }

  @Override
  public void handleMsg(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 102:
      Activity localActivity = null;
      if (this.mActivityRef != null)
        localActivity = (Activity) this.mActivityRef.get();
      // A refresh runs only if an activity is still alive or the last pause was under 20 seconds
      // ago; the listeners are notified either way.
      boolean active = (localActivity != null) || (System.currentTimeMillis() - this.mPauseTime < 20000L);
      if (active)
        ArticleManager.getRefresher(this.mAppContext).refresh();
      notifySizeListeners();
      break;
    case 10008:
      // The answer of the config fetch started by tryRefreshLocation2.
      if (paramMessage.obj instanceof ArticleInfo)
        applyConfigUpdate((ArticleInfo) paramMessage.obj);
      break;
    default:
      break;
    }
  }

  public void applyUserAgent(WebView paramWebView)
  {
    if (paramWebView != null)
    {
      String str = getUserAgent(paramWebView.getContext(), paramWebView);
      if (!StringUtils.isEmpty(str))
        paramWebView.getSettings().setUserAgentString(str);
    }
  }

  public void addNotifyMessage(CachedId paramCachedId)
  {
    this.mNotifyMessageIds.addId(paramCachedId);
  }

  protected void applyConfigUpdate(ArticleInfo article)
  {
    this.mLastNotifyTime = System.currentTimeMillis();
    boolean needRefresh = false;
    // The first successful response sets mFirstRun and forces a save even if no setting changed.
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
   * Returns true when the URL starts with any configured prefix; null and special URLs are never
   * intercepted.
   */
  public boolean isInterceptUrl(String paramString)
  {
    if (paramString == null)
      return false;
    if (DownloadHelper.isSpecialUrl(paramString))
      return false;
    Iterator localIterator = this.mInterceptUrlList.iterator();
    do
    {
      if (!localIterator.hasNext())
        return false;
    }
    while (!paramString.startsWith((String)localIterator.next()));
    return true;
  }

  /**
   * Returns true if any field changed. Missing or non-positive counts and periods keep their old
   * values. A missing allow_html_video reads as -1, which counts as true.
   */
  protected boolean updateSettings(JSONObject paramJSONObject)
  {
    boolean updated = false;
    int val = readInt(paramJSONObject, "max_notify_count");
    if ((val > 0) && (val != this.mMaxNotifyCount))
    {
      this.mMaxNotifyCount = val;
      updated = true;
    }
    val = readInt(paramJSONObject, "notify_fresh_period");
    if ((val > 0) && (val != this.mNotifyFreshPeriod))
    {
      this.mNotifyFreshPeriod = val;
      updated = true;
    }

    try
    {
      JSONArray array = paramJSONObject.optJSONArray("intercept_urls");
      String s = "";
      // A missing array becomes "", which clears the list when a list was stored before.
      if (array != null)
        s = array.toString();
      if (!s.equals(this.mInterceptUrls))
      {
        updated = true;
        this.mInterceptUrlList.clear();
        this.mInterceptUrls = s;
        parseStringArray(array, this.mInterceptUrlList);
        updated = true;
      }
    }
    catch (Exception localException1)
    {
    }
    val = readInt(paramJSONObject, "allow_html_video");
    boolean bool = false;
    if (val != 0)
      bool = true;
    if (bool != this.mAllowHtmlVideo)
    {
      this.mAllowHtmlVideo = bool;
      updated = true;
    }
    // A missing key yields null and resets the referer to its default.
    String s = paramJSONObject.optString("http_referer", null);
    if (!ObjectUtils.equal(s, this.mHttpReferer))
    {
      this.mHttpReferer = s;
      updated = true;
    }

    val = readInt(paramJSONObject, "webview_destroy_mode");
    // A missing key reads as -1 and is ignored, but values above 2 are still stored.
    if ((val != this.mWebViewDestroyMode) && (val >= 0))
    {
      this.mWebViewDestroyMode = val;
      updated = true;
    }

    try
    {
      JSONArray array1 = paramJSONObject.optJSONArray("download_white_list");
      String temp = "";
      if (array1 != null)
        temp = array1.toString();
      if (!temp.equals(this.mDownloadWhiteList))
      {
        updated = true;
        this.mDownloadWhiteListItems.clear();
        this.mDownloadWhiteList = temp;
        parseStringArray(array1, this.mDownloadWhiteListItems);
        updated = true;
      }
    }
    catch (Exception localException2)
    {
    }
    // A missing key reads as 0, so an absent interval resets a stored one to zero.
    long lVal = paramJSONObject.optLong("send_install_apps_interval", 0L);
    if ((lVal >= 0L) && (lVal != this.mSendInstallAppsInterval))
    {
      this.mSendInstallAppsInterval = lVal;
      updated = true;
    }
    lVal = paramJSONObject.optLong("send_recent_apps_interval", 0L);
    if ((lVal >= 0L) && (lVal != this.mSendRecentAppsInterval))
    {
      this.mSendRecentAppsInterval = lVal;
      updated = true;
    }
    return updated;
  }

  @Override
  public void onActivityPaused(Activity paramActivity)
  {
    long l1 = System.currentTimeMillis();
    Object localObject = null;
    if (this.mActivityRef != null)
      localObject = (Activity) this.mActivityRef.get();
    // Without a matching resumed activity, the pause is counted as 5 seconds.
    long l2 = 5L;
    if ((localObject != null) && (localObject == paramActivity))
    {
      // Converts to whole seconds, for example a 4500 ms visit counts as 4; zero or a clock going
      // backwards counts as 2.
      l2 = (l1 - this.mResumeTime) / 1000L;
      if (l2 <= 0L)
        l2 = 2L;
    }
    this.mTotalDuration += l2;
    this.mSessionDuration += l2;
    this.mPauseTime = l1;
    if (this.mActivityRef != null)
      this.mActivityRef.clear();
    ActivityTracker.getInstance().onActivityPaused(paramActivity);
    // Applies settings whose save was put off until the pause.
    if (this.mPendingSettings)
    {
      persistSettings(paramActivity);
      this.mPendingSettings = false;
    }
  }

  protected void loadSettingsFromContext(Context paramContext)
  {
    loadSettings(paramContext.getSharedPreferences("app_setting", 0));
  }

  /**
   * An empty URL always passes. A non-empty URL passes only if it contains one of the whitelist
   * entries as a substring.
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
      for (Iterator localIterator = this.mDownloadWhiteListItems.iterator(); localIterator.hasNext(); ) {
        if (url.indexOf((String)localIterator.next()) >= 0)
          return true;
      }
    }
    return false;
  }

  public void tryRefreshLocation2(Activity paramActivity)
  {
    long l = System.currentTimeMillis();
    // Fetches at most once per two minutes and only when more than an hour has passed since the
    // last config response.
    if ((paramActivity != null) && (!this.mLocationDisabled) && (l - this.mLastNotifyTime > 3600000L) && (l - this.mLastCheckTime > 120000L))
    {
      this.mLastCheckTime = l;
      boolean withAddress = NetworkUtils.isNetworkAvailable(paramActivity);
      if (withAddress)
        new ArticleFetcher(this.mAppContext, this.mHandler, !this.mFirstRun).fetch();
    }
  }

  public void persistSettings(Context paramContext)
  {
    // Clears the pending flag first, so a save made here also covers any deferred save.
    this.mPendingSettings = false;
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("app_setting", 0).edit();
    saveSettings(localEditor);
    PrefsUtils.apply(localEditor);
  }

  public boolean isNotifyEnabled()
  {
    return this.mNotifyEnabled;
  }

  public long getTotalCacheSize()
  {
    // The last scanned total plus the bytes added since that scan.
    return this.mCacheSize.get() + sCacheSizeDelta.get();
  }

  protected void initAnalytics(Context context)
  {
    AnalyticsManager.init(context);
  }

  public AlertDialog.Builder createAlertDialogBuilder(Context context)
  {
    if (!isDialogEnabled())
      return new AlertDialog.Builder(context);
    return DownloadHelper.createDialogBuilder(context, this.mNightModeToggled);
  }

  /**
   * Despite the name, this calls the refresh listeners; null entries are skipped.
   */
  void notifySizeListeners()
  {
    Iterator localIterator = this.mRefreshListeners.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      RefreshListener localRefreshListener = (RefreshListener)localIterator.next();
      if (localRefreshListener != null)
        localRefreshListener.onRefresh();
    }
  }

  public JsBridge createAppDelegate(Context context)
  {
    return new JsBridge(this, context);
  }

  /**
   * Sends the current total to every size listener, then starts a rescan only if the requested
   * cache version differs from the current one.
   */
  void dispatchCacheSizeUpdate()
  {
    final long l = getTotalCacheSize();
    Iterator localIterator = this.mSizeListeners.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        // Version compare-and-set is done under the lock so that two callers cannot both start a
        // scan for the same version.
        synchronized (this.mLock)
        {
          if (this.mPendingCacheVersion != this.mCacheVersion)
          {
            this.mCacheVersion = this.mPendingCacheVersion;
            // The provider is held weakly; if it has been collected, no scan runs, but the version
            // is still marked as done.
            final CacheProvider localCacheProvider = this.mCacheRef == null ? null : (CacheProvider)this.mCacheRef.get();
            if (localCacheProvider != null)
              new CacheSizeThread(this, localCacheProvider).start();
          }
          return;
        }
      }
      CacheSizeListener localCacheSizeListener = (CacheSizeListener)localIterator.next();
      if (localCacheSizeListener != null)
        localCacheSizeListener.onCacheSizeUpdated(this.mCacheVersion, l);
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
    if (this.mHttpReferer == null)
      return "http://nativeapp.example";
    return this.mHttpReferer;
  }

  public int getWebViewDestroyMode()
  {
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

  public BrowserFragment createAppConfig()
  {
    return new BrowserFragment();
  }

  /**
   * Returns 1 only for destroy mode 2, and 0 for modes 0 and 1.
   */
  public int getDestroyModeFlag()
  {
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
