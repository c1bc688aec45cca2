/*
 * Drives the welcome, login, registration and password-recovery screens through their views, with
 * requests going to the test server from ServerTestBase. Each flow types into fields with type()
 * and uses clickAndWait() when a click sends a request. It follows the next started intent into
 * the following screen, built with that intent so extras such as the phone number carry over.
 * Verification codes are read back from SERVER.lastCode. Local validation is checked through the
 * prompt dialog's text, server replies through the latest toast, and a null next() shows that no
 * screen opened.
 */
package com.cmcc.aic.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.login.RegistParser;
import com.cmcc.aic.parser.login.SendCodeParser;
import com.cmcc.aic.server.ServerTestBase;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.TripleDESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 账号流程：欢迎页、登录、注册、找回密码，经由界面驱动，请求发往替代服务器 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest extends ServerTestBase {

	@Test
	public void homeOpensRegistAndLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_bt_regist).performClick();
		// Each click starts one activity, read back in order.
		assertEquals(RegistActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.home_bt_landing).performClick();
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void loginSavesUserAndClosesScreens() throws Exception {
		// Clears any logged-in user so the failed attempt can be shown to leave none behind.
		AppStatic.getInstance().setUser(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The controller is kept so this screen can be destroyed later, which must also finish the
		// home screen.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = c.get();

		// login() fills both fields and returns the login button's id for clickAndWait.
		clickAndWait(login, login(login, "13912345678", "654321"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(AppStatic.getInstance().getUser());
		assertFalse(login.isFinishing());

		clickAndWait(login, login(login, "13912345678", "123456"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", AppStatic.getInstance().getUser().phoneNo);
		SharedPreferences sp = login.getSharedPreferences("aic_login", Context.MODE_PRIVATE);
		assertEquals("13912345678", sp.getString("loginName", null));
		// The saved password is TripleDES-encoded, and decoding it gives the typed text.
		assertEquals("123456", TripleDESUtil.decode(sp.getString("password", null)));
		assertTrue(login.isFinishing());
		// Destroying the finished login screen is expected to finish the home screen as well.
		c.pause().stop().destroy();
		assertTrue(home.isFinishing());

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_bt_forgetpassword).performClick();
		assertEquals(FindPasswordOneActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void registerLogsInAndShowsSuccess() throws Exception {
		String phone = "13500002222";
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_ed_nickname, "小王");
		type(regist, R.id.regist_ed_callphone, phone);
		type(regist, R.id.regist_ed_password, "abc123");
		clickAndWait(regist, R.id.regist_bt_ok);
		// The first step only submits the form, and the second screen is built from this intent so
		// it receives the phone number.
		Intent toTwo = next(regist);
		assertEquals(RegistTwoActivity.class.getName(), toTwo.getComponent().getClassName());
		assertTrue(regist.isFinishing());

		RegistTwoActivity two = Robolectric.buildActivity(RegistTwoActivity.class, toTwo).setup().get();
		assertEquals(phone, ((TextView) two.findViewById(R.id.registTwo_ed_cellphone)).getText().toString());
		clickAndWait(two, R.id.registTwo_bt_getCode);
		assertEquals("验证码下发成功", ShadowToast.getTextOfLatestToast());
		String code = SERVER.lastCode(phone);
		// Picks a code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(two, R.id.registTwo_ed_code, code.equals("000000") ? "111111" : "000000");
		clickAndWait(two, R.id.registTwo_bt_ok);
		assertEquals("验证码不正确或已过期", ShadowToast.getTextOfLatestToast());
		// A wrong code opens no screen.
		assertNull(next(two));

		type(two, R.id.registTwo_ed_code, code);
		clickAndWait(two, R.id.registTwo_bt_ok);
		User user = AppStatic.getInstance().getUser();
		assertEquals(phone, user.phoneNo);
		assertEquals("小王", user.nickName);
		// Registration also logs in: the user is set and the phone saved as loginName.
		assertEquals(phone, two.getSharedPreferences("aic_login", Context.MODE_PRIVATE).getString("loginName", null));
		assertEquals(RegistSuccessActivity.class.getName(), next(two).getComponent().getClassName());

		RegistSuccessActivity success = Robolectric.buildActivity(RegistSuccessActivity.class).setup().get();
		success.findViewById(R.id.registSuccess_bt_langding).performClick();
		assertTrue(success.isFinishing());

		// 已注册的号码再次注册
		regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_ed_nickname, "小王");
		type(regist, R.id.regist_ed_callphone, phone);
		type(regist, R.id.regist_ed_password, "abc123");
		clickAndWait(regist, R.id.regist_bt_ok);
		// The same number is refused by the server at the first step, and no screen opens.
		assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(next(regist));
	}

	@Test
	public void findPasswordThenLogin() {
		String phone = "15800003333";
		// Creates the account straight on the server without the screens: it requests a code, then
		// registers with that code and the MD5 form of old111.
		post(AppCons.URL_REQUESTVERIFY, new SendCodeParser.MyRequestBody().setParameter(phone));
		post(AppCons.URL_REGISTER, new RegistParser.MyRequestBody().setParameter(phone, SERVER.lastCode(phone),
				MD5Encode.generatePassword("old111"), "127.0.0.1", "老张"));

		FindPasswordOneActivity one = Robolectric.buildActivity(FindPasswordOneActivity.class).setup().get();
		type(one, R.id.regist_et_cellphone, phone);
		// The number is checked by a request before the code screen opens.
		clickAndWait(one, R.id.regist_bt_accoding);
		Intent toTwo = next(one);
		assertEquals(FindPassworTwodActivity.class.getName(), toTwo.getComponent().getClassName());

		FindPassworTwodActivity two = Robolectric.buildActivity(FindPassworTwodActivity.class, toTwo).setup().get();
		assertEquals(phone, ((TextView) two.findViewById(R.id.registTwo_tv_cellphone)).getText().toString());
		// The code the server sent for this phone.
		type(two, R.id.findOne_ed_code, SERVER.lastCode(phone));
		clickAndWait(two, R.id.findOne_bt_ok);
		Intent toSet = next(two);
		assertEquals(FindPasswordSuccessActivity.class.getName(), toSet.getComponent().getClassName());

		FindPasswordSuccessActivity set = Robolectric.buildActivity(FindPasswordSuccessActivity.class, toSet).setup().get();
		type(set, R.id.findP_ed_password, "new222");
		type(set, R.id.findP_ed_newpassword, "new222");
		// Both fields match, so the new password is sent, and success leads back to login.
		clickAndWait(set, R.id.findP_bt_ok);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Intent toLogin = next(set);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// Logging in with new222 proves the reset took effect on the server.
		clickAndWait(login, login(login, phone, "new222"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, AppStatic.getInstance().getUser().phoneNo);
	}

	@Test
	public void inputChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case is rejected locally with a prompt dialog, so a plain performClick is enough.
		// Empty phone, a 10-digit number, 5 characters and an underscore each fail in turn.
		login.findViewById(login(login, "", "abc123")).performClick();
		assertEquals("请输入手机号码", promptText());
		login.findViewById(login(login, "1391234567", "abc123")).performClick();
		assertEquals("你输入的是一个无效手机号码", promptText());
		login.findViewById(login(login, "13912345678", "abc12")).performClick();
		assertEquals("密码必须为6-18位的数字或英文", promptText());
		login.findViewById(login(login, "13912345678", "abc_123")).performClick();
		assertEquals("密码必须为6-18位的数字或英文", promptText());

		// 注册用严格的号段规则：13[0-3] 号段无效
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_ed_callphone, "13912345678");
		type(regist, R.id.regist_ed_password, "abc123");
		regist.findViewById(R.id.regist_bt_ok).performClick();
		// The empty nickname is reported even though a phone number and password were typed.
		assertEquals("昵称不能为空或超过10个字符", promptText());
		type(regist, R.id.regist_ed_nickname, "小王");
		type(regist, R.id.regist_ed_callphone, "13012345678");
		regist.findViewById(R.id.regist_bt_ok).performClick();
		assertEquals("你输入的是一个无效手机号码", promptText());

		RegistTwoActivity two = Robolectric.buildActivity(RegistTwoActivity.class).setup().get();
		// An empty code is reported by toast, not by the prompt dialog.
		two.findViewById(R.id.registTwo_bt_ok).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		FindPasswordOneActivity one = Robolectric.buildActivity(FindPasswordOneActivity.class).setup().get();
		// Five digits is not a valid number.
		type(one, R.id.regist_et_cellphone, "12345");
		one.findViewById(R.id.regist_bt_accoding).performClick();
		assertEquals("你输入的是一个无效手机号码", promptText());

		FindPasswordSuccessActivity set = Robolectric.buildActivity(FindPasswordSuccessActivity.class).setup().get();
		type(set, R.id.findP_ed_password, "new222");
		// Mismatched passwords are refused locally.
		type(set, R.id.findP_ed_newpassword, "new333");
		set.findViewById(R.id.findP_bt_ok).performClick();
		assertEquals("密码不一致请重新输入", promptText());

		// 错误的验证码
		Intent intent = new Intent().putExtra("phoneNum", "13912345678");
		FindPassworTwodActivity check = Robolectric.buildActivity(FindPassworTwodActivity.class, intent).setup().get();
		// The two-digit code does reach the server, whose reply comes as a toast, hence
		// clickAndWait.
		type(check, R.id.findOne_ed_code, "12");
		clickAndWait(check, R.id.findOne_bt_ok);
		assertEquals("验证码不正确或已过期", ShadowToast.getTextOfLatestToast());

		// None of the failed checks may have opened a screen.
		assertNull(next(login));
		assertNull(next(regist));
		assertNull(next(one));
		assertNull(next(set));
		assertNull(next(check));
	}

	private static int login(LoginActivity login, String phone, String password) {
		type(login, R.id.login_bt_cellphone, phone);
		type(login, R.id.login_bt_password, password);
		// Returns the button id so each caller can choose between performClick and clickAndWait.
		return R.id.login_bt_landing;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 提示对话框的内容 */
	private static String promptText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads the text from the most recent dialog, which must be the prompt dialog.
		return ((TextView) d.findViewById(R.id.regist_dialog_tishicontent)).getText().toString();
	}

	/** 点击后等待请求的回调执行完（每个回调都会弹出提示） */
	private static void clickAndWait(Activity activity, int id) {
		// Counts toasts before the click, and the wait ends as soon as the count rises.
		int before = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		// Up to 500 rounds of 20 ms, about 10 s. Each round runs the main looper so the request's
		// callback can execute.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == before; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling.
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if no toast appeared within the limit.
		assertTrue("回调未执行", ShadowToast.shownToastCount() > before);
	}
}
