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

    protected WeakReference contextRef;
    protected WeakReference dialogRef;
    protected WeakReference galleryRef;
    protected BaseAppData host;
    protected Handler handler;
    protected WeakReference webViewRef;
    public JsBridge(BaseAppData baseappdata, Context context)
    {
        supportListLoaded = false;
        host = baseappdata;
        contextRef = new WeakReference(context);
        handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    private void processJsMessage(JsMessage jsmessage)
        throws JSONException
    {
        if ("call".equals(jsmessage.type))
        {
            JSONObject result = new JSONObject();
            boolean flag = handleJsMethod(jsmessage, result);
            if (!StringUtils.isEmpty(jsmessage.callbackId) && flag)
                callJsCallback(jsmessage.callbackId, result);
        }
    }

    private void sendMessageToJs(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
            WebView webview = getWebView();
            if (webview != null)
            {
                String s = (new StringBuilder()).append("javascript:ToutiaoJSBridge._handleMessageFromToutiao(").append(jsonobject.toString()).append(")").toString();
                webview.loadUrl(s);
                if (AppLog.isDebug())
                {
                    AppLog.v(TAG, "js_msg " + s);
                }
            }
        }
    }

    public static boolean isJellyBeanMr1OrLater()
    {
        return Build.VERSION.SDK_INT >= 17;
    }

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
            int i;
            if (context != null)
            {
                if (!StringUtils.isEmpty(packageName))
                    i = IntentUtils.isAppInstalled(context, packageName) ? 1 : 0;
                else
                    i = -1;
                if (i != 1 && !StringUtils.isEmpty(openUrl))
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(openUrl));
                    i = IntentUtils.isIntentResolvable(context, intent) ? 1 : 0;
                }
            } else
            {
                i = -1;
            }
            result.put("installed", i);
        }
        return true;
    }

    private void openImageGallery(JSONObject params, JSONObject result)
    {
        try
        {
            ImageGalleryListener imagegallerylistener = null;
            if (galleryRef != null)
                imagegallerylistener = (ImageGalleryListener)galleryRef.get();
            if (imagegallerylistener == null)
            {
                Context context = null;
                if (contextRef != null)
                    context = (Context)contextRef.get();
                if (context instanceof ImageGalleryListener)
                    imagegallerylistener = (ImageGalleryListener)context;
            }
            if (imagegallerylistener != null)
            {
                int i = params.optInt("index", 0);
                List list = new ArrayList();
                JSONArray jsonarray = params.optJSONArray("image_list");
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    int count = jsonarray.length();
                    for (int index = 0; index < count; index++)
                    {
                        ArticleImage articleimage = ArticleImage.fromJson(jsonarray.getJSONObject(index), false);
                        if (articleimage.isValid())
                            list.add(articleimage);
                    }
                }
                // Plain URLs are only used when no structured image list was given
                if (!list.isEmpty())
                    jsonarray = null;
                else
                    jsonarray = params.optJSONArray("images");
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    int count = jsonarray.length();
                    for (int index = 0; index < count; index++)
                    {
                        String s = jsonarray.getString(index);
                        if (DownloadHelper.isValidUrl(s))
                            list.add(new ArticleImage(s, null));
                    }
                }
                if (i < 0 || i >= list.size())
                    i = 0;
                if (!list.isEmpty())
                    imagegallerylistener.showImages(list, i);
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

    private boolean fillAppInfo(JSONObject jsonobject)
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
                    String s = (String)iterator.next();
                    supportList.put(s);
                }
            }
            catch (Exception exception) { }
        }
        AppInfo appinfo = host.getAppInfo();
        String appName = getAppName();
        if (StringUtils.isEmpty(appName))
            appName = appinfo.getAppName();
        jsonobject.put("appName", appName);
        jsonobject.put("appVersion", appinfo.getVersionName());
        jsonobject.put("versionCode", appinfo.getVersionCode());
        jsonobject.put("netType", NetworkUtils.getNetworkType(appinfo.getContext()));
        jsonobject.put("supportList", supportList);
        return true;
    }

    private void openPage(JSONObject jsonobject)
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
            String s = jsonobject.optString("type");
            if (StringUtils.isEmpty(s) || s.indexOf(':') >= 0)
                return;
            UrlBuilder urlbuilder = new UrlBuilder((new StringBuilder()).append("sslocal://").append(s).toString());
            JSONObject args = jsonobject.optJSONObject("args");
            if (args != null && args.length() > 0)
            {
                for (Iterator iterator = args.keys(); iterator.hasNext();)
                {
                    String key = (String)iterator.next();
                    Object obj = args.get(key);
                    if (obj instanceof Integer)
                    {
                        urlbuilder.addParam(key, ((Integer)obj).intValue());
                    } else
                    if (obj instanceof Long)
                    {
                        urlbuilder.addParam(key, ((Long)obj).longValue());
                    } else
                    if (obj instanceof Double)
                    {
                        urlbuilder.addParam(key, ((Double)obj).doubleValue());
                    } else
                    if (obj instanceof String)
                        urlbuilder.addParam(key, (String)obj);
                }
            }
            String url = urlbuilder.build();
            if (AppLog.isDebug())
            {
                AppLog.v(TAG, "js open: " + url);
            }
            ArticleNavigator.openUrl(activity, url, null, BrowserActivity.class);
        }
        catch (Exception exception) { }
    }

    private void parseMessageQueue(String s)
    {
        try
        {
            String queue = new String(Base64.decode(s, 2));
            if (AppLog.isDebug())
            {
                AppLog.d(TAG, queue);
            }
            JSONArray jsonarray = new JSONArray(queue);
            int i = jsonarray.length();
            for (int j = 0; j < i; j++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(j);
                JsMessage jsmessage = new JsMessage();
                jsmessage.type = jsonobject.getString("__msg_type");
                jsmessage.callbackId = jsonobject.optString("__callback_id", null);
                jsmessage.func = jsonobject.optString("func");
                jsmessage.params = jsonobject.optJSONObject("params");
                if (!StringUtils.isEmpty(jsmessage.type) && !StringUtils.isEmpty(jsmessage.func))
                {
                    Message message = handler.obtainMessage(11);
                    message.obj = jsmessage;
                    handler.sendMessage(message);
                }
            }
        }
        catch (Exception exception)
        {
            if (AppLog.isDebug())
            {
                AppLog.w(TAG, "failed to parse jsbridge msg queue " + s);
            } else
            {
                AppLog.w(TAG, "failed to parse jsbridge msg queue");
            }
        }
    }

    protected int parseImageList(Uri uri, List list)
    {
        int i = 0;
        if (list != null)
        {
            try
            {
                String s = uri.getQueryParameter("data");
                if (!StringUtils.isEmpty(s))
                {
                    byte compressed[] = Base64.decode(s, 8);
                    Inflater inflater = new Inflater();
                    inflater.setInput(compressed);
                    String json;
                    synchronized (inflateBuffer)
                    {
                        int j;
                        try
                        {
                            j = inflater.inflate(inflateBuffer);
                        }
                        finally
                        {
                            inflater.end();
                        }
                        if (j <= 0 || j >= inflateBuffer.length)
                            return i;
                        json = new String(inflateBuffer, 0, j, "UTF-8");
                    }
                    JSONArray jsonarray = new JSONArray(json);
                    int k = jsonarray.length();
                    for (int l = 0; l < k; l++)
                        list.add(ArticleImage.fromJson(jsonarray.getJSONObject(l), false));

                    String index = uri.getQueryParameter("index");
                    if (!StringUtils.isEmpty(index))
                        i = Integer.parseInt(index);
                }
            }
            catch (Exception exception)
            {
                AppLog.w(TAG, "view_image_list exception: " + exception);
            }
        }
        return i;
    }

    public void dismissGeoDialog()
    {
        AlertDialog alertdialog = null;
        if (dialogRef != null)
            alertdialog = (AlertDialog)dialogRef.get();
        if (alertdialog != null && alertdialog.isShowing())
            alertdialog.dismiss();
    }

    public void handleBridgeUrl(String s)
    {
        if (s != null && s.startsWith("bytedance://"))
        {
            try
            {
                if (s.equals("bytedance://dispatch_message/"))
                {
                    WebView webview = getWebView();
                    if (webview != null)
                        webview.loadUrl("javascript:ToutiaoJSBridge._fetchQueue()");
                } else
                if (s.startsWith("bytedance://private/setresult/"))
                {
                    int i = "bytedance://private/setresult/".length();
                    int j = s.indexOf('&', i);
                    if (j > 0)
                    {
                        String scene = s.substring(i, j);
                        String data = s.substring(j + 1);
                        if (scene.equals("SCENE_FETCHQUEUE") && data.length() > 0)
                            parseMessageQueue(data);
                    }
                }
            }
            catch (Exception exception) { }
        }
    }

    public void handleLocalEvent(String s)
    {
        if (!isJellyBeanMr1OrLater() && s != null && s.startsWith("bytedance://"))
            reportLocalEvent(s);
    }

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

    public boolean isBridgeUri(Uri uri)
    {
        boolean flag = false;
        if (uri != null)
        {
            try
            {
                if ("bytedance".equals(uri.getScheme()))
                {
                    String s = uri.getHost();
                    if (allowedHosts.containsKey(s))
                        flag = true;
                }
            }
            catch (Exception exception) { }
        }
        return flag;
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

    public void setGalleryListener(ImageGalleryListener imagegallerylistener)
    {
        galleryRef = null;
        if (imagegallerylistener != null)
            galleryRef = new WeakReference(imagegallerylistener);
    }

    public void setWebView(WebView webview)
    {
        webViewRef = new WeakReference(webview);
    }

    public void showGeoPermissionDialog(String s, GeolocationPermissions.Callback callback)
    {
        if (StringUtils.isEmpty(s) || callback == null)
            return;
        Activity activity = getActivity();
        if (activity == null)
            return;
        AlertDialog alertdialog = null;
        if (dialogRef != null)
            alertdialog = (AlertDialog)dialogRef.get();
        if (alertdialog != null && alertdialog.isShowing())
            alertdialog.dismiss();
        AlertDialog.Builder builder = host.createAlertDialogBuilder(activity);
        builder.setTitle(R.string.geo_dlg_title);
        builder.setMessage(activity.getString(R.string.geo_dlg_message, s));
        GeoPermissionListener geopermissionlistener = new GeoPermissionListener(this, callback, s);
        builder.setNegativeButton(R.string.geo_dlg_disallow, geopermissionlistener);
        builder.setPositiveButton(R.string.geo_dlg_allow, geopermissionlistener);
        builder.setCancelable(false);
        AlertDialog shownDialog = builder.show();
        dialogRef = new WeakReference(shownDialog);
    }

    protected void addSupportedApis(List list)
    {
        list.add("isAppInstalled");
        list.add("appInfo");
        list.add("open");
        list.add("close");
        list.add("gallery");
    }

    protected void callJsCallback(String s, JSONObject jsonobject)
    {
        try
        {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "callback");
            message.put("__callback_id", s);
            if (jsonobject != null)
                message.put("__params", jsonobject);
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

    protected String getAppName()
    {
        return null;
    }

    protected WebView getWebView()
    {
        WebView webview = null;
        if (webViewRef != null)
            webview = (WebView)webViewRef.get();
        return webview;
    }

    protected boolean handleJsMethod(JsMessage jsmessage, JSONObject jsonobject)
        throws JSONException
    {
        boolean flag = true;
        String s = jsmessage.func;
        JSONObject params = jsmessage.params;
        if ("isAppInstalled".equals(s))
            flag = checkAppInstalled(params, jsonobject);
        else
        if ("appInfo".equals(s))
        {
            flag = fillAppInfo(jsonobject);
        } else
        {
            Context context;
            if ("close".equals(s))
            {
                context = null;
                if (contextRef != null)
                    context = (Context)contextRef.get();
                if (context instanceof BrowserActivity)
                    ((BrowserActivity)context).finish();
                flag = false;
            } else
            if ("open".equals(s))
            {
                openPage(jsmessage.params);
                jsonobject.put("code", 1);
            } else
            if ("gallery".equals(s))
            {
                jsonobject.put("code", 1);
                openImageGallery(params, jsonobject);
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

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
                    ImageGalleryListener imagegallerylistener = null;
                    if (galleryRef != null)
                        imagegallerylistener = (ImageGalleryListener)galleryRef.get();
                    if (imagegallerylistener == null)
                    {
                        Context context = null;
                        if (contextRef != null)
                            context = (Context)contextRef.get();
                        if (context instanceof ImageGalleryListener)
                            imagegallerylistener = (ImageGalleryListener)context;
                    }
                    if (imagegallerylistener != null)
                    {
                        ArrayList arraylist = new ArrayList();
                        int i = parseImageList(uri, arraylist);
                        if (!arraylist.isEmpty())
                            imagegallerylistener.showImages(arraylist, i);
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
            if ("private".equals(action) || "dispatch_message".equals(action))
                handleBridgeUrl(uri.toString());
        }
        catch (Exception exception)
        {
            AppLog.w(TAG, "handleUri exception: " + exception);
        }
    }

    @JavascriptInterface
    public boolean reportLocalEvent(String s)
    {
        AppLog.d(TAG, "reportLocalEvent: " + s);
        boolean flag = false;
        if (host != null && !StringUtils.isEmpty(s))
        {
            try
            {
                Uri uri = Uri.parse(s);
                if (isBridgeUri(uri))
                {
                    flag = true;
                    Message message = handler.obtainMessage(10);
                    message.obj = uri;
                    handler.sendMessage(message);
                }
            }
            catch (Exception exception) { }
        }
        return flag;
    }

    private static final String TAG;
    protected static Map allowedHosts;
    static final byte inflateBuffer[] = new byte[8192];
    private final JSONArray supportList = new JSONArray();
    private boolean supportListLoaded;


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
