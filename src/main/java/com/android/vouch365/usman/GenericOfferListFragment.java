/*
 * Lists service providers fetched from a web service URL and opens the tapped one in
 * ServiceProviderActivity. newInstance stores the URL, category and city as arguments. onCreate
 * reads them back, and onCreateView builds an empty adapter and calls refresh. refresh sends an
 * asynchronous Retrofit request, sorts the result by distance and hands it to the adapter; a
 * swipe-down calls it again. getAllCompanyData and setSearchQuery go through the adapter, so they
 * do nothing useful until onCreateView has run.
 */
package com.android.vouch365.usman;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.BaseActivity;
import com.android.vouch365.Utilities.WebData.CompanyData;
import com.android.vouch365.retrofit.WebServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericOfferListFragment extends BaseFragmentExtension {
    private static final String CATEGORY = "cat";
    private static final String CITY = "citi";

    /**
     * The key matches the "url" key that BaseFragmentExtension reads in its onCreate, so both
     * fields get the same value.
     */
    private static final String URL = "url";


    private String mCity;
    /**
     * This field hides the base class mUrl that getTitle reads: onCreate fills this one for the
     * request, and the base class's onCreate fills its own from the same "url" argument.
     */
    private String mUrl;
    private String mCategory;
    protected ListView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private ServiceProviderListAdapter mServiceProviderListAdapter;
    protected TextView txtMsg;

    /**
     * Returns null before onCreateView has created the adapter.
     */
    public List<CompanyData> getAllCompanyData() {
        if(mServiceProviderListAdapter !=null)
            return mServiceProviderListAdapter.getAllItems();
        else return null;
    }
    /**
     * Ignored before the adapter exists; otherwise the adapter's Filter applies the query.
     */
    public void setSearchQuery(CharSequence searchQuery){
        if(mServiceProviderListAdapter !=null)
            mServiceProviderListAdapter.getFilter().filter(searchQuery);
    }

    public static GenericOfferListFragment newInstance(String url, String category, String city) {
        GenericOfferListFragment fragment = new GenericOfferListFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(CATEGORY, category);
        args.putString(CITY, city);

        fragment.setArguments(args);
        // The title lookup in the base class reads its own mUrl field
        ((BaseFragmentExtension) fragment).mUrl = url;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first and sets the base class mUrl that getTitle reads; the lines
        // below then fill this class's fields from the same arguments.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            mCategory = getArguments().getString(CATEGORY);
            mCity = getArguments().getString(CITY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pull_refresh_list, container, false);
        mListView = view.findViewById(R.id.listView);
        mSwipeRefreshLayout = view.findViewById(R.id.refresher);
        txtMsg = view.findViewById(R.id.txtrefreshMsg);
        // The adapter starts with an empty list and gets its data later from dataSetChanged in
        // refresh.
        mServiceProviderListAdapter = new ServiceProviderListAdapter(getContext(), new ArrayList<CompanyData>(), this, mCategory);
        mListView.setAdapter(mServiceProviderListAdapter);


        // Loads the data as soon as the view exists, because refresh uses mSwipeRefreshLayout,
        // which is only set above.
        refresh();
        //Listeners
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        return view;
    }

    /**
     * Must run after onCreateView. The spinner is shown here and cleared in both onResponse and
     * onFailure, so it always stops once the call ends.
     */
    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);


        // The web service is made from the factory only when the activity has none, and later
        // refreshes reuse it.
        if (baseActivity.mWebService == null)
            baseActivity.mWebService = WebServiceFactory.getInstance();
        // The request path is this page's URL, then the city, then "/cat/kids/", then the stored
        // user_id, or "0" when none is stored. The context must be a BaseActivity for the pref
        // lookup.
        final String url = mUrl + mCity + "/cat/kids/" +  ((BaseActivity) getContext()).pref.getString("user_id", "0") ;
        Call<List<CompanyData>> call = baseActivity.mWebService.getCompanyDataList(url);
        call.enqueue(new Callback<List<CompanyData>>() {
            @Override
            public void onResponse(Call<List<CompanyData>> call, Response<List<CompanyData>> response) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Retrofit gives a null body for an unsuccessful response. In that case the list
                // keeps its previous rows, and only the ALL OFFERS page shows a message.
                List<CompanyData> companyDataList = response.body();
                if (companyDataList != null) {
                    txtMsg.setVisibility(View.GONE);
                    // Sorts nearest first, so distances 2.5, 0.8 and 1.2 come out as 0.8, 1.2 and
                    // 2.5.
                    Collections.sort(companyDataList, new Comparator<CompanyData>() {
                        @Override
                        public int compare(CompanyData lhs, CompanyData rhs) {
                            return Float.compare(lhs.getDistance(), rhs.getDistance());
                        }
                    });
                    mServiceProviderListAdapter.dataSetChanged(companyDataList);
                    // The click listener is set only after data has arrived, so taps before the
                    // first successful load do nothing.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ServiceProviderActivity.class);
                            intent.putExtra("companyData", (CompanyData) mServiceProviderListAdapter.getItem(position));
                            intent.putExtra("category", ((CompanyData) mServiceProviderListAdapter.getItem(position)).category);
                            // The tab extra carries the base class title, such as "OFFERS" or
                            // "DETAILS", for the opened activity.
                            intent.putExtra("tab", getTitle());
                            intent.putExtra("city", mCity);
                            getActivity().startActivity(intent);
                            
                        }
                    });
                } else if(getTitle().equals("ALL OFFERS") ){
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText("No Offers Found!");
                }


            }

            @Override
            public void onFailure(Call<List<CompanyData>> call, Throwable t) {
                // On a network or parse failure the list keeps whatever it showed and only the
                // spinner stops.
                t.printStackTrace();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

}
