/*
 * Lists supply and purchase entries from ProductInfo objects, optionally preceded by a fixed
 * header view given to the constructor. With a header, row 0 is the header and list item i sits at
 * adapter position i+1. getCount, getItem, getItemViewType and getView all apply this one-position
 * shift, and a second view type keeps the header from being recycled as a data row. Each data row
 * formats price, quantity, place, contact and time, with fallback text for missing values.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.ProductInfo;

import java.util.List;

public class SupplyAdapter extends BaseAdapter {

	private List<ProductInfo> list;

	private Context context;

	/**
	 * Null means no header, so there is one view type and positions map one-to-one onto the list.
	 */
	private View mHeaderView;

	private static final int ONE_TYPE = 0;//顶部和正常的view
	private static final int TWO_TYPE = 1;


	public SupplyAdapter(Context context){
		this.context = context;
	}


	public SupplyAdapter(Context context,View headerView){
		this.context = context;
		this.mHeaderView = headerView;
	}

	public void setList(List<ProductInfo> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		if(mHeaderView == null){
			return list == null ? 0 : list.size();
		}else {
			// With a header but no list the count is 1, so only the header row shows.
			return list == null ? 1 : list.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if(mHeaderView != null){		//第0行是顶部的view，不是数据；其后第position行是第position-1条
			return position == 0 ? null : list.get(position - 1);
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Without a header every row is ONE_TYPE; with one, only position 0 is.
		return (mHeaderView != null && position != 0)? TWO_TYPE : ONE_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return mHeaderView == null  ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Header branch: a fresh row uses the header view itself, and a recycled one is returned
		// unchanged because only the header has this type.
		if(type == ONE_TYPE && mHeaderView != null){
			if(convertView == null){
				HeaderHolder headerHolder = null;
				if(mHeaderView != null){
					headerHolder = new HeaderHolder();
					convertView = mHeaderView;
					headerHolder.view = convertView;
					convertView.setTag(headerHolder);
				}
			}
		}else {
			if(mHeaderView != null){
				// Converts the adapter position into a list index, e.g. position 3 becomes list
				// item 2.
				position--;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_supply_info, null);
				holder.mTitle = (TextView) convertView.findViewById(R.id.itsp_tv_name);
				holder.mPrice = (TextView) convertView.findViewById(R.id.itsp_tv_pricae);
				holder.mnumber = (TextView) convertView.findViewById(R.id.itsp_tv_digitalone);
				holder.mPalce = (TextView) convertView.findViewById(R.id.itsp_tv_palce);
				holder.mOwer = (TextView) convertView.findViewById(R.id.itsp_tv_owner);
				holder.mTime = (TextView) convertView.findViewById(R.id.itsp_tv_time);
				holder.mNumShowTv = (TextView) convertView.findViewById(R.id.itsp_tv_nunber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductInfo info = list.get(position);
			// A null entry skips all binding for the row.
			if (info != null) {
				if(info.getNature() == 0){      //0供应  1求购
					holder.mNumShowTv.setText("供应数量：");
					String price;
					// Both bounds zero shows "面议". Otherwise, e.g., floor 10 and cap 20 give
					// "10-20", followed by the price unit when one is set.
					if(info.getPriceFloor() == 0 && info.getPriceCap() == 0){
						price = "面议";
					}else {
						price = info.getPriceFloor() + "-" + info.getPriceCap();
						if(!TextUtils.isEmpty(info.getJgDanwei())){
							price = price + info.getJgDanwei();
						}
					}
					holder.mPrice.setText(price);
					holder.mPrice.setVisibility(View.VISIBLE);
				}else {
					holder.mNumShowTv.setText("求购数量：");
					// Purchase rows hide the price but keep its space, because INVISIBLE is used
					// rather than GONE.
					holder.mPrice.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(info.getTitle())) {
					holder.mTitle.setText(info.getTitle());
				} else {
					holder.mTitle.setText("不详");
				}
				if (!TextUtils.isEmpty(info.getLocationfullname())) {
					// All spaces are removed, so "A B C" shows as "ABC".
					holder.mPalce.setText(info.getLocationfullname().replace(" ", ""));
				} else {
					holder.mPalce.setText("不详");
				}
				if (!TextUtils.isEmpty(info.getContactMan())) {
					holder.mOwer.setText(info.getContactMan());
				} else {
					holder.mOwer.setText("不详");
				}
				String num ;
				// A quantity of zero or below shows "不限"; otherwise, e.g., 50 shows as "50"
				// followed by the quantity unit when one is set.
				if(info.getQuantity() > 0){
					num = String.valueOf(info.getQuantity());
	                   if(!TextUtils.isEmpty(info.getJlDanwei())){
		                  num = num + info.getJlDanwei();
					}
				}else {
					num = "不限";
				}
				holder.mnumber.setText(num);
				holder.mTime.setText(info.getTimes());
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView mTitle;
		TextView mPrice;
		TextView mOwer;
		TextView mPalce;
		TextView mTime;
		TextView tag;
		TextView mnumber;
		TextView mNumShowTv;
	}

	class HeaderHolder{
		View view;
	}
}
