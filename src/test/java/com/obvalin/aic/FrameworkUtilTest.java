/*
 * Exercises the request helpers against the test server of ServerTestBase, along with the file and
 * sound utilities. Requests go through HttpRequest.excuteJson with an AQueryUtil. The record
 * callbacks collect the replies into lists, and the test thread polls those lists with waitUntil.
 * The weather module's own HttpRequest and AQueryUtil are checked the same way. Other tests turn
 * on the static secure-mode flag for one call, match the special-character pattern, download voice
 * files into FileUtil's SD path and play them through SoundMeter under the shadow media player.
 */
package com.obvalin.aic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.server.ServerTestBase;
import com.cmcc.nqweather.core.Globals;
import com.cmcc.nqweather.parser.WeatherParser;
import com.obvalin.aic.common.AppConstants;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.FileUtil;
import com.obvalin.aic.util.SoundMeter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 框架工具与天气模块的请求：同一实例上的两个请求、加密模式下的网络错误、特殊字符、语音文件的下载和播放 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkUtilTest extends ServerTestBase {

	/** 记下每次回调收到的 respCode（没有回复时为 null） */
	private static AjaxCallback<JSONObject> record(final List<String> codes) {
		return new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Reads respCode from the mobileRespHeader object. A null json is stored as a null
				// entry, so a failed call still adds to the count the tests wait for.
				codes.add(json == null ? null : json.optJSONObject("mobileRespHeader").optString("respCode"));
			}
		};
	}

	@Test
	public void twoRequestsOnOneInstanceEachGetTheirOwnReply() {
		final List<String> first = new ArrayList<String>(), second = new ArrayList<String>();
		// Both application requests share this one AQueryUtil. The test waits for two entries in
		// total, then checks each list on its own, which shows that neither reply went to the
		// other caller.
		AQueryUtil aq = new AQueryUtil(RuntimeEnvironment.getApplication());
		new HttpRequest().excuteJson(AppCons.SERVER_URL + "/api/Product/ProductTypeList", new RequestBody(), aq, record(first));
		new HttpRequest().excuteJson(AppCons.SERVER_URL + "/api/VerifyCode/CheckVerify", new RequestBody(), aq, record(second));
		waitUntil(() -> first.size() + second.size() == 2);
		assertEquals(Arrays.asList("0"), first);
		assertEquals(Arrays.asList("-3"), second);

		// 天气模块的 AQueryUtil：长沙有天气，火星没有
		final List<String> known = new ArrayList<String>(), unknown = new ArrayList<String>();
		com.cmcc.nqweather.util.AQueryUtil wq = new com.cmcc.nqweather.util.AQueryUtil(RuntimeEnvironment.getApplication());
		// Unlike the first pair, the two weather calls also share a single HttpRequest instance.
		com.cmcc.nqweather.http.HttpRequest weather = new com.cmcc.nqweather.http.HttpRequest();
		weather.excuteJson(Globals.SERVER_URL, new WeatherParser.MyRequestBody().setParameter("长沙市"), wq, record(known));
		weather.excuteJson(Globals.SERVER_URL, new WeatherParser.MyRequestBody().setParameter("火星"), wq, record(unknown));
		waitUntil(() -> known.size() + unknown.size() == 2);
		assertEquals(Arrays.asList("2000"), known);
		assertEquals(Arrays.asList("4001"), unknown);
	}

	@Test
	public void secureModeNetworkErrorReachesTheCaller() throws Exception {
		// The flag is static, so it is reset in finally; without that, later tests in the same
		// process would run in secure mode.
		HttpRequest.setDefaultSEC(true);
		try {
			// The server has no file at /files/none. Its 404 is carried into respCode, and
			// respDesc holds the fixed network-failure text.
			JSONObject json = post("/files/none", new RequestBody());
			assertEquals("网络连接失败，请检查网络", json.getJSONObject("mobileRespHeader").getString("respDesc"));
			assertEquals(404, json.getJSONObject("mobileRespHeader").getInt("respCode"));
		} finally {
			HttpRequest.setDefaultSEC(false);
		}
	}

	@Test
	public void specialCharCheckLetsPlainLettersPass() {
		Pattern special = Pattern.compile(AppConstants.mSpecialCharRegExp);
		// Plain ASCII letters, digits and spaces must not match; a full-width question mark and an
		// em dash must.
		assertFalse(special.matcher("mashed radish 2kg").find());
		assertTrue(special.matcher("价格？").find());
		assertTrue(special.matcher("a—b").find());
	}

	@Test
	public void voiceDownloadCutShortIsFetchedAgain() throws Exception {
		// 只发出一部分内容就断开的下载
		final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = cut.accept()) {
				s.getInputStream().read(new byte[8192]);
				// The reply announces chunked data, sends one chunk of ten bytes (hex a), then
				// closes without the final zero-length chunk, so the download is cut short.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n".getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// Uses the same file name as the next download, so the second call has to replace the
		// partial cut.amr.
		FileUtil.DownFile("cut.amr", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + cut.getLocalPort() + "/cut.amr");
		cut.close();
		String url = AppCons.SERVER_URL + "/files/ad/1.png";
		FileUtil.DownFile("cut.amr", url);
		// Compares the saved file with a direct fetch of the same url; any bytes left over from
		// the cut download would make the arrays differ.
		assertArrayEquals(fetch(url, null), FileUtil.getBytes(FileUtil.SD_PATH + "/AIC/Voice/cut.amr"));
	}

	@Test
	public void newPlaybackReleasesThePreviousPlayer() throws Exception {
		// Registers a 3000 ms duration for the voice file path, so the shadow player can prepare
		// it and preparePlay returns that duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.SD_PATH + "/AIC/Voice/v.amr"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		SoundMeter meter = new SoundMeter();
		assertEquals(3000, meter.preparePlay("v.amr"));
		MediaPlayer prepared = meter.getMediaPlayer();
		meter.startPlay("v.amr");
		// The player from preparePlay reaches END, meaning it was released, once startPlay runs;
		// the same is then checked for the player that was playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(prepared).getState());
		MediaPlayer playing = meter.getMediaPlayer();
		meter.startPlay("v.amr");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}
}
