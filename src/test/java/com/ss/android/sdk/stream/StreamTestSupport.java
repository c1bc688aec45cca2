package com.ss.android.sdk.stream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.stream.activity.FeedActivity;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the SDK as the launcher will and opens screens the way the app and the page do.
 */
final class StreamTestSupport {
    static final String CLIENT_KEY = "test_client_key";

    private StreamTestSupport() {
    }

    /**
     * Each test gets a fresh Application, so the process-wide SDK singletons start over.
     */
    static Application initSdk() throws Exception {
        // Both singletons live for the whole process. They are cleared so that init builds them
        // again against this test's Application.
        clearStatic(StreamSdk.class, "sInstance");
        clearStatic(MultiProcessSharedProvider.class, "sInstance");
        Application app = RuntimeEnvironment.getApplication();
        // CLIENT_KEY given here is what later appears as client_key and utm_source in the urls.
        SsToutiaoApi.init(app, CLIENT_KEY);
        return app;
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * The feed as the home tile opens it.
     */
    static ActivityController<FeedActivity> openFeed(Application app) {
        SsToutiaoApi.startFeedActivity(app);
        // Robolectric records the started intent without launching anything, so the feed is built
        // from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class, intent).setup();
        // This lets the posted page load run before the caller looks at the WebView.
        idle();
        return controller;
    }

    static WebView webView(Activity activity) {
        // This works only for screens that extend BrowserActivity; any other activity fails the
        // cast.
        return ((BrowserActivity) activity).getWebView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page sends its queue of calls through the bridge url; returns the page's last url.
     */
    static String sendQueue(WebView webView, JSONArray queue) {
        // The queue is sent as JSON encoded in Base64 with no line breaks, after
        // "SCENE_FETCHQUEUE&" in the bridge url.
        String data = Base64.encodeToString(queue.toString().getBytes(), Base64.NO_WRAP);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "bytedance://private/setresult/SCENE_FETCHQUEUE&" + data);
        idle();
        // If the bridge answered, this is the answer url. Otherwise it is whatever was loaded
        // before.
        return shadowOf(webView).getLastLoadedUrl();
    }

    static JSONObject call(String callbackId, String func, JSONObject params) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("__msg_type", "call");
        msg.put("__callback_id", callbackId);
        msg.put("func", func);
        // With null params the key is left out of the message rather than set to null.
        if (params != null)
            msg.put("params", params);
        return msg;
    }

    /**
     * The message that the bridge hands to the page's javascript, e.g.
     * javascript:ToutiaoJSBridge._handleMessageFromToutiao({...}).
     */
    static JSONObject messageToPage(String url) throws Exception {
        String prefix = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(";
        // This returns null when the last url is not a message to the page, for example when no
        // answer was sent.
        if (url == null || !url.startsWith(prefix))
            return null;
        // This drops the prefix and the closing parenthesis: "..._handleMessageFromToutiao(" +
        // "{\"a\":1}" + ")" gives {"a":1}.
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }
}
