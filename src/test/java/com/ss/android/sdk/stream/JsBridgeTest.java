package com.ss.android.sdk.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.server.ServerTestBase;

import com.ss.android.sdk.article.base.app.ImageGalleryDialog;
import com.ss.android.sdk.stream.activity.DetailActivity;
import com.ss.android.sdk.stream.activity.FeedActivity;
import com.ss.android.sdk.stream.activity.TouTiaoStreamAppActivity;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends ServerTestBase {
    /**
     * Set again in setUp for each test; every bridge url is sent to the feed's WebView held here.
     */
    private Application app;
    private FeedActivity feed;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        app = StreamTestSupport.initSdk();
        feed = StreamTestSupport.openFeed(app).get();
        webView = StreamTestSupport.webView(feed);
    }

    @Test
    public void dispatchMessageRoundTripAnswersAppInfoAndIsAppInstalled() throws Exception {
        // A dispatch_message url makes the bridge ask the page for its queue by loading
        // _fetchQueue; the test then plays the page's side with sendQueue.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "bytedance://dispatch_message/");
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue()", shadowOf(webView).getLastLoadedUrl());

        // sendQueue returns the last loaded url, and messageToPage turns it back into the JSON
        // handed to _handleMessageFromToutiao; a null result would mean no answer.
        JSONObject answer = StreamTestSupport.messageToPage(StreamTestSupport.sendQueue(webView,
                new JSONArray().put(StreamTestSupport.call("cb1", "appInfo", new JSONObject()))));
        assertEquals("callback", answer.getString("__msg_type"));
        assertEquals("cb1", answer.getString("__callback_id"));
        JSONObject info = answer.getJSONObject("__params");
        assertEquals("农业服务", info.getString("appName"));
        // supportList is only checked as text, which is enough to see isAppInstalled among the
        // supported methods.
        assertTrue(info.getJSONArray("supportList").toString().contains("isAppInstalled"));

        // Asks about this app's own package, and the answer expected is installed = 1.
        JSONObject params = new JSONObject().put("pkg_name", app.getPackageName());
        answer = StreamTestSupport.messageToPage(StreamTestSupport.sendQueue(webView,
                new JSONArray().put(StreamTestSupport.call("cb2", "isAppInstalled", params))));
        assertEquals("cb2", answer.getString("__callback_id"));
        assertEquals(1, answer.getJSONObject("__params").getInt("installed"));
    }

    @Test
    public void openDetailGoesThroughTheNavigatorToDetailActivity() throws Exception {
        String page = "http://m.example.com/a/1/";
        JSONObject params = new JSONObject().put("type", "detail").put("args", new JSONObject().put("url", page));
        // open with type detail does not start DetailActivity directly. Instead it starts a
        // localsdk intent that must resolve to TouTiaoStreamAppActivity.
        StreamTestSupport.sendQueue(webView, new JSONArray().put(StreamTestSupport.call("cb3", "open", params)));

        Intent local = shadowOf(app).getNextStartedActivity();
        assertEquals("localsdk", local.getData().getScheme());
        ResolveInfo target = app.getPackageManager().resolveActivity(local, 0);
        assertEquals(TouTiaoStreamAppActivity.class.getName(), target.activityInfo.name);

        // create() is enough here: the navigator starts DetailActivity with the page url as its
        // data, then finishes itself.
        TouTiaoStreamAppActivity navigator = Robolectric.buildActivity(TouTiaoStreamAppActivity.class, local).create().get();
        Intent detail = shadowOf(navigator).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(page, detail.getDataString());
        assertTrue(navigator.isFinishing());
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        // With null params, the call object has no params key at all.
        StreamTestSupport.sendQueue(webView, new JSONArray().put(StreamTestSupport.call("cb4", "close", null)));
        assertTrue(feed.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryAndViewImageListOpenTheImageGallery() throws Exception {
        // Index 1 selects the second of the two images, hence 2/2; only the first url is on the
        // test server.
        JSONObject params = new JSONObject().put("index", 1).put("images",
                new JSONArray().put(AppCons.SERVER_URL + "/files/product/101.png").put("http://127.0.0.1:9/b.jpg"));
        StreamTestSupport.sendQueue(webView, new JSONArray().put(StreamTestSupport.call("cb5", "gallery", params)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageGalleryDialog);
        assertTrue(dialog.isShowing());
        assertEquals("2/2", ((TextView) dialog.findViewById(R.id.page_number)).getText().toString());
        // the first picture, from the server, is downloaded, decoded and shown
        final ViewGroup pager = (ViewGroup) dialog.findViewById(R.id.image_pager);
        // Every child of the pager is checked, so the wait ends as soon as any page's image holds
        // a BitmapDrawable, wherever the server picture sits among the children.
        waitUntil(() -> {
            boolean shown = false;
            for (int c = 0; c < pager.getChildCount(); c++)
                shown |= ((ImageView) pager.getChildAt(c).findViewById(R.id.full_image)).getDrawable() instanceof BitmapDrawable;
            return shown;
        });
        dialog.findViewById(R.id.download).performClick();
        assertEquals("图片尚未加载完成，无法保存", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // view_image_list takes its list as JSON compressed with Deflater and encoded as URL-safe
        // Base64 without line breaks; a one-image list at index 0 should show 1/1.
        String json = new JSONArray().put(new JSONObject().put("url", "http://127.0.0.1:9/c.jpg")).toString();
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes("UTF-8"));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // deflate returns the number of bytes it wrote into buffer, so the loop copies at most
        // 1024 bytes each pass until the stream is finished.
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        String data = android.util.Base64.encodeToString(out.toByteArray(),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "bytedance://view_image_list?index=0&data=" + data);
        StreamTestSupport.idle();
        // The same dialog reference is checked again, so the dismissed dialog must be shown once
        // more with the new list.
        assertTrue(dialog.isShowing());
        assertEquals("1/1", ((TextView) dialog.findViewById(R.id.page_number)).getText().toString());
    }

    @Test
    public void unknownMethodGetsNoAnswerAndBadLocalTargetFallsBackToLauncher() throws Exception {
        // An unknown func must leave the last loaded url unchanged, which means no callback
        // reached the page.
        String before = shadowOf(webView).getLastLoadedUrl();
        String after = StreamTestSupport.sendQueue(webView,
                new JSONArray().put(StreamTestSupport.call("cb6", "noSuchMethod", new JSONObject())));
        assertEquals(before, after);

        Intent bad = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sslocal://nosuchtarget?id=1"));
        TouTiaoStreamAppActivity navigator = Robolectric.buildActivity(TouTiaoStreamAppActivity.class, bad).create().get();
        // No detail opens: the navigator falls back to the app's own launcher.
        assertEquals("com.cmcc.aic.ui.MainFragmentActivity",
                shadowOf(navigator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(navigator.isFinishing());

        Intent noUrl = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("localsdk://detail?id=1"));
        navigator = Robolectric.buildActivity(TouTiaoStreamAppActivity.class, noUrl).create().get();
        assertEquals("com.cmcc.aic.ui.MainFragmentActivity",
                shadowOf(navigator).getNextStartedActivity().getComponent().getClassName());
    }
}
