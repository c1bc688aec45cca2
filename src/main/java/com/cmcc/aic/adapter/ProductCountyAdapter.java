/*
 * Shows a price-trend series as rows of date, price and unit, one MarketPriceTrend per row built
 * from item_list_price. The list is set only through the constructor and there is no setter. To
 * show a new series, build a new adapter, or change the same list object and then refresh. Views
 * are cached per recycled row in a ViewHolder tag.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.MarketPriceTrend;

import java.util.List;

/**
 * 价格走势下方的列表：每行一天的日期、价格和单位
 */
public class ProductCountyAdapter extends BaseAdapter {

    private Context mContext;

    private List<MarketPriceTrend> mList;

    public ProductCountyAdapter(Context context, List<MarketPriceTrend> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MarketPriceTrend getItem(int position) {
        // Reads mList with no null check; getCount returns 0 for a null list, so the list does not
        // ask for rows then.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_price, parent, false);
            holder = new ViewHolder();
            holder.dateTv = (TextView) convertView.findViewById(R.id.list_date);
            holder.priceTv = (TextView) convertView.findViewById(R.id.list_price);
            holder.unitTv = (TextView) convertView.findViewById(R.id.list_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MarketPriceTrend trend = getItem(position);
        holder.dateTv.setText(trend.getLebelTimethree());
        holder.priceTv.setText(String.valueOf(trend.getPrice()));
        holder.unitTv.setText(trend.getUnit());
        return convertView;
    }

    class ViewHolder {
        TextView dateTv;
        TextView priceTv;
        TextView unitTv;
    }
}
