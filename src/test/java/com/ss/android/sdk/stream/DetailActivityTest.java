/*
 * Opens the SDK's DetailActivity on a page url and checks three things: the title, the url loaded
 * into its WebView, and the share chooser built from the page title and link. setUp restarts the
 * SDK through StreamTestSupport.initSdk before each test. StreamTestSupport.idle runs pending
 * main-looper work before the views are read.
 */
package com.ss.android.sdk.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.sdk.stream.activity.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StreamTestSupport.initSdk();
    }

    @Test
    public void detailLoadsItsUrlAndSharesTitleAndLink() {
        String page = "http://m.example.com/a/1/";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        StreamTestSupport.idle();
        assertEquals("详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        WebView webView = StreamTestSupport.webView(detail);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // Clicking right_secend_text starts a chooser that wraps an ACTION_SEND intent.
        detail.findViewById(R.id.right_secend_text).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String title = webView.getTitle();
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start of the text is fixed: the title, a space, the page url, then the query
        // with CLIENT_KEY as utm_source; anything may follow. The text is passed as the message so
        // a failure shows it.
        assertTrue(text, text.startsWith(title + " " + page + "?utm_source=" + StreamTestSupport.CLIENT_KEY
                + "&utm_medium=sdk&utm_campaign=open"));
    }
}
