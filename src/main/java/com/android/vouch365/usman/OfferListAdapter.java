/*
 * Adapts a list of VouchData vouchers to ListView rows, each showing the voucher name and either a
 * redeemed notice or a formatted expiry date. Rows are recycled through a view holder kept in each
 * row's tag. The context given to the constructor must be a BaseActivity, because it is cast to
 * one to reach its resources.
 */
package com.android.vouch365.usman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.BaseActivity;
import com.android.vouch365.Utilities.WebData.VouchData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
    private List<VouchData> mVouchDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private BaseActivity mBaseActivity;
    private boolean isPremium;
    private String category;

    static class OfferViewHolder{
        TextView offerTitle;
        TextView offerValidity;
        ImageView offerImage;
    }

    /**
     * The cast throws ClassCastException for any context that is not a BaseActivity.
     */
    public OfferListAdapter(Context context, List<VouchData> vouchDataList, String category){
        mContext = context;
        this.category = category;
        mVouchDataList = vouchDataList;
        mLayoutInflater = LayoutInflater.from(mContext);
        mBaseActivity = (BaseActivity) mContext;
    }
    public void setPremium(boolean isPremium){
        this.isPremium = isPremium;
    }

    @Override
    public int getCount() {
        return mVouchDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVouchDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VouchData vouchData = mVouchDataList.get(position);
        OfferViewHolder offerViewHolder;
        // A new row is inflated only when no recycled row is given; otherwise its holder comes
        // back from the tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_brand, parent,false);
            offerViewHolder = new OfferViewHolder();
            offerViewHolder.offerImage = convertView.findViewById(R.id.image);
            offerViewHolder.offerTitle = convertView.findViewById(R.id.deal);
            offerViewHolder.offerValidity = convertView.findViewById(R.id.deal_Validate);
            convertView.setTag(offerViewHolder);
        }else{
            offerViewHolder = (OfferViewHolder)convertView.getTag();
        }
        offerViewHolder.offerTitle.setText(vouchData.getName());
        // Expiry dates arrive as year-month-day and are shown as day, short month name and year,
        // with the month name taken from the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat mysdf = new SimpleDateFormat("yyyy-MM-dd");

        Date d = null;
        try {
            // Only the exact string "1" counts as redeemed; any other value is treated as a live
            // voucher with an expiry date.
            if(vouchData.getRedeemed().equals("1")){
                // The image gets the used-voucher drawable but is hidden on the next line, as it
                // is in the other branch.
                offerViewHolder.offerImage.setImageDrawable(mBaseActivity.getResources().getDrawable(R.drawable.ic_voucher_used));
                offerViewHolder.offerImage.setVisibility(View.GONE);
                offerViewHolder.offerValidity.setText("Already Redeemed");
            }else{
                offerViewHolder.offerImage.clearColorFilter();
                // An expiry date that does not match the year-month-day pattern throws
                // ParseException, which the catch below handles.
                d = mysdf.parse(vouchData.getExpdate());
                offerViewHolder.offerValidity.setText("Valid Until " + sdf.format(d));
                offerViewHolder.offerImage.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // An unreadable expiry date shows no validity, not the recycled row's text.
            offerViewHolder.offerValidity.setText("");
            e.printStackTrace();
        }



        return convertView;
    }
}
