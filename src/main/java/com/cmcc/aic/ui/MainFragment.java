/*
 * Home screen fragment. When its activity is created it checks for an app update, then either
 * auto-logs in with stored credentials or starts the notification service for an existing user,
 * registers a connectivity receiver and a location listener, and loads a region for the weather
 * header. A region name in "district-city" form comes from SharedPreferences, from a location
 * result or from the region picker, and is passed to WeatherQueryUtil.updateWeather;
 * weatherListener then fills the weather views. A banner pager is filled by an ad-content request
 * and starts rolling once data arrives, and the image tiles open other screens.
 */
package com.cmcc.aic.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.FocusImageAdapter;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.AdContentInfo;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.AdContentInfoParser;
import com.cmcc.aic.parser.CheckUpdateInfoParser;
import com.cmcc.aic.parser.login.LoginParser;
import com.cmcc.aic.services.NotifyIntentService;
import com.cmcc.aic.ui.base.BaseFragment;
import com.cmcc.aic.ui.base.UpdataActivity;
import com.cmcc.aic.ui.farm.FarmActivity;
import com.cmcc.aic.ui.funtime.FunTimeActivity;
import com.cmcc.aic.ui.hxbao.HXbaoActivity;
import com.cmcc.aic.ui.i.UpdateRegionActivity;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.ui.rural.RuralActivity;
import com.cmcc.aic.ui.serve.MarketPriceActivity;
import com.cmcc.aic.ui.supplybuy.HallActivity;
import com.cmcc.aic.utils.LocateUtil;
import com.cmcc.aic.view.FocusViewPager;
import com.cmcc.nqweather.WeatherDetailsActivity;
import com.cmcc.nqweather.model.WeatherEntity;
import com.cmcc.nqweather.util.WeatherQueryUtil;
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

public class MainFragment extends BaseFragment {

    /**
     * Connectivity broadcast action. inNet filters on it and MyNetChanged checks it again before
     * acting.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String tag = "MainActivity";

    private LinearLayout weather_info;
    private ImageView mAgtNews;
    private ImageView mBodyEdu;
    private ImageView mFirstNews;
    private ImageView mHappyTime;
    private ImageView mHealth;
    private TextView mAirQuality;
    private ImageView mPriceLine;
    private ImageView mSaleMode;
    private TextView mViewPagerTitle;
    private LinearLayout mPointGroup;
    private FocusViewPager mViewPager;
    private FocusImageAdapter mViewPagerAdapter;
    private List<AdContentInfo> contentInfos;
    /**
     * Index of the indicator dot that is currently enabled. It starts at 0, which matches the
     * first dot that addPoint enables, and onPageSelected keeps it reduced modulo the item count.
     */
    private int lastPosition;
    /**
     * Request code for the region picker, sent by onClick and matched in onActivityResult.
     */
    private static int SEELCT_REGION = 1;
    private WeatherQueryUtil queryUtil;
    private TextView regionTv;
    private ImageView weatherIconIv;
    private TextView currTemoperature;
    private TextView floorTemperature;
    private TextView hightTemperature;

    /**
     * Current region as "district-city", for example "渝中区-重庆市". Only the part before the first "-"
     * is shown in regionTv, and the whole string is sent to the weather query and to the weather
     * details screen.
     */
    public static String mainRegionName = "";
    public static String mainRegionId = "";

    public static AQueryUtil aQuery;

    Intent notifyIntent = null;
    /**
     * Preferences file "aic_login", which holds the login name, the encoded password, the notify
     * flag and the chosen region name and id.
     */
    SharedPreferences sp;
    private MyNetChanged netReceiver;

    /**
     * Set to true after a weather reply yields an entry. From then on, connectivity broadcasts no
     * longer call initRegionData.
     */
    private boolean isGetWather = false;
    /**
     * True while a weather query started here is pending. Both listener callbacks reset it, and
     * initRegionData skips a new query while it is set.
     */
    private boolean getWeather = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are opened in onCreate because onActivityCreated, login and initRegionData
        // all read sp.
        sp = getActivity().getSharedPreferences("aic_login", Context.MODE_PRIVATE);
        // 获取是否开启通知
        AppStatic.mService = sp.getBoolean("notify", true);
        // One intent serves both the stored-user path and the login callback, so both start the
        // same service.
        notifyIntent = new Intent(getActivity(), NotifyIntentService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkUpdateInfo();
        queryUtil = new WeatherQueryUtil(getActivity().getApplicationContext());

        // With no user held in AppStatic, login tries an auto login and starts the service itself
        // on success. Otherwise the service is started here if notifications are enabled.
        if (AppStatic.getInstance().getUser() == null) {
            login();
        } else {
            if (AppStatic.mService) {
                getActivity().startService(notifyIntent);
            }
        }
        //注册观察者
        LocateUtil.getInstance().setOnRegionInfoChangeListener(
                new RegionListener());
        // The receiver is registered before the first region load, so a later connectivity change
        // can rerun initRegionData if this attempt gets no weather.
        inNet();
        initRegionData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, inNet returns at once if a receiver already exists,
        // and initRegionData reloads the saved region and queries weather unless a query is
        // pending.
        if (!hidden) {
            inNet();
            initRegionData();
        }
    }

    //注册网络变化监听事件（只注册一次，碎片销毁时注销）
    private void inNet() {
        // Guard so that repeated calls from onHiddenChanged never register a second receiver.
        if (netReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // Priority 1000 on the filter affects only ordered broadcasts; the action match is what
        // matters here.
        intentFilter.setPriority(1000);
        netReceiver = new MyNetChanged();
        getActivity().registerReceiver(netReceiver, intentFilter);
    }

    /**
     * Picks the region in three cases. With no located district and no saved name, it uses the
     * fixed default. With a saved name, it uses that name. Otherwise it builds the name from the
     * location fields through chanRegin.
     */
    private void initRegionData() {
        // The statics are overwritten from preferences on every call. A region chosen in
        // onActivityResult survives because it is also committed there.
        mainRegionName = sp.getString("mainRegionName", "");
        mainRegionId = sp.getString("mainRegionId", "");
        // Both sources are empty, so the default region and id are used.
        if (TextUtils.isEmpty(LocateUtil.locaName3) && TextUtils.isEmpty(mainRegionName)) {
            //缺省地址重庆市
            mainRegionName = "渝中区-重庆市";
            mainRegionId = "430103";
            // Skips the query while one is still pending; the listener clears the flag when it
            // answers.
            if (!getWeather) {
                queryUtil.updateWeather(mainRegionName, weatherListener);
                getWeather = true;
            }
            // split("-")[0] keeps only the district part, so the view shows "渝中区" for "渝中区-重庆市".
            regionTv.setText(mainRegionName.split("-")[0]);
        } else {
            // A saved choice takes precedence over a located one.
            if (!TextUtils.isEmpty(mainRegionName)) {
                if (!getWeather) {
                    queryUtil.updateWeather(mainRegionName, weatherListener);
                    getWeather = true;
                }
                regionTv.setText(mainRegionName.split("-")[0]);
            } else {
                // 以及定位成功
                chanRegin(LocateUtil.locaName1, LocateUtil.locaName2, LocateUtil.locaName3);
            }
        }
    }

    /**
     * 定位成功的处理
     * @param locaName1 省级
     * @param locaName2 市级
     * @param locaName3 区县
     */
    private void chanRegin(String locaName1, String locaName2, String locaName3) {
        if (!TextUtils.isEmpty(locaName3)) {
            String region2 = locaName2;
            String region3 = locaName3;
            //定位服务出来的地级名称为市辖区或者县
            if (region2.equals("县") || region2.equals("市辖区")) {
                // A generic second-level name such as "县" or "市辖区" is replaced by the province
                // name, so the city slot holds a real place name.
                region2 = locaName1;
            }
            //定位服务返回的地级名称不带后缀
            if (!region2.endsWith("市")) {
                // Adds the city suffix when it is missing. For example, locaName2 "A" becomes
                // "A市".
                region2 = region2 + "市";
            }
            //定位服务返回的县级名称不带后缀
            if (!region3.endsWith("区") && !region3.endsWith("县")) {
                // Adds the county suffix unless the name already ends in 区 or 县. For example, "B"
                // becomes "B县".
                region3 = region3 + "县";
            }
            // With the examples above, the result is "B县-A市".
            mainRegionName = region3 + "-" + region2;
        } else {
            mainRegionName = "渝中区-重庆市";
            mainRegionId = "430103";
        }
        // getWeather is set after the call, so a following initRegionData will not start a
        // duplicate query.
        queryUtil.updateWeather(mainRegionName, weatherListener);
        getWeather = true;
        String region = mainRegionName.split("-")[0];
        regionTv.setText(region);
    }

    @Override
    protected void initLayout() {
        // Looks up the header and tile views. The fragment itself is the click listener for the
        // weather block, the address row and every tile, and onClick dispatches on the view id.
        weather_info = (LinearLayout) getView().findViewById(R.id.weather_info);
        weather_info.setOnClickListener(this);
        regionTv = (TextView) getView().findViewById(R.id.tv_addess);
        weatherIconIv = (ImageView) getView().findViewById(R.id.iv_weatherIcon);
        currTemoperature = (TextView) getView().findViewById(R.id.tv_currTemperature);
        floorTemperature = (TextView) getView().findViewById(R.id.tv_floorTemperature);
        hightTemperature = (TextView) getView().findViewById(R.id.tv_hightTemperature);
        mAirQuality = (TextView) getView().findViewById(R.id.air_quality);
        mFirstNews = (ImageView) getView().findViewById(R.id.iv_first_news);
        mHappyTime = (ImageView) getView().findViewById(R.id.iv_happy_time);
        mAgtNews = (ImageView) getView().findViewById(R.id.iv_agt_news);
        mBodyEdu = (ImageView) getView().findViewById(R.id.iv_body_edu);
        mSaleMode = (ImageView) getView().findViewById(R.id.iv_sale_mode);
        mPriceLine = (ImageView) getView().findViewById(R.id.iv_price_line);
        mHealth = (ImageView) getView().findViewById(R.id.iv_health);
        // The pager is set up first, and that setup also starts the banner request.
        initViewPager();
        setListener();
    }

    private void setListener() {
        // The address row is not kept in a field; it is wired by id only.
        getView().findViewById(R.id.ll_address).setOnClickListener(this);
        mFirstNews.setOnClickListener(this);
        mHappyTime.setOnClickListener(this);
        mAgtNews.setOnClickListener(this);
        mBodyEdu.setOnClickListener(this);
        mSaleMode.setOnClickListener(this);
        mPriceLine.setOnClickListener(this);
        mHealth.setOnClickListener(this);
    }

    private void initViewPager() {
        mViewPager = (FocusViewPager) getView().findViewById(R.id.vp_focus_image);
        mViewPagerTitle = (TextView) getView().findViewById(R.id.tv_pic_title);
        mPointGroup = (LinearLayout) getView().findViewById(R.id.point_group);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Disables the old dot and enables the new one. Dots are children of mPointGroup
                // added in the same order as contentInfos.
                mPointGroup.getChildAt(lastPosition).setEnabled(false);
                // The position is taken modulo the item count, so with 3 items, position 7 selects
                // dot 1 and item 1.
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
        });
        // The adapter gets whatever contentInfos holds before the request finishes. The callback
        // later replaces the items through setItems.
        mViewPagerAdapter = new FocusImageAdapter(getActivity(), contentInfos);
        mViewPager.setAdapter(mViewPagerAdapter);
        getFocusPic();
    }

    /**
     * 获取焦点图片.
     */
    private void getFocusPic() {
        // Posts the ad-content request with parameter 1. The callback runs later and fills the
        // banner only on a successful, non-empty reply.
        HttpRequest request = new HttpRequest();
        AQueryUtil aQuery = new AQueryUtil(getActivity());
        AdContentInfoParser.MyRequestBody body = new AdContentInfoParser.MyRequestBody();
        body.setParameter(1);
        request.excuteJson(AppCons.SERVER_URL + "/api/AdContent/AdContentList", body, aQuery,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject response, AjaxStatus status) {
                        // A null response means the request failed; only the status message is
                        // printed.
                        if (response != null) {
                            try {
                                System.out.println(response.toString());
                                AdContentInfoParser paser = new AdContentInfoParser(response);
                                // A respCode of "0" marks success here, in the update check and in
                                // login.
                                if (paser.getResponse().mHeader.respCode.equals("0")) {
                                    contentInfos =
                                            paser.getResponse().mBody.list;
                                    // Dots are added before the adapter refresh, so onPageSelected
                                    // finds a child at every index it computes.
                                    if (contentInfos != null && contentInfos.size() > 0) {
                                        addPoint(mPointGroup);
                                        mViewPagerAdapter.setItems(contentInfos);
                                        mViewPagerAdapter.notifyDataSetChanged();
                                        mViewPagerTitle.setText(contentInfos.get(0).getTitle());
                                        //获取数据之后开始滚屏
                                        mViewPager.startRoll(4);
                                    }
                                }

                            } catch (Exception e) {
                                // Any parse or view error is printed, and the banner keeps its
                                // previous state.
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println(status.getMessage());
                        }
                    }
                });
    }

    /**
     * 动态添加指示器
     * @param layout 指示器父容器
     */
    public void addPoint(LinearLayout layout) {
        // 根据图片数量初始化小圆点
        for (int i = 0; i < contentInfos.size(); i++) {
            // Adds one dot per item. The point_bg drawable follows the enabled state, and only the
            // first dot starts enabled, matching lastPosition 0.
            ImageView point = new ImageView(getActivity());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.point_bg);
            if (i == 0) { // 第一个页面需要设置为选中状态
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }
            layout.addView(point);
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdateInfo() {
        // Asks the server for the latest version and compares it with the installed version code.
        // A newer version opens UpdataActivity with the version info in a bundle.
        HttpRequest request = new HttpRequest();
        CheckUpdateInfoParser.MyRequestBody body =
                new CheckUpdateInfoParser.MyRequestBody();
        AQueryUtil mAq = new AQueryUtil(getActivity());
        request.excuteJson(AppCons.SERVER_URL + "/api/App/VersionCheck", body, mAq,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject response, AjaxStatus status) {
                        // Dismisses any dialog held in dialog before it handles the reply.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response != null) {
                            System.out.println("版本：" + response.toString());
                            CheckUpdateInfoParser paser =
                                    new CheckUpdateInfoParser(response);
                            if ("0".equals(paser.getResponse().mHeader.respCode)) {
                                int curVersion = AppUtil.getVersionCode(getActivity());
                                if (paser.getResponse().mHeader.lastVerInfo != null) {
                                    // Acts only when the server's verCode is greater than the
                                    // installed code.
                                    if (paser.getResponse().mHeader.lastVerInfo.verCode > curVersion) {
                                        LastVerInfo updateInfo =
                                                paser.getResponse().mHeader.lastVerInfo;
                                        Intent itIntent =
                                                new Intent(getActivity(), UpdataActivity.class);
                                        Bundle bd = new Bundle();
                                        bd.putSerializable("updateInfo", updateInfo);
                                        // The bundle goes under extra "data", with the version
                                        // info under the key "updateInfo".
                                        itIntent.putExtra("data", bd);
                                        // Example: installed 5, verCode 7, forceMiniver 6 takes
                                        // this first branch through the activity. Installed 6 with
                                        // the same values takes the fragment's startActivity
                                        // below.
                                        if (curVersion < updateInfo.forceMiniver) {
                                            getActivity().startActivity(itIntent);
                                        } else if (curVersion < updateInfo.verCode) {
                                            startActivity(itIntent);
                                        }
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)) {
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 自动登录
     */
    public void login() {
        // Auto login from stored credentials. It returns without a request if either the login
        // name or the decoded password is empty.
        String loginName = sp.getString("loginName", "");
        String password = "";
        try {
            // The stored password is kept encoded. If decoding fails, the value stays empty and
            // the check below ends the login.
            password = TripleDESUtil.decode(sp.getString("password", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            return;
        }
        HttpRequest request = new HttpRequest();
        AQueryUtil aQuery = new AQueryUtil(getActivity());
        // 回复到来时碎片可能已离开界面，用应用的上下文
        final Context context = getActivity().getApplicationContext();
        LoginParser.MyRequestBody body = new LoginParser.MyRequestBody();
        // The request body carries the login name, the device's local IP address and the password
        // after MD5Encode.generatePassword.
        body.setParameter(loginName, AppUtil.getLocalIpAddress(),
                MD5Encode.generatePassword(password));
        request.excuteJson(AppCons.SERVER_URL + "/api/User/Login", body, aQuery,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject response, AjaxStatus status) {
                        if (response != null) {
                            Log.v("zd登录---", "zd登录---" + response.toString());
                            LoginParser paser = new LoginParser(response);
                            // On success the user is stored in AppStatic, and onClick checks that
                            // same field to decide between HXbaoActivity and the login screen.
                            if (paser.getResponse().mHeader.respCode.equals("0")) {
                                User user = paser.mResponse.mBody.data;
                                AppStatic.getInstance().setUser(user);
                                if (AppStatic.mService) {
                                    // Uses the application context captured before the request, as
                                    // the comment above it explains, to start the service.
                                    context.startService(notifyIntent);
                                }
                            } else {
                                ToastUtil.showShortToast(context, "自动登录失败");
                            }
                        } else {
                            // 处理异常
                            ToastUtil.showShortToast(context, "网络错误，自动登录失败");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the region picker's request code and only a RESULT_OK reply. A null region
        // leaves everything unchanged.
        if (requestCode == SEELCT_REGION) {
            if (resultCode == Activity.RESULT_OK) {
                RegionInfo rInfo = (RegionInfo) data.getSerializableExtra("region");
                if (rInfo != null) {
                    String reName = rInfo.getName();
                    // The view shows the picked name before any suffix is added, while
                    // mainRegionName gets the normalized form.
                    regionTv.setText(reName);
                    mainRegionId = rInfo.getId();
                    // Special administrative region names are used as they are, with no city part.
                    if (reName.contains("特别行政区")) {
                        mainRegionName = reName;
                    } else {
                        String region2 = "";
                        // Example: level2 "市辖区" with level1 "X市" gives region2 "X市". With reName
                        // "Y", the result is "Y县-X市".
                        if (!TextUtils.isEmpty(rInfo.getLevel2name())) {
                            region2 = rInfo.getLevel2name();
                            if ("市辖区".equals(region2) || "县".equals(region2)) {
                                region2 = rInfo.getLevel1name();
                            }
                        } else {
                            region2 = rInfo.getLevel1name();
                        }
                        if (!region2.endsWith("市")) {
                            region2 = region2 + "市";
                        }
                        if (!reName.endsWith("区") && !reName.endsWith("县")) {
                            reName = reName + "县";
                        }
                        mainRegionName = reName + "-" + region2;
                    }
                    // The choice is persisted, so the next initRegionData reads the same region
                    // instead of a located one.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mainRegionName", mainRegionName);
                    editor.putString("mainRegionId", mainRegionId);
                    editor.commit();
                    // Queries weather at once and bypasses the getWeather guard.
                    queryUtil.updateWeather(mainRegionName, weatherListener);
                }
            }
        }
    }

    @Override
    protected void prepareData() {
    }

    @Override
    public void getData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_address:
            Intent intent = new Intent(getActivity(), UpdateRegionActivity.class);
            // Tells the picker which screen opened it.
            intent.putExtra("tag", "MainActivity");
            startActivityForResult(intent, SEELCT_REGION);
            break;
        case R.id.weather_info:
            Intent weatherIntent = new Intent(getActivity(), WeatherDetailsActivity.class);
            // Passes the full "district-city" name, not the shortened text shown in regionTv.
            weatherIntent.putExtra("region", mainRegionName);
            startActivity(weatherIntent);
            break;
        case R.id.iv_first_news:
            SsToutiaoApi.startFeedActivity(getActivity());
            break;
        case R.id.iv_happy_time:
            Intent funTimeIntent = new Intent(getActivity(), FunTimeActivity.class);
            startActivity(funTimeIntent);
            break;
        case R.id.iv_agt_news:
            Intent farmIntent = new Intent(getActivity(), FarmActivity.class);
            startActivity(farmIntent);
            break;
        case R.id.iv_body_edu:
            // A logged-in user goes straight to HXbaoActivity; otherwise HomeActivity is opened.
            if (AppStatic.getInstance().getUser() != null) {
                startActivity(new Intent(getActivity(), HXbaoActivity.class));
            } else {
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }
            break;
        case R.id.iv_sale_mode:
            Intent hallIntent = new Intent(getActivity(), HallActivity.class);
            startActivity(hallIntent);
            break;
        case R.id.iv_price_line:
            Intent priceIntent = new Intent(getActivity(), MarketPriceActivity.class);
            startActivity(priceIntent);
            break;
        case R.id.iv_health:
            startActivity(new Intent(getActivity(), RuralActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * 监听网络变化
     */
    class MyNetChanged extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity change. It acts only when the network is available and
            // weather has not yet been received.
            String action = intent.getAction();
            Log.e("Net", "NetChange");
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                if (NetworkUtil.isNetAvailable(context)) {
                    //如果之前已经获取过，不再获取
                    if (!isGetWather) {
                        // initRegionData still applies its own getWeather guard, so repeated
                        // broadcasts during a pending query start no extra requests.
                        initRegionData();
                    }
                }
            }
        }
    }

    /**
     * 监听区域变化
     */
    class RegionListener implements LocateUtil.OnRegionInfoChangeListener {
        @Override
        public void onChange(String locaName1, String locaName2, String locaName3) {
            // Location results always go through chanRegin. That rebuilds the region name and
            // queries weather, even when a saved region is shown.
            chanRegin(locaName1, locaName2, locaName3);
        }
    }

    /**
     * 获取天气数据的回调函数
     */
    WeatherQueryUtil.OnUpdateWeatherListener weatherListener =
            new WeatherQueryUtil.OnUpdateWeatherListener() {

                // Takes the first entry whose day is "今天". If none matches, wEntity ends as the
                // last element, so a 3-item list with no match shows the third entry.
                @Override
                public void onSuccess(List<WeatherEntity> entity) {
                    // The flag is cleared first, so a new query may start even if the reply is
                    // empty.
                    getWeather = false;
                    if (entity != null) {
                        WeatherEntity wEntity = null;
                        for (int i = 0; i < entity.size(); i++) {
                            wEntity = entity.get(i);
                            if (wEntity != null && "今天".equals(wEntity.getDay())) {
                                //找到今天数据,退出循环
                                break;
                            }
                        }
                        // Marks weather as received, which stops later connectivity broadcasts
                        // from refetching.
                        if (wEntity != null) {
                            isGetWather = true;
                            // Empty fields leave the previous text in place rather than clearing
                            // it.
                            if (!TextUtils.isEmpty(wEntity.getHitemperature())) {
                                hightTemperature.setText(wEntity.getHitemperature());
                            }
                            if (!TextUtils.isEmpty(wEntity.getLotemperature())) {
                                floorTemperature.setText(wEntity.getLotemperature());
                            }
                            if (!TextUtils.isEmpty(wEntity.getActualtemperature())) {
                                currTemoperature.setText(wEntity.getActualtemperature());
                            }
                            if (!TextUtils.isEmpty(wEntity.getAiraqi())) {
                                mAirQuality.setText(wEntity.getAiraqi());
                            }
                            if (!TextUtils.isEmpty(wEntity.getWeathersign())) {
                                // The sign string is parsed to an int and mapped to an icon. Codes
                                // outside the listed cases leave the current icon unchanged.
                                int weathersign = Integer.valueOf(wEntity.getWeathersign());
                                switch (weathersign) {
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
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.e("MainWeather--", "onFailure()-->" + msg);
                    // Clearing the flag allows the next initRegionData or connectivity broadcast
                    // to retry, since isGetWather stays false.
                    getWeather = false;
                    // getActivity returns null once the fragment is detached, and the toast is
                    // then skipped.
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity(), "天气数据获取失败。");
                    }
                }
            };

    HttpHandler handler = null;

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in inNet, clears pending messages on the base
        // fragment's mHandler and stops the banner roll before the base class cleans up.
        getActivity().unregisterReceiver(netReceiver);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mViewPager.stopRoll();
        super.onDestroy();
    }

}
