/*
 * Shows the detail of one supply or purchase listing, identified by the "id" intent extra.
 * onCreate binds the views and calls initData, which posts the listing id and the current user's
 * id to the product-detail endpoint. The callback parses the reply and fills the views, switching
 * between a supply layout (nature 0) and a purchase layout. The call row dials the phone number
 * stored from that reply. The collect row either saves a favourite for a logged-in user or opens
 * HomeActivity. One progress dialog spans each request, and a right swipe on the scroll view
 * closes the screen.
 */
package com.cmcc.aic.ui.supplybuy;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.supplybuy.CollectDoParser;
import com.cmcc.aic.parser.supplybuy.SpOrByDetailsPaser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.view.CircleAsyncImageView;
import com.obvalin.aic.view.QuadrateAsyncImageView;

import org.json.JSONObject;

/**
 * 供求详情页面
 * 
 */
public class SDDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Shared by both requests: each request shows it only if it is not already showing, and each
	 * callback dismisses it, so overlapping requests use one dialog.
	 */
	private Dialog dialog;

	private ScrollView sd_detail_sv;// 滚动布局
	private TextView detailTv;// 介绍

	private QuadrateAsyncImageView detailIv;// 详情图

	private CircleAsyncImageView iconIv;// 头像

	private TextView phoneTv;// 电话

	private TextView collectTv;// 收藏

	private TextView contactManTv;// 联系人

	private TextView numTv;// 数量

	private TextView priceTv;// 价格

	private TextView categoryTv;// 类别

	private TextView regionTv;// 区域

	private TextView okTimeTv;// 有效时间

	private RelativeLayout callLayout;// 呼叫

	private RelativeLayout collectLayout;// 收藏

	// 需要做动态改变的
	private TextView introShowTv;// 介绍

	private TextView buyShowTv;// 采购商icon

	private TextView numShowTv;// 数量标题

	private LinearLayout priceLayout;// 价格样式

	private LinearLayout detailLayout;// 详情样式
	/**
	 * Set in initData and reused by the collect click, so a favourite always targets the listing
	 * that was loaded.
	 */
	private String productId;// 产品id

	/**
	 * Filled only from the detail reply; until then it is null, and the dial case does nothing.
	 */
	private String phoneNum;// 联系电话

	private String title;// 标题

	/**
	 * Null means no logged-in user; it decides the account id sent with the detail request and
	 * whether collecting opens the login screen.
	 */
	private User user;
	
	// 普通手势
		private GestureDetector gestureDetector;
		/**
		 * Fling thresholds used by ThePriceBackGestureListener: minimum rightward travel, and
		 * minimum horizontal speed as reported by GestureDetector.
		 */
		private int minDistance = 30;
		private int minVelocity = 100;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_sd_detail);
		title = getIntent().getStringExtra("title");
		detailIv = (QuadrateAsyncImageView) findViewById(R.id.sd_detail_imgIv);
		buyShowTv = (TextView) findViewById(R.id.sd_detail_buyShow);
		numShowTv = (TextView) findViewById(R.id.sd_detail_numShowTv);
		numTv = (TextView) findViewById(R.id.sd_detail_numTv);
		priceLayout = (LinearLayout) findViewById(R.id.sd_detail_priceLayout);
		priceTv = (TextView) findViewById(R.id.sd_detail_priceTv);
		categoryTv = (TextView) findViewById(R.id.sd_detail_categoryTv);
		regionTv = (TextView) findViewById(R.id.sd_detail_regionTv);
		okTimeTv = (TextView) findViewById(R.id.sd_detail_timeTv);
		detailLayout = (LinearLayout) findViewById(R.id.sd_detail_detailLayout);
		detailTv = (TextView) findViewById(R.id.sd_detail_detailTv);
		contactManTv = (TextView) findViewById(R.id.sd_detail_nameTv);
		phoneTv = (TextView) findViewById(R.id.sd_detail_telTv);
		iconIv = (CircleAsyncImageView) findViewById(R.id.sd_detail_iconIv);
		collectTv = (TextView) findViewById(R.id.sd_detail_collectTv);
		callLayout = (RelativeLayout) findViewById(R.id.sd_detail_callLayout);

		collectLayout = (RelativeLayout) findViewById(R.id.sd_detail_collectLayout);
		collectLayout.setOnClickListener(this);
		introShowTv = (TextView) findViewById(R.id.sd_detail_introShowTv);
		// Created before initData runs, because getData shows it at the start of the request.
		dialog = DialogUtil.getCenterProgressDialog(
				SDDetailActivity.this, R.string.loading_prompt, true);
		sd_detail_sv = (ScrollView) findViewById(R.id.sd_detail_sv);
		gestureDetector = new GestureDetector(this,
				new ThePriceBackGestureListener());
		// Scroll view touches go to the gesture detector through onTouch, which lets the
		// swipe-back gesture work over the scrolling content.
		sd_detail_sv.setOnTouchListener(this);
		sd_detail_sv.setLongClickable(true);
		initData();
	}

	// 初始化标题栏
	@Override
	protected void initLayout() {
		// The action bar is configured only when a title extra was passed; otherwise the base
		// class defaults stay.
		if (!TextUtils.isEmpty(title)) {
			setActionBarType(title, ActionBarType.BACK, 0, "", null);
		}
	}

	// 获取登录的用户信息
	@Override
	protected void prepareData() {
		super.prepareData();
		user = AppStatic.getInstance().getUser();
	}

	// 传递数据进行初始化
	private void initData() {
		// No request is made without an id. An anonymous user is sent an empty account id instead
		// of null.
		productId = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(productId)) {
			if (user != null) {
				getData(productId, user.getId());
			} else {
				getData(productId, "");
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This listener is registered only after a reply with a non-empty phone, so this case runs
		// only once details are loaded.
		case R.id.sd_detail_callLayout:
			if (!TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phoneNum));
				startActivity(intent);
			}

			break;
		case R.id.sd_detail_collectLayout:
			// saveCollectData dereferences user, so the null check must come first; logged-out
			// users are sent to HomeActivity instead.
			if (user != null) {
				saveCollectData(productId);
			} else {
				Intent intent = new Intent(SDDetailActivity.this,
						HomeActivity.class);
				startActivity(intent);
			}

			break;

		}
	}

	// 获取详细信息
	private void getData(String id, String accountId) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

		HttpRequest request = new HttpRequest();
		AQueryUtil aUtil = new AQueryUtil(SDDetailActivity.this);
		SpOrByDetailsPaser.MyRequestBody body = new SpOrByDetailsPaser.MyRequestBody();
		// Order matters: listing id first, then account id.
		body.setParameter(id, accountId);
		request.excuteJson(AppCons.SERVER_URL + "/api/Product/ProductDetailById", body, aUtil,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						// A null json means the request itself failed; the status message is shown
						// instead of parsing.
						if (json != null) {
							Log.v("供求详情---", "供求详情---" + json.toString());
							SpOrByDetailsPaser paser = new SpOrByDetailsPaser(
									json);
							// respCode "0" is success; any other code shows the server's respDesc
							// as a toast.
							if (paser.mResponse.mHeader.respCode
									.equals("0")) {
								ProductInfo info = paser.mResponse.mBody.data;
								if (info != null) {
									// 0、供应 其他、采购
									if (info.getNature() == 0) {
										introShowTv.setText("供应商介绍");
										detailIv.setVisibility(View.VISIBLE);
										buyShowTv.setVisibility(View.GONE);
										// Only the first picture URL is shown; an empty or missing
										// list leaves the image unset.
										if (info.getPicUrls() != null
												&& info.getPicUrls().size() > 0) {
											detailIv.setUrl(info.getPicUrls()
													.get(0));
										}

										numShowTv.setText("供应数量：");
										priceLayout
												.setVisibility(View.VISIBLE);
										String price = "";
										// Only when both bounds are zero is the fixed label used.
										// A floor of 0 and a cap of 50 still gives the range
										// "0~50", with the price unit appended when present.
										if (info.getPriceFloor() == 0
												&& info.getPriceCap() == 0) {
											price = "面议";
										} else {
											price = String.valueOf(info
													.getPriceFloor())
													+ "~"
													+ info.getPriceCap();
											if (!TextUtils.isEmpty(info
													.getJgDanwei())) {
												price = price
														+ info.getJgDanwei();
											}
										}
										priceTv.setText(price);
										detailLayout.setVisibility(View.VISIBLE);
										if (!TextUtils.isEmpty(info
												.getIntroduction())) {
											detailTv.setText(info
													.getIntroduction());
										}

									} else {
										introShowTv.setText("采购商介绍");
										detailIv.setVisibility(View.GONE);
										buyShowTv.setVisibility(View.VISIBLE);
										numShowTv.setText("采购数量：");
										priceLayout.setVisibility(View.GONE);
										detailLayout.setVisibility(View.GONE);
									}
									String num = "";
									// A positive quantity shows the number plus the unit when
									// present; zero or less shows the "unlimited" label. Example:
									// quantity 5 with an empty unit gives "5".
									if (info.getQuantity() > 0) {
										num = String.valueOf(info.getQuantity());
										if (!TextUtils.isEmpty(info
												.getJlDanwei())) {
											num = num + info.getJlDanwei();
										}
									} else {
										num = "不限";
									}
									numTv.setText(num);
									// Empty fields leave each view with its layout text rather
									// than clearing it.
									if (!TextUtils.isEmpty(info.getTypeName())) {
										categoryTv.setText(info.getTypeName());
									}
									if (!TextUtils.isEmpty(info
											.getLocationfullname())) {
										regionTv.setText(info
												.getLocationfullname());
									}
									if (!TextUtils.isEmpty(info
											.getEffectiveDate())) {
										// Swaps the T separator of the server's date-time text for
										// a space before display.
										okTimeTv.setText(info
												.getEffectiveDate().replace(
														"T", " "));
									}
									if (!TextUtils.isEmpty(info.getAvatar())) {
										iconIv.setUrl(info.getAvatar());
									}
									if (!TextUtils
											.isEmpty(info.getContactMan())) {
										contactManTv.setText(info
												.getContactMan());
									}
									phoneNum = info.getContactPhone();

									// Without a phone the call row is hidden and never gets a
									// click listener.
									if (!TextUtils
											.isEmpty(phoneNum)) {
										phoneTv.setText("联系电话："
												+ phoneNum);
										callLayout
												.setOnClickListener(SDDetailActivity.this);
									}else{
										callLayout.setVisibility(View.GONE);
									}

								}
							} else {
								ToastUtil.showShortToast(
										SDDetailActivity.this, paser
												.getResponse().mHeader.respDesc);
							}
						} else {
							ToastUtil.showShortToast(SDDetailActivity.this,
									status.getMessage());
						}

						// Runs on every path, success or failure, so the dialog never stays on
						// screen after a reply.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					}

				});
	}

	// 收藏当前的供求信息
	private void saveCollectData(String productId) {

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

		HttpRequest request = new HttpRequest();
		AQueryUtil aQueryUtil = new AQueryUtil(SDDetailActivity.this);
		CollectDoParser.MyRequestBody body = new CollectDoParser.MyRequestBody();
		// Order matters: user id first, then listing id.
		body.setParameter(user.getId(), productId);
		request.excuteJson(AppCons.SERVER_URL + "/api/Favorite/UserFavoriteSave",
				body, aQueryUtil, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						if (json != null) {
							CollectDoParser paser = new CollectDoParser(json);
							// On success, collectTv turns grey and loses any click listener; the
							// collectLayout listener stays registered.
							if (paser.getResponse().mHeader.respCode
									.equals("0")) {
								Toast.makeText(SDDetailActivity.this, "收藏成功",
										Toast.LENGTH_SHORT).show();
								collectTv.setTextColor(getResources().getColor(R.color.grey));
								collectTv.setOnClickListener(null);
								
							} else {
								Toast
										.makeText(SDDetailActivity.this,
												paser.mResponse.mHeader.respDesc,
												Toast.LENGTH_SHORT).show();
							}

						} else {
							// A null reply gets a fixed network-error message rather than the
							// status text used by getData.
							Toast.makeText(SDDetailActivity.this, "网络错误，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					}
				});

	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
	    // Returns the detector's result, so the event counts as consumed only when the detector
	    // reports it handled.
	    return gestureDetector.onTouchEvent(event);
	}
	
	/****
	 * 
	 * 手势监听器
	 * 
	 */
	class ThePriceBackGestureListener extends GestureDetector.SimpleOnGestureListener {
		// e1表示滑动开始时第一个手指按下的事件e2表示滑动停止时离开屏幕的事件velocityX表示x轴方向的速度，velocityY表示y轴方向的速度
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			System.out.println("e1.getX()==" + e1.getX() + "=e2.getX()="
					+ e2.getX() + "e1.getY()" + e1.getY() + "==e2.getY()=="
					+ e2.getY() + "==velocityX=" + velocityX + "=velocityY=="
					+ velocityY);
			// For a right swipe, all four tests must pass. Example: x from 100 to 200 (travel 100
			// > 30), velocityX 800 (> 100), velocityY 150 (ratio about 5.3 > 4), vertical drift 20
			// (< 100). That closes the screen.
			boolean result = false;
			// 向右滑动
			if (e2.getX() - e1.getX() > minDistance
					&& Math.abs(velocityX) > minVelocity
					&& (Math.abs(velocityX) / Math.abs(velocityY)) > 4
					&& Math.abs(e1.getY() - e2.getY()) < 100) {
				finish();
				// Called right after finish so the closing animation slides the page out to the
				// right.
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
				result = true;
			}
			return result;

		}
	}

}
