/*
 * Lets a user write a post with a title, body text and an optional picture, then sends it to the
 * server's SaveJoke endpoint. The picture comes from the camera or the gallery through a menu
 * dialog. onActivityResult decodes it into the shared bmp field and shows it, and the delete
 * button clears it. On submit the fields are checked, bmp is PNG-encoded into the reused output
 * stream and turned into Base64 text, and submitData posts everything behind a progress dialog. A
 * success response opens the success screen and closes this one.
 */
package com.cmcc.aic.ui.funtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.funtime.SaveJokeParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.utils.ImageUtil;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.Base64Util;
import com.obvalin.aic.util.DialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 *投稿界面
 *
 */
public class SubmitActivity extends BaseActivity {

	private EditText titleEdt,contentEdt;
	private ImageView imgIv,deleteIv;
	private Dialog iconDialog;//照片选择框
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera shot.
	 */
	private static final int CAMERA_SELECT = 0;
	private static final int CAMERA_TAKE = 1;
	/**
	 * One buffer is kept for the life of the screen and reset before each encode.
	 */
	private ByteArrayOutputStream output;
	/**
	 * Read once in onCreate; when it is null, pressing submit sends nothing and shows no message.
	 */
	private User user;
	private Dialog dialog;
	/**
	 * The picture currently chosen; null means none, and the post then carries an empty image
	 * string.
	 */
	private Bitmap bmp;//创建位图实体类
	private String pathS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_submit);
		//初始化布局按控件
		titleEdt = (EditText) findViewById(R.id.submit_titleEdt);
		contentEdt = (EditText) findViewById(R.id.submit_contentEdt);
		imgIv = (ImageView) findViewById(R.id.submit_imgIv);
		deleteIv = (ImageView) findViewById(R.id.submit_deleteIv);
		deleteIv.setOnClickListener(this);
		findViewById(R.id.submit_photoLayout).setOnClickListener(this);
		findViewById(R.id.submit_submitBtn).setOnClickListener(this);
		// The preview stays hidden until a picture has been decoded in onActivityResult.
		imgIv.setVisibility(View.INVISIBLE);
		//创建头像选择框
		View iconView = LayoutInflater.from(this).inflate(R.layout.dialog_upicon,null);
		// Built once here and only shown or dismissed afterwards, so every menu button reuses the
		// same dialog.
		iconDialog = DialogUtil.getMenuDialog(this, iconView);
		iconView.findViewById(R.id.i_upicon_photograhBtn).setOnClickListener(this);
		iconView.findViewById(R.id.i_upicon_chooseBtn).setOnClickListener(this);
		iconView.findViewById(R.id.i_upicon_cancelBtn).setOnClickListener(this);
		iconDialog.setCanceledOnTouchOutside(true);
		output = new ByteArrayOutputStream();
		user = AppStatic.getInstance().getUser();
		dialog = DialogUtil.getCenterProgressDialog(SubmitActivity.this,R.string.loading_prompt, true);
	}
	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("投稿", ActionBarType.BACK, 0, "", null);
	}
	@Override
	public void onClick(View v) {
		// Handles clicks from both the screen and the picture menu, since onCreate registers this
		// activity as the listener on both.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_photoLayout://选择照片
			if(iconDialog != null && !iconDialog.isShowing()) {
				iconDialog.show();
			}
			break;
		case R.id.submit_deleteIv://删除图片
			imgIv.setImageResource(R.drawable.default_bg);
			bmp.recycle();
			bmp = null;
			deleteIv.setVisibility(View.INVISIBLE);
			imgIv.setVisibility(View.INVISIBLE);
			break;
		case R.id.submit_submitBtn://提交数据
			String titleS = titleEdt.getText().toString();
			String contentS = contentEdt.getText().toString();
			if(TextUtils.isEmpty(titleS)) {//标题为空
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(contentS)) {//内容为空
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String imgString = "";
			if(bmp != null) {
				// Without the reset, a second submit after a failed one would append the new PNG
				// bytes to the old ones.
				output.reset();
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
				byte[] result = output.toByteArray();
				imgString = Base64Util.encode(result);
			}
			if(user != null) {
				submitData(titleS, imgString, contentS,user.getId());
			}
			break;
		case R.id.i_upicon_photograhBtn://拍照
			if(iconDialog != null && iconDialog.isShowing()) {
				iconDialog.dismiss();
			}
			// The folder must exist before the camera app is asked to write into it.
			File file = new File(ImageUtil.filePath);
			if(!file.exists()) {
				file.mkdirs();
			}
			Intent photograhIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size image to the fixed file 456.jpg, which
			// onActivityResult reads back under that name.
			photograhIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtil.filePath,"456.jpg")));
			startActivityForResult(photograhIntent, CAMERA_TAKE);
			break;
		case R.id.i_upicon_chooseBtn://选择照片
			if(iconDialog != null && iconDialog.isShowing()) {
				iconDialog.dismiss();
			}
			Intent chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			chooseIntent.setType("image/*");
			startActivityForResult(chooseIntent, CAMERA_SELECT);
			break;
		case R.id.i_upicon_cancelBtn://取消照片选择窗口
			if(iconDialog != null && iconDialog.isShowing()) {
				iconDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens unless the result is RESULT_OK and external storage is mounted;
		// otherwise the earlier picture stays.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {//成功调用照片采集
			String sdState = Environment.getExternalStorageState();//获取内存卡状态
			if(!sdState.equals(Environment.MEDIA_MOUNTED)) {//内存卡状态
				return;//退出方法执行
			}
			switch (requestCode) {
			case CAMERA_SELECT://选择照片
				String outString = "";
				Uri uri = data.getData();//获取相册的设备Uri以绝对路径
				if(uri != null && uri.getScheme().compareTo("file") == 0) {//res路径为绝对路径
					outString = uri.toString().replace("file://", "");
				}else if(uri != null) {//res路径为相对路径
					// A content uri carries no path, so the resolver is asked for the DATA column,
					// which holds the file location.
					final String[] cloums = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri,cloums, null, null, null);
					// With no row or no data column the path stays empty and nothing is shown.
					if(cursor != null) {
						int cloumindex = cursor.getColumnIndex(cloums[0]);
						if(cursor.moveToFirst() && cloumindex >= 0) {
							outString = cursor.getString(cloumindex);
						}
						cursor.close();
					}
				}
				// An empty path is passed on when no uri came back; the image is only taken and
				// shown if decoding yields a bitmap, else the current one stays.
				Bitmap picked = ImageUtil.compressImage(outString);
				if(picked != null) {
					bmp = picked;
					imgIv.setImageBitmap(bmp);
					deleteIv.setVisibility(View.VISIBLE);
					imgIv.setVisibility(View.VISIBLE);
				}
				break;
			case CAMERA_TAKE://拍照
				pathS = ImageUtil.filePath+"456.jpg";
				// bitmap2File saves the shot under a new name made of the current milliseconds
				// plus ".jpg", and returns that path.
				pathS = ImageUtil.bitmap2File(pathS, new Date().getTime()+ ".jpg");	
				File file = new File(pathS);
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (Exception e) {}
				}
				Bitmap taken = ImageUtil.compressImage(pathS);
				if(taken != null) {
					bmp = taken;
					imgIv.setImageBitmap(bmp);
					deleteIv.setVisibility(View.VISIBLE);
					imgIv.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
			
		}
	}
	
	/**
	 * 提交数据
	 * @param title
	 * @param defaultpic
	 * @param contents
	 * @param accountid
	 */
	private void submitData(String title, String defaultpic, String contents,String accountid) {
		// The progress dialog is shown before the request, and the callback dismisses it on every
		// branch.
		if(dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aUtil = new AQueryUtil(SubmitActivity.this);
		SaveJokeParser.MyRequestBody body = new SaveJokeParser.MyRequestBody();
		// The title, Base64 picture, body and account id go into the request body in that order.
		body.setParameter(title, defaultpic, contents, accountid);
		request.excuteJson(AppCons.SERVER_URL+ "/api/Joke/SaveJoke", body ,aUtil ,new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,AjaxStatus status) {
				super.callback(url, object, status);
				// A null object means no usable response came back, so only the network error is
				// shown.
				if(object != null) {
					Log.v("投稿----", "投稿----"+object.toString());
					SaveJokeParser parser = new SaveJokeParser(object);
					// Only respCode "0" counts as success; any other code shows the server's
					// respDesc and keeps the screen open for another try.
					if(parser.mResponse.mHeader.respCode.equals("0")) {//提交成功
						// The view lets go of the bitmap before it is recycled, since dismissing the
						// dialog below still redraws this screen before it finishes.
						if(bmp != null) {
							imgIv.setImageDrawable(null);
							bmp.recycle();
						}
						Toast.makeText(SubmitActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SubmitActivity.this, SubmitSucessActivity.class);
						startActivity(intent);
						finish();
					}else {//提交失败
						Toast.makeText(SubmitActivity.this, parser.mResponse.mHeader.respDesc, Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(SubmitActivity.this,R.string.erro_net, Toast.LENGTH_SHORT).show();
				}
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	
	
}
