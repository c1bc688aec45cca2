/*
 * Shows the user's saved supply and demand posts (ProductInfo) as a list; setList swaps in new
 * data. A row is inflated from item_list_collect only when no recycled view is given. Its text
 * views and four image slots are then cached in a ViewHolder tag. getView picks the badge and the
 * price text from nature. It builds quantity, place and contact text, falling back to "不详" or "不限"
 * when a value is empty. It fills the image slots from picUrls.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.ProductInfo;
import com.obvalin.aic.view.QuadrateAsyncImageView;

import java.util.List;

/**
 * 我的收藏列表
 */
public class ICollectAdapter extends BaseAdapter {

	private List<ProductInfo> list;

	private Context context;

	public ICollectAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ProductInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads list without a null check, so it needs setList to have been
		// called first.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so the root's layout params from the XML are
			// not resolved against the list.
			convertView = View.inflate(context, R.layout.item_list_collect, null);
			holder.natureIv = (ImageView) convertView.findViewById(R.id.item_i_list_natureIv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.item_i_list_titleTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.item_i_list_priceTv);
			holder.numTv = (TextView) convertView.findViewById(R.id.item_i_list_numTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_i_list_timeTv);
			holder.placeTv = (TextView) convertView.findViewById(R.id.item_i_list_placeTv);
			holder.contactTv = (TextView) convertView.findViewById(R.id.item_i_list_contactTv);
			holder.ivLayout = convertView.findViewById(R.id.item_i_list_liIvLayout);
			holder.ivs = new QuadrateAsyncImageView[] {
					(QuadrateAsyncImageView) convertView.findViewById(R.id.item_i_list_iv1),
					(QuadrateAsyncImageView) convertView.findViewById(R.id.item_i_list_iv2),
					(QuadrateAsyncImageView) convertView.findViewById(R.id.item_i_list_iv3),
					(QuadrateAsyncImageView) convertView.findViewById(R.id.item_i_list_iv4) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfo info = list.get(position);
		if (info.getNature() == 0) { // 0供应 其他求购
			holder.natureIv.setImageResource(R.drawable.cnticng);
			String price;
			// Both bounds at 0 means the price is negotiable. Otherwise the doubles are joined,
			// e.g. 2.5 and 3.0 with unit 元/斤 give "2.5~3.0元/斤".
			if (info.getPriceFloor() == 0 && info.getPriceCap() == 0) {
				price = "面议";
			} else {
				price = info.getPriceFloor() + "~" + info.getPriceCap();
				if (!TextUtils.isEmpty(info.getJgDanwei())) {
					price = price + info.getJgDanwei();
				}
			}
			holder.priceTv.setText(price);
			holder.priceTv.setVisibility(View.VISIBLE);
		} else {
			holder.natureIv.setImageResource(R.drawable.cnticonq);
			// INVISIBLE keeps the price slot's space, so demand rows keep the same layout as
			// supply rows.
			holder.priceTv.setVisibility(View.INVISIBLE);
		}
		holder.titleTv.setText(TextUtils.isEmpty(info.getTitle()) ? "不详" : info.getTitle());
		String num;
		// A quantity of zero or less reads as unlimited. For example, 100 with unit 斤 gives
		// "100斤", and a missing unit gives "100".
		if (info.getQuantity() > 0) {
			num = String.valueOf(info.getQuantity());
			if (!TextUtils.isEmpty(info.getJlDanwei())) {
				num = num + info.getJlDanwei();
			}
		} else {
			num = "不限";
		}
		holder.numTv.setText(num);
		holder.timeTv.setText(info.getTimes());
		holder.placeTv.setText(TextUtils.isEmpty(info.getLocationfullname()) ? "不详" : info.getLocationfullname());
		holder.contactTv.setText(TextUtils.isEmpty(info.getContactMan()) ? "不详" : info.getContactMan());
		// 最多显示四张图片，没有图片时不显示图片行
		List<String> pics = info.getPicUrls();
		holder.ivLayout.setVisibility(pics != null && pics.size() > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < holder.ivs.length; i++) {
			// Every slot is reset on each bind because rows are recycled. With 2 pictures, slots 0
			// and 1 load URLs and slots 2 and 3 are hidden, so no old image from a reused row
			// stays visible. A fifth picture and any after it are not shown.
			if (pics != null && i < pics.size()) {
				holder.ivs[i].setVisibility(View.VISIBLE);
				holder.ivs[i].setUrl(pics.get(i));
			} else {
				holder.ivs[i].setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView natureIv;
		TextView titleTv;
		TextView priceTv;
		TextView numTv;
		TextView timeTv;
		TextView placeTv;
		TextView contactTv;
		View ivLayout;
		QuadrateAsyncImageView[] ivs;
	}
}
