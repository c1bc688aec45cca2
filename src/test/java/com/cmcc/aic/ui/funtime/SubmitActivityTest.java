/*
 * Tests the submit screen: the title and content checks, choosing a photo from the gallery, and
 * sending the post to the test server. After a successful send, the success screen leads back to a
 * new form. login() and logout() set and clear a shared user with id "2" around each test.
 * picture() writes a real PNG that choose() hands back as the gallery's answer.
 */
package com.cmcc.aic.ui.funtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.server.ServerTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 投稿：填写、选图、提交到服务器，成功后可以再次投稿 */
@RunWith(RobolectricTestRunner.class)
public class SubmitActivityTest extends ServerTestBase {

	@Before
	public void login() {
		// The submit screen sends as this user; only the id is set.
		User u = new User();
		u.setId("2");
		AppStatic.getInstance().setUser(u);
	}

	@After
	public void logout() {
		AppStatic.getInstance().setUser(null);
	}

	/**
	 * Sets both fields directly; either may be empty to test the checks.
	 */
	private static void fill(SubmitActivity a, String title, String content) {
		((EditText) a.findViewById(R.id.submit_titleEdt)).setText(title);
		((EditText) a.findViewById(R.id.submit_contentEdt)).setText(content);
	}

	/** 一张图片文件 */
	private static Uri picture() throws Exception {
		// Writes a 40×30 PNG into the cache directory and returns it as a file Uri.
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(pic);
	}

	/** 点“选择照片”，图库交回 picked */
	private static void choose(SubmitActivity a, Uri picked) {
		// External storage is reported as mounted before the photo menu opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.submit_photoLayout).performClick();
		// The photo menu is a Dialog; its choose button must start an ACTION_PICK request.
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.i_upicon_chooseBtn).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Replies to that request as the gallery would, with picked as the data Uri.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/**
	 * Native graphics, so the PNG compression and the screen draw below use real bitmaps.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void jokeWithPhotoReachesTheListAndAgainReturnsToTheForm() throws Exception {
		SubmitActivity a = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		fill(a, "稻田养鱼", "一块田收两样，鱼肥稻香。");

		// 从相册选一张图片
		choose(a, picture());
		assertEquals(View.VISIBLE, a.findViewById(R.id.submit_imgIv).getVisibility());

		// Polls about 10 s, idling the main looper each time, until the upload finishes and a
		// screen is started.
		a.findViewById(R.id.submit_submitBtn).performClick();
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(SubmitSucessActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// 关闭加载框后、页面离开前还会重画一次
		View screen = a.getWindow().getDecorView();
		// Draws the decor view into a bitmap of its own size; this must not throw after the dialog
		// has closed.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		String list = get(AppCons.HTML_URL + AppCons.JOKE_LIST);
		// The list page must show the title, the content and an image in that order; group 1 is
		// the image address, fetched below.
		Matcher img = Pattern.compile("<h3>稻田养鱼</h3><p>一块田收两样，鱼肥稻香。</p><img src=\"([^\"]+)\"").matcher(list);
		assertTrue(img.find());
		assertTrue(fetch(img.group(1), null).length > 0);

		// The success screen is built from the intent the submit screen started, so it gets the
		// same extras.
		SubmitSucessActivity done = Robolectric.buildActivity(SubmitSucessActivity.class, next).setup().get();
		done.findViewById(R.id.sbSucess_submitBtn).performClick();
		assertEquals(SubmitActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		assertTrue(done.isFinishing());
	}

	@Test
	public void pickedImageWithoutMediaRowKeepsTheShownOne() throws Exception {
		SubmitActivity a = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		choose(a, picture());
		// 再选一张已从图库删除的图片：查询没有结果，原来的图片留着，仍可删除
		choose(a, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
		// The earlier picture stays visible after the empty query.
		assertEquals(View.VISIBLE, a.findViewById(R.id.submit_imgIv).getVisibility());
		a.findViewById(R.id.submit_deleteIv).performClick();
		// Deleting hides the picture as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.submit_imgIv).getVisibility());
	}

	@Test
	public void emptyTitleOrContentIsRefusedBeforeSending() {
		SubmitActivity a = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		fill(a, "", "有内容");
		a.findViewById(R.id.submit_submitBtn).performClick();
		// The title is checked first; the content check is reached only with a title.
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		fill(a, "有标题", "");
		a.findViewById(R.id.submit_submitBtn).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// No dialog and no started screen: a refused form never starts a request.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
