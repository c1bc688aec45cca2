package com.cmcc.aic.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.AdContentInfo;
import com.cmcc.aic.parser.AdContentInfoParser;
import com.cmcc.aic.parser.CheckUpdateInfoParser;
import com.cmcc.aic.parser.i.FeedBackPaser;
import com.obvalin.aic.model.LastVerInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 首页：广告、版本检查与安装包下载（断点续传）、未读客服回复、网页 */
@RunWith(RobolectricTestRunner.class)
public class HomeApiTest extends ServerTestBase {

	@Test
	public void adsOfColumn() throws Exception {
		AdContentInfoParser p = new AdContentInfoParser(post(AppCons.URL_FOCUS_PIC,
				new AdContentInfoParser.MyRequestBody().setParameter(1)));
		List<AdContentInfo> ads = p.getResponse().mBody.list;
		assertEquals(2, ads.size());
		assertEquals("春耕备耕技术指导", ads.get(0).title);
		assertEquals(70, fetch(ads.get(0).picUrl, null).length);
		assertEquals(1, new AdContentInfoParser(post(AppCons.URL_FOCUS_PIC,
				new AdContentInfoParser.MyRequestBody().setParameter(2))).getResponse().mBody.list.size());
	}

	@Test
	public void versionAndResumedDownload() throws Exception {
		CheckUpdateInfoParser p = new CheckUpdateInfoParser(post(AppCons.URL_VERSION_CHECK,
				new CheckUpdateInfoParser.MyRequestBody()));
		assertEquals("0", p.getResponse().mHeader.respCode);
		LastVerInfo v = p.getResponse().mHeader.lastVerInfo;
		assertEquals(20, v.verCode);
		assertTrue(v.downloadUrl.endsWith(".apk"));
		byte[] all = fetch(v.downloadUrl, null);
		assertEquals(20480, all.length);
		byte[] rest = fetch(v.downloadUrl, "bytes=20000-");
		assertArrayEquals(Arrays.copyOfRange(all, 20000, all.length), rest);
	}

	@Test
	public void feedbackRepliesAndPages() throws Exception {
		FeedBackPaser p = new FeedBackPaser(post(AppCons.URL_FEEDBACK, new FeedBackPaser.MyRequestBody().setParameter("1")));
		assertEquals(1, p.getResponse().mBody.data);
		assertEquals(0, new FeedBackPaser(post(AppCons.URL_FEEDBACK,
				new FeedBackPaser.MyRequestBody().setParameter("2"))).getResponse().mBody.data);

		// 意见反馈网页的表单提交后，“我的反馈”能看到它
		HttpURLConnection c = (HttpURLConnection) new URL(AppCons.HTML_URL + AppCons.FEEDBACK_ADD).openConnection();
		c.setDoOutput(true);
		OutputStream os = c.getOutputStream();
		os.write(("userid=2&content=" + java.net.URLEncoder.encode("希望增加天气预警", "UTF-8")).getBytes("UTF-8"));
		os.close();
		assertEquals(200, c.getResponseCode());
		assertTrue(get(AppCons.HTML_URL + AppCons.MY_FEEDBACK_LIST + "?userid=2").contains("希望增加天气预警"));
		assertTrue(get(AppCons.HTML_URL + AppCons.FEEDBACK_ADD + "?userid=1").contains("<form"));

		assertTrue(get(AppCons.HTML_URL + AppCons.ACTIVITY_LIST).contains("农技知识竞赛"));
		assertTrue(get(AppCons.HTML_URL + AppCons.NEWS_LIST).contains("早稻育秧技术要点"));
		assertTrue(get(AppCons.HTML_URL + AppCons.HXBAO_INDEX).contains("水稻病虫害防治测试"));
		assertTrue(get(AppCons.HTML_URL + AppCons.HXBAO_MYTEST_LIST + "?userid=1").contains("80分"));
		assertTrue(get(AppCons.HTML_URL + AppCons.HXBAO_MYHOUSE_LIST + "?userid=2").contains("暂无内容"));
	}
}
