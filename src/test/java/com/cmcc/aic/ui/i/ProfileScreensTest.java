/*
 * Runs the nickname, sex and password editor screens against the local test server. It checks both
 * each screen's own validation and the stored result. Each test sets up a user with newUser and
 * submits through done(). It then waits for the asynchronous request to finish the activity and
 * confirms the change by logging in again with login(). login() posts straight to URL_LOGIN with
 * the MD5-generated password and returns the user only when respCode is "0".
 */
package com.cmcc.aic.ui.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.login.LoginParser;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.TripleDESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 个人资料的修改：昵称、性别、密码，经由替代服务器 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends StartTestBase {

	/** 点标题栏右侧的“完成” */
	private static void done(Activity a) {
		a.findViewById(R.id.tv_bar_right_re).performClick();
	}

	private static User login(String phone, String password) {
		LoginParser p = new LoginParser(post(AppCons.URL_LOGIN,
				new LoginParser.MyRequestBody().setParameter(phone, "127.0.0.1", MD5Encode.generatePassword(password))));
		// Any other respCode, such as the one for a wrong password, gives null.
		return "0".equals(p.getResponse().mHeader.respCode) ? p.getResponse().mBody.data : null;
	}

	@Test
	public void nickNameOfOneToTenCharactersIsSaved() throws Exception {
		User u = newUser("abc123");
		final IUpNickNameActivity a = Robolectric.buildActivity(IUpNickNameActivity.class).setup().get();
		EditText edt = a.findViewById(R.id.i_upNickNameEdt);
		// The field opens prefilled with the current nickname.
		assertEquals("小王", edt.getText().toString());

		a.findViewById(R.id.i_upDeleteIb).performClick();
		assertEquals("", edt.getText().toString());
		done(a);
		assertEquals("昵称不能为空或超过10个字符", ShadowToast.getTextOfLatestToast());
		edt.setText("一二三四五六七八九十一");
		// Toasts are counted because the same message may repeat, so its text alone cannot prove a
		// new toast appeared. Eleven characters exceed the limit, so a toast shows and the screen
		// stays open.
		int toasts = ShadowToast.shownToastCount();
		done(a);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());

		// Exactly ten characters is the accepted upper bound.
		edt.setText("一二三四五六七八九十");
		done(a);
		waitUntil(a::isFinishing);
		assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
		assertEquals("一二三四五六七八九十", u.getNickName());
		// Logging in again shows the nickname was stored on the server, not only in the local
		// User.
		assertEquals("一二三四五六七八九十", login(u.getPhoneNo(), "abc123").getNickName());
	}

	@Test
	public void sexIsChangedOnlyWhenItDiffers() throws Exception {
		User u = newUser("abc123");
		IUpSexActivity same = Robolectric.buildActivity(IUpSexActivity.class).setup().get();
		TextView woman = same.findViewById(R.id.i_upSexWoman);
		// 新用户为女，女一栏带对勾；再选女不发请求，直接返回
		assertNotNull(woman.getCompoundDrawables()[2]);
		woman.performClick();
		assertTrue(same.isFinishing());

		final IUpSexActivity a = Robolectric.buildActivity(IUpSexActivity.class).setup().get();
		a.findViewById(R.id.i_upSexMan).performClick();
		// Choosing 男 differs from the current value, so a request is sent, and the wait covers its
		// callback.
		waitUntil(a::isFinishing);
		assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, u.getSex());
		// The server returns sex 1 as well.
		assertEquals(1, login(u.getPhoneNo(), "abc123").getSex());
	}

	private static void fill(Activity a, String oldPw, String newPw, String confirm) {
		((EditText) a.findViewById(R.id.i_up_oldPassword)).setText(oldPw);
		((EditText) a.findViewById(R.id.i_up_newPassword)).setText(newPw);
		((EditText) a.findViewById(R.id.i_up_confirmPassword)).setText(confirm);
		done(a);
	}

	@Test
	public void passwordChangeShowsServerFailuresAndSavesNewPassword() throws Exception {
		User u = newUser("abc123");
		final IUpPasswordActivity a = Robolectric.buildActivity(IUpPasswordActivity.class).setup().get();
		final TextView erro = a.findViewById(R.id.i_up_erroTv);

		// Five characters break the 6-18 rule and are rejected locally before any request.
		fill(a, "abc123", "12345", "12345");
		assertEquals("密码必须为6-18位的数字或英文", erro.getText().toString());
		// A mismatched confirmation is also caught locally.
		fill(a, "abc123", "def456", "def457");
		assertEquals("两次输入的密码不一致,请重新输入", erro.getText().toString());

		// 服务器的“参数不正确1/2”换成应用自己的提示
		final String p1 = a.getString(R.string.i_fail_p1);
		// A wrong old password makes the server fail, and the screen shows i_fail_p1 both in its
		// error text and as a toast.
		fill(a, "wrong1", "def456", "def456");
		waitUntil(() -> p1.equals(erro.getText().toString()));
		assertEquals(p1, ShadowToast.getTextOfLatestToast());
		final String p2 = a.getString(R.string.i_fail_p2);
		// A new password equal to the old one leads to i_fail_p2.
		fill(a, "abc123", "abc123", "abc123");
		waitUntil(() -> p2.equals(erro.getText().toString()));

		// 成功后保存的是新密码本身（与LoginActivity相同），下次自动登录可用
		fill(a, "abc123", "def456", "def456");
		waitUntil(a::isFinishing);
		// The stored password is TripleDES-encoded, and decoding it gives the plain new password.
		// That password now logs in, while the old one no longer does.
		String saved = a.getSharedPreferences("aic_login", Context.MODE_PRIVATE).getString("password", "");
		assertEquals("def456", TripleDESUtil.decode(saved));
		assertNotNull(login(u.getPhoneNo(), TripleDESUtil.decode(saved)));
		assertNull(login(u.getPhoneNo(), "abc123"));

		// 服务器上没有这个手机号：“参数不正确0”
		User ghost = new User();
		// A user unknown to the server is made current, so the next screen sends a phone number
		// the server lacks.
		ghost.setId("0");
		ghost.setPhoneNo("13799999990");
		com.cmcc.aic.common.AppStatic.getInstance().setUser(ghost);
		final IUpPasswordActivity b = Robolectric.buildActivity(IUpPasswordActivity.class).setup().get();
		final TextView erroB = b.findViewById(R.id.i_up_erroTv);
		final String p0 = b.getString(R.string.i_fail_p0);
		// Otherwise valid input still ends in i_fail_p0 for this user.
		fill(b, "abc123", "def456", "def456");
		waitUntil(() -> p0.equals(erroB.getText().toString()));
	}
}
