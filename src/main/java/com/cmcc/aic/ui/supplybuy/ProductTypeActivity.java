/*
 * Lets the user walk down a category tree and returns the chosen category's id and name to the
 * caller through setResult. The "tag" extra picks the service: the product type list when it
 * equals SDListActivity.tag, otherwise the price type list. Both services return the children of a
 * parent id. Loading starts at parent -1, with a synthetic "全部" entry whose id is -2. Tapping a
 * row requests that row's children. When a successful reply brings none, the tapped category
 * becomes the result and the activity finishes. The two loaders share typeList, which is cleared
 * for each level, and typeInfo, the last tapped row that their callbacks read.
 */
package com.cmcc.aic.ui.supplybuy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.ClassFicationAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.ProductTypeInfo;
import com.cmcc.aic.parser.PricTypeListParser;
import com.cmcc.aic.parser.ProductTypeParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;
import com.obvalin.aic.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mLv;
	private ClassFicationAdapter typeAdapter;
	private List<ProductTypeInfo> typeList;
	/**
	 * This is the caller's extra, compared against SDListActivity.tag to choose between the two
	 * services.
	 */
	private String tag;
	private String typeId;
	private Dialog dialog;
	/**
	 * 判断产品分类下是否还有分类
	 */
	private boolean isHave = true;
	/**
	 * This holds the last tapped row; the reply callbacks return its id and name when it turns out
	 * to have no children.
	 */
	private ProductTypeInfo typeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_producttype);
		mLv = (ListView) findViewById(R.id.productType_lv);
		mLv.setOnItemClickListener(this);
		// One dialog is created here and reused by every request: it is shown before each request
		// and dismissed when the reply arrives.
		dialog = DialogUtil.getCenterProgressDialog(this,
				R.string.loading_prompt, true);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setActionBarType("分类", ActionBarType.BACK, 0, "", null);
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		typeList = new ArrayList<ProductTypeInfo>();
		tag = getIntent().getStringExtra("tag");
		typeAdapter = new ClassFicationAdapter(this);
		if (tag.equals(SDListActivity.tag)) {
			// In product mode the adapter's type id comes from SDListActivity's static field. In
			// price mode it comes from the "mpTypeId" extra, which defaults to -1.
			typeId = String.valueOf(SDListActivity.SDListTypeId);
			getTypeDataForSD(-1, 0);
		} else {
			typeId = String
					.valueOf(getIntent().getIntExtra("mpTypeId", -1));
			getTypeDataForMP(-1, 0);
		}

		typeAdapter.setTypeId(typeId);
		mLv.setAdapter(typeAdapter);

	}

	/**
	 * This hands the pick back to the caller in the "typeId" and "typeName" extras with RESULT_OK,
	 * then closes the picker.
	 */
	private void toActivity(int typeId, String typeName) {
		Intent intent = new Intent();
		intent.putExtra("typeId", typeId);
		intent.putExtra("typeName", typeName);

		this.setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		typeInfo = typeAdapter.getItem(position);
		if (typeInfo != null && tag.equals(SDListActivity.tag)) {
			// Taps are ignored once isHave is false, which a callback sets after returning a leaf
			// category.
			if (isHave) {
				getTypeDataForSD(typeInfo.getId(), 1);
			}
		} else {
			if (typeInfo != null && isHave) {
				getTypeDataForMP(typeInfo.getId(), 1);
			}
		}
	}

	/**
	 * 获取产品分类
	 * 
	 * @param parentid
	 */
	private void getTypeDataForSD(final int parentid, int mode) {
		if (parentid == -2) {
			// Id -2 marks only the synthetic "全部" row, so choosing it returns -1 with the name
			// "全部" without any request.
			toActivity(-1, "全部");
		} else {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			// The list is cleared so the reply replaces the previous level instead of appending to
			// it. The same list object stays with the adapter.
			if (typeList.size() > 0) {
				typeList.clear();
			}
			// Mode 0 is passed only by the first load in prepareData, while taps pass mode 1, so
			// "全部" appears only at the top level. Because of it, the root list holds at least one
			// item, and the root load never ends in a pick.
			if (mode == 0) {
				ProductTypeInfo prInfo = new ProductTypeInfo();
				prInfo.setId(-2);
				prInfo.setName("全部");
				typeList.add(0, prInfo);
			}
			HttpRequest request = new HttpRequest();
			AQueryUtil aQueryUtil = new AQueryUtil(this);

			ProductTypeParser.MyRequestBody body = new ProductTypeParser.MyRequestBody();
			body.setParameter(parentid);
			request.excuteJson(AppCons.SERVER_URL
					+ "/api/Product/ProductTypeList", body, aQueryUtil,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object,
								AjaxStatus status) {
							super.callback(url, object, status);
							// This is set only for respCode "0". It separates a successful reply
							// with no children from a network or server failure.
							boolean answered = false;
							if (object != null) {
								Log.v("分类列表-SD", "分类列表-SD" + object.toString());
								ProductTypeParser parser = new ProductTypeParser(
										object);
								if (parser.mResponse.mHeader.respCode
										.equals("0")) {
									answered = true;
									List<ProductTypeInfo> newTypes = parser.getResponse().mBody.infos;
									if (newTypes != null && newTypes.size() > 0) {
										typeList.addAll(newTypes);
										typeAdapter.setmList(typeList);
									}
								} else {
									ToastUtil
											.showShortToast(
													ProductTypeActivity.this,
													parser.mResponse.mHeader.respDesc);
								}

							} else {
								ToastUtil.showShortToast(
										ProductTypeActivity.this, "网络错误，请稍后再试");
							}
							/**
							 * 刷新分类
							 */

							// Only a reply that lists no sub-level makes the tapped category the
							// pick; after a failed request the picker stays open.
							if (typeList.size() > 0) {
								// Example: a tap on the row with id 5 clears the list (mode 1). A
								// reply with three children gives size 3, so they are shown with
								// setMore(true). An empty successful reply gives size 0 with
								// answered set, so 5 and its name are returned.
								typeAdapter.setMore(true);
							} else if (answered) {
								toActivity(typeInfo.getId(),
										typeInfo.getName());
								isHave = false;
								typeAdapter.setMore(false);
							}
							// The adapter is refreshed on every reply, so the cleared or refilled
							// list is redrawn.
							typeAdapter.notifyDataSetChanged();
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		}
	}

	/**
	 * 获取价格分类
	 * 
	 * @param parentid
	 */
	private void getTypeDataForMP(final int parentid, int mode) {
		// 如果是全部则返回上一级的产品列表
		if (parentid == -2) {
			toActivity(-1, "全部");
		} else {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			if (typeList.size() > 0) {
				typeList.clear();
			}
			if (mode == 0) {
				ProductTypeInfo prInfo = new ProductTypeInfo();
				prInfo.setId(-2);
				prInfo.setName("全部");
				typeList.add(0, prInfo);
			}
			HttpRequest request = new HttpRequest();
			AQueryUtil aQueryUtil = new AQueryUtil(this);

			// This follows the same flow as getTypeDataForSD, but it posts to the price type
			// endpoint and parses with PricTypeListParser. Its children are still ProductTypeInfo
			// rows.
			PricTypeListParser.MyRequestBody body = new PricTypeListParser.MyRequestBody();
			body.setParameter(parentid);
			request.excuteJson(AppCons.SERVER_URL + "/api/Price/PricTypeList",
					body, aQueryUtil, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object,
								AjaxStatus status) {
							super.callback(url, object, status);
							boolean answered = false;

							if (object != null) {
								Log.v("分类列表-MP", "分类列表-MP" + object.toString());
								PricTypeListParser parser = new PricTypeListParser(
										object);
								if (parser.mResponse.mHeader.respCode
										.equals("0")) {
									answered = true;
									List<ProductTypeInfo> newTypes = parser.getResponse().mBody.infos;
									if (newTypes != null && newTypes.size() > 0) {
										typeList.addAll(newTypes);
										typeAdapter.setmList(typeList);
									}
								} else {
									ToastUtil
											.showShortToast(
													ProductTypeActivity.this,
													parser.mResponse.mHeader.respDesc);
								}

							} else {
								ToastUtil.showShortToast(
										ProductTypeActivity.this, "网络错误，请稍后再试");
							}
							/**
							 * 刷新分类
							 */

							// Only a reply that lists no sub-level makes the tapped category the
							// pick; after a failed request the picker stays open.
							if (typeList.size() > 0) {
								// The rule is the same as in the product branch: children keep the
								// picker open, and an empty successful reply returns the tapped
								// row.
								typeAdapter.setMore(true);
							} else if (answered) {
								toActivity(typeInfo.getId(),
										typeInfo.getName());
								isHave = false;
								typeAdapter.setMore(false);
							}
							typeAdapter.notifyDataSetChanged();
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		}

	}
}
