/*
 * Shared base for tests that talk to the local AicServer. A static initializer starts one server
 * per test JVM, copies its settings into any system properties not already set, and warms up
 * native bitmap decoding. Before each test both RequestHeader classes are initialised again. The
 * helpers send app requests through HttpRequest (post), pump the main looper until a condition
 * holds (waitUntil), run code on a background thread (onPageThread), and read server files
 * directly (get, fetch) to compare shown pictures with served ones.
 */
package com.cmcc.aic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.common.AppCons;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.RequestHeader;
import com.obvalin.aic.util.AQueryUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AicServer;

/**
 * 启动替代服务器（stubs/server）。端口与各项设置由 surefire 在测试进程启动时给出（pom.xml），
 * 所以无论哪个测试先加载 AppCons 等常量类，它们都已指向本机；单独运行时退回空闲端口。
 * 服务器在整个测试进程中只启动一次。
 */
public abstract class ServerTestBase {

	protected static final AicServer SERVER;

	static {
		try {
			// Integer.getInteger returns the default 0 when aic.server.port is missing or not a
			// number.
			SERVER = new AicServer(Integer.getInteger("aic.server.port", 0)).start();
		} catch (Exception e) {
			// Turning the failure into ExceptionInInitializerError fails class loading, so every
			// subclass test fails instead of running without a server.
			throw new ExceptionInInitializerError(e);
		}
		for (Map.Entry<String, String> e : SERVER.settings().entrySet()) {
			// Values already set, such as ones passed on the command line, win; only missing keys
			// take the server's values.
			if (System.getProperty(e.getKey()) == null) {
				System.setProperty(e.getKey(), e.getValue());
			}
		}
		// Robolectric 的原生图形在第一次用到时才建立其 JNI 类引用；几个后台线程（AQuery 的图片线程）
		// 同时第一次解码图片时，会中止整个进程（JniConstants: Class not found）。先在主线程解码一次。
		try {
			File png = File.createTempFile("warmup", ".png");
			FileOutputStream out = new FileOutputStream(png);
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			BitmapFactory.decodeFile(png.getPath());
			png.delete();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Before
	public void initHeader() {
		RequestHeader.init(RuntimeEnvironment.getApplication());
		com.cmcc.nqweather.http.RequestHeader.init(RuntimeEnvironment.getApplication());
	}

	/** 用应用的 HttpRequest 发送请求，等待回调后返回其中的 JSON */
	protected static JSONObject post(String path, RequestBody body) {
		// out[0] holds the JSON and out[1] the AjaxStatus. Waiting on the status rather than the
		// JSON means a failed call with null JSON still ends the wait and returns null.
		final Object[] out = new Object[2];
		new HttpRequest().excuteJson(AppCons.SERVER_URL + path, body, new AQueryUtil(RuntimeEnvironment.getApplication()),
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						out[0] = json;
						out[1] = status;
					}
				});
		waitUntil(() -> out[1] != null);
		return (JSONObject) out[0];
	}

	/** 让主线程消息循环运行，直到条件成立（最多约10秒） */
	protected static void waitUntil(Callable<Boolean> condition) {
		try {
			// Up to 500 rounds of 20 ms give about ten seconds. The condition is checked before
			// each sleep, so one that already holds returns without pumping.
			for (int i = 0; i < 500 && !condition.call(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A timeout fails through assertTrue. An exception thrown by the condition itself is
			// wrapped in an AssertionError by the catch.
			assertTrue("等待超时", condition.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 像网页的调用那样在后台线程运行，再让主线程处理它交来的事 */
	protected static void onPageThread(Runnable call) throws InterruptedException {
		// join waits for the thread to end before idling, so anything it posted to the main looper
		// is already queued.
		Thread page = new Thread(call);
		page.start();
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到图片显示出来：一张宽于 1 像素的位图，颜色是服务器为这张图片给出的纯色 */
	protected static void assertShowsServedPicture(String name, final ImageView v) throws Exception {
		// Requiring a width above 1 means a 1x1 bitmap does not count as the picture being shown.
		waitUntil(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() > 1);
		byte[] png = fetch(AppCons.SERVER_URL + "/files/" + name, null);
		// Comparing only the top-left pixel is enough because the served picture is one solid
		// colour.
		assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0),
				((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0));
	}

	/** 直接读取服务器上的网页或文件 */
	protected static String get(String url) throws Exception {
		return new String(fetch(url, null), "UTF-8");
	}

	/**
	 * When range is not null it is sent as the HTTP Range header, e.g. "bytes=0-99". The body is
	 * read in 4096-byte chunks until read returns a count that is not positive.
	 */
	protected static byte[] fetch(String url, String range) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (range != null) {
			c.setRequestProperty("Range", range);
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
