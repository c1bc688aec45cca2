package com.ss.android.sdk.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.sdk.stream.activity.FeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StreamTestSupport.initSdk();
    }

    @Test
    public void startFeedActivityLoadsTheStreamWithCommonParamsAndUserAgent() {
        SsToutiaoApi.startFeedActivity(app);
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

        shadowOf(webView).setCanGoBack(true);
        feed.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(feed.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        feed.findViewById(R.id.back).performClick();
        assertTrue(feed.isFinishing());
    }
}
