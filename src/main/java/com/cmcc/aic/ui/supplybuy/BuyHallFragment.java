/*
 * Loads the first page of buy requests once the view is inflated and shows them in a list, with a
 * centered progress dialog covering the request. onCreateView builds the views and the dialog
 * before calling getDataList. getDataList's callback later fills mList, switches between the list
 * and the empty-text view, and dismisses the dialog on every outcome. A row tap opens
 * SDDetailActivity with that row's id from mList.
 */
package com.cmcc.aic.ui.supplybuy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.SupplyAdapter;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.parser.supplybuy.SupplyOrDemandParser;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * TAG 求购大厅
 * 
 */
public class BuyHallFragment extends Fragment {

	private TextView nodataTv;
	private ListView mLv;
	private List<ProductInfo> mList;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_hall_fragment, container,
				false);
		mLv = (ListView) view.findViewById(R.id.item_hall_f_lv);
		nodataTv = (TextView) view.findViewById(R.id.item_hall_f_nullTv);
		// dialog must exist before getDataList runs, because getDataList shows it and the callback
		// dismisses it.
		dialog = DialogUtil.getCenterProgressDialog(getActivity(),
				R.string.loading_prompt, true);
		getDataList();
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), SDDetailActivity.class);
				// Positions map straight onto mList because no header view is added here, and rows
				// only exist after a successful reply has set mList.
				intent.putExtra("id",
						mList.get(position).getId());
				startActivity(intent);
			}
		});

		return view;
	}

	/** 获取求购列表 */
	private void getDataList() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil query = new AQueryUtil(getActivity());
		SupplyOrDemandParser.MyRequestBody reqBody = new SupplyOrDemandParser.MyRequestBody();
		// This is the same request HallActivity sends for its buy tab (mark 1), asking for 10
		// items.
		reqBody.setParameter(1, 10);
		String url = AppCons.SERVER_URL + "/api/Product/ProductListTop";
		request.excuteJson(url, reqBody, query, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					Log.v("求购列表---", "求购列表---" + json.toString());
					SupplyOrDemandParser paser = new SupplyOrDemandParser(json);
					// A respCode of "0" is success. Each success replaces mList and builds a new
					// adapter instead of updating the old one.
					if (paser.getResponse().mHeader.respCode.equals("0")) {
						mList = paser.mResponse.mBody.list;
						if (mList != null && mList.size() > 0) {
							nodataTv.setVisibility(View.GONE);
							mLv.setVisibility(View.VISIBLE);
							SupplyAdapter adapter = new SupplyAdapter(getActivity());
							adapter.setList(mList);
							mLv.setAdapter(adapter);
						} else {
							nodataTv.setVisibility(View.VISIBLE);
							mLv.setVisibility(View.GONE);
						}
					} else {
						// For other codes the server's respDesc is shown only when it is
						// non-empty, and the list keeps whatever it showed before.
						if (!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)) {
							Toast.makeText(getActivity(),
									paser.getResponse().mHeader.respDesc,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// A null json means the request produced no result, and status carries the
					// message.
					Toast.makeText(getActivity(), status.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

}
