/*
 * Runs the app's home screen: it loads the layout, reads the "aic_login" preferences, starts a
 * version check and an ad-banner request, and either logs in again with saved credentials or
 * starts the notification service for a user already in memory. The home region comes from saved
 * preferences, from location callbacks via RegionListener, from the region picker result, or from
 * a fixed fallback. Weather for that region is requested through WeatherQueryUtil, and the shared
 * weatherListener fills the header. A connectivity receiver retries the region setup while no
 * weather has arrived yet. Tile clicks open the matching feature screens, and some of those
 * screens require a login.
 */
package com.cmcc.aic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.FocusImageAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.AdContentInfo;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.AdContentInfoParser;
import com.cmcc.aic.parser.CheckUpdateInfoParser;
import com.cmcc.aic.parser.login.LoginParser;
import com.cmcc.aic.services.NotifyIntentService;
import com.cmcc.aic.ui.activity.AicActivity;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.ui.base.UpdataActivity;
import com.cmcc.aic.ui.farm.FarmActivity;
import com.cmcc.aic.ui.funtime.FunTimeActivity;
import com.cmcc.aic.ui.hxbao.HXbaoActivity;
import com.cmcc.aic.ui.i.IActivity;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.ui.rural.RuralActivity;
import com.cmcc.aic.ui.serve.MarketPriceActivity;
import com.cmcc.aic.ui.supplybuy.HallActivity;
import com.cmcc.aic.utils.LocateUtil;
import com.cmcc.aic.utils.PreferencesUtil;
import com.cmcc.aic.view.FocusViewPager;
import com.cmcc.nqweather.WeatherDetailsActivity;
import com.cmcc.nqweather.model.WeatherEntity;
import com.cmcc.nqweather.util.WeatherQueryUtil;
import com.obvalin.aic.BaseAppManager;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.model.LastVerInfo;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.AppUtil;
import com.obvalin.aic.util.MD5Encode;
import com.obvalin.aic.util.NetworkUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.util.TripleDESUtil;
import com.ss.android.sdk.stream.SsToutiaoApi;

import java.util.List;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONObject;

public class MainActivity extends BaseActivity{
	
	public static final String tag = "MainActivity";
	private TextView regionTv;  // 用显示当前地区
	private ImageView weatherIconIv;
	private TextView currTemoperature, floorTemperature,hightTemperature, mAirQuality;
	private ImageView mFirstNews;
	private ImageView mHappyTime;
	private ImageView mAgtNews;
	private ImageView mBodyEdu;
	private ImageView mSaleMode;
	private ImageView mPriceLine;
	private ImageView mHealth;
	private TextView mHomePage;
	private TextView mActivity;
	private TextView mMy;
	private ImageView mMyRpIv; // “我的”右上角小红点
	
	private LinearLayout weather_info;
		
	private FocusViewPager mViewPager;
	private FocusImageAdapter mViewPagerAdapter;
	/**
	 * Ad entries for the banner; null until the ad request succeeds, and both the page listener
	 * and addPoint read it.
	 */
	private List<AdContentInfo> contentInfos;
	private LinearLayout mPointGroup; // 广告栏指示器容器
	/**
	 * Stored as an index into contentInfos, not as a raw pager position, so it always names the
	 * indicator dot that is currently enabled.
	 */
	private int lastPosition; // 上一次显示的碎片
	private TextView mViewPagerTitle; // ViewPager标题
	
	private PreferencesUtil mPreferUtil;
	/**
	 * Time of the last Back press; it starts at 0, so the first press always falls outside the
	 * 2000 ms window and only shows the toast.
	 */
	private long exitTime;
	/**
	 * Static and reassigned on every onCreate.
	 */
	public static AQueryUtil aQuery = null;
	
	/**
	 * Holds the notify flag, the saved login name and encoded password, and the saved home region.
	 */
	SharedPreferences sp;
	
	private boolean changeRegion;
	
	/**
	 * Request code that onActivityResult compares against to recognise the region picker's reply.
	 */
	private static  int SEELCT_REGION = 1 ;  // 手动点击选择地区
	
	/**
	 * Static so other screens can read the home region; the name uses the form "district-city",
	 * e.g. "渝中区-重庆市", and both fields stay empty until initRegionData runs.
	 */
	public static String mainRegionId = "" ;  // 主页地区 id
	public static String mainRegionName= "" ; // 主页地区 name
	
	private WeatherQueryUtil queryUtil;

	/**
	 * Created once here and reused by both the direct start below and the login callback.
	 */
	Intent notifyIntent = null;
	private MyNetChanged myNetReceiver;
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_main);
		sp = getSharedPreferences("aic_login", MODE_PRIVATE);
		
		// Defaults to true when no "notify" key has ever been saved.
		AppStatic.mService= sp.getBoolean("notify", true);
		notifyIntent = new Intent(this,NotifyIntentService.class);
		aQuery = new AQueryUtil(this);
		initView();
		// Asynchronous; it may open the update screen later, whatever the login state.
		this.checkUpdateInfo();
		
		queryUtil = new WeatherQueryUtil(getApplicationContext()); 
		
		// With no user in memory, the service is started only from the login callback after a
		// successful login; otherwise it starts right away.
		if (AppStatic.getInstance().getUser() == null) {
			login();
		}else{
			if (AppStatic.mService) {
				startService(notifyIntent);
			}
		}
		//定位地区变化时修改主页地区
		LocateUtil.getInstance().setOnRegionInfoChangeListener(new RegionListener());
		
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		inNet();
		
		// Must run after initView and after queryUtil is created, because every branch touches
		// regionTv or queryUtil.
		initRegionData();
	}
	
	private void inNet() {
		// 广播接收者，监听网络
		IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);//网络状态
        filter.setPriority(1000);//设置优先级
        myNetReceiver = new MyNetChanged();
        registerReceiver(myNetReceiver, filter);
	}

	@Override
	protected void initLayout() {
		// The home screen uses no action bar and has no title or button.
		setActionBarType("", ActionBarType.NONE, 0, "", null);
	}
	
	private void initView(){
		weather_info = (LinearLayout) this.findViewById(R.id.weather_info);
		weather_info.setOnClickListener(this);
		regionTv = (TextView) this.findViewById(R.id.tv_addess);
		weatherIconIv = (ImageView) this.findViewById(R.id.iv_weatherIcon);
		currTemoperature = (TextView) this.findViewById(R.id.tv_currTemperature);
		floorTemperature = (TextView) this.findViewById(R.id.tv_floorTemperature);
		hightTemperature = (TextView) this.findViewById(R.id.tv_hightTemperature);
		mAirQuality = (TextView) this.findViewById(R.id.air_quality);
		
		mFirstNews = (ImageView)this.findViewById(R.id.iv_first_news);
		mHappyTime = (ImageView)this.findViewById(R.id.iv_happy_time);
		mAgtNews = (ImageView)this.findViewById(R.id.iv_agt_news);
		mBodyEdu = (ImageView)this.findViewById(R.id.iv_body_edu);
		mSaleMode = (ImageView)this.findViewById(R.id.iv_sale_mode);
		mPriceLine = (ImageView)this.findViewById(R.id.iv_price_line);
		mHealth = (ImageView)this.findViewById(R.id.iv_health);
		
		mHomePage = (TextView)this.findViewById(R.id.tv_home_page);
		mActivity= (TextView)this.findViewById(R.id.tv_activity);
		mMy = (TextView)this.findViewById(R.id.tv_my);
		mMyRpIv = (ImageView)this.findViewById(R.id.iv_myRedpoint);
		
		// Also fires the ad request, so the banner starts loading during onCreate.
		initViewPager(); // 广告栏
		
		setListener();
	}
	
	private void setListener() {
		// Every tile and tab routes to this activity's onClick, which switches on the view id.
		this.findViewById(R.id.ll_address).setOnClickListener(this);
		mFirstNews.setOnClickListener(this);
		mHappyTime.setOnClickListener(this);
		mAgtNews.setOnClickListener(this);
		mBodyEdu.setOnClickListener(this);
		mSaleMode.setOnClickListener(this);
		mPriceLine.setOnClickListener(this);
		mHealth.setOnClickListener(this);
		mHomePage.setOnClickListener(this);
		mActivity.setOnClickListener(this);
		mMy.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		// Shows the red dot on the "My" tab only while AppStatic reports pending feedback.
		if (AppStatic.mHaveFeedBack) {
			mMyRpIv.setVisibility(View.VISIBLE);
		}else {
			mMyRpIv.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//更新天气情况
		if (!TextUtils.isEmpty(mainRegionName)) {
			queryUtil.updateWeather(mainRegionName, weatherListener);
		}
	}
	
	// 天气情况回调listener
	WeatherQueryUtil.OnUpdateWeatherListener weatherListener = 
			new WeatherQueryUtil.OnUpdateWeatherListener() {
		
		@Override
		public void onSuccess(List<WeatherEntity> entity) {
			// An empty list leaves wEntity null, so nothing is updated; if the entry kept at the
			// end is null, nothing is updated either.
			WeatherEntity wEntity = null;
			if(entity != null){
				// 找不到“今天”时使用最后一条
				for (int i =0;i<entity.size();i++) {
					wEntity = entity.get(i);
					if(wEntity != null && "今天".equals(wEntity.getDay())){
						break;
					}
				}
				if (wEntity != null){
					// Once this is set, the connectivity receiver stops calling initRegionData
					// again.
					isGetWather = true;
					// Empty fields keep the text already shown, so a partial response does not
					// blank the header.
					if(!TextUtils.isEmpty(wEntity.getHitemperature())){
						hightTemperature.setText(wEntity.getHitemperature());
					}
					if(!TextUtils.isEmpty(wEntity.getLotemperature())){
						floorTemperature.setText(wEntity.getLotemperature());
					}
					if(!TextUtils.isEmpty(wEntity.getActualtemperature())){
						currTemoperature.setText(wEntity.getActualtemperature());
					}
					if(!TextUtils.isEmpty(wEntity.getAiraqi())){
						mAirQuality.setText(wEntity.getAiraqi());
					}
					if(!TextUtils.isEmpty(wEntity.getWeathersign())){
					int weathersign = Integer.valueOf(wEntity.getWeathersign());
					// Codes 1–8 and 101–108 select icons, and some codes share one (101 and 102,
					// 103 and 104, 106 and 107); any other code leaves the current icon unchanged.
					switch(weathersign) {
					
					case 1:
						weatherIconIv.setImageResource(R.drawable.weathericon_sunon);
						break;
					case 2:
						weatherIconIv.setImageResource(R.drawable.weathericon_suncloudyon);
						break;
					case 3:
						weatherIconIv.setImageResource(R.drawable.weathericon_cloudyon);
						break;
					case 4:
						weatherIconIv.setImageResource(R.drawable.weathericon_rainon);
						break;
					case 5:
						weatherIconIv.setImageResource(R.drawable.weathericon_fogon);
						break;
					case 6:
						weatherIconIv.setImageResource(R.drawable.weathericon_snowon);
						break;
					case 7:
						weatherIconIv.setImageResource(R.drawable.weathericon_hazeon);
						break;
					case 8:
						weatherIconIv.setImageResource(R.drawable.weathericon_maioff);
						break;
					case 101:
						weatherIconIv.setImageResource(R.drawable.weathericon_suncloudyoff);
						break;
					case 102:
						weatherIconIv.setImageResource(R.drawable.weathericon_suncloudyoff);
						break;
					case 103:
						weatherIconIv.setImageResource(R.drawable.weathericon_cloudyoff);
						break;
					case 104:
						weatherIconIv.setImageResource(R.drawable.weathericon_cloudyoff);
						break;
					case 105:
						weatherIconIv.setImageResource(R.drawable.weathericon_fogoff);
						break;
					case 106:
						weatherIconIv.setImageResource(R.drawable.weathericon_snowoff);
						break;
					case 107:
						weatherIconIv.setImageResource(R.drawable.weathericon_snowoff);
						break;
					case 108:
						weatherIconIv.setImageResource(R.drawable.weathericon_maioff);
						break;
					default:
					
					}
				}
				}
			}			
		}

		@Override
		public void onFailure(String msg) {
			// Only logged; isGetWather stays false, so the next connectivity broadcast with a
			// working network tries again.
			Log.e("MainWeather--", "onFailure()-->"+msg);
		}
		
	}; 
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The previous dot is disabled before lastPosition moves. The modulo maps the pager
			// position onto the ad list: with 3 ads, position 7 gives index 1.
			mPointGroup.getChildAt(lastPosition).setEnabled(false);
			lastPosition = position % contentInfos.size();
			mPointGroup.getChildAt(lastPosition).setEnabled(true);
			mViewPagerTitle.setText(contentInfos.get(lastPosition).getTitle());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private void initViewPager(){
		mViewPager = (FocusViewPager) this.findViewById(R.id.vp_focus_image);
		mViewPagerTitle = (TextView) findViewById(R.id.tv_pic_title);
		mPointGroup = (LinearLayout) this.findViewById(R.id.point_group);
		mViewPager.setOnPageChangeListener(pageChangeListener);
		// contentInfos is still null here; the real items arrive later through setItems in
		// getFocusPic's callback.
		mViewPagerAdapter = new FocusImageAdapter(this, contentInfos);
		mViewPager.setAdapter(mViewPagerAdapter);
		getFocusPic();
	}
	
	/**
	 * Handles connectivity broadcasts and reruns the region and weather setup once a network is
	 * available.
	 */
	class MyNetChanged extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("Net", "NetChange");
            if(TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)){
         	   boolean isAvailable = NetworkUtil.isNetAvailable(context);
                    // Retries only when the network is up and no weather has been received yet, so
                    // later network changes do nothing.
                    if(isAvailable&& !isGetWather){
                    	initRegionData();
                    }
                
            }
		}
	}
	
	//初始化主页地区(无网络状态或定位数据没有返回为：重庆市-渝中区)
	private void initRegionData() {
		// A saved region wins; with no saved region and no located district name, the fixed
		// fallback is used; otherwise the located names are converted by chanRegin. The label
		// shows the part before "-", e.g. "渝中区".
		mainRegionName = sp.getString("mainRegionName", "");
		mainRegionId = sp.getString("mainRegionId", "");
		if(TextUtils.isEmpty(LocateUtil.locaName3)&&TextUtils.isEmpty(mainRegionName)){
			mainRegionName="渝中区-重庆市";
			// The id is set together with the fallback name so that both static fields describe
			// the same region.
			mainRegionId="430103";
			queryUtil.updateWeather(mainRegionName, weatherListener);
			regionTv.setText(mainRegionName.split("-")[0]);
		} else if(!TextUtils.isEmpty(mainRegionName)){
			queryUtil.updateWeather(mainRegionName, weatherListener);
			regionTv.setText(mainRegionName.split("-")[0]);
		} else {
			chanRegin(LocateUtil.locaName1, LocateUtil.locaName2, LocateUtil.locaName3);
		}
	}
	//天气是否获取成功标识
	private boolean isGetWather = false;

	/**
	 * Adds one dot per ad and enables only the first, matching lastPosition's starting value of 0.
	 * It is called from the ad callback after a non-empty list arrives.
	 */
	public void addPoint(LinearLayout layout) {
		for (int i = 0; i < contentInfos.size(); i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			layout.addView(point);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch below then handles this screen's own
		// ids.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		// The home tab is the current screen, so a click does nothing.
		case R.id.tv_home_page:
			
			break;
		case R.id.tv_activity:
			//活动首页
			intent = new Intent(this,AicActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my:
			// Without a logged-in user, the "My" tab opens the login home screen instead.
			if (AppStatic.getInstance().getUser() != null) {
				intent = new Intent(this,IActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this,HomeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_address:
			//当前定位
			intent = new Intent(this,UpdateRegionActivity.class);
			// The "tag" extra tells the picker which screen called it.
			intent.putExtra("tag", "MainActivity");
			// The picked region comes back in onActivityResult under SEELCT_REGION.
			this.startActivityForResult(intent,SEELCT_REGION);
			break;
		case R.id.weather_info:
			//点击天气详情
			intent = new Intent(this,WeatherDetailsActivity.class);
			// Sends the full "district-city" name string, not the id.
			intent.putExtra("region", mainRegionName);
			startActivity(intent);
			break;
		case R.id.iv_first_news:
			//今日推荐
			SsToutiaoApi.startFeedActivity(this);
			break;
		case R.id.iv_happy_time:
			//快乐时光
			intent = new Intent(this,FunTimeActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_agt_news:
			//农友活动
			intent = new Intent(this,FarmActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_body_edu:
			//身体教育
			if (AppStatic.getInstance().getUser() != null) {
				startActivity(new Intent(this,HXbaoActivity.class));
			} else {
				startActivity(new Intent(this,HomeActivity.class));
			}
			break;
		case R.id.iv_sale_mode:
			//销售模式
			intent = new Intent(this,HallActivity.class);
			startActivity(intent);
			break;
		
		case R.id.iv_price_line:
			//行情走势
			intent = new Intent(this,MarketPriceActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_health:
			//乡村医生
			startActivity(new Intent(this,RuralActivity.class));
			break;

		default:
			break;
		}

	}
	//修改定位后地区
	private void chanRegin(String locaName1, String locaName2, String locaName3){
		// Builds "district-city" from the located names. Example: "重庆市", "市辖区", "渝中区" → the
		// placeholder level-2 name is replaced by "重庆市", giving "渝中区-重庆市". A district without a
		// 区/县 suffix gets "县", and a city without 市 gets "市". This path leaves mainRegionId
		// unchanged and does not save the result.
		if (!TextUtils.isEmpty(locaName3)) {
			String region2 = locaName2;
			String region3 = locaName3;
			if (region2.equals("县") || region2.equals("市辖区")) {
				region2 = locaName1;
			}
			if (!region2.endsWith("市")) {
				region2 += "市";
			}
			if (!region3.endsWith("区") && !region3.endsWith("县")) {
				region3 += "县";
			}
			mainRegionName = region3 + "-" + region2;
		} else {
			mainRegionName = "渝中区-重庆市";
			mainRegionId = "430103";
		}
		queryUtil.updateWeather(mainRegionName, weatherListener);
		regionTv.setText(mainRegionName.split("-")[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//地区选择回调
		if(requestCode == SEELCT_REGION && resultCode == RESULT_OK){
			RegionInfo rInfo = (RegionInfo) data.getSerializableExtra("region");
			if (rInfo != null) {
				 // 缓存当前显示region到app中；
				String reName = rInfo.getName();
				// The label shows the picked name before any suffix is added.
				regionTv.setText(reName);
				String reId = rInfo.getId();
				mainRegionId = reId;
				
				// Special administrative region names are used as they are, with no "-city" part.
				if (reName.contains("特别行政区")) {
					mainRegionName = reName;
				} else {
					String reName2;
					// The city part is the level-2 name unless it is empty or the placeholder
					// "市辖区"/"县", in which case the level-1 name is used; suffixes follow the same
					// rules as chanRegin.
					if (!TextUtils.isEmpty(rInfo.getLevel2name())) {
						reName2 = rInfo.getLevel2name();
						if ("市辖区".equals(reName2) || "县".equals(reName2)) {
							reName2 = rInfo.getLevel1name();
						}
					} else {
						reName2 = rInfo.getLevel1name();
					}
					if (!reName2.endsWith("市")) {
						reName2 += "市";
					}
					if (!reName.endsWith("区") && !reName.endsWith("县")) {
						reName += "县";
					}
					mainRegionName = reName + "-" + reName2;
				}
				 // Saved so that initRegionData picks this region on the next launch, ahead of
				 // location data.
				 SharedPreferences.Editor editor = sp.edit();
				 editor.putString("mainRegionName", mainRegionName);
				 editor.putString("mainRegionId", mainRegionId);
				 editor.commit();
			}
			
		}
		
	}
	
	/**
	 * Sends location changes into chanRegin, which updates the header label and requests weather.
	 */
	class RegionListener implements LocateUtil.OnRegionInfoChangeListener {

		@Override
		public void onChange(String locaName1, String locaName2,
				String locaName3) {
			chanRegin(locaName1, locaName2, locaName3);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver, clears the base class's handler and stops the banner's rolling
		// before the activity is torn down.
		unregisterReceiver(myNetReceiver);
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mViewPager.stopRoll();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two Back presses within 2000 ms exit the whole app. Example: presses at t and t+1500
			// exit; at t+2500 the toast shows again and the timer resets.
			if((System.currentTimeMillis() - exitTime) < 2000){
				BaseAppManager.getInstance().exit();
			}else{
				exitTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			}
		} 
		// Returns true for Back so the default finish is skipped; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public void login() {
		// The password is stored encoded and decoded here; if decoding fails, the password stays
		// empty and no request is sent. The request sends the login name, the local IP address and
		// an MD5-derived password.
		String loginName = sp.getString("loginName", "");
		String password = "";
		try {
			password = TripleDESUtil.decode(sp.getString("password", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
			HttpRequest request = new HttpRequest();
			AQueryUtil aQuery = new AQueryUtil(this);
			LoginParser.MyRequestBody body = new LoginParser.MyRequestBody();
			body.setParameter(loginName, AppUtil.getLocalIpAddress(),
					MD5Encode.generatePassword(password));
			request.excuteJson(AppCons.SERVER_URL + "/api/User/Login", body, aQuery,
					new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject response,
								AjaxStatus status) {
							if (null != response) {
								Log.v("zd登录---", "zd登录---" + response.toString());
								LoginParser paser = new LoginParser(response);
								// A response code of "0" means success; the parsed user is stored
								// in AppStatic, which onClick and onCreate check later.
								if (paser.getResponse().mHeader.respCode
										.equals("0")) {
									User user = paser.mResponse.mBody.data;
									// 保存用户基本信息
									AppStatic.getInstance()
											.setUser(user);
									if (AppStatic.mService) {
										startService(notifyIntent);
									}
								} else {
									ToastUtil.showShortToast(MainActivity.this,
											"自动登录失败");
								}
							} else {
								ToastUtil.showShortToast(MainActivity.this,
										"网络错误，自动登录失败");
							}
						}
					});
		}
	}
	/**
	 * 获取热点图片
	 */
	private void getFocusPic(){
		// Asks the server for the banner's ad list; the UI changes only when the list is
		// non-empty.
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(getApplicationContext());
		AdContentInfoParser.MyRequestBody body = new AdContentInfoParser.MyRequestBody();
		body.setParameter(1);
		request.excuteJson(AppCons.SERVER_URL + "/api/AdContent/AdContentList", body,
				aQuery, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject response,
							AjaxStatus status) {
						if (null != response) {
							try {
								System.out.println(response.toString());
								AdContentInfoParser paser = new AdContentInfoParser(
										response);
								if (paser.getResponse().mHeader.respCode
										.equals("0")) {
									contentInfos = paser.getResponse().mBody.list;
									// The dots, adapter items, first title and rolling all start
									// together, so the page listener always finds contentInfos
									// filled.
									if (contentInfos != null && contentInfos.size() > 0) {
										addPoint(mPointGroup);
										mViewPagerAdapter.setItems(contentInfos);
										mViewPagerAdapter.notifyDataSetChanged();
										mViewPagerTitle.setText(contentInfos.get(0).getTitle());
										mViewPager.startRoll(4);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							System.out.println(status.getMessage());
						}
					}
				});
	}
	
	HttpHandler handler = null;
	private String apkFile = "";
	private String updateDir = "";
	
	/**
	 * Compares the server's verCode with the installed version code and opens UpdataActivity only
	 * when the server version is newer.
	 */
	private void checkUpdateInfo() {
	
		HttpRequest request = new HttpRequest();
		CheckUpdateInfoParser.MyRequestBody body = new CheckUpdateInfoParser.MyRequestBody();
		AQueryUtil mAq = new AQueryUtil(this);
		request.excuteJson(AppCons.SERVER_URL + "/api/App/VersionCheck", body, mAq,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject response,
							AjaxStatus status) {
						// Dismisses the dialog inherited from the base activity if it is showing,
						// before the response is examined.
						if (MainActivity.this.dialog != null  && MainActivity.this.dialog.isShowing()) {
							MainActivity.this.dialog.dismiss();
						}
						if (null != response) {
							System.out.println(response.toString());
							CheckUpdateInfoParser paser = new CheckUpdateInfoParser(response);
							if ("0".equals(paser.getResponse().mHeader.respCode)) {
								int curVersion = AppUtil
										.getVersionCode(MainActivity.this);
								if (paser.getResponse().mHeader.lastVerInfo != null
										&& paser.getResponse().mHeader.lastVerInfo.verCode > curVersion) {
									LastVerInfo updateInfo = paser.getResponse().mHeader.lastVerInfo;
									Intent itIntent = new Intent(MainActivity.this, UpdataActivity.class);
									Bundle bd = new Bundle();
									bd.putSerializable("updateInfo",updateInfo);
									// LastVerInfo travels inside a Bundle stored under "data",
									// with the key "updateInfo".
									itIntent.putExtra("data",bd);
									// If the installed version is below forceMiniver, the update
									// is forced; both branches open the same update screen with
									// the same intent.
									if (curVersion < updateInfo.forceMiniver) {
										// 强制更新
										startActivity(itIntent);
									} else if (curVersion < updateInfo.verCode) {
										//一般更新
										startActivity(itIntent);

									}
								}
							} else {		
								TextUtils.isEmpty(paser.getResponse().mHeader.respDesc);
							}
						}

					}
				});
	}
	
	
}
