/*
 * Static helpers for the browser: scheme checks by prefix, page loading with an optional Referer
 * header, a confirm dialog and download manager requests, event reporting, and link opening handed
 * to ArticleNavigator. The only state is the context stored by init. startDownload falls back on
 * it when given no context and does nothing if init never ran.
 */
package com.ss.android.sdk.article.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ss.android.common.EventReporter;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.launcher.ArticleNavigator;
import com.ss.android.sdk.stream.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Url checks, page loading and file downloads of the SDK's browser.
 */
public class DownloadHelper {
    /**
     * Held for the app's lifetime; read only by startDownload when its context argument is null.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null)
            return false;
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * An http(s) url with a host.
     */
    public static boolean isValidUrl(String url) {
        if (!isHttpUrl(url))
            return false;
        try {
            return !StringUtils.isEmpty(Uri.parse(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Urls that WebView handles itself and that are never intercepted.
     */
    public static boolean isSpecialUrl(String url) {
        if (url == null)
            return false;
        String lower = url.toLowerCase();
        // Matched case-insensitively by prefix, like isHttpUrl.
        return lower.startsWith("about:") || lower.startsWith("javascript:") || lower.startsWith("data:")
                || lower.startsWith("file:");
    }

    /**
     * Installed when the package is, or else when some app opens openUrl.
     */
    public static boolean isAppInstalled(Context context, String packageName, String openUrl) {
        // The package check comes first; openUrl is tried only when the package is empty or not
        // found.
        if (!StringUtils.isEmpty(packageName) && IntentUtils.isAppInstalled(context, packageName))
            return true;
        if (StringUtils.isEmpty(openUrl))
            return false;
        // True when any installed app takes a VIEW intent for openUrl.
        return IntentUtils.isIntentResolvable(context, new android.content.Intent("android.intent.action.VIEW", Uri.parse(openUrl)));
    }

    /**
     * The platform's default user agent (not the WebView's current one, which may already carry
     * the SDK's additions).
     */
    public static String buildUserAgent(Context context, WebView webView) {
        try {
            // With a null context the WebView's context is used; if both are null the exception is
            // caught and null returned.
            return WebSettings.getDefaultUserAgent(context != null ? context : webView.getContext());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads the url, sending the referer when asked to and one is given.
     */
    public static void loadUrl(String url, WebView webView, String referer, boolean sendReferer) {
        if (webView == null || url == null)
            return;
        // The header is sent only when asked for and a referer is present; otherwise a plain load.
        if (sendReferer && !StringUtils.isEmpty(referer)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    public static AlertDialog.Builder createDialogBuilder(Context context, boolean nightMode) {
        // Night mode picks the device's dark default theme, else the light one.
        return new AlertDialog.Builder(context, nightMode ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    public static void openUrl(Context context, String url, String title, Class browserClass) {
        ArticleNavigator.openUrl(context, url, title, browserClass);
    }

    public static void startViewIntent(Context context, String url, String title, Class browserClass) {
        // Same behavior as openUrl.
        ArticleNavigator.openUrl(context, url, title, browserClass);
    }

    public static void reportEvent(WebView webView, String tag, String event) {
        if (webView == null)
            return;
        // Reported under the keys "tag" and "label".
        Map<String, String> map = new HashMap<String, String>();
        map.put("tag", tag);
        map.put("label", event);
        EventReporter.onEvent(webView.getContext(), map);
    }

    /**
     * Asks whether to download the file a page offers; null when there is nothing to download.
     */
    public static AlertDialog showDownloadDialog(final Activity activity, BaseAppData appData, final String url,
            String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A url that is not http(s) or has no host shows no dialog and returns null.
        if (!isValidUrl(url))
            return null;
        // Guessed from the url, the content disposition and the mime type; the same name is used
        // when the download starts.
        final String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        AlertDialog.Builder builder = appData.createAlertDialogBuilder(activity);
        builder.setMessage(activity.getString(R.string.file_download_confirm, name));
        builder.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload(url, name, activity, true);
            }
        });
        // A null listener makes cancel just close the dialog.
        builder.setNegativeButton(R.string.label_cancel, null);
        return builder.show();
    }

    /**
     * Hands the file to the system's download manager, which shows its progress and completion.
     */
    public static void startDownload(String url, String name, Context context, boolean showToast) {
        if (context == null)
            context = sContext;
        if (context == null || !isValidUrl(url))
            return;
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // With no name, one is guessed from the url alone.
            String fileName = StringUtils.isEmpty(name) ? URLUtil.guessFileName(url, null, null) : name;
            request.setTitle(fileName);
            // The file lands in the public Downloads folder under that name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // The notification shows during the download and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // enqueue only queues the request; the download manager runs the transfer.
            dm.enqueue(request);
            if (showToast)
                Toast.makeText(context, R.string.toast_download_app, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, such as a missing download service or an unusable folder, is logged
            // here and, with showToast, shown to the user.
            AppLog.w("DownloadHelper", "download " + url + " exception: " + e);
            if (showToast)
                Toast.makeText(context, R.string.toast_download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
