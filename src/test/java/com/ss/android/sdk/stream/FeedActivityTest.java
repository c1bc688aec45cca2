/*
 * Tests the SDK feed screen and its app-data message handling. startFeedActivity builds the feed
 * url and intent, and that intent is then used to build FeedActivity under Robolectric. Other
 * tests click toolbar views to check the javascript callbacks and back handling. They also post
 * Messages straight to handleMsg on StreamAppData or BaseAppData, then read the results from the
 * app_setting shared preferences. Each test starts with StreamTestSupport.initSdk, so the SDK
 * singletons are recreated.
 */
package com.ss.android.sdk.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.common.util.CachedId;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.model.ArticleInfo;
import com.ss.android.sdk.stream.activity.FeedActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    /**
     * The Application returned by initSdk, used to read started activities and shared preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StreamTestSupport.initSdk();
    }

    @Test
    public void startFeedActivityLoadsTheStreamWithCommonParamsAndUserAgent() {
        SsToutiaoApi.startFeedActivity(app);
        // The started intent is read from the application's shadow, because startFeedActivity is
        // given the Application rather than an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = intent.getData();
        assertEquals("m.toutiao.com", url.getHost());
        assertEquals(StreamTestSupport.CLIENT_KEY, url.getQueryParameter("client_key"));
        assertEquals("1", url.getQueryParameter("sdk_version"));
        assertEquals("android", url.getQueryParameter("device_platform"));

        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        StreamTestSupport.idle();
        assertEquals("新闻", ((TextView) feed.findViewById(R.id.title)).getText().toString());
        WebView webView = StreamTestSupport.webView(feed);
        assertEquals(url.toString(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        String ua = webView.getSettings().getUserAgentString();
        assertTrue(ua.contains(" ArticleStreamSdk/"));
        // If indexOf equals lastIndexOf, the SDK tag appears exactly once, so building the
        // activity did not add it a second time.
        assertEquals("the SDK's part once", ua.indexOf(" ArticleStreamSdk/"), ua.lastIndexOf(" ArticleStreamSdk/"));
    }

    @Test
    public void refreshAndSearchRunThePageCallbacksAndBackLeavesThePageHistoryFirst() {
        FeedActivity feed = StreamTestSupport.openFeed(app).get();
        WebView webView = StreamTestSupport.webView(feed);

        feed.findViewById(R.id.right_text).performClick();
        assertEquals("javascript:window.refreshCallback()", shadowOf(webView).getLastLoadedUrl());
        feed.findViewById(R.id.right_secend_text).performClick();
        assertEquals("javascript:window.searchCallback()", shadowOf(webView).getLastLoadedUrl());

        // While canGoBack is true, back must step back through the WebView's history and keep the
        // screen open; once it is false, the back view finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        feed.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(feed.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        feed.findViewById(R.id.back).performClick();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void pushMessageIdsSeenAtTheSameTimeAreEachKeptOnce() {
        // Id 11 is sent twice with the same time, but the stored string holds it once. Entries are
        // written as id|time, separated by @, in the order first seen.
        for (long id : new long[] { 11, 12, 13, 11 }) {
            CachedId cachedId = new CachedId(null);
            cachedId.id = id;
            cachedId.time = 1000L;
            StreamAppData.getStreamInstance().handleMsg(Message.obtain(null, 10010, 1, 0, cachedId));
        }
        assertEquals("11|1000@12|1000@13|1000",
                app.getSharedPreferences("app_setting", 0).getString("notify_message_ids", ""));
    }

    @Test
    public void theAppDataAppliesAndSavesTheSettingsAnswer() throws Exception {
        // A fresh BaseAppData on the stream instance's SDK context, so the settings answer is
        // handled outside the singleton.
        BaseAppData appData = new BaseAppData(StreamAppData.getStreamInstance().getSdkContext());
        ArticleInfo answer = new ArticleInfo();
        answer.success = true;
        answer.responseJson = new JSONObject().put("max_notify_count", 5);
        // Passes a successful ArticleInfo whose responseJson has max_notify_count set to 5; that
        // value must end up in the app_setting preferences.
        appData.handleMsg(Message.obtain(null, 10008, answer));
        assertEquals(5, app.getSharedPreferences("app_setting", 0).getInt("max_notify_count", 0));
    }
}
