package com.cmcc.aic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.IUpIconPaser;
import com.cmcc.aic.parser.i.IUpNicknamePaser;
import com.cmcc.aic.parser.i.IUpPasswordPaser;
import com.cmcc.aic.parser.i.IUpRegionPaser;
import com.cmcc.aic.parser.i.IUpSexPaser;
import com.cmcc.aic.parser.i.ServiceParser;
import com.cmcc.aic.parser.login.FindPasswordParser;
import com.cmcc.aic.parser.login.LoginParser;
import com.cmcc.aic.parser.login.RegistForYZParser;
import com.cmcc.aic.parser.login.RegistParser;
import com.cmcc.aic.parser.login.SendCodeBYParser;
import com.cmcc.aic.parser.login.SendCodeParser;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.MD5Encode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 账号：验证码、注册、登录、找回密码、修改资料、客服令牌 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends ServerTestBase {

	private static final String PHONE = "13700001111";

	private static User login(String phone, String password) {
		LoginParser p = new LoginParser(post(AppCons.URL_LOGIN,
				new LoginParser.MyRequestBody().setParameter(phone, "127.0.0.1", MD5Encode.generatePassword(password))));
		return "0".equals(p.getResponse().mHeader.respCode) ? p.getResponse().mBody.data : null;
	}

	@Test
	public void registerLoginAndFindPassword() {
		assertEquals("-3", new SendCodeParser(post(AppCons.URL_REQUESTVERIFY,
				new SendCodeParser.MyRequestBody().setParameter("12345"))).getResponse().mHeader.respCode);
		assertEquals("-4", new SendCodeParser(post(AppCons.URL_REQUESTVERIFY,
				new SendCodeParser.MyRequestBody().setParameter("13912345678"))).getResponse().mHeader.respCode);
		assertEquals("0", new SendCodeParser(post(AppCons.URL_REQUESTVERIFY,
				new SendCodeParser.MyRequestBody().setParameter(PHONE))).getResponse().mHeader.respCode);
		String code = SERVER.lastCode(PHONE);
		assertTrue(code.matches("\\d{6}"));

		// 错误的验证码
		String wrong = code.equals("000000") ? "111111" : "000000";
		RegistParser bad = new RegistParser(post(AppCons.URL_REGISTER, new RegistParser.MyRequestBody()
				.setParameter(PHONE, wrong, MD5Encode.generatePassword("abc123"), "127.0.0.1", "小张")));
		assertEquals("-1", bad.getResponse().mHeader.respCode);
		assertNull(login(PHONE, "abc123"));

		RegistParser reg = new RegistParser(post(AppCons.URL_REGISTER, new RegistParser.MyRequestBody()
				.setParameter(PHONE, code, MD5Encode.generatePassword("abc123"), "127.0.0.1", "小张")));
		assertEquals("0", reg.getResponse().mHeader.respCode);
		assertEquals("小张", reg.getResponse().mBody.data.nickName);
		User u = login(PHONE, "abc123");
		assertNotNull(u);
		assertEquals(PHONE, u.phoneNo);

		// 找回密码：未校验验证码时不允许
		FindPasswordParser.MyRequestBody find = new FindPasswordParser.MyRequestBody()
				.setParameter(PHONE, MD5Encode.generatePassword("new456"), "127.0.0.1");
		assertEquals("-1", new FindPasswordParser(post(AppCons.URL_FINDPASSWORD, find)).getResponse().mHeader.respCode);
		assertEquals("-5", new SendCodeBYParser(post(AppCons.URL_ISVERIFYBYPHONE,
				new SendCodeBYParser.MyRequestBody().setParameter("13700009999"))).getResponse().mHeader.respCode);
		assertEquals("0", new SendCodeBYParser(post(AppCons.URL_ISVERIFYBYPHONE,
				new SendCodeBYParser.MyRequestBody().setParameter(PHONE))).getResponse().mHeader.respCode);
		code = SERVER.lastCode(PHONE);
		assertEquals("-1", new RegistForYZParser(post(AppCons.URL_CHECKVERFY, new RegistForYZParser.MyRequestBody()
				.setParameter(PHONE, code.equals("000000") ? "111111" : "000000"))).getResponse().mHeader.respCode);
		assertEquals("0", new RegistForYZParser(post(AppCons.URL_CHECKVERFY, new RegistForYZParser.MyRequestBody()
				.setParameter(PHONE, code))).getResponse().mHeader.respCode);
		assertEquals("0", new FindPasswordParser(post(AppCons.URL_FINDPASSWORD, find)).getResponse().mHeader.respCode);
		assertNull(login(PHONE, "abc123"));
		assertNotNull(login(PHONE, "new456"));
	}

	@Test
	public void loginWrongPasswordAndEncrypted() {
		LoginParser p = new LoginParser(post(AppCons.URL_LOGIN, new LoginParser.MyRequestBody()
				.setParameter("13912345678", "127.0.0.1", MD5Encode.generatePassword("wrong"))));
		assertEquals("-1", p.getResponse().mHeader.respCode);
		assertEquals("用户名或密码错误", p.getResponse().mHeader.respDesc);

		HttpRequest.setDefaultSEC(true);
		try {
			User u = login("13912345678", "123456");
			assertNotNull(u);
			assertEquals("老李", u.nickName);
		} finally {
			HttpRequest.setDefaultSEC(false);
		}
	}

	@Test
	public void changeProfile() throws Exception {
		User u = login("13812345678", "654321");
		IUpPasswordPaser.MyRequestBody pw = new IUpPasswordPaser.MyRequestBody().setParameter("13812345678",
				MD5Encode.generatePassword("777888"), MD5Encode.generatePassword("bad"), "127.0.0.1");
		IUpPasswordPaser pp = new IUpPasswordPaser(post(AppCons.URL_CHANGEPASSWORD, pw));
		assertEquals("参数不正确1", pp.getResponse().mHeader.respDesc);
		pw.setParameter("13812345678", MD5Encode.generatePassword("777888"), MD5Encode.generatePassword("654321"), "127.0.0.1");
		assertEquals("0", new IUpPasswordPaser(post(AppCons.URL_CHANGEPASSWORD, pw)).getResponse().mHeader.respCode);

		assertEquals("0", new IUpNicknamePaser(post(AppCons.URL_CHANGENICKNAME, new IUpNicknamePaser.MyRequestBody()
				.setParameter(u.id, "王二姐", "127.0.0.1"))).getResponse().mHeader.respCode);
		assertEquals("0", new IUpSexPaser(post(AppCons.URL_CHANGESEX, new IUpSexPaser.MyRequestBody()
				.setParameter(u.id, "1"))).getResponse().mHeader.respCode);
		assertEquals("0", new IUpRegionPaser(post(AppCons.URL_CHANGEREGION, new IUpRegionPaser.MyRequestBody()
				.setParameter(u.id, "浏阳市"))).getResponse().mHeader.respCode);
		assertEquals("-1", new IUpSexPaser(post(AppCons.URL_CHANGESEX, new IUpSexPaser.MyRequestBody()
				.setParameter("no-such-id", "1"))).getResponse().mHeader.respCode);

		byte[] img = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		IUpIconPaser icon = new IUpIconPaser(post(AppCons.URL_CHANGEICON, new IUpIconPaser.MyRequestBody()
				.setParameter(u.id, android.util.Base64.encodeToString(img, android.util.Base64.DEFAULT))));
		assertEquals("0", icon.getResponse().mHeader.respCode);
		assertTrue(java.util.Arrays.equals(img, fetch(icon.getResponse().mBody.avatar, null)));

		User after = login("13812345678", "777888");
		assertEquals("王二姐", after.nickName);
		assertEquals(1, after.sex);
		assertEquals("浏阳市", after.city);
		assertEquals(icon.getResponse().mBody.avatar, after.avatar);

		ServiceParser s = new ServiceParser(post(AppCons.URL_SERVICE, new ServiceParser.MyRequestBody().setParameter(u.id)));
		assertEquals("0", s.getResponse().mHeader.respCode);
		assertTrue(get(s.getResponse().mBody.url + "?token=" + s.getResponse().mBody.token).contains("客服已接入"));
		assertEquals("-1", new ServiceParser(post(AppCons.URL_SERVICE, new ServiceParser.MyRequestBody()
				.setParameter("no-such-id"))).getResponse().mHeader.respCode);
	}
}
