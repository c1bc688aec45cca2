/*
 * Feeds a ListView of regions with one row per RegionInfo, showing its name, a selection marker
 * and a drill-down arrow. The caller builds it with the selected id, supplies rows through
 * setListData and may turn the arrows off with setShowMore. getView reads all three values on
 * every bind, so a change appears only when the list redraws, for example after the inherited
 * notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;

public class RegionListAdapter extends BaseAdapter{

    private List<RegionInfo> mListData = new ArrayList<RegionInfo>();

    private Context mContext;

    /**
     * Id of the chosen region; a row whose id is a prefix of this value gets the selection marker.
     */
    private  String mSelectedId;

    /**
     * When false, no row shows the arrow, whatever its name.
     */
    private boolean mShowMore = true;

    public RegionListAdapter(Context context,String id) {
        mContext = context;
        mSelectedId = id;
    }

    public void setShowMore(boolean showMore) {
        this.mShowMore = showMore;
    }

    public void setListData( List<RegionInfo> list){
        // Stores the caller's list reference, not a copy; null makes getCount return 0, but
        // getItem and getView need a non-null list.
        mListData = list;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public RegionInfo getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if(convertView == null){
            // A row is inflated only when no recycled view is offered; the holder kept in the tag
            // lets later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upregion,null);
            holderView = new HolderView();
            holderView.nameTv = (TextView)convertView.findViewById(R.id.item_upregion_nameTv);
            holderView.selectTv = (TextView)convertView.findViewById(R.id.item_upregion_selectTv);
            holderView.moreIv = (ImageView)convertView.findViewById(R.id.item_upregion_moreIv);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView)convertView.getTag();
        }

        String regionName = getItem(position).getName();
        String rowId = getItem(position).getId();

        if(!TextUtils.isEmpty(regionName)){
            holderView.nameTv.setText(regionName);
        }else {
            // Cleared explicitly so a recycled row does not keep the previous region's name.
            holderView.nameTv.setText("");
        }

        // Every RegionInfo must have a non-null id, since its length is read here.
        int rowIdLength = rowId.length();

        // Prefix test: with selected id "110105", rows with id "11" or "1101" show the marker, a
        // row with id "12" does not, and a row id longer than the selected id never does.
        if(!TextUtils.isEmpty(mSelectedId) && mSelectedId.length() >= rowIdLength
                && mSelectedId.substring(0, rowIdLength).equals(rowId)){
            holderView.selectTv.setVisibility(View.VISIBLE);
        }else {
            holderView.selectTv.setVisibility(View.INVISIBLE);
        }

        // The arrow is hidden on every row when mShowMore is false, and on any name containing
        // "特别行政区" even when it is true.
        if(!mShowMore || (regionName != null && regionName.contains("特别行政区"))){
            holderView.moreIv.setVisibility(View.INVISIBLE);
        }else {
            holderView.moreIv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class HolderView {
        public TextView nameTv;
        public TextView selectTv;
        public ImageView moreIv;
    }

}
