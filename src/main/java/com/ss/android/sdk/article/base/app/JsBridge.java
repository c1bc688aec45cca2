/*
 * Links page JavaScript in a WebView to native actions. Page script signals with bridge-scheme
 * URLs. A dispatch_message URL makes the bridge ask the page for its queue. The queue returns as
 * Base64 JSON in a private/setresult URL, and each entry becomes a JsMessage posted as message 11
 * to a main-looper handler. handleMessage runs calls through handleJsMethod and, when a callback
 * id and a result exist, loads a callback script back into the page. Whitelisted host URIs such as
 * download_app arrive through reportLocalEvent and run later in handleUri as message 10. The
 * context, WebView, gallery listener and dialog are held through weak references, so every use
 * re-checks for null.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.CallbackHandler;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.MessageCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.article.base.launcher.ArticleNavigator;
import com.ss.android.sdk.article.base.util.DownloadHelper;
import com.ss.android.sdk.common.AppInfo;
import com.ss.android.sdk.common.ui.SwipeAware;
import com.ss.android.sdk.stream.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements MessageCallback
{

    /**
     * The hosting context. Features test it with instanceof to find an Activity, BrowserActivity,
     * SwipeControl or ImageGalleryListener, and quietly skip their work when it does not match or
     * has been collected.
     */
    protected WeakReference contextRef;
    protected WeakReference dialogRef;
    protected WeakReference galleryRef;
    protected BaseAppData host;
    protected Handler handler;
    protected WeakReference webViewRef;
    /**
     * The handler is bound to the main looper, so messages posted from reportLocalEvent or URL
     * parsing are always handled on the main thread, where the WebView and activities are used.
     */
    public JsBridge(BaseAppData appData, Context context)
    {
        supportListLoaded = false;
        host = appData;
        contextRef = new WeakReference(context);
        handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    /**
     * Only entries of type "call" are acted on; every other type is dropped. A callback goes back
     * only when the entry had a callback id and the method reported a result. For example, "close"
     * returns false, so the page never gets an answer for it.
     */
    private void processJsMessage(JsMessage jsMessage)
        throws JSONException
    {
        if ("call".equals(jsMessage.type))
        {
            JSONObject result = new JSONObject();
            boolean hasResult = handleJsMethod(jsMessage, result);
            if (!StringUtils.isEmpty(jsMessage.callbackId) && hasResult)
                callJsCallback(jsMessage.callbackId, result);
        }
    }

    /**
     * Wraps the JSON in a javascript: URL that calls the page's bridge receiver. For example,
     * {"a":1} becomes javascript:ToutiaoJSBridge._handleMessageFromToutiao({"a":1}). Nothing is
     * sent if no WebView was set or it has been collected.
     */
    private void sendMessageToJs(JSONObject message)
    {
        if (message != null)
        {
            WebView webView = getWebView();
            if (webView != null)
            {
                String script = (new StringBuilder()).append("javascript:ToutiaoJSBridge._handleMessageFromToutiao(").append(message.toString()).append(")").toString();
                webView.loadUrl(script);
                if (AppLog.isDebug())
                {
                    AppLog.v(TAG, "js_msg " + script);
                }
            }
        }
    }

    /**
     * On API 17 and later, handleLocalEvent ignores its input, so URIs reach the bridge only
     * through the reportLocalEvent interface method.
     */
    public static boolean isJellyBeanMr1OrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Writes installed as 1, 0 or -1. It is -1 when params are null, the context is gone, or
     * pkg_name is empty and no open_url is given. If the package is installed, the result is 1
     * without checking the URL. Otherwise a non-empty open_url decides the result by whether a
     * VIEW intent for it resolves. It always returns true, so the caller always answers.
     */
    private boolean checkAppInstalled(JSONObject params, JSONObject result)
        throws JSONException
    {
        if (params == null)
        {
            result.put("installed", -1);
        } else
        {
            String packageName = params.optString("pkg_name");
            String openUrl = params.optString("open_url");
            Context context = null;
            if (contextRef != null)
                context = (Context)contextRef.get();
            int installed;
            if (context != null)
            {
                if (!StringUtils.isEmpty(packageName))
                    installed = IntentUtils.isAppInstalled(context, packageName) ? 1 : 0;
                else
                    installed = -1;
                if (installed != 1 && !StringUtils.isEmpty(openUrl))
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(openUrl));
                    installed = IntentUtils.isIntentResolvable(context, intent) ? 1 : 0;
                }
            } else
            {
                installed = -1;
            }
            result.put("installed", installed);
        }
        return true;
    }

    /**
     * Looks for a listener in two places: first the one set through setGalleryListener, then the
     * context if it implements ImageGalleryListener. If neither exists, nothing is shown and the
     * caller's code stays 1. Any exception overwrites code with 0.
     */
    private void openImageGallery(JSONObject params, JSONObject result)
    {
        try
        {
            ImageGalleryListener listener = null;
            if (galleryRef != null)
                listener = (ImageGalleryListener)galleryRef.get();
            if (listener == null)
            {
                Context context = null;
                if (contextRef != null)
                    context = (Context)contextRef.get();
                if (context instanceof ImageGalleryListener)
                    listener = (ImageGalleryListener)context;
            }
            if (listener != null)
            {
                int start = params.optInt("index", 0);
                List list = new ArrayList();
                JSONArray jsonArray = params.optJSONArray("image_list");
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    int count = jsonArray.length();
                    for (int index = 0; index < count; index++)
                    {
                        ArticleImage image = ArticleImage.fromJson(jsonArray.getJSONObject(index), false);
                        if (image.isValid())
                            list.add(image);
                    }
                }
                // Plain URLs are only used when no structured image list was given
                if (!list.isEmpty())
                    jsonArray = null;
                else
                    jsonArray = params.optJSONArray("images");
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    int count = jsonArray.length();
                    for (int index = 0; index < count; index++)
                    {
                        String url = jsonArray.getString(index);
                        if (DownloadHelper.isValidUrl(url))
                            list.add(new ArticleImage(url, null));
                    }
                }
                // An out-of-range index falls back to the first image. For example, index 5 with 3
                // images starts at 0.
                if (start < 0 || start >= list.size())
                    start = 0;
                if (!list.isEmpty())
                    listener.showImages(list, start);
            }
        }
        catch (Exception exception)
        {
            AppLog.w(TAG, "gallery exception: " + exception);
            try
            {
                result.put("code", 0);
            }
            catch (JSONException jsonexception) { }
        }
    }

    /**
     * Builds supportList once per instance. The flag is set before filling, so an exception during
     * the copy is not retried, and later calls reuse whatever was added. A non-empty getAppName()
     * overrides the AppInfo name. Always returns true.
     */
    private boolean fillAppInfo(JSONObject result)
        throws JSONException
    {
        if (!supportListLoaded)
        {
            supportListLoaded = true;
            List list = new ArrayList();
            addSupportedApis(list);
            try
            {
                Iterator iterator = list.iterator();
                while (iterator.hasNext())
                {
                    String api = (String)iterator.next();
                    supportList.put(api);
                }
            }
            catch (Exception exception) { }
        }
        AppInfo appInfo = host.getAppInfo();
        String appName = getAppName();
        if (StringUtils.isEmpty(appName))
            appName = appInfo.getAppName();
        result.put("appName", appName);
        result.put("appVersion", appInfo.getVersionName());
        result.put("versionCode", appInfo.getVersionCode());
        result.put("netType", NetworkUtils.getNetworkType(appInfo.getContext()));
        result.put("supportList", supportList);
        return true;
    }

    private void openPage(JSONObject params)
    {
        try
        {
            Activity activity = null;
            Context context = null;
            if (contextRef != null)
                context = (Context)contextRef.get();
            if (context instanceof Activity)
                activity = (Activity)context;
            if (activity == null)
                return;
            if ((activity instanceof SwipeAware) && !((SwipeAware)activity).isSwipeAllowed())
                return;
            String type = params.optString("type");
            if (StringUtils.isEmpty(type) || type.indexOf(':') >= 0)
                return;
            UrlBuilder urlBuilder = new UrlBuilder((new StringBuilder()).append("sslocal://").append(type).toString());
            JSONObject args = params.optJSONObject("args");
            if (args != null && args.length() > 0)
            {
                for (Iterator iterator = args.keys(); iterator.hasNext();)
                {
                    String key = (String)iterator.next();
                    Object value = args.get(key);
                    if (value instanceof Integer)
                    {
                        urlBuilder.addParam(key, ((Integer)value).intValue());
                    } else
                    if (value instanceof Long)
                    {
                        urlBuilder.addParam(key, ((Long)value).longValue());
                    } else
                    if (value instanceof Double)
                    {
                        urlBuilder.addParam(key, ((Double)value).doubleValue());
                    } else
                    if (value instanceof String)
                        urlBuilder.addParam(key, (String)value);
                }
            }
            String url = urlBuilder.build();
            if (AppLog.isDebug())
            {
                AppLog.v(TAG, "js open: " + url);
            }
            ArticleNavigator.openUrl(activity, url, null, BrowserActivity.class);
        }
        catch (Exception exception) { }
    }

    /**
     * The page's queue arrives as Base64 (NO_WRAP) JSON: an array of entries with __msg_type,
     * optional __callback_id, func and params. Each entry with a type and func is posted as
     * message 11, so entries run in queue order on the main thread. A parse error stops at that
     * entry, but entries already posted still run.
     */
    private void parseMessageQueue(String encoded)
    {
        try
        {
            String queue = new String(Base64.decode(encoded, Base64.NO_WRAP));
            if (AppLog.isDebug())
            {
                AppLog.d(TAG, queue);
            }
            JSONArray jsonArray = new JSONArray(queue);
            int i = jsonArray.length();
            for (int j = 0; j < i; j++)
            {
                JSONObject entry = jsonArray.getJSONObject(j);
                JsMessage jsMessage = new JsMessage();
                jsMessage.type = entry.getString("__msg_type");
                // A null default keeps callbackId null when absent, so processJsMessage skips the
                // callback.
                jsMessage.callbackId = entry.optString("__callback_id", null);
                jsMessage.func = entry.optString("func");
                jsMessage.params = entry.optJSONObject("params");
                if (!StringUtils.isEmpty(jsMessage.type) && !StringUtils.isEmpty(jsMessage.func))
                {
                    Message message = handler.obtainMessage(11);
                    message.obj = jsMessage;
                    handler.sendMessage(message);
                }
            }
        }
        catch (Exception exception)
        {
            if (AppLog.isDebug())
            {
                AppLog.w(TAG, "failed to parse jsbridge msg queue " + encoded);
            } else
            {
                AppLog.w(TAG, "failed to parse jsbridge msg queue");
            }
        }
    }

    /**
     * The data query parameter must be URL-safe Base64 of deflate-compressed JSON, an array of
     * image objects. Every parsed entry is added as it is. The return value is the index
     * parameter, or 0 when it is missing. The index is not range-checked here. If parsing fails
     * partway, images added so far stay in the list and the start stays 0.
     */
    protected int parseImageList(Uri uri, List list)
    {
        int start = 0;
        if (list != null)
        {
            try
            {
                String data = uri.getQueryParameter("data");
                if (!StringUtils.isEmpty(data))
                {
                    byte compressed[] = Base64.decode(data, Base64.URL_SAFE);
                    Inflater inflater = new Inflater();
                    inflater.setInput(compressed);
                    String json;
                    // inflateBuffer is static and shared by all instances, so inflating and
                    // decoding it must happen under its lock.
                    synchronized (inflateBuffer)
                    {
                        int length;
                        try
                        {
                            length = inflater.inflate(inflateBuffer);
                        }
                        finally
                        {
                            // end() frees the inflater's native memory even when inflate throws.
                            inflater.end();
                        }
                        // Output that fills the whole 8192-byte buffer may be cut off, so it is
                        // rejected like empty output, and the list is left unchanged.
                        if (length <= 0 || length >= inflateBuffer.length)
                            return start;
                        json = new String(inflateBuffer, 0, length, "UTF-8");
                    }
                    JSONArray jsonArray = new JSONArray(json);
                    int k = jsonArray.length();
                    for (int l = 0; l < k; l++)
                        list.add(ArticleImage.fromJson(jsonArray.getJSONObject(l), false));

                    String index = uri.getQueryParameter("index");
                    if (!StringUtils.isEmpty(index))
                        start = Integer.parseInt(index);
                }
            }
            catch (Exception exception)
            {
                AppLog.w(TAG, "view_image_list exception: " + exception);
            }
        }
        return start;
    }

    public void dismissGeoDialog()
    {
        AlertDialog dialog = null;
        if (dialogRef != null)
            dialog = (AlertDialog)dialogRef.get();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Handles two URL forms. The exact dispatch_message URL makes the page hand over its queue by
     * calling _fetchQueue. A setresult URL carries a scene name up to the first '&' and data after
     * it. For example, ".../setresult/SCENE_FETCHQUEUE&DATA" passes DATA to parseMessageQueue.
     * Without an '&', or with another scene, the URL is ignored.
     */
    public void handleBridgeUrl(String url)
    {
        if (url != null && url.startsWith("bytedance://"))
        {
            try
            {
                if (url.equals("bytedance://dispatch_message/"))
                {
                    WebView webView = getWebView();
                    if (webView != null)
                        webView.loadUrl("javascript:ToutiaoJSBridge._fetchQueue()");
                } else
                if (url.startsWith("bytedance://private/setresult/"))
                {
                    int sceneStart = "bytedance://private/setresult/".length();
                    int sceneEnd = url.indexOf('&', sceneStart);
                    if (sceneEnd > 0)
                    {
                        String scene = url.substring(sceneStart, sceneEnd);
                        String data = url.substring(sceneEnd + 1);
                        if (scene.equals("SCENE_FETCHQUEUE") && data.length() > 0)
                            parseMessageQueue(data);
                    }
                }
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Acts only below API 17 and only on bridge-scheme strings. In that case it goes through the
     * same checks as the interface method.
     */
    public void handleLocalEvent(String message)
    {
        if (!isJellyBeanMr1OrLater() && message != null && message.startsWith("bytedance://"))
            reportLocalEvent(message);
    }

    /**
     * Message 10 carries a Uri from reportLocalEvent, and message 11 carries a JsMessage from
     * parseMessageQueue. Exceptions are swallowed, so one bad message does not stop later ones.
     */
    @Override
    public void handleMessage(Message message)
    {
        if (message != null)
        {
            switch (message.what)
            {
            case 10:
                try
                {
                    Uri uri = null;
                    if (message.obj instanceof Uri)
                        uri = (Uri)message.obj;
                    if (uri != null)
                        handleUri(uri);
                }
                catch (Exception exception) { }
                break;
            case 11:
                if (message.obj instanceof JsMessage)
                    try
                    {
                        processJsMessage((JsMessage)message.obj);
                    }
                    catch (Exception exception) { }
                break;
            default:
                break;
            }
        }
    }

    /**
     * True only for the bridge scheme with a host listed in allowedHosts. A URI with no host makes
     * ConcurrentHashMap.containsKey(null) throw, which is caught, so the result is false.
     */
    public boolean isBridgeUri(Uri uri)
    {
        boolean isBridge = false;
        if (uri != null)
        {
            try
            {
                if ("bytedance".equals(uri.getScheme()))
                {
                    String uriHost = uri.getHost();
                    if (allowedHosts.containsKey(uriHost))
                        isBridge = true;
                }
            }
            catch (Exception exception) { }
        }
        return isBridge;
    }

    public void onDestroy()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    /**
     * Passing null clears the listener, and gallery requests then fall back to the context.
     */
    public void setGalleryListener(ImageGalleryListener listener)
    {
        galleryRef = null;
        if (listener != null)
            galleryRef = new WeakReference(listener);
    }

    /**
     * Until this is set, the dispatch_message request and all callbacks to the page do nothing.
     */
    public void setWebView(WebView webView)
    {
        webViewRef = new WeakReference(webView);
    }

    /**
     * Needs a non-empty origin, a callback and an Activity context. Any dialog this bridge is
     * showing is dismissed first, so at most one is shown. The dialog cannot be cancelled, so the
     * user must press one of the two buttons, which share one listener given this bridge, the
     * callback and the origin. The weak reference lets dismissGeoDialog close it later.
     */
    public void showGeoPermissionDialog(String origin, GeolocationPermissions.Callback callback)
    {
        if (StringUtils.isEmpty(origin) || callback == null)
            return;
        Activity activity = getActivity();
        if (activity == null)
            return;
        AlertDialog dialog = null;
        if (dialogRef != null)
            dialog = (AlertDialog)dialogRef.get();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        AlertDialog.Builder builder = host.createAlertDialogBuilder(activity);
        builder.setTitle(R.string.geo_dlg_title);
        builder.setMessage(activity.getString(R.string.geo_dlg_message, origin));
        GeoPermissionListener listener = new GeoPermissionListener(this, callback, origin);
        builder.setNegativeButton(R.string.geo_dlg_disallow, listener);
        builder.setPositiveButton(R.string.geo_dlg_allow, listener);
        builder.setCancelable(false);
        AlertDialog shownDialog = builder.show();
        dialogRef = new WeakReference(shownDialog);
    }

    /**
     * Names reported to the page as supportList by appInfo. The list is read once per instance, so
     * names added by an overriding method must be ready before the first appInfo call.
     */
    protected void addSupportedApis(List list)
    {
        list.add("isAppInstalled");
        list.add("appInfo");
        list.add("open");
        list.add("close");
        list.add("gallery");
    }

    /**
     * Wraps the result in the callback envelope the page expects, with __msg_type "callback", the
     * id, and __params when present. JSON errors drop the callback silently.
     */
    protected void callJsCallback(String callbackId, JSONObject params)
    {
        try
        {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            if (params != null)
                message.put("__params", params);
            sendMessageToJs(message);
        }
        catch (Exception exception) { }
    }

    protected Activity getActivity()
    {
        Context context = null;
        if (contextRef != null)
            context = (Context)contextRef.get();
        if (context instanceof Activity)
            return (Activity)context;
        return null;
    }

    /**
     * Returns null here, so fillAppInfo uses the AppInfo name unless a subclass returns a
     * non-empty name.
     */
    protected String getAppName()
    {
        return null;
    }

    protected WebView getWebView()
    {
        WebView webView = null;
        if (webViewRef != null)
            webView = (WebView)webViewRef.get();
        return webView;
    }

    /**
     * The return value decides whether processJsMessage sends a callback. isAppInstalled and
     * appInfo return true. open and gallery return true with code 1. close and unknown names
     * return false. close finishes the context only when it is a BrowserActivity.
     */
    protected boolean handleJsMethod(JsMessage jsMessage, JSONObject result)
        throws JSONException
    {
        boolean hasResult = true;
        String func = jsMessage.func;
        JSONObject params = jsMessage.params;
        if ("isAppInstalled".equals(func))
            hasResult = checkAppInstalled(params, result);
        else
        if ("appInfo".equals(func))
        {
            hasResult = fillAppInfo(result);
        } else
        {
            Context context;
            if ("close".equals(func))
            {
                context = null;
                if (contextRef != null)
                    context = (Context)contextRef.get();
                if (context instanceof BrowserActivity)
                    ((BrowserActivity)context).finish();
                hasResult = false;
            } else
            if ("open".equals(func))
            {
                openPage(jsMessage.params);
                result.put("code", 1);
            } else
            if ("gallery".equals(func))
            {
                // code is set before the gallery call so that its exception handler can replace it
                // with 0.
                result.put("code", 1);
                openImageGallery(params, result);
            } else
            {
                hasResult = false;
            }
        }
        return hasResult;
    }

    /**
     * Dispatches on the URI host, matching the allowedHosts whitelist. Every branch returns after
     * handling, and any exception is only logged. Unlike the JS close call, close_current_page
     * finishes any Activity context.
     */
    public void handleUri(Uri uri)
    {
        try
        {
            String action = uri.getHost();
            if ("log_event".equals(action))
            {
                // Event fields are read and the values parsed, but nothing is reported
                uri.getQueryParameter("category");
                uri.getQueryParameter("tag");
                uri.getQueryParameter("label");
                try
                {
                    Long.parseLong(uri.getQueryParameter("value"));
                }
                catch (Exception exception) { }
                try
                {
                    Long.parseLong(uri.getQueryParameter("ext_value"));
                }
                catch (Exception exception) { }
                return;
            }
            if ("download_app".equals(action))
            {
                String downloadUrl = uri.getQueryParameter("download_url");
                String appName = uri.getQueryParameter("app_name");
                DownloadHelper.startDownload(downloadUrl, appName, (Context)contextRef.get(), true);
                return;
            }
            if ("disable_swipe".equals(action))
            {
                Context context = null;
                if (contextRef != null)
                    context = (Context)contextRef.get();
                if (context instanceof SwipeControl)
                    ((SwipeControl)context).handleSwipe();
                return;
            }
            if ("view_image_list".equals(action))
            {
                try
                {
                    ImageGalleryListener listener = null;
                    if (galleryRef != null)
                        listener = (ImageGalleryListener)galleryRef.get();
                    if (listener == null)
                    {
                        Context context = null;
                        if (contextRef != null)
                            context = (Context)contextRef.get();
                        if (context instanceof ImageGalleryListener)
                            listener = (ImageGalleryListener)context;
                    }
                    if (listener != null)
                    {
                        ArrayList images = new ArrayList();
                        int start = parseImageList(uri, images);
                        if (!images.isEmpty())
                            listener.showImages(images, start);
                    }
                }
                catch (Exception exception) { }
                return;
            }
            if ("close_current_page".equals(action))
            {
                Context context = (Context)contextRef.get();
                if (context != null && (context instanceof Activity))
                    ((Activity)context).finish();
                return;
            }
            // These hosts carry bridge-protocol URLs, so the full string is parsed again by
            // handleBridgeUrl.
            if ("private".equals(action) || "dispatch_message".equals(action))
                handleBridgeUrl(uri.toString());
        }
        catch (Exception exception)
        {
            AppLog.w(TAG, "handleUri exception: " + exception);
        }
    }

    /**
     * Called by page script through the JavaScript interface, on a thread other than the main one.
     * A true result means only that the URI passed the whitelist and was queued as message 10. The
     * actual work runs later in handleUri on the main thread. The bridge must have a non-null
     * host.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String url)
    {
        AppLog.d(TAG, "reportLocalEvent: " + url);
        boolean handled = false;
        if (host != null && !StringUtils.isEmpty(url))
        {
            try
            {
                Uri uri = Uri.parse(url);
                if (isBridgeUri(uri))
                {
                    handled = true;
                    Message message = handler.obtainMessage(10);
                    message.obj = uri;
                    handler.sendMessage(message);
                }
            }
            catch (Exception exception) { }
        }
        return handled;
    }

    private static final String TAG;
    /**
     * Bridge hosts that reportLocalEvent accepts. They are keys of a ConcurrentHashMap, so a null
     * host cannot be stored or looked up.
     */
    protected static Map allowedHosts;
    /**
     * 8192 bytes caps the decompressed image-list JSON in parseImageList.
     */
    static final byte inflateBuffer[] = new byte[8192];
    private final JSONArray supportList = new JSONArray();
    /**
     * Set on the first appInfo call so that supportList is filled only once per instance.
     */
    private boolean supportListLoaded;


    /**
     * Each listed host has a matching branch in handleUri. A host added here without a branch
     * would be accepted and then ignored.
     */
    static 
    {
        TAG = JsBridge.class.getSimpleName();
        allowedHosts = new ConcurrentHashMap();
        allowedHosts.put("log_event", Boolean.TRUE);
        allowedHosts.put("download_app", Boolean.TRUE);
        allowedHosts.put("disable_swipe", Boolean.TRUE);
        allowedHosts.put("view_image_list", Boolean.TRUE);
        allowedHosts.put("close_current_page", Boolean.TRUE);
        allowedHosts.put("private", Boolean.TRUE);
        allowedHosts.put("dispatch_message", Boolean.TRUE);
    }
}
