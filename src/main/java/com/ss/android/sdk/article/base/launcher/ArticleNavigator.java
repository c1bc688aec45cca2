package com.ss.android.sdk.article.base.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StringUtils;

/**
 * Opens what a local link ("sslocal://TYPE?..." or "localsdk://TYPE?...") names. It reads the
 * target from its intent, starts it in launchTarget and closes; it shows nothing itself.
 */
public abstract class ArticleNavigator extends Activity {
    public static final String SCHEME_SSLOCAL = "sslocal";
    public static final String SCHEME_LOCALSDK = "localsdk";

    protected String mTargetType;
    protected Uri mTargetUri;
    protected boolean mFromNotification;
    protected String mNotificationSource;
    protected boolean mNoNewTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTargetUri = intent == null ? null : intent.getData();
        if (mTargetUri != null)
            mTargetType = mTargetUri.getHost();
        if (intent != null) {
            mFromNotification = intent.getBooleanExtra("from_notification", false);
            mNotificationSource = intent.getStringExtra("notification_source");
            mNoNewTask = intent.getBooleanExtra("no_new_task", false);
        }
        // launchTarget runs before finish, and this screen closes even when nothing was opened.
        launchTarget();
        finish();
    }

    protected abstract void launchTarget();

    /**
     * An intent for the page that the link's "url" parameter gives, shown by cls; null when the
     * link has no such url.
     */
    protected Intent buildIntent(Context context, Uri uri, Class cls) {
        String url = uri == null ? null : uri.getQueryParameter("url");
        if (StringUtils.isEmpty(url))
            return null;
        Intent intent = new Intent(context, cls);
        intent.setData(Uri.parse(url));
        return intent;
    }

    /**
     * Whether some screen opens the link as it is.
     */
    protected boolean canOpenUri(Uri uri) {
        return uri != null && IntentUtils.isIntentResolvable(this, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Turns a link of the stream's news app ("sslocal://...") into this SDK's own
     * ("localsdk://..."), so that it opens here; other urls stay as they are.
     */
    public static String convertLocalUrl(String url) {
        if (url != null && url.startsWith(SCHEME_SSLOCAL + "://"))
            return SCHEME_LOCALSDK + url.substring(SCHEME_SSLOCAL.length());
        return url;
    }

    /**
     * Opens a web page in browserClass (with the title, if given) and a local link in this app's
     * navigator; other links go to whatever app takes them.
     */
    public static void openUrl(Context context, String url, String title, Class browserClass) {
        if (context == null || StringUtils.isEmpty(url))
            return;
        Uri uri = Uri.parse(url);
        // The scheme is lower-cased, so HTTPS links also go to the browser.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        Intent intent;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = new Intent(context, browserClass);
            intent.setData(uri);
            if (!StringUtils.isEmpty(title))
                intent.putExtra("title", title);
        } else {
            if (SCHEME_SSLOCAL.equals(scheme))
                uri = Uri.parse(convertLocalUrl(url));
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // Local links are limited to this app's package, so another app registering the same
            // scheme does not receive them.
            if (SCHEME_SSLOCAL.equals(scheme) || SCHEME_LOCALSDK.equals(scheme))
                intent.setPackage(context.getPackageName());
        }
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppLog.d("ArticleNavigator", "open " + intent);
        // Throws when no app takes the intent.
        context.startActivity(intent);
    }
}
