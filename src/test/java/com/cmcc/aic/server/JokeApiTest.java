package com.cmcc.aic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.parser.funtime.SaveJokeParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 吐槽：提交后出现在吐槽列表与“我的吐槽”网页中 */
@RunWith(RobolectricTestRunner.class)
public class JokeApiTest extends ServerTestBase {

	@Test
	public void saveJoke() throws Exception {
		SaveJokeParser p = new SaveJokeParser(post(AppCons.URL_SAVEJOKE,
				new SaveJokeParser.MyRequestBody().setParameter("收成不错", "", "今年稻谷亩产又涨了。", "2")));
		assertEquals("0", p.getResponse().mHeader.respCode);
		String mine = get(AppCons.HTML_URL + AppCons.JOKE_MY_LIST + "?userid=2");
		assertTrue(mine.contains("收成不错"));
		assertFalse(mine.contains("今年的雨水真多"));
		assertTrue(get(AppCons.HTML_URL + AppCons.JOKE_LIST).contains("今年稻谷亩产又涨了。"));
		assertTrue(get(AppCons.HTML_URL + AppCons.JOKE_MYHOUSE_LIST + "?userid=1").contains("今年的雨水真多"));
		assertTrue(get(AppCons.HTML_URL + AppCons.JOKE_MY_COMMENTLIST + "?userid=1").contains("说得太对了"));

		p = new SaveJokeParser(post(AppCons.URL_SAVEJOKE,
				new SaveJokeParser.MyRequestBody().setParameter("", "", "", "2")));
		assertEquals("-1", p.getResponse().mHeader.respCode);
		assertEquals("标题和内容不能为空", p.getResponse().mHeader.respDesc);
	}
}
