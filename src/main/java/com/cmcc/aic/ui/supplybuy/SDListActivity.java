/*
 * Shows a paged list of supply or demand products from /api/Product/Search, filtered by an
 * optional product type and region. The nature extra from the launching intent picks the adapter,
 * and initData loads page 1. Pull-to-refresh reloads page 1 and load-more fetches the next page,
 * all through getData, whose callback replaces or appends to mList depending on isPull. Category
 * and region are chosen in separate activities started for a result, and onActivityResult reloads
 * with the new filter. A rightward fling over the list finishes the activity.
 */
package com.cmcc.aic.ui.supplybuy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.SupplyAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.parser.supplybuy.SpOrBySearchParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 供需搜索结果列表
 * 
 */
public class SDListActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnTouchListener {
	/**
	 * Sent as the "tag" extra to both filter activities this screen launches.
	 */
	public static String tag = "SDListActivity";

	/** 大类地区ID */
	public static String SDListRegionId = "";
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the category result (0)
	 * from the region result (1) by them.
	 */
	private static int TAKE_PRODUCTTYPE = 0;
	private static int TAKE_REGION = 1;

	/** 1：供应  2：求购 */
	public static String F_SUPPLY = "1"; // 供应
	public static String F_BUY = "2"; // 求购

	/** 产品类别id  定义为-1默认不选*/
	public static int SDListTypeId = -1;

	private TextView categoryTv;// 类别筛选
	private TextView regionTv;// 地区筛选
	private RelativeLayout categoryLayout;
	private RelativeLayout regionLayout;

	/**
	 * Page to request next; refresh and a new filter reset it to 1, and load-more increments it
	 * before requesting.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;
	/**
	 * When true, getData clears mList before requesting so the response replaces the list; when
	 * false the response is appended.
	 */
	private boolean isPull = true;
	/**
	 * Set by the response callback from pageCount and the current page; onLoadMore does nothing
	 * while it is false.
	 */
	private boolean isLoaded = true;// 是否可以加载更多
	private TextView nodataTv;
	private XListView mLv;
	private Dialog dialog;
	/**
	 * Products gathered across loaded pages; item clicks index into it and it is handed to
	 * whichever adapter nature selected.
	 */
	private List<ProductInfo> mList;
	private SupplyAdapter mSupplyAdapter;
	private SupplyAdapter mBuyAdapter;
	private String mTypeName;
	/**
	 * Total pages from the last successful response; a failed response leaves the previous value
	 * in place.
	 */
	private int pageCount;
	/** 0为供应，1为求购 */
	private int nature = 0;
	/**
	 * Fling thresholds, in pixels and pixels per second, read by ThePriceBackGestureListener.
	 */
	private int minDistance = 30;
	private int minVelocity = 100;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_sdlist);
		mTypeName = getIntent().getStringExtra("typeName");

		categoryLayout = (RelativeLayout) findViewById(R.id.sdlist_categoryLayout);
		regionLayout = (RelativeLayout) findViewById(R.id.sdlist_regionLayout);
		categoryTv = (TextView) findViewById(R.id.sdlist_categoryTv);
		regionTv = (TextView) findViewById(R.id.sdlist_regionTv);
		categoryLayout.setOnClickListener(this);
		regionLayout.setOnClickListener(this);

		nodataTv = (TextView) findViewById(R.id.item_list_nodataTv);
		mLv = (XListView) findViewById(R.id.item_list_lv);
		mLv.setDividerHeight(0);
		mLv.setXListViewListener(this);
		// Load-more starts off; the first response enables it only when more than one page exists.
		mLv.setPullLoadEnable(false);
		mLv.disableLoadMore();
		mLv.setPullRefreshEnable(true);
		// One progress dialog is reused for every request: getData shows it and the callback
		// dismisses it.
		dialog = DialogUtil.getCenterProgressDialog(SDListActivity.this,
				R.string.loading_prompt, true);
		// Runs after mLv is found, since it sets the adapter and the item listener on it.
		initData();
		gestureDetector = new GestureDetector(this, new ThePriceBackGestureListener());
		// Touches on the list go to the gesture detector so a rightward fling can close the
		// screen.
		mLv.setOnTouchListener(this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		// Without a typeName extra, whatever title the base layout sets is kept.
		if (!TextUtils.isEmpty(mTypeName)) {
			setActionBarType(mTypeName, ActionBarType.BACK, 0, "", null);
		}
	}

	private void initData() {
		// The region filter is static, so it is cleared here so that a region from an earlier list
		// is not kept; the type filter comes from the typeID extra, -1 meaning none chosen.
		SDListRegionId = "";
		nature = getIntent().getIntExtra("nature", -1);
		SDListTypeId = getIntent().getIntExtra("typeID", -1);
		// Without a nature extra, nature is -1, so no adapter is set and no request is sent.
		// Values 0 and 1 each get their own SupplyAdapter, which the callback later fills by the
		// same test.
		if (nature != -1) {
			mList = new ArrayList<ProductInfo>();
			if (nature == 0) {
				mSupplyAdapter = new SupplyAdapter(this);
				mLv.setAdapter(mSupplyAdapter);
			} else if (nature == 1) {
				mBuyAdapter = new SupplyAdapter(this);
				mLv.setAdapter(mBuyAdapter);
			}
			getData("", nature, SDListRegionId, SDListTypeId, mPageNo,
					mPageSize);
		}
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SDListActivity.this,
						SDDetailActivity.class);
				// position is reduced by one before indexing mList, so position 1 opens the first
				// product; its id and title go to the detail screen.
				intent.putExtra("id", mList.get(position - 1).getId());
				intent.putExtra("title", mList.get(position - 1).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sdlist_categoryLayout:// 类别筛选
			// Set before leaving so the getData call in onActivityResult clears the old results
			// instead of appending to them.
			isPull = true;
			Intent intent = new Intent(SDListActivity.this,
					ProductTypeActivity.class);
			intent.putExtra("tag", tag);
			startActivityForResult(intent, TAKE_PRODUCTTYPE);
			break;
		case R.id.sdlist_regionLayout:// 地区筛选
			isPull = true;
			Intent regionIntent = new Intent(SDListActivity.this,
					UpdateRegionActivity.class);
			regionIntent.putExtra("tag", tag);
			startActivityForResult(regionIntent, TAKE_REGION);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1 and replaces the list, even after load-more.
		isPull = true;
		mPageNo = 1;
		getData("", nature, SDListRegionId, SDListTypeId, mPageNo, mPageSize);
	}

	@Override
	public void onLoadMore() {
		// With isPull false the callback appends the new page to mList.
		if (isLoaded) {
			isPull = false;
			mPageNo++;
			getData("", nature, SDListRegionId, SDListTypeId, mPageNo,
					mPageSize);
		}
	}

	/**
	 * 搜索列表
	 * 
	 * @param keyword
	 * @param naTure
	 *            产品性质 0：供应 1：求购
	 * @param locationId
	 *            地区id
	 * @param typeId
	 *            类别id
	 * @param pageNo
	 * @param pageSize
	 */
	private void getData(String keyword, int naTure, String locationId,
			int typeId, int pageNo, int pageSize) {
		// Clearing happens before the request is sent, so on a refresh the old rows leave mList at
		// once and the adapter only hears of it when the response arrives. Every caller shown
		// passes an empty keyword.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		if (mList.size() > 0 && isPull) {
			mList.clear();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(this);
		SpOrBySearchParser.MyRequestBody body = new SpOrBySearchParser.MyRequestBody();
		body.setParameter(keyword, naTure, locationId, typeId, pageNo, pageSize);
		request.excuteJson(AppCons.SERVER_URL + "/api/Product/Search", body,
				aQuery, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						try {
							// The current time, as text, goes to stopRefresh, which runs for
							// failed responses as well as good ones.
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String date = sDateFormat.format(new Date());
							mLv.stopRefresh(date);
							if (json != null) {
								Log.v("搜索列表", "搜索列表--" + json.toString());

								SpOrBySearchParser parser = new SpOrBySearchParser(
										json);

								// A respCode of "0" marks success; any other code shows respDesc
								// as a toast and leaves mList as it was, which is already empty if
								// isPull was true.
								if (parser.getResponse().mHeader.respCode
										.equals("0")) {
									List<ProductInfo> page = parser.getResponse().mBody.List;
									pageCount = parser.getResponse().mBody.PageCount;
									if (page != null && page.size() > 0) {
										mList.addAll(page);
										// The page is copied into mList first, so clearing page
										// afterwards does not affect what is shown.
										page.clear();
									}
								} else {
									ToastUtil.showShortToast(
											SDListActivity.this,
											parser.mResponse.mHeader.respDesc);
								}
							} else {
								// A null json gets a network-error toast, and the list state below
								// is still applied.
								ToastUtil.showShortToast(SDListActivity.this,
										"网络错误，请稍后再试");
							}
							// Visibility and load-more state depend on the whole of mList, not
							// just this page, so a failed load-more keeps the earlier rows
							// showing.
							if (mList.size() > 0) {
								nodataTv.setVisibility(View.GONE);
								mLv.setVisibility(View.VISIBLE);
								// A pageCount of 1 or less turns load-more off right away, as with
								// a search whose results fit on one page.
								if (pageCount > 1) {
									mLv.setPullLoadEnable(true);
									isLoaded = true;
								} else {
									mLv.setPullLoadEnable(false);
									mLv.stopLoadMore();
									isLoaded = false;
								}
								// Reaching the last page turns off load-more until a refresh or a
								// new filter loads page 1 again. For example, with pageCount 3,
								// the third page disables it.
								if (mPageNo > 1 && mPageNo >= pageCount) {
									mLv.disableLoadMore();
									mLv.stopLoadMore();
									isPull = false;
									isLoaded = false;
								}

								// The same mList instance is handed to the adapter each time, then
								// notifyDataSetChanged redraws the rows.
								if (nature == 0) {
									mSupplyAdapter.setList(mList);
									mSupplyAdapter.notifyDataSetChanged();
								} else if (nature == 1) {
									mBuyAdapter.setList(mList);
									mBuyAdapter.notifyDataSetChanged();
								}
							} else {
								nodataTv.setVisibility(View.VISIBLE);
								mLv.setVisibility(View.GONE);
							}
							// Dismissed on the normal path here and on the exception path below.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						} catch (Exception e) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Any exception while parsing or updating the views is caught, so the
							// dialog does not stay up.
							ToastUtil.showShortToast(SDListActivity.this, "数据加载失败，请稍后再试");
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the list and both filters as they were.
		if (resultCode == RESULT_OK) {
			// A new filter starts again from page 1, even after load-more. The isPull set in
			// onClick makes the list clear first.
			mPageNo = 1;
			if (requestCode == TAKE_PRODUCTTYPE) {// 供需大厅分类
				// -1 when the picker returns no typeId, the same value SDListTypeId uses for no
				// type chosen.
				SDListTypeId = data.getIntExtra("typeId", -1);
				String typeName = data.getStringExtra("typeName");
				if (!TextUtils.isEmpty(typeName)) {
					// mTypeName changes only when a non-empty name comes back.
					mTypeName = typeName;
				}
				getData("", nature, SDListRegionId, SDListTypeId, mPageNo,
						mPageSize);
			} else if (requestCode == TAKE_REGION) {// 地区
				RegionInfo rInfo = (RegionInfo) data.getSerializableExtra("region");
				// A result without a region clears the region filter back to the empty string.
				if (rInfo != null) {
					SDListRegionId = rInfo.getId();
				} else {
					SDListRegionId = "";
				}
				getData("", nature, SDListRegionId, SDListTypeId, mPageNo,
						mPageSize);
			}
		}
	}

	/**
	 * OnTouch监听 交给手势识别处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the list scroll and click as usual; only a fling that closes the
		// screen returns true.
		return gestureDetector.onTouchEvent(event);
	}

	class ThePriceBackGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 滑动的时候，最后会调用此方法
		 * 
		 * e1：开始的第一个MotionEvent e2：最后触发此方法的MotionEvent velocityX：每秒在x轴方向移动的像素
		 * velocityY：每秒在y轴方向移动的像素
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			System.out.println("e1.getX()==" + e1.getX() + "=e2.getX()=" + e2.getX() + "e1.getY()" + e1.getY()
					+ "==e2.getY()==" + e2.getY() + "==velocityX=" + velocityX + "=velocityY==" + velocityY);
			// Example: a drag from x 50 to x 200 (150 > 30 px) at velocityX 800 and velocityY 100
			// (ratio 8 > 4), with 20 px vertical drift, finishes the activity. If velocityY is 0
			// the float ratio is infinity, so a purely horizontal fling also passes.
			boolean result = false;
			// 要触发结束界面的滑动判断逻辑
			if ((e2.getX() - e1.getX()) > minDistance // 向右滑动的距离大于设定的像素值
					&& Math.abs(velocityX) > minVelocity // 设置满足条件的最小滑动速度
					&& (Math.abs(velocityX) / Math.abs(velocityY) > 4) // x方向的速度是y方向速度的4倍以上，则说明是横向滑动
					&& Math.abs(e1.getY() - e2.getY()) < 100) {
				result = true;
				SDListActivity.this.finish();
				// Slide animations replace the default closing transition, applied right after
				// finish.
				SDListActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			}
			return result;
		}
	}
}
