/*
 * Drives the profile screen in Robolectric. It checks the nickname, sex and region the screen
 * shows and the three editor screens it opens. It also covers both avatar paths, where a gallery
 * pick or a camera shot leads to a crop intent whose returned bitmap is uploaded. Each test starts
 * from open(), which builds the activity with a logged-in user. The helpers chain the menu dialog
 * click, the next started intent and the simulated crop result.
 */
package com.cmcc.aic.ui.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 个人资料：头像（拍照或相册，裁剪，圆形，上传）、昵称、性别、地区 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IInfoActivityTest extends StartTestBase {

	private User user;
	private IInfoActivity a;

	@Before
	public void open() {
		// External storage is marked mounted before the activity is built. The camera test later
		// writes its photo to the file path the screen puts in EXTRA_OUTPUT.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		user = newUser("abc123");
		user.setCity("长沙市");
		// Sex 1 is what the screen is expected to show as 男.
		user.setSex(1);
		a = Robolectric.buildActivity(IInfoActivity.class).setup().get();
	}

	private Intent next() {
		// Pops the oldest started intent not yet read, so each call sees the screen launched by
		// the click before it, or null if there was none.
		return shadowOf(a).getNextStartedActivity();
	}

	/** 点头像，在弹出的菜单里点一项 */
	private Intent avatarMenu(int button) {
		// The click opens the avatar menu dialog, and the latest dialog is that menu, so button
		// selects the gallery or camera entry there.
		a.findViewById(R.id.i_info_iconLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return next();
	}

	/** 裁剪页交回图片后上传，头像换成服务器上的新地址 */
	private void cropAndUpload(Intent crop) throws Exception {
		// The crop request must ask for 100 px output with aspectY 1, and the 100x100 bitmap below
		// matches that size.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(100, crop.getIntExtra("outputX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.GREEN);
		// Feeds the crop result back through onActivityResult with the bitmap under the "data"
		// extra, which triggers the upload.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		// The upload is asynchronous, so waiting for the success toast ensures the user object was
		// updated before the avatar is checked.
		waitUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new avatar must point at the local test server, which shows it came from the upload
		// response.
		assertTrue(AppStatic.getInstance().getUser().getAvatar().startsWith("http://127.0.0.1"));
	}

	@Test
	public void showsTheUserAndOpensTheEditors() {
		assertEquals("小王", ((TextView) a.findViewById(R.id.i_info_nickNameTv)).getText().toString());
		assertEquals("男", ((TextView) a.findViewById(R.id.i_info_sexTv)).getText().toString());
		assertEquals("长沙市", ((TextView) a.findViewById(R.id.i_info_placeTv)).getText().toString());
		a.findViewById(R.id.i_info_nickNameLayout).performClick();
		assertEquals(IUpNickNameActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.i_info_sexLayout).performClick();
		assertEquals(IUpSexActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.i_info_placeLayout).performClick();
		Intent region = next();
		assertEquals(UpdateRegionActivity.class.getName(), region.getComponent().getClassName());
		// The region picker learns who called it from the "tag" extra, and that value changes how
		// it handles the choice.
		assertEquals("IInfoActivity", region.getStringExtra("tag"));
	}

	@Test
	public void avatarFromTheGallery() throws Exception {
		Intent pick = avatarMenu(R.id.i_upicon_chooseBtn);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri img = Uri.parse("content://media/external/images/media/7");
		// A content URI comes back as the pick result, and the next intent must be the crop
		// carrying that same URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(img));
		Intent crop = next();
		assertEquals(img, crop.getData());
		cropAndUpload(crop);
	}

	@Test
	public void avatarFromTheCamera() throws Exception {
		Intent take = avatarMenu(R.id.i_upicon_photograhBtn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		// 相机把照片写到指定的文件
		File photo = new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 300x200 JPEG is written at quality 90, so the file is non-empty before the camera
		// result arrives.
		Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The camera result carries no data intent, so the screen has to read the photo from the
		// file it named.
		shadowOf(a).receiveResult(take, Activity.RESULT_OK, null);
		Intent crop = next();
		File copy = new File(crop.getData().getPath());
		// The crop must receive a separate, non-empty copy of the photo rather than the camera
		// file itself.
		assertTrue(copy.exists() && copy.length() > 0 && !copy.equals(photo));
		cropAndUpload(crop);
	}
}
