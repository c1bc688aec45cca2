/*
 * Extends the shared app data with a persisted detail-mode setting, a user agent that carries SDK,
 * network and client-key tokens, and handling for three message codes. The setting moves through
 * one key: updateSettings takes it from server JSON, saveSettings writes it and loadSettings reads
 * it back. Each override calls its base method first, so the base behaviour runs before the
 * stream-specific steps. Message 102 starts push registration and parameter syncing through
 * SyncParamsTask.
 */
package com.ss.android.sdk.stream;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ss.android.common.auth.AuthInfo;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.AsyncTaskUtils;
import com.ss.android.common.util.CachedId;
import com.ss.android.common.util.NetworkType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.article.base.push.PushManager;
import com.ss.android.sdk.article.model.ArticleInfo;
import com.ss.android.sdk.common.SdkContext;
import com.ss.android.sdk.stream.activity.TouTiaoStreamAppActivity;
import com.ss.android.sdk.stream.web.StreamWebFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StreamAppData extends BaseAppData {
    private int detailMode = 0;
    protected StreamAppData(SdkContext sdkContext) {
        super(sdkContext);
    }

    /**
     * A null shared instance also fails the instanceof test, so this throws until a StreamAppData
     * has been installed as the shared instance.
     */
    public static StreamAppData getStreamInstance() {
        if(!(sInstance instanceof StreamAppData)) {
            throw new IllegalStateException("AppData not init or invalid");
        }
        return (StreamAppData)sInstance;
    }

    /**
     * Any positive stored mode counts as on; the default 0 means off.
     */
    public boolean isDetailMode() {
        return detailMode > 0;
    }

    @Override
    public String getUserAgent(Context context, WebView webView) {
        String ua = super.getUserAgent(context, webView);
        // A null or empty base agent is returned unchanged. Otherwise the result is, for example,
        // "<base> ArticleStreamSdk/<version> NetType/<name> ClientKey/<key>".
        if (!StringUtils.isEmpty(ua)) {
            StringBuilder sb = new StringBuilder(ua);
            NetworkType netType = NetworkUtils.getNetworkType(mAppContext);

            sb.append(" ArticleStreamSdk/").append(getSdkContext().getVersionName());

            // The NetType token is left out when there is no network, and the ClientKey token is
            // left out when no key is set.
            if (netType != NetworkType.NONE) {
                sb.append(" NetType/").append(NetworkUtils.getNetworkTypeName(netType));
            }

            if(!StringUtils.isEmpty(AuthInfo.getClientKey())) {
                sb.append(" ClientKey/").append(AuthInfo.getClientKey());
            }

            ua = sb.toString();
        }

        return ua;
    }

    @Override
    protected void saveSettings(SharedPreferences.Editor editor) {
        super.saveSettings(editor);

        // Uses the same key as loadSettings and updateSettings, so all three must change together.
        editor.putInt("open_detial_mode", detailMode);
    }

    @Override
    protected void loadSettings(SharedPreferences prefs) {
        super.loadSettings(prefs);

        // Falls back to 0 (off) when nothing has been saved yet.
        detailMode = prefs.getInt("open_detial_mode", 0);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch(msg.what){
            case 102:
                // Push registration, the background parameter sync and the push start need both
                // ids. If either id is missing they are skipped, but the cookie below is still
                // set.
                if(!StringUtils.isEmpty(AuthInfo.getDeviceId()) &&
                        !StringUtils.isEmpty(AuthInfo.getInstallId())) {
                    Map<String, String> additions = new HashMap<String, String>();
                    additions.put("allow_push_service", AuthInfo.getPushSetting(2));
                    PushManager.getInstance().register(mAppContext, AuthInfo.getAppId(), additions);
                    AsyncTaskUtils.executeAsyncTask(new SyncParamsTask(this), new Void[0]);
                    PushManager.getInstance().start();
                }

                try {
                    CookieManager cookieManager = CookieManager.getInstance();
                    // This runs whether or not the ids were present, so the access-token cookie is
                    // refreshed on every message 102.
                    cookieManager.setCookie("toutiao.com", "access_token=" + AuthInfo.getAccessToken() + ";Domain=.toutiao.com;Path = /");
                    if(AppLog.isDebug()) {
                        // the cookie carries the access token, so only its presence is logged
                        AppLog.debug("StreamSDK", "cookie set: " + (cookieManager.getCookie("toutiao.com") != null));
                    }
                    // Flushes the cookie store so that WebViews see the new cookie.
                    CookieSyncManager.getInstance().sync();
                } catch (Exception e) {
                }
                break;
            // Location is re-enabled on every config message, even when no ArticleInfo is
            // attached. The base class has already applied the config.
            case 10008:
                mLocationDisabled = false;
                // Only an ArticleInfo payload passes the current notify setting on to the push
                // manager.
                if(msg.obj instanceof ArticleInfo) {
                    PushManager.getInstance().updateNotifySetting(mAppContext, AuthInfo.getAppId(), isNotifyEnabled());
                }

                break;
            case 10010:
                if(msg.obj instanceof CachedId) {
                    int networkType = msg.arg1;
                    CachedId messageId = (CachedId)msg.obj;
                    if(AppLog.isDebug()) {
                        AppLog.debug("PushService", "save MessageId = " + messageId.toString()); //$NON-NLS-1$
                    }

                    // The message id is kept only when arg1 is 1; any other value drops it.
                    if(networkType == 1) {
                        addNotifyMessage(messageId);
                        // Writes the settings straight away, so the added id is stored without
                        // waiting for a later save.
                        persistSettings(mAppContext);
                    }
                }
                break;
        }
    }

    @Override
    protected boolean updateSettings(JSONObject json) {
        boolean baseChanged = super.updateSettings(json);
        boolean modeChanged = false;
        int mode = readInt(json, "open_detial_mode");
        // Only positive values are taken, so the server cannot switch detail mode off. For
        // example, with stored 1, a JSON value of 2 sets 2 and reports a change, while 0 or 1
        // leaves it as it is.
        if (mode > 0 && mode != this.detailMode) {
            this.detailMode = mode;
            modeChanged = true;
        }
        // Reports a change when either the base settings or the mode changed.
        return baseChanged || modeChanged;
    }

    @Override
    public Class getMainActivityClass() {
        return TouTiaoStreamAppActivity.class;
    }

    @Override
    public BrowserFragment createBrowserFragment() {
        return new StreamWebFragment();
    }
}
