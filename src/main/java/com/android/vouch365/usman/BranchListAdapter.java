/*
 * Adapts a list of SPBranch records to rows of a ListView, showing each branch's locality and
 * address. The list is held by reference, so callers must call notifyDataSetChanged after changing
 * it. Rows are recycled through a view holder kept in each row's tag.
 */
package com.android.vouch365.usman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.vouch365.R;

import java.util.List;

public class BranchListAdapter extends BaseAdapter{
    private List<SPBranch> mSPBranchList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the row's text views so a recycled row skips the findViewById lookups.
     */
    static class BranchLocViewHolder{
        TextView txtSPBranchLocality;
        TextView txtSPBranchAddress;
        TextView txtSPBranchDistance;
    }
    public BranchListAdapter(Context context, List<SPBranch> spBranchList){
        mContext = context;
        mSPBranchList = spBranchList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSPBranchList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSPBranchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SPBranch loc = mSPBranchList.get(position);
        BranchLocViewHolder branchLocViewHolder;
        // A row is inflated and its holder built only when the ListView has no recycled row to
        // offer; otherwise the holder comes back from the tag set below.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.list_item_location, parent, false);
            branchLocViewHolder = new BranchLocViewHolder();
            branchLocViewHolder.txtSPBranchLocality = convertView.findViewById(R.id.txtSPLocality);
            branchLocViewHolder.txtSPBranchAddress = convertView.findViewById(R.id.txtSPAddress);
            branchLocViewHolder.txtSPBranchDistance = convertView.findViewById(R.id.txtSPDistance);
            convertView.setTag(branchLocViewHolder);
        }else{
            branchLocViewHolder = (BranchLocViewHolder)convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous branch's
        // values.
        branchLocViewHolder.txtSPBranchLocality.setText(loc.getLocality());
        branchLocViewHolder.txtSPBranchAddress.setText(loc.getLocations());
        return convertView;
    }
}
