/*
 * Lists one provider's vouchers for the signed-in member and opens a BrandDialog for a tapped one.
 * onCreate takes the record and spId from the arguments, and onCreateView builds the list over
 * mVouchDataList and starts loadVouchers. updateData switches to another provider and loads again
 * once the list exists. Each reply fills mVouchDataList in place, and the adapter holds that list,
 * so the rows follow every successful load.
 */
package com.android.vouch365.usman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.AppConstants;
import com.android.vouch365.Utilities.BrandDialog;
import com.android.vouch365.Utilities.WebData.VouchData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The OFFERS page of a provider: its vouchers, each opening a BrandDialog when tapped.
 */
public class SPOffersFragment extends BaseFragmentExtension {
    private CompanyDataDetails mCompanyDataDetails;
    private String mSpID;
    private ListView mListView;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<VouchData> mVouchDataList = new ArrayList<>();
    private OfferListAdapter mOfferListAdapter;

    public static SPOffersFragment newInstance(String url, CompanyDataDetails details, String spId) {
        SPOffersFragment fragment = withArguments(new SPOffersFragment(), url, details);
        // spId goes into the same arguments Bundle, so onCreate can read it back after the system
        // recreates the page.
        fragment.getArguments().putString("spId", spId);
        return fragment;
    }

    /**
     * Takes the page's data from its arguments, so a page that the system recreates has it too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompanyDataDetails = getArguments().getParcelable("details");
        mSpID = getArguments().getString("spId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_offers, container, false);
        mListView = view.findViewById(R.id.lstOffers);
        mOfferListAdapter = new OfferListAdapter(getActivity(), mVouchDataList, mCompanyDataDetails.getCategory());
        mListView.setAdapter(mOfferListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position indexes the shared list directly, so rows and list entries stay in
                // the same order.
                VouchData vouchData = mVouchDataList.get(position);
                new BrandDialog(getActivity(), mCompanyDataDetails.getName(), (ImageView) row.findViewById(R.id.image),
                        (TextView) row.findViewById(R.id.deal_Validate), vouchData, mCompanyDataDetails.getLogo(),
                        mCompanyDataDetails.getCategory(), vouchData.getExpdate());
            }
        });
        loadVouchers();
        return view;
    }

    /**
     * Shows the vouchers of another provider, such as a picked outlet, in place.
     */
    public void updateData(String spID, CompanyDataDetails details) {
        mSpID = spID;
        mCompanyDataDetails = details;
        if (mListView != null) {
            loadVouchers();
        }
    }

    private void loadVouchers() {
        // The URL is mUrl, the provider id, a slash and the stored user id, or "0" when none is
        // stored; with spId "12" and no stored user id it ends in "12/0".
        String url = mUrl + mSpID + "/" + baseActivity.pref.getString(AppConstants.key_user_id, "0");
        baseActivity.mWebService.getVouchDataList(url).enqueue(new Callback<List<VouchData>>() {
            @Override
            public void onResponse(Call<List<VouchData>> call, Response<List<VouchData>> response) {
                // When Retrofit gives no body, as on an error status, the rows shown before stay.
                if (response.body() != null) {
                    // Clearing first keeps a reload from appending to the earlier provider's
                    // vouchers.
                    mVouchDataList.clear();
                    mVouchDataList.addAll(response.body());
                    mOfferListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<VouchData>> call, Throwable t) {
                // A failed call is only logged, and the list keeps what it showed.
                t.printStackTrace();
            }
        });
    }
}
