/*
 * Base for tests that need a logged-in user. newUser requests a code, registers with it and makes
 * the result the current AppStatic user, and logOut clears that user after each test.
 */
package com.cmcc.aic;

import static org.junit.Assert.assertEquals;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.login.RegistParser;
import com.cmcc.aic.parser.login.SendCodeParser;
import com.cmcc.aic.server.ServerTestBase;
import com.obvalin.aic.util.MD5Encode;

import org.junit.After;

/** 启动、个人中心等测试的共用部分：在替代服务器上注册新用户，等待异步回调 */
public abstract class StartTestBase extends ServerTestBase {

	private static int seq;

	/** 注册一个新用户（每次手机号不同，互不影响）并设为当前登录用户 */
	protected static User newUser(String password) {
		// The suffix is (nanoTime/1000 + seq) mod 10,000,000, zero-padded to seven digits, e.g.
		// 5,000,012,345 with seq 0 gives "13760012345". seq++ keeps two calls in the same
		// microsecond apart.
		String phone = String.format("1376%07d", (System.nanoTime() / 1000 + seq++) % 10000000);
		assertEquals("0", new SendCodeParser(post(AppCons.URL_REQUESTVERIFY,
				new SendCodeParser.MyRequestBody().setParameter(phone))).getResponse().mHeader.respCode);
		// SERVER.lastCode reads the code issued for this phone, so the send-code request above
		// must come first.
		RegistParser reg = new RegistParser(post(AppCons.URL_REGISTER, new RegistParser.MyRequestBody()
				.setParameter(phone, SERVER.lastCode(phone), MD5Encode.generatePassword(password), "127.0.0.1", "小王")));
		assertEquals("0", reg.getResponse().mHeader.respCode);
		User u = reg.getResponse().mBody.data;
		AppStatic.getInstance().setUser(u);
		return u;
	}

	@After
	public void logOut() {
		AppStatic.getInstance().setUser(null);
	}
}
