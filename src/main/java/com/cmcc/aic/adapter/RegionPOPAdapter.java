/*
 * Backs a popup list of region names whose first row is a synthetic "全部" entry. The region whose
 * name equals mRegion is drawn in blue, and other rows may show an arrow. setList must run before
 * the list is shown, while setmRegion and clearRegion change only the highlight, which appears on
 * the next bind.
 */
package com.cmcc.aic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.model.RegionInfo;

import java.util.List;

public class RegionPOPAdapter extends BaseAdapter{

    private List<RegionInfo> list;
    private Context context;

    /**
     * When false, no row shows the arrow.
     */
    private boolean isMore = true;

    /**
     * Name of the region to highlight, compared with row names by exact string equality.
     */
    private String mRegion = "";

    public RegionPOPAdapter(Context context){
        this.context = context;
    }

    public void setList(List<RegionInfo> list){
        // The given list is changed in place: a RegionInfo named "全部" with no other fields set
        // goes in at index 0. The list must be non-null and mutable, and a second call with the
        // same list adds a second such row.
        this.list = list;
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.setName("全部");
        list.add(0,regionInfo);
    }

    public void setMore(boolean isMore){
        this.isMore = isMore;
    }

    public void setmRegion( String region ){
        this.mRegion = region;
    }

    public void clearRegion (){
        // An empty string matches no row, so every row turns black.
        mRegion = "";
    }

    @Override
    public int getCount() {
        return list != null ?list.size() : 0;
    }

    @Override
    public RegionInfo getItem(int position) {
        // Returns null when no list is set, but getView reads the list directly and therefore
        // needs setList first.
        return list != null ?list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upregion_pop, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RegionInfo regionInfo = list.get(position);
        String regionName = regionInfo.getName();

        holder.regionTv.setText(regionName);

        // Only an exact name match is highlighted; an empty mRegion highlights nothing.
        if(!TextUtils.isEmpty(mRegion) && mRegion.equals(regionName)){
            holder.regionTv.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            holder.regionTv.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Row 0 is always the inserted "全部" entry, so it never shows the arrow. Other rows hide it
        // when isMore is false or their name contains "特别行政区".
        if(!isMore || (regionName != null && regionName.contains("特别行政区")) || position == 0 ){
            holder.moreIv.setVisibility(View.INVISIBLE);
        }else {
            holder.moreIv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    class ViewHolder {
        TextView regionTv;
        ImageView moreIv;
        private void initView(View view) {
            regionTv = (TextView)view.findViewById(R.id.item_upregion_pop_nameTv);
            moreIv = (ImageView)view.findViewById(R.id.item_upregion_pop_moreIv);
        }
    }
}
