/*
 * Backs a list of CompanyData rows and filters it by a case-insensitive substring of each name.
 * dataSet is the list on screen, and originalDataSet is a copy of the last full list given to the
 * constructor or dataSetChanged. The filter starts either from that copy or from its own previous
 * matches, and it hands a new list to publishResults. getView fills each row from dataSet and
 * greys it or shows a lock icon, depending on user_active, user_premium and switch_check in the
 * default preferences and on the hosting fragment's title.
 */
package com.android.vouch365.usman;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.WebData.CompanyData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceProviderListAdapter extends BaseAdapter implements Filterable {

    private List<CompanyData> dataSet;
    private List<CompanyData> originalDataSet;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call to the holder of the row being drawn.
     */
    private OfferViewHolder offerViewHolder;
    private GenericOfferListFragment mFragment;
    private static final String TAG = "SPListAdapter";
    private String mCategory;
    private List<CompanyData> filteredDataSet;
    /**
     * Holds the length of the last filtered query; 99 means no query is active, so the next one
     * starts from the full list.
     */
    private int filterCharLen = 99;

    public ServiceProviderListAdapter(Context context, List<CompanyData> dataSet, Fragment mFragment, String mCategory) {
        this.context = context;
        this.dataSet = dataSet;
        // The fragment must be a GenericOfferListFragment, because its title decides the PREMIUM
        // styling in getView.
        this.mFragment = (GenericOfferListFragment) mFragment;
        inflater = LayoutInflater.from(context);
        this.mCategory = mCategory;
        // Only originalDataSet is a copy. Filtering builds new lists, and only publishResults, on
        // the UI thread, puts one in dataSet.
        this.originalDataSet = new ArrayList<>(dataSet);

    }

    /**
     * Returns the list on screen, which is the filtered one while a query is active.
     */
    public List<CompanyData> getAllItems() {
        return dataSet;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int i) {
        return dataSet.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes when filtering moves rows.
        return i;
    }

    /**
     * Swaps in a new full list and refreshes the copy the filter starts from; a query already
     * applied is not run again on the new list.
     */
    public void dataSetChanged(List<CompanyData> companyDataList) {
        this.dataSet = companyDataList;
        this.originalDataSet = new ArrayList<>(this.dataSet);
        this.notifyDataSetChanged();
    }

    private Filter groupFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            Log.e(TAG, "Filter String: " + charSequence);

            if (charSequence != null && charSequence.length() > 0) {
                // A query no longer than the last one may match rows the last one dropped, so it
                // restarts from a fresh copy of the full list; a longer query only narrows the
                // previous matches.
                if (charSequence.length() <= filterCharLen) {
                    filteredDataSet = new ArrayList<>(originalDataSet);
                }

                List<CompanyData> matches = new ArrayList<>();
                // For example, typing c then ca: ca (length 2, more than 1) scans only the rows
                // that matched c, and deleting back to c (1, not more than 2) rescans every row.
                for (int j = 0; j < filteredDataSet.size(); j++) {
                    if (filteredDataSet.get(j).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        Log.e(TAG, "Matched item: " + filteredDataSet.get(j).getName());
                        matches.add(filteredDataSet.get(j));
                    }
                }
                filteredDataSet = matches;
                filterResults.values = filteredDataSet;
                filterResults.count = filteredDataSet.size();
                // The stored length decides on the next call whether to narrow these matches or
                // start again.
                filterCharLen = charSequence.length();

            } else {
                // A null or empty query restores the full list and resets filterCharLen to the
                // no-query value.
                filterResults.values = originalDataSet;
                filterResults.count = originalDataSet.size();
                filterCharLen = 99;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The result is copied, so dataSet never shares a list with originalDataSet or
            // filteredDataSet.
            dataSet = new ArrayList<>((List<CompanyData>) filterResults.values);
            // With no matches the adapter reports itself invalidated rather than changed.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    };

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        offerViewHolder = null;
        CompanyData companyData = dataSet.get(i);

        // A row view is inflated only when none is recycled, and its child views are looked up
        // once and kept in the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_my_offer_listview, viewGroup, false);
            offerViewHolder = new OfferViewHolder();
            offerViewHolder.companyLogo = view.findViewById(R.id.image);
            offerViewHolder.companyName = view.findViewById(R.id.name);
            offerViewHolder.companyTypeIcon = view.findViewById(R.id.icon);
            offerViewHolder.companyDistance = view.findViewById(R.id.address);
            offerViewHolder.container = view.findViewById(R.id.container);
            offerViewHolder.companyHeader = view.findViewById(R.id.imageSliderHeader);
            offerViewHolder.txtdiscount = view.findViewById(R.id.txtdiscount);
            offerViewHolder.txtvalidate = view.findViewById(R.id.txtvalidate);
            view.setTag(offerViewHolder);
        } else {
            offerViewHolder = (OfferViewHolder) view.getTag();
        }

// Retrieve the user_active value from default shared preferences

        if (PreferenceManager.getDefaultSharedPreferences(context).getInt("user_active", 1) == 1) {
            // User is active
            if (mFragment.getTitle().equals("PREMIUM")) {
                // Title is "PREMIUM"
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("user_premium", "").equals("0")) {
                    // User is not premium
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switch_check", false)) {
                        // Switch is checked
                        offerViewHolder.container.setBackgroundColor(Color.LTGRAY);
                    } else {
                        // Switch is not checked
                        offerViewHolder.container.setBackgroundColor(Color.LTGRAY);
                    }
                    // An active user (user_active defaults to 1) whose user_premium is "0" gets
                    // this lock icon on a page titled PREMIUM, after the row's container is greyed
                    // just above.
                    offerViewHolder.companyTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lock_icon));
                } else {
                    // User is premium
                    if (mCategory == null)
                        mCategory = companyData.category;
                }
            } else {
                // Title is not "PREMIUM"
                if (mCategory == null)
                    mCategory = companyData.category;
            }
        } else {
            // User is not active
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switch_check", false)) {
                // Switch is checked
                offerViewHolder.container.setBackgroundColor(Color.LTGRAY);
            } else {
                // Switch is not checked
                view.setBackgroundColor(Color.LTGRAY);
            }
            // A user whose user_active is not 1 gets the lock icon on every page, after either the
            // container or the whole row is greyed depending on switch_check.
            offerViewHolder.companyTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lock_icon));
        }
        // The logo and header URLs from the row are parsed and handed to the SimpleDraweeView
        // image views.
        offerViewHolder.companyLogo.setImageURI(Uri.parse(companyData.getLogo()));
        offerViewHolder.companyHeader.setImageURI(Uri.parse(companyData.getHeader()));
        offerViewHolder.companyName.setText(companyData.getName());
        offerViewHolder.companyDistance.setText(companyData.getLocality());
        offerViewHolder.txtdiscount.setText(companyData.getDiscount());

        // valid_till is placed inside HTML markup, so it shows in bold green after the Valid till
        // label.
        Spanned spannedText = Html.fromHtml("Valid till: <font color='#076d06'><b>" + companyData.getValid_till() + "</b></font>");

        offerViewHolder.txtvalidate.setText(spannedText);
        // A distance of exactly 0 adds nothing; otherwise at most one decimal is kept, so 3.46
        // appends " - 3.5 km away" after the locality, and 5.0 appends " - 5 km away".
        if (companyData.getDistance() != 0)
            offerViewHolder.companyDistance.append(" - " + (new DecimalFormat("#.#")).format(companyData.getDistance()) + " km away");

        return view;
    }

    @Override
    public Filter getFilter() {
        return groupFilter;
    }

    /**
     * Holds the child views of one row, found once when the row is inflated and reused when the
     * row is recycled.
     */
    private static class OfferViewHolder {
        TextView companyName;
        TextView companyDistance;
        SimpleDraweeView companyLogo;
        SimpleDraweeView companyHeader;
        ImageView companyTypeIcon;
        TextView txtdiscount;
        TextView txtvalidate;
        ProgressBar loader;
        RelativeLayout container;
    }

}
