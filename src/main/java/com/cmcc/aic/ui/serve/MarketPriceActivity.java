/*
 * Lists market prices page by page and lets the user filter by area and product type and sort by
 * price. Filter values come from intent extras in initData, from the picker screens in
 * onActivityResult, or from the sort popup, and getRequestData copies them with pageNo into the
 * query parameter before posting it to the price list endpoint. parameter is created only in
 * prepareData, so no request can run before that. A picker result either reloads this screen in
 * place or, when the screen was not opened that way, starts a new instance carrying the filters. A
 * right swipe on the list closes the screen.
 */
package com.cmcc.aic.ui.serve;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.MarketPriceAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.ProductPriceInfo;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.model.paramter.PricQueryParameter;
import com.cmcc.aic.parser.PriceParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
import com.cmcc.aic.ui.supplybuy.ProductTypeActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 市场价格
 * 
 */
public class MarketPriceActivity extends BaseActivity implements View.OnTouchListener {
	private XListView mPriceListView;
	private List<ProductPriceInfo> productInfos;
	public static String tag = MarketPriceActivity.class.getSimpleName();
	/**
	 * Static, so every instance shares it; onCreate empties it each time a screen is created.
	 */
	public static String mpRegionId="";
	/**
	 * -1 is the default taken when the intent has no typeId and the value onDestroy restores.
	 */
	public static int mpTypeId=-1;
	private TextView tv_product_price;
	private MarketPriceAdapter adapter;
	private List<ProductPriceInfo> loadInfos;
	/**
	 * One-based page index sent with each request; every refresh resets it to 1 and onLoadMore
	 * increments it.
	 */
	private int pageNo = 1;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 10;
	private PopupWindow pw;
	private View pwWidth;
	private ImageView topHeigth;
	private TextView tv_not_restrictions,tv_price_down,tv_price_up,tv_cultivated_varieties;
	private GestureDetector gestureDetector;
	private String refreshTime;
	private SimpleDateFormat format;
	private PricQueryParameter parameter;
	/**
	 * Makes prepareData create the parameter and send the first request only on its first call.
	 */
	boolean first = true;
	public String areaName1="";
	public String areaName2="";
	public String areaName3="";
	public String priceTypeName="";
	/**
	 * 0 for no sort and 1 for sort by price, as set by the popup handlers and the pull-to-refresh
	 * listener.
	 */
	public int orderType=0;
	/**
	 * tv_price_up and the reset paths set 0, tv_price_down sets 1; setPriceSortArrow picks the
	 * arrow icon from it.
	 */
	public int orderDesOrAsc=0;
	public Dialog shownDialog;
	/**
	 * True when another instance started this one after a picker result; picker results then
	 * reload in place and price-down asks the server instead of sorting locally.
	 */
	private boolean isNewOpen;
	private TextView tv_nodata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_market_price);
		mpRegionId="";
		// The popup and its text views are created first because the refresh listener set in
		// initView and the click handlers read them.
		initPopuWindow();
		initView();
		setListner();
		initData();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initData() {
		productInfos = new ArrayList<ProductPriceInfo>();
		// Formats the time passed to the list's stopRefresh and setRefreshTime.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Intent intent=getIntent();
		// A missing extra leaves the matching name null here, while the picker results and
		// onDestroy use empty strings instead.
		areaName1=intent.getStringExtra("areaName1");
		areaName2=intent.getStringExtra("areaName2");
		areaName3=intent.getStringExtra("areaName3");
		priceTypeName=intent.getStringExtra("priceTypeName");
		orderType=intent.getIntExtra("orderType", 0);
		orderDesOrAsc=intent.getIntExtra("orderDesOrAsc", 0);
		mpTypeId=intent.getIntExtra("typeId", -1);
		isNewOpen=intent.getBooleanExtra("isNewOpen", false);
	}

	private void initView() {
		tv_nodata=(TextView)findViewById(R.id.tv_hall_f_nullTv);
		mPriceListView = (XListView) findViewById(R.id.lv_product_price);
		// Load-more starts off; a response turns it on only while more pages remain.
		mPriceListView.setPullLoadEnable(false);
		mPriceListView.setPullRefreshEnable(true);
		mPriceListView.disableLoadMore();
		mPriceListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh clears any price sort, highlights the no-restriction option and
				// reloads page 1 through setPriceSortArrow.
				tv_price_down.setTextColor(Color.WHITE);
				tv_price_up.setTextColor(Color.WHITE);
				tv_not_restrictions.setTextColor(getResources().getColor(R.color.sort_text));
				pageNo = 1;
				orderType=0;
				orderDesOrAsc=0;
				setPriceSortArrow();
			}

			@Override
			public void onLoadMore() {
				// Requests the next page without refresh, so its rows are appended to
				// productInfos.
				pageNo++;
				getRequestData(false);
			}
		});
		mPriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions run one ahead of productInfos indexes: position 1 opens
				// productInfos.get(0).
				ProductPriceInfo productInfo = productInfos.get(position - 1);
				if (productInfo != null) {
					Intent intent = new Intent(MarketPriceActivity.this,ThePriceTrendActivity.class);
					intent.putExtra("product", productInfo.getProduct());
					intent.putExtra("locationId",String.valueOf(productInfo.getLocationId()));
					startActivity(intent);
				}
			}
		});
		gestureDetector = new GestureDetector(this, new BackGestureListener());
		// Touches on the list go to BackGestureListener through onTouch.
		mPriceListView.setOnTouchListener(this);
		adapter = new MarketPriceAdapter(MarketPriceActivity.this, productInfos);
		mPriceListView.setAdapter(adapter);
	}
    
	private void initPopuWindow(){
		pwWidth=findViewById(R.id.popuWidth);
		topHeigth=(ImageView)findViewById(R.id.iv_pupw_top);
		pupoView = View.inflate(MarketPriceActivity.this,R.layout.popw_price_layout, null);
		tv_not_restrictions=(TextView)pupoView.findViewById(R.id.tv_not_restrictions);
		tv_price_down=(TextView)pupoView.findViewById(R.id.tv_price_down);
		tv_price_up=(TextView)pupoView.findViewById(R.id.tv_price_up);
		tv_price_up.setOnClickListener(this);
		tv_price_down.setOnClickListener(this);
		tv_not_restrictions.setOnClickListener(this);
		pw=new PopupWindow(pupoView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());
		// Focusable and outside-touchable, so a touch outside the popup closes it.
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
	}
	
	private void setListner() {
		tv_cultivated_varieties=(TextView)findViewById(R.id.tv_cultivated_varieties);
		tv_cultivated_varieties.setOnClickListener(this);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_product_price.setOnClickListener(this);
		findViewById(R.id.tv_product_address).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or one that returns no data leaves all filters untouched.
		if (data != null) {
			if (resultCode == RESULT_OK) {
				// Any picker result resets to page 1 and no sort before applying the new filter.
				pageNo = 1;
				orderDesOrAsc=0;
				orderType=0;
				switch (requestCode) {
				case 0:
					// Region picker; a result without a region clears the region id and all three
					// area names.
					RegionInfo regionInfo = (RegionInfo) data.getSerializableExtra("region");
					if (regionInfo != null) {
						mpRegionId =  regionInfo.getId();
						areaName1 = regionInfo.getLevel1name();
						areaName2 = regionInfo.getLevel2name();
						areaName3 = regionInfo.getLevel3name();
					}else {
						mpRegionId = "";
						areaName1 = "";
						areaName2 = "";
						areaName3 = "";
					}
					break;
				case 1:
					// Type picker; typeId falls back to -1 when missing, while a missing typeName
					// keeps the previous name.
					String newType = data.getStringExtra("typeName");
					mpTypeId = data.getIntExtra("typeId", -1);
					if (newType != null) {
						priceTypeName = newType;
					}
					break;
				}
				if (isNewOpen) {
					getRequestData(true);
				}else {
					// Starts a new screen carrying the filters with isNewOpen set, then resets
					// this instance's copies, including the shared mpTypeId, to their defaults.
					Intent intent = new Intent(MarketPriceActivity.this,MarketPriceActivity.class);
					intent.putExtra("areaName1", areaName1);
					intent.putExtra("areaName2", areaName2);
					intent.putExtra("areaName3", areaName3);
					intent.putExtra("orderDesOrAsc", orderDesOrAsc);
					intent.putExtra("orderType", orderType);
					intent.putExtra("priceTypeName", priceTypeName);
					intent.putExtra("typeId", mpTypeId);
					areaName1 = "";
					areaName2 = "";
					areaName3 = "";
					orderDesOrAsc=0;
					orderType=0;
					priceTypeName="";
					mpTypeId=-1;
					intent.putExtra("isNewOpen", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
			
		}
		
	}

	@Override
	protected void onDestroy() {
		// Resets the filters and the shared mpTypeId; mpRegionId is cleared by the next screen's
		// onCreate instead.
		areaName1="";
		areaName2="";
		areaName3="";
		orderDesOrAsc=0;
		orderType=0;
		priceTypeName="";
		mpTypeId=-1;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cultivated_varieties:	
			Intent typeIntent = new Intent(MarketPriceActivity.this,ProductTypeActivity.class);
			typeIntent.putExtra("tag", tag);
			typeIntent.putExtra("mpTypeId", mpTypeId);
			// Request codes 1 and 0 select the branch in onActivityResult.
			startActivityForResult(typeIntent, 1);
			break;
		case R.id.tv_product_address:
			Intent regionIntent = new Intent(MarketPriceActivity.this,UpdateRegionActivity.class);
			regionIntent.putExtra("tag", tag);
			startActivityForResult(regionIntent, 0);

			break;
		case R.id.tv_product_price:
			if (pw.isShowing()){
				pw.dismiss();
			}else {
				// Centres the popup under the button and lifts it by the top image's height.
				// Example: button 300 wide and popuWidth view 200 wide give an x offset of 50; a
				// 20-high image gives a y offset of -20.
				pw.showAsDropDown(v, (v.getWidth() - pwWidth.getWidth())/2 , -topHeigth.getHeight());
			}
			break;
          case R.id.tv_price_up:
        	  tv_price_down.setTextColor(Color.WHITE);
  			  tv_price_up.setTextColor(getResources().getColor(R.color.sort_text));
  			  tv_not_restrictions.setTextColor(Color.WHITE);
        	  // Server-side price sort with orderDesOrAsc 0; setPriceSortArrow reloads page 1.
        	  pageNo = 1;
        	  orderType=1;
        	  orderDesOrAsc=0;
        	  setPriceSortArrow();
			break;
          case R.id.tv_price_down:
        	  tv_price_down.setTextColor(getResources().getColor(R.color.sort_text));
			  tv_price_up.setTextColor(Color.WHITE);
			  tv_not_restrictions.setTextColor(Color.WHITE);
        	  // In a screen opened with filters the server sorts with orderDesOrAsc 1; otherwise
        	  // only the rows already loaded are sorted locally by ProductPriceInfo's natural
        	  // order and no request is made.
        	  if (isNewOpen) {
        		  pageNo = 1;
            	  orderType=1;
            	  orderDesOrAsc=1;
            	  setPriceSortArrow();
			  }else {
				  if (dialog!=null&&!dialog.isShowing()) {
					  dialog.show();
				  }
				  Collections.sort(productInfos);
				  adapter.setItems(productInfos);
				  adapter.notifyDataSetChanged();
				  if (pw.isShowing()) {
					pw.dismiss();
				  }
				  dialog.dismiss();
			  }
			break;
		case R.id.tv_not_restrictions:
			tv_price_down.setTextColor(Color.WHITE);
  			tv_price_up.setTextColor(Color.WHITE);
  			tv_not_restrictions.setTextColor(getResources().getColor(R.color.sort_text));
  			pageNo = 1;
  			orderType=0;
  			orderDesOrAsc=0;
  			setPriceSortArrow();
			break;
		default:
			break;
		}
	 }

	@Override
	protected void initLayout() {
		setActionBarType("价格走势", ActionBarType.BACK,0,null, null);
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		if (first) {
			// parameter is created here, before the first getRequestData call, which writes into
			// it.
			parameter=new PricQueryParameter();
			first = false;
			getRequestData(true);
		}
	}

	@Override
	protected void getIntentParams() {
		super.getIntentParams();
		
	}

	private void getRequestData(final boolean refresh) {
		// The dialog is kept in shownDialog so the callback can dismiss the same instance it showed.
		shownDialog=dialog;
		if (dialog!=null&&!dialog.isShowing()) {
			dialog.show();
		}
		// Each request sends the current filters and page, so callers only change fields before
		// calling.
		parameter.setAreaName1(areaName1);
		parameter.setAreaName2(areaName2);
		parameter.setAreaName3(areaName3);
		parameter.setPriceTypeName(priceTypeName);
		parameter.setOrderDesOrAsc(orderDesOrAsc);
		parameter.setOrderType(orderType);
		parameter.setPageNo(pageNo);
		parameter.setPageSize(pageSize);
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(getApplicationContext());
		aQuery.ajaxCancel();
		PriceParser.MyRequestBody body = new PriceParser.MyRequestBody();
		body.setParameter(parameter);
		request.excuteJson(AppCons.SERVER_URL + "/api/Price/List", body,
				aQuery, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// The stamp is taken when the reply arrives and stops the pull-to-refresh
						// header whether or not the call succeeded.
						refreshTime = format.format(new Date());
						mPriceListView.stopRefresh(refreshTime);
						if (json != null) {
							try {
								System.out.println(json.toString());
								PriceParser paser = new PriceParser(json);
								// Only respCode "0" changes the list; any other code keeps the
								// current rows.
								if (paser.getResponse().mHeader.respCode.equals("0")) {
									// A refresh clears the old rows before appending, so page 1
									// replaces the list while later pages add to it.
									if (refresh) {
										if (productInfos != null) {
											productInfos.clear();
											adapter.notifyDataSetChanged();
										}
									}
									int pageCount = paser.getResponse().mBody.pageCount;
									loadInfos = paser.mResponse.mBody.mProductInfos;
									if (loadInfos!=null && loadInfos.size()>0) {
										productInfos.addAll(loadInfos);
										mPriceListView.setRefreshTime(refreshTime);
										adapter.setItems(productInfos);
										adapter.notifyDataSetChanged();
									}
									// Example: pageNo 2 with pageCount 3 keeps load-more on; at
									// pageNo 3 it is turned off.
									if (pageNo <pageCount) {
										mPriceListView.setPullLoadEnable(true);
									}else {
										mPriceListView.setPullLoadEnable(false);
										mPriceListView.disableLoadMore();
									}
								}
								// The empty-state text follows the list size after every reply
								// that carries JSON, success or not.
								if (productInfos!=null&&productInfos.size()>0) {
									tv_nodata.setVisibility(View.GONE);
								}else {
									tv_nodata.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								// A parsing or display error dismisses the dialog and shows a
								// failure toast; the list keeps its rows.
								if (dialog!=null&&dialog.isShowing()) {
									dialog.dismiss();
								}
								ToastUtil.showShortToast(MarketPriceActivity.this, "数据加载失败，请稍后再试");
								e.printStackTrace();
							}
						} else {
							System.out.println(status.getMessage());
						}
						// Runs for a null reply too, so the dialog shown when the request started
						// closes on every callback.
						shownDialog.dismiss();
					}
				});
	}
	
	private void setPriceSortArrow(){
		if (pw.isShowing()) {
			pw.dismiss();
		}
		// Values other than 0 and 1 leave the arrow icon as it was.
		switch (orderDesOrAsc) {
		case 0:
			tv_product_price.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.arrow02),null);
			break;
		case 1:
			tv_product_price.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.arrow020),null);
			break;
		}
		// Every sort change reloads from page 1 with refresh.
		getRequestData(true);
	}
	
	/**
	 * Least rightward travel in pixels for onFling to close the screen.
	 */
	private int minDistance = 30;
	/**
	 * Least horizontal fling speed for onFling to close the screen.
	 */
	private int minVelocity = 100;
	private View pupoView;
	
	 class BackGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			System.out.println("e1.getX()=="+e1.getX()+"=e2.getX()="+e2.getX()+"e1.getY()"+e1.getY()+"==e2.getY()=="+e2.getY()+
					"==velocityX="+velocityX+"=velocityY=="+velocityY);
			// Closes only on a mostly horizontal rightward fling. Example: x from 50 to 200 (150 >
			// 30), velocityX 800, velocityY 100 (ratio 8 > 4) and 20 of vertical drift closes the
			// screen; velocityY 0 makes the float ratio infinite, which passes.
			if (e2.getX() - e1.getX() > minDistance
					&& Math.abs(velocityX) > minVelocity
					&& Math.abs(velocityX) / Math.abs(velocityY) > 4
					&&Math.abs(e1.getY()- e2.getY())<100) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
				return true;
			}
			return false;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	     // Returns the detector's result, so a fling that closes the screen is consumed and other
	     // touches reach the list.
	     return gestureDetector.onTouchEvent(event);
	}
}
