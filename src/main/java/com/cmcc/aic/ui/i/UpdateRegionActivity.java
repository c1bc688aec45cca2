/*
 * Lets the user pick a region from three cascading lists: province-level rows are loaded from
 * AreaDao, a tap on a row either fills the next list or ends the choice, and a location row offers
 * the currently located area. The calling screen is named by the "tag" extra, which decides both
 * which stored region id is marked as current and how the choice is delivered. Most callers get
 * the choice back through setResult with a "region" extra. For IInfoActivity with a logged-in
 * user, it is sent to the server instead and saved into the shared user and
 * IInfoActivity.iRegionId. Location data comes from static LocateUtil fields, and RegionListener
 * refreshes the location row when a location arrives.
 */
package com.cmcc.aic.ui.i;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.RegionListAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.db.AreaDao;
import com.cmcc.aic.model.RegionInfo;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.IUpRegionPaser;
import com.cmcc.aic.ui.MainFragment;
import com.cmcc.aic.ui.base.BaseActivity;
import com.cmcc.aic.ui.serve.MarketPriceActivity;
import com.cmcc.aic.ui.supplybuy.SDListActivity;
import com.cmcc.aic.utils.LocateUtil;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class UpdateRegionActivity extends BaseActivity {

	private RelativeLayout locLayout;// 定位按钮
	private ListView mLvLevel01, mLvLevel02, mLvLevel03;
	private AreaDao areaDao;
	List<RegionInfo> listData;

	private ImageView locSelectIv;// 定位对勾
	private ImageView locShowIv;// 定位显示
	private User user;
	private TextView allTv, locTv;

	private String level1name;
	private String tag;// 判断上一页
	/**
	 * Starts empty so the adapters get a non-null id even when the tag matches none of the known
	 * callers.
	 */
	private String regionID = "";
	private Intent locIntent;

	private RegionListAdapter mAdapterLevel01;
	private RegionListAdapter mAdapterLevel02;
	private RegionListAdapter mAdapterLevel03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_upregion);

		// Registered here and cleared in onDestroy, so location updates reach this screen only
		// while it exists.
		LocateUtil.getInstance().setOnRegionInfoChangeListener(
				new RegionListener());

		locShowIv = (ImageView) findViewById(R.id.upRegion_locationShowIv);
		locTv = (TextView) findViewById(R.id.upRegion_locationTv);
		locSelectIv = (ImageView) findViewById(R.id.upRegion_locationSelectIv);
		locLayout = (RelativeLayout) findViewById(R.id.upRegion_locationLayout);

		allTv = (TextView) findViewById(R.id.upRegion_allTv);

		mLvLevel01 = (ListView) findViewById(R.id.upRegion_lvLevel01);
		mLvLevel02 = (ListView) findViewById(R.id.upRegion_lvLevel02);
		mLvLevel03 = (ListView) findViewById(R.id.upRegion_lvLevel03);

		mLvLevel01.setOnItemClickListener(mItemClickListener);
		mLvLevel02.setOnItemClickListener(mItemClickListener);
		mLvLevel03.setOnItemClickListener(mItemClickListener);

		initData();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("地区", ActionBarType.BACK,
				0, "", null);
	}

	private void initData() {
		user = AppStatic.getInstance().getUser();
		areaDao = new AreaDao(this);
		listData = areaDao.LoadLevel1Data();

		// Turns the located level 3 name into a database id, so it can be compared with the
		// caller's region id in showLocSelect.
		if (!TextUtils.isEmpty(LocateUtil.locaName3))
			LocateUtil.locaID = areaDao
					.getRegionIDByName(LocateUtil.locaName3);

		// Must run after user is loaded, because showLocSelect checks it, and before the adapters
		// are built, because they receive regionID.
		swicthIDByTag();// 标签切换地区

		mAdapterLevel01 = new RegionListAdapter(UpdateRegionActivity.this,
				regionID);

		mAdapterLevel02 = new RegionListAdapter(UpdateRegionActivity.this,
				regionID);
		mAdapterLevel03 = new RegionListAdapter(UpdateRegionActivity.this,
				regionID);

		// Level 3 is the deepest list, so its rows show no sign of further levels.
		mAdapterLevel03.setShowMore(false);

		mAdapterLevel01.setListData(listData);

		mLvLevel01.setAdapter(mAdapterLevel01);

		mAdapterLevel01.notifyDataSetChanged();

		mLvLevel02.setAdapter(mAdapterLevel02);

		mLvLevel03.setAdapter(mAdapterLevel03);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.upRegion_allTv:

			// A whole-country choice with empty id and names; allTv only has a click listener for
			// the SDListActivity and MarketPriceActivity tags.
			RegionInfo nullCity = new RegionInfo();
			nullCity.setLevel1name("全国");
			nullCity.setId("");
			nullCity.setFullName("");
			nullCity.setLevel2name("");
			nullCity.setLevel3name("");

			toActivity(nullCity);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the database helper created in initData, and drops the location listener set in
		// onCreate so that a later location does not reach this closed screen.
		LocateUtil.getInstance().setOnRegionInfoChangeListener(null);
		areaDao.release();
		super.onDestroy();
	}

	private void swicthIDByTag() {
		// The screen needs a "tag" extra; without one tag is null and the equals calls below
		// throw.
		tag = getIntent().getStringExtra("tag");

		if (tag.equals("MainActivity")) {
			regionID = MainFragment.mainRegionId;
			// The main screen falls back to the located id when it has no region of its own.
			if (TextUtils.isEmpty(regionID))
				regionID = LocateUtil.locaID;

		} else if (tag.equals("IInfoActivity")) {
			regionID = IInfoActivity.iRegionId;

		} else if (tag.equals(SDListActivity.tag)) {
			regionID = SDListActivity.SDListRegionId;
			// Only this caller and MarketPriceActivity enable the whole-country option.
			allTv.setOnClickListener(this);
		} else if (tag.equals(MarketPriceActivity.tag)) {
			regionID = MarketPriceActivity.mpRegionId;
			allTv.setOnClickListener(this);
		}

		showLocSelect(regionID, tag);
	}

	private void showLocSelect(String regionId, String tag) {
		// Nothing is shown or made clickable until a level 3 location name exists; RegionListener
		// calls this again once it does.
		if (!TextUtils.isEmpty(LocateUtil.locaName3)) {

			if (locIntent != null)
				stopService(locIntent);

			locShowIv.setVisibility(View.VISIBLE);
			locTv.setText(LocateUtil.locFullName);

			// For the user's own info, the located full name is compared with the user's saved
			// city text rather than with ids.
			if (tag.equals("IInfoActivity") && user != null) {

				if (LocateUtil.locFullName.equals(user.getCity()))
					locSelectIv.setVisibility(View.VISIBLE);

			} else if (!TextUtils.isEmpty(LocateUtil.locaID)
					&& regionId.equals(LocateUtil.locaID))
				locSelectIv.setVisibility(View.VISIBLE);

			locLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row only acts once the location text has been filled in.
					if (!TextUtils.isEmpty(locTv.getText().toString())) {
						RegionInfo regionInfo = new RegionInfo();
						regionInfo.setId(LocateUtil.locaID);
						regionInfo.setName(LocateUtil.locaName3);
						regionInfo.setFullName(LocateUtil.locFullName);
						regionInfo.setLevel1name(LocateUtil.locaName1);
						regionInfo.setLevel2name(LocateUtil.locaName2);
						regionInfo.setLevel3name(LocateUtil.locaName3);

						toActivity(regionInfo);

					}
				}
			});
		}
	}

	private void toActivity(RegionInfo city) {
		// Only the IInfoActivity caller with a user saves to the server; every other case returns
		// the region to the caller and closes.
		if (tag.equals("IInfoActivity") && user != null) {
			updateRegion(user.getId(), city.getFullName(), city.getId());
		} else {
			Intent intent = new Intent();
			intent.putExtra("region", city);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Targets 1 to 3 show just that list; 0 and 4 hide all three; any other value changes nothing.
	 */
	private void showView(int target) {
		switch (target) {
		case 0:
			mLvLevel01.setVisibility(ListView.GONE);
			mLvLevel02.setVisibility(ListView.GONE);
			mLvLevel03.setVisibility(ListView.GONE);
			break;
		case 1:
			mLvLevel01.setVisibility(ListView.VISIBLE);
			mLvLevel02.setVisibility(ListView.GONE);
			mLvLevel03.setVisibility(ListView.GONE);
			break;
		case 2:
			mLvLevel01.setVisibility(ListView.GONE);
			mLvLevel02.setVisibility(ListView.VISIBLE);
			mLvLevel03.setVisibility(ListView.GONE);
			break;
		case 3:
			mLvLevel01.setVisibility(ListView.GONE);
			mLvLevel02.setVisibility(ListView.GONE);
			mLvLevel03.setVisibility(ListView.VISIBLE);
			break;
		case 4:
			mLvLevel01.setVisibility(ListView.GONE);
			mLvLevel02.setVisibility(ListView.GONE);
			mLvLevel03.setVisibility(ListView.GONE);
			break;

		default:
			break;
		}
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// One listener serves all three lists, so the parent's view id picks the level.
			if (parent.getId() == R.id.upRegion_lvLevel01) {

				RegionInfo cityObj = mAdapterLevel01.getItem(position);

				// Kept so a later level 3 pick can carry the province name, which level 3 rows are
				// given below.
				level1name = cityObj.getName();
				List<RegionInfo> list = areaDao.LoadLevel2Data(cityObj);
				if (list != null && list.size() > 0) {
					// Level 1 names containing "市" hide the further-level sign on level 2 rows;
					// other names show it.
					if (cityObj.getName().contains("市"))
						mAdapterLevel02.setShowMore(false);
					else
						mAdapterLevel02.setShowMore(true);
					mAdapterLevel02.setListData(list);
					mAdapterLevel02.notifyDataSetChanged();
					showView(2);
				} else {
					// An entry with no children in the database is itself the final choice.
					toActivity(cityObj);
				}
			} else if (parent.getId() == R.id.upRegion_lvLevel02) {
				RegionInfo cityObj = mAdapterLevel02.getItem(position);

				List<RegionInfo> list = areaDao.LoadLevel3Data(cityObj);
				if (list != null && list.size() > 0) {
					mAdapterLevel03.setListData(list);
					mAdapterLevel03.notifyDataSetChanged();
					showView(3);
				} else {
					// 跳转
					toActivity(cityObj);
				}
			} else if (parent.getId() == R.id.upRegion_lvLevel03) {
				RegionInfo cityObj = mAdapterLevel03.getItem(position);

				// 跳转
				cityObj.setLevel1name(level1name);
				toActivity(cityObj);
			}
		}
	};

	private int mPreView = -1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is always consumed here, so the activity only closes when onBackEvent calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			onBackEvent();
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	private void onBackEvent() {
		// A stored view is restored once and then cleared; otherwise back steps one list up.
		if (mPreView != -1) {
			showView(mPreView);
			mPreView = -1;
		} else {
			// Goes up one level at a time: level 3 to 2, level 2 to 1, and level 1 finishes; if no
			// list is shown, back does nothing.
			if (mLvLevel03.isShown()) {
				showView(2);
			} else if (mLvLevel02.isShown()) {
				showView(1);
			} else if (mLvLevel01.isShown()) {
				finish();
			}
		}
	}

	/**
	 * Re-runs the tag switch once a level 3 name is known, so the location row is filled in when
	 * the first location arrives.
	 */
	class RegionListener implements LocateUtil.OnRegionInfoChangeListener {

		@Override
		public void onChange(String locaName1, String locaName2, String locaName3) {
			// The callback's arguments are ignored; the static LocateUtil fields are read instead.
			if (!TextUtils.isEmpty(LocateUtil.locaName3)) {
				LocateUtil.locaID = areaDao.getRegionIDByName(LocateUtil.locaName3);
				swicthIDByTag();
			}

		}
	}

	private void updateRegion(String id, final String region,
			final String regionId) {
		// Comparing full names avoids a request when the chosen region equals the user's current
		// city.
		if (region.equals(user.getCity())) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_from_right);
		} else {
			// The shared progress dialog is shown only if it exists and is not already up; the
			// callback dismisses it on every outcome.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			HttpRequest request = new HttpRequest();
			AQueryUtil aqUtil = new AQueryUtil(this);
			IUpRegionPaser.MyRequestBody requestBody = new IUpRegionPaser.MyRequestBody();
			// Only the user id and the full region name are sent; regionId is kept for the local
			// update on success.
			requestBody.setParameter(id, region);
			request.excuteJson(
					AppCons.SERVER_URL + "/api/User/ChangeRegion",
					requestBody, aqUtil, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object,
								AjaxStatus status) {
							super.callback(url, object, status);
							if (object != null) {
								IUpRegionPaser paser = new IUpRegionPaser(
										object);
								// A response code of "0" counts as success; the shared user city
								// and IInfoActivity.iRegionId are updated before closing, so the
								// info screen shows the new region.
								if (paser.getResponse().mHeader.respCode
										.equals("0")) {
									user.setCity(region);
									IInfoActivity.iRegionId = regionId;
									ToastUtil.showShortToast(
											UpdateRegionActivity.this, "地区修改成功");
									finish();
									overridePendingTransition(
											R.anim.slide_in_from_left,
											R.anim.slide_out_from_right);
								} else {
									ToastUtil.showShortToast(
											UpdateRegionActivity.this, "地区修改失败");
								}
							} else
								ToastUtil.showShortToast(
										UpdateRegionActivity.this,
										getResources().getString(
												R.string.erro_net));

							// Runs after success, failure and a null response, so the dialog never
							// stays up after a reply.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}

					});
		}
	};

}
