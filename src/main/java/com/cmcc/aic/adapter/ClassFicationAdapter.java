/*
 * Backs a category-picker list. setmList supplies the ProductTypeInfo rows, setTypeId marks the
 * chosen id, and setMore turns the drill-down arrows on or off. getView inflates item_product_type
 * only for a new row and caches its three views in a ViewHolder tag. On each bind it sets the name
 * and shows the check mark when the row's id, as text, equals mTypeId. It shows the arrow when
 * isMore is true and the row is not the ALL_ID entry. The setters only swap fields, so the list
 * redraws only after notifyDataSetChanged.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.ProductTypeInfo;

import java.util.List;

/**
 * 分类选择列表：每行一个分类名称；已选的分类打勾，还有下级时显示箭头（“全部”一项没有下级）
 */
public class ClassFicationAdapter extends BaseAdapter {

    /** “全部”一项的id */
    private static final int ALL_ID = -2;

    private Context mContext;

    private List<ProductTypeInfo> mList;

    /** 当前已选的分类id */
    private String mTypeId;

    /**
     * Starts as true, so arrows show on every row except ALL_ID until setMore(false) is called.
     */
    private boolean isMore = true;

    public ClassFicationAdapter(Context context) {
        mContext = context;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public void setmList(List<ProductTypeInfo> list) {
        mList = list;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductTypeInfo getItem(int position) {
        // Gives null when no list is set, but getCount is then 0, so getView does not ask for a
        // row.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_type, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.iv_icon_right_arrow);
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.iv_icon_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductTypeInfo info = getItem(position);
        holder.nameTv.setText(info.getName());
        // The id is compared as a string: id 12 becomes "12" and matches an mTypeId of "12". A
        // null mTypeId matches no row, so nothing is checked.
        holder.checkedIv.setVisibility(String.valueOf(info.getId()).equals(mTypeId) ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so row text lines up whether or not
        // the arrow shows.
        holder.arrowIv.setVisibility(isMore && info.getId() != ALL_ID ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        ImageView arrowIv;
        ImageView checkedIv;
    }
}
