/*
 * Shows the top products from /api/Product/ProductListTop in a plain list, loaded once when the
 * fragment's view is created. getDataList shows a progress dialog and posts the request. Its
 * callback stores the returned list in mList, attaches a new SupplyAdapter or shows the no-data
 * text, and reports errors as toasts before dismissing the dialog. Tapping a row opens
 * SDDetailActivity with that product's id.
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
 * 供应大厅
 * 
 */
public class SupplyHallFragment extends Fragment {

	private ListView mLv;
	private TextView nodataTv;
	/**
	 * Replaced whole by each successful response rather than appended to; item clicks read from
	 * it.
	 */
	private List<ProductInfo> mList;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_hall_fragment, container,
				false);
		mLv = (ListView) view.findViewById(R.id.item_hall_f_lv);
		nodataTv = (TextView) view.findViewById(R.id.item_hall_f_nullTv);
		
		dialog = DialogUtil.getCenterProgressDialog(getActivity(), R.string.loading_prompt, true);
		// mList stays null until the response arrives.
		getDataList();
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), SDDetailActivity.class);
				// position indexes mList directly, unlike the search list; only the id is passed,
				// without a title.
				intent.putExtra("id", mList.get(position).getId());
				startActivity(intent);
			}
		});
		return view;
	}
	
	private void getDataList(){
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpRequest request = new HttpRequest();
		AQueryUtil aQuery = new AQueryUtil(getActivity());
		SupplyOrDemandParser.MyRequestBody body = new SupplyOrDemandParser.MyRequestBody();
		body.setParameter(0, 10);
		request.excuteJson(AppCons.SERVER_URL+"/api/Product/ProductListTop", body, aQuery, new AjaxCallback<JSONObject>(){
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json!=null){
					Log.v("供应列表---", "供应列表---"+json.toString());
					SupplyOrDemandParser paser = new SupplyOrDemandParser(json);
					// On success with a null or empty list, the no-data text replaces the list.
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
						// A failure code with an empty respDesc shows nothing and leaves the views
						// as they were.
						if (!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)) {
							Toast.makeText(getActivity(), paser.getResponse().mHeader.respDesc, Toast.LENGTH_SHORT)
							.show();
						}
					}
				}else{
					// When no json came back, the status message is shown instead.
					Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT)
					.show();
				}
				// Dismissed whatever the outcome, so the dialog closes even after an error toast.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
