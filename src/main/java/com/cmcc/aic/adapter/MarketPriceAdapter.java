/*
 * Lists market prices, one ProductPriceInfo per row built from item_attention. Each row shows the
 * product, area, price with its unit, and date. Views are looked up only once per recycled row and
 * kept in a ViewHolder tag. The list is passed to the constructor or replaced with setItems.
 * getCount treats a null list as empty, but getItem expects a list to be set.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.ProductPriceInfo;

import java.util.List;

/**
 * 市场价格列表：每行一个产品的品种、地区、价格（带单位）和日期
 */
public class MarketPriceAdapter extends BaseAdapter {

    private Context mContext;

    private List<ProductPriceInfo> mItems;

    public MarketPriceAdapter(Context context, List<ProductPriceInfo> items) {
        mContext = context;
        mItems = items;
    }

    public void setItems(List<ProductPriceInfo> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ProductPriceInfo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the row's layout params
            // from the list, without adding the row to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attention, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductPriceInfo info = getItem(position);
        holder.nameTv.setText(info.getProduct());
        holder.addrTv.setText(info.getAreaName());
        // String.valueOf on a double always gives decimal text, e.g. 3 becomes "3.0" and reads
        // "3.0元/斤" with that unit. Values of 10^7 or more come out in exponent form, such as
        // "1.0E7". An empty or null unit leaves the bare number.
        String price = String.valueOf(info.getPrice());
        if (!TextUtils.isEmpty(info.getUnit())) {
            price = price + info.getUnit();
        }
        holder.priceTv.setText(price);
        holder.timeTv.setText(info.getDate());
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        TextView addrTv;
        TextView priceTv;
        TextView timeTv;
    }
}
