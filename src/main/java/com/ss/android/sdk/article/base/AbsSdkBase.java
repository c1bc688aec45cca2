/*
 * Abstract base for an SDK entry object that serves at once as app context, network-parameter
 * provider, monitor callback and SDK info provider. The constructor holds the context weakly,
 * stores the client key and secret, and then runs initialize. initialize gathers version and
 * device data with fallbacks. In the main process it also publishes the key, this object and a
 * freshly created app data instance to process-wide holders such as ApiConfig, AppContextManager
 * and NetworkUtils, and installs a cookie handler. Subclasses customize this through createAppData
 * and getSdkVersion, and addAuthParams later appends the credentials to request parameters.
 */
package com.ss.android.sdk.article.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ss.android.common.EventReporter;
import com.ss.android.common.app.AppContext;
import com.ss.android.common.app.AppContextManager;
import com.ss.android.common.config.ApiConfig;
import com.ss.android.common.cookie.WebViewCookieHandler;
import com.ss.android.common.util.Editor;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.MonitorCallback;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkParamsProvider;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ProcessUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.util.DownloadHelper;
import com.ss.android.sdk.common.SdkInfoProvider;
import com.ss.android.sdk.common.client.SdkClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public abstract class AbsSdkBase implements AppContext, NetworkParamsProvider, MonitorCallback, SdkInfoProvider {

    /**
     * Default tag returned by getLogTag; subclasses may reassign it.
     */
    protected String logTag = "AbsSdk";
    protected String versionName;
    /**
     * Stays -1 until initialize reads the package info, and becomes 1 if that lookup throws.
     */
    protected int versionCode = -1;
    protected String deviceId;

    /**
     * Held weakly, so getContext returns null once the context has been collected.
     */
    public final WeakReference contextRef;
    protected final String clientKey;
    protected final String clientSecret;

    /**
     * The constructor runs initialize, so a subclass override of initialize or createAppData runs
     * before that subclass's own fields are assigned.
     */
    protected AbsSdkBase(Context context, String clientKey, String clientSecret) {
        contextRef = new WeakReference(context);
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        initialize(context);
    }

    @Override
    public Context getContext() {
        return contextRef != null ? (Context) contextRef.get() : null;
    }

    @Override
    public void initSdk(Context context) {
        // Initializes whichever BaseAppData instance is currently installed; initialize calls this
        // as its last step.
        BaseAppData.getInstance().init(context);
    }

    @Override
    public void reportEvent(Context context, Map map) {
        EventReporter.onEvent(context, map);
    }

    @Override
    public void addAuthParams(List urlParams) {
        String key = getClientKey();
        if (!StringUtils.isEmpty(key)) {
            urlParams.add(new BasicNameValuePair("client_key", key));
        }

        String secret = getClientSecret();
        if (!StringUtils.isEmpty(secret)) {
            urlParams.add(new BasicNameValuePair("client_secret", secret));
        }

        int version = getSdkVersion();
        if (version > 0) {
            urlParams.add(new BasicNameValuePair("sdk_version", String.valueOf(version)));
        }
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    /**
     * Reads app and device info and, outside secondary processes,
     * sets up the shared SDK state.
     *
     * @param context the context
     */
    protected void initialize(Context context) {
        // Verbose logging is enabled only if a debug.flag file exists under the app's external
        // cache path; any exception during the check leaves the log level unchanged.
        boolean showLog = false;
        try {
            String packageName = context.getPackageName();
            String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/cache/";
            File file = new File(cacheDir + "debug.flag");
            showLog = file.exists();
        } catch (Exception e) {
            // do nothing
        }
        if (showLog) {
            Logger.setLogLevel(Log.VERBOSE);
        }
        try {
            // On failure versionName stays null and is later replaced by "-1".
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // do nothing
        }

        try {
            // Package info is looked up again here: a thrown exception sets versionCode to 1,
            // while a null result leaves it at -1.
            final PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (null != info) {
                versionCode = info.versionCode;
            }
        } catch (Exception ignored) {
            versionCode = 1;
        }

        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example without phone-state permission; a failure or a
            // null result ends up as an empty string.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // do nothing
        }
        if (deviceId == null) {
            deviceId = "";
        }

        if (versionName == null) {
            versionName = "-1";
        }

        // A secondary process keeps only the version and device fields and configures none of the
        // shared holders below.
        if (ProcessUtils.isSecondaryProcess(context)) {
            return;
        }

        try {
            // The credentials go into the multi-process store; a failure there is ignored and
            // setup continues.
            Editor editor = MultiProcessSharedProvider.getInstance(context).edit();
            editor.putString("client_key", clientKey);
            editor.putString("client_secret", clientSecret);
            editor.commit();
        } catch (Exception e) {
            // do nothing
        }

        ApiConfig.setClientKey(clientKey);

        // This is a virtual call, so a subclass's getSdkVersion override is used even while the
        // object is still being constructed.
        ApiConfig.setSdkVersion(getSdkVersion());

        AppContextManager.setAppContext(this);

        // set cookie
        CookieSyncManager.createInstance(context);
        // The WebView CookieManager is wrapped and made the JVM-wide default CookieHandler, so
        // java.net connections in this process use it for cookies.
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        WebViewCookieHandler handler = new WebViewCookieHandler(cm);
        CookieHandler.setDefault(handler);
        if (Logger.debug()) {
            Logger.d("Process", " CookieManager = " + cm.toString() + " pid = " + android.os.Process.myPid());
        }

        // The app data instance must be installed before DownloadHelper and ApiConfig use it, and
        // initSdk runs last because it initializes that installed instance.
        BaseAppData appData = createAppData();
        BaseAppData.setInstance(appData);
        AppContextManager.setAppData(BaseAppData.getInstance());

        DownloadHelper.init(context.getApplicationContext());

        ApiConfig.setAppData(appData);
        ApiConfig.setSdkClient(SdkClient.getInstance(context.getApplicationContext()));
        NetworkUtils.setParamsProvider(this);

        NetworkUtils.setAppInfoProvider(this);

        // On API levels below 8, HTTP keep-alive is turned off process-wide through a system
        // property.
        if (android.os.Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }

        initSdk(context);
    }

    /**
     * Factory hook for the app data instance; initialize calls it once, and only in the main
     * process.
     */
    protected BaseAppData createAppData() {
        return new BaseAppData(this);
    }

    /**
     * Default SDK version, sent as sdk_version and passed to ApiConfig.
     */
    public int getSdkVersion() {
        return 1;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void applyConfig(Map map) {
        // Forwards the given map to ApiConfig as common request parameters.
        ApiConfig.putCommonParams(map);
    }

    @Override
    public void onError(boolean sendToLoc, String categoryTag, long value,
            Throwable throwable) {
        return;
    }
}
