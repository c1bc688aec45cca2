/*
 * Profile screen that shows the current user's avatar, nickname, sex and city, and opens separate
 * screens to edit the nickname, sex and region. The avatar comes from a chooser dialog, either a
 * camera shot saved under ImageUtil.filePath or a gallery pick. Both go through a 100x100 crop
 * that returns a bitmap, which is rounded, PNG-encoded, Base64-encoded and posted to ChangeImg. On
 * success the returned avatar URL is set on the user and shown. The three request-code constants
 * link each startActivityForResult call to its branch in onActivityResult.
 */
package com.cmcc.aic.ui.i;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.IUpIconPaser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.utils.ImageUtil;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.Base64Util;
import com.obvalin.aic.util.DialogUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.view.CircleAsyncImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class IInfoActivity extends BaseActivity {
	private CircleAsyncImageView iconIv;
	private TextView nameTv;
	private TextView regionTv;
	private TextView sexTv;
	/**
	 * Sent as the "tag" extra to UpdateRegionActivity to identify this screen as the caller.
	 */
	public static final String tag = "IInfoActivity";
	/**
	 * Request codes must stay distinct, because onActivityResult picks its branch by value.
	 */
	private static final int CAMERA_SELECT = 0;
	private static final int CAMERA_TAKE = 1;
	private static final int CROP_OK = 2;
	public static String iRegionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_i_info);
		findViewById(R.id.i_info_iconLayout).setOnClickListener(this);
		findViewById(R.id.i_info_nickNameLayout).setOnClickListener(this);
		findViewById(R.id.i_info_sexLayout).setOnClickListener(this);
		findViewById(R.id.i_info_placeLayout).setOnClickListener(this);
		iconIv = (CircleAsyncImageView) findViewById(R.id.i_info_iconIv);
		nameTv = (TextView) findViewById(R.id.i_info_nickNameTv);
		sexTv = (TextView) findViewById(R.id.i_info_sexTv);
		regionTv = (TextView) findViewById(R.id.i_info_placeTv);
		View iconView = LayoutInflater.from(this).inflate(R.layout.dialog_upicon, null);
		// Chooser dialog with the take-photo, choose-photo and cancel buttons, all handled by
		// onClick.
		iconDialog = DialogUtil.getMenuDialog(IInfoActivity.this,iconView);
		iconView.findViewById(R.id.i_upicon_photograhBtn).setOnClickListener(this);
		iconView.findViewById(R.id.i_upicon_chooseBtn).setOnClickListener(this);
		iconView.findViewById(R.id.i_upicon_cancelBtn).setOnClickListener(this);
		iconDialog.setCanceledOnTouchOutside(true);
		// Progress dialog shown by changIcon for the duration of the upload.
		dialog = DialogUtil.getCenterProgressDialog(this, "加载中", true);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("个人中心", ActionBarType.BACK, 0, "", null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on every resume so values changed on the edit screens appear on return.
		user = AppStatic.getInstance().getUser();
		if (user != null) {
			iconIv.setUrl(user.getAvatar());
			nameTv.setText(user.getNickName());
			// Sex 1 shows 男 and 0 shows 女; any other value clears the text.
			if (user.getSex() == 1) {
				sexTv.setText("男");
			} else if (user.getSex() == 0) {
				sexTv.setText("女");
			} else {
				sexTv.setText("");
			}
			regionTv.setText(user.getCity());
		}
	}

	private User user;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.i_info_iconLayout:
			if (iconDialog != null && !iconDialog.isShowing()) {
				iconDialog.show();
			}
			break;
		case R.id.i_info_nickNameLayout:
			Intent intent = new Intent();
			intent.setClass(this, IUpNickNameActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
			break;
		case R.id.i_info_sexLayout:
			Intent sexIntent = new Intent();
			sexIntent.setClass(this, IUpSexActivity.class);
			startActivity(sexIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
			break;
		case R.id.i_info_placeLayout:
			Intent regionIntent = new Intent();
			regionIntent.setClass(this, UpdateRegionActivity.class);
			regionIntent.putExtra("tag", tag);
			startActivity(regionIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
			break;
		case R.id.i_upicon_photograhBtn:// 拍照
			if (iconDialog != null && iconDialog.isShowing()) {
				iconDialog.dismiss();
			}
			// The directory must exist before the camera app can write the photo into it.
			File file = new File(ImageUtil.filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size photo to the fixed file 123.jpg; the CAMERA_TAKE
			// branch reads that path back.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtil.filePath, "123.jpg")));
			startActivityForResult(captureIntent, CAMERA_TAKE);
			break;
		case R.id.i_upicon_chooseBtn:// 打开相册
			if (iconDialog != null && iconDialog.isShowing()) {
				iconDialog.dismiss();
			}
			// Picks from external-storage images; the chosen URI comes back in data for the
			// CAMERA_SELECT branch.
			Intent chooseIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			chooseIntent.setType("image/*");
			startActivityForResult(chooseIntent, CAMERA_SELECT);
			break;
		case R.id.i_upicon_cancelBtn:// 取消
			if (iconDialog != null && iconDialog.isShowing()) {
				iconDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	
	private Dialog  dialog,iconDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and any result while external storage is not mounted, are ignored.
		if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			switch (requestCode) {
			case CAMERA_SELECT:
				Uri imgUri = data.getData();
				startPhotoZoom(imgUri, 100);
				break;
			case CAMERA_TAKE:
				// The captured file is passed to ImageUtil.bitmap2File with a name built from the
				// current time in milliseconds plus ".jpg", and the returned path is used from
				// then on.
				pathS = ImageUtil.filePath + "123.jpg";
				pathS = ImageUtil.bitmap2File(pathS, new Date().getTime() + ".jpg");
				File file = new File(pathS);
				// If nothing exists at the returned path, an empty file is created so the crop
				// still gets a URI; if creation throws, a failure toast is shown and the crop is
				// skipped.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (Exception e) {
						ToastUtil.showShortToast(IInfoActivity.this, "修改头像失败");
						break;
					}
				}
				startPhotoZoom(Uri.fromFile(file), 100);
				break;
			case CROP_OK:
				// The cropped bitmap arrives in the "data" extra because startPhotoZoom sets
				// return-data to true.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap != null) {
						// Rounded before upload; the upload runs only when rounding returns a
						// bitmap and a user is loaded.
						bitmap = ImageUtil.toRoundBitmap(bitmap);
						if (bitmap != null&&user!=null) {
							changIcon(user.getId(), bitmap);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	String pathS;

	/**
	 * Shows the progress dialog, encodes the bitmap as PNG and then Base64, and posts it with the
	 * user id to ChangeImg. The bitmap is recycled right after encoding, so the caller must not
	 * use it afterwards.
	 */
	private void changIcon(String id, Bitmap bmap) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		final String imgs = Base64Util.encode(result);
		if (bmap != null)
			bmap.recycle();
		HttpRequest request = new HttpRequest();
		AQueryUtil aUtil = new AQueryUtil(this);
		IUpIconPaser.MyRequestBody body = new IUpIconPaser.MyRequestBody();
		body.setParameter(id, imgs);
		request.excuteJson(AppCons.SERVER_URL + "/api/User/ChangeImg", body, aUtil, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				if (object != null) {
					Log.v("修改头像--", "修改头像--" + object.toString());
					final IUpIconPaser paser = new IUpIconPaser(object);
					if (paser.mResponse.mHeader.respCode.equals("0")) {
						// The avatar is updated only in memory and only when the reply carries a
						// non-empty URL; a success code with an empty avatar shows no toast.
						if (user != null&&!TextUtils.isEmpty(paser.mResponse.mBody.avatar)) {
							user.setAvatar(paser.mResponse.mBody.avatar);
							iconIv.setUrl(user.getAvatar());
							ToastUtil.showShortToast(IInfoActivity.this, "修改头像成功");
						}
					} else {
						ToastUtil.showShortToast(IInfoActivity.this, "修改头像失败");
					}
				} else {
					// A null response is treated as a network error and shows the shared error
					// string.
					ToastUtil.showShortToast(IInfoActivity.this, getResources().getString(R.string.erro_net));
				}
				// Dismissed after every outcome, so the progress dialog never stays open once a
				// response returns.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Launches a square crop of the given image, with size used for both output width and height
	 * (100 from both callers). The result returns under CROP_OK with the bitmap in the extras.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高

		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_OK);
	}

}
