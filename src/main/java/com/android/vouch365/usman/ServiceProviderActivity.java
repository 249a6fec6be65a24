/*
 * Shows one service provider in two tabs, offers and details, built from a CompanyData passed in
 * the intent. onCreate reads the extras and calls getSPDetails, which fetches the provider's
 * details with Retrofit. On the first good reply it creates both fragments from the first result;
 * later calls, made when a branch is picked through onBranchSelected, keep those fragments and
 * push the new data into them. The static currentSpID holds the provider id last requested,
 * readable from other classes.
 */
package com.android.vouch365.usman;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.AppConstants;
import com.android.vouch365.Utilities.BaseActivity;
import com.android.vouch365.Utilities.WebData.CompanyData;
import com.android.vouch365.retrofit.WebServiceFactory;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceProviderActivity extends BaseActivity implements BranchSelectionDialog.BranchSelectionListener {

    private ViewPager vpServiceProvider;
    private TabLayout mTabLayout;
    private FragmentTabAdapter fragmentTabAdapter;
    private List<Fragment> mFragmentList;
    private CompanyDataDetails mCompanyDataDetails;
    private CompanyData mCompanyData;
    private ImageView navBack;
    private TextView txtSPName;
    private String tabTitle;
    public static String currentSpID;
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider);

        // The companyData extra must be present, since its fields are read below and in
        // getSPDetails without a null check.
        if (getIntent() != null) {
            mCompanyData = getIntent().getExtras().getParcelable("companyData");
            tabTitle = getIntent().getStringExtra("tab");
            // A missing category is filled from the separate category extra.
            if(mCompanyData.getCategory() == null){
                mCompanyData.category = getIntent().getStringExtra("category");
            }
            mCity = getIntent().getStringExtra("city");
        }

        // getRootView returns the window's root view, so navBack and txtSPName are found anywhere
        // in the layout, not only inside the toolbar.
        View mView = ((Toolbar) findViewById(R.id.toolbar)).getRootView();

        navBack = mView.findViewById(R.id.navBack);
        txtSPName = mView.findViewById(R.id.txtSPName);
        mTabLayout = findViewById(R.id.tabLayout);
        vpServiceProvider = findViewById(R.id.vpServiceProvider);

        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSPDetails(mCompanyData.getSp_ID());
    }

    public boolean isPremium() {
        // Putting the constant first makes this false, not an exception, when no tab extra was
        // sent.
        return "PREMIUM".equals(tabTitle);
    }

    public String getTabTitle() {
        return tabTitle;
    }


    /**
     * Each call stores the city in preferences and records spID in the static currentSpID. With no
     * stored user_id, the URL ends in a bare slash.
     */
    private void getSPDetails(String spID) {
        if (mWebService == null) {
            mWebService = WebServiceFactory.getInstance();
        }
        // The city from the intent is written again on every call, including the calls made after
        // a branch is picked.
        pref.edit().putString("city",mCity).apply();

        currentSpID = spID;
        // For example, spID 12 and user_id 345 request SP_DETAILS followed by 12/345.
        mWebService.getCompanyDataDetails(AppConstants.SP_DETAILS + spID + "/" + pref.getString("user_id", "")).
                enqueue(new Callback<List<CompanyDataDetails>>() {
                    @Override
                    public void onResponse(Call<List<CompanyDataDetails>> call, Response<List<CompanyDataDetails>> response) {
                        // An error status or an empty list is told as no reply; otherwise only the
                        // first element is used.
                        if (response.body() == null || response.body().isEmpty()) {
                            onFailure(call, null);
                            return;
                        }
                        mCompanyDataDetails = response.body().get(0);
                        txtSPName.setText(mCompanyDataDetails.getName());
                        // The distance is taken from the list item that opened the screen, so it
                        // stays the same after a branch change.
                        mCompanyDataDetails.setDistance(mCompanyData.getDistance());
                        // Only the first good reply builds the pager; a later reply updates both
                        // existing fragments with the new spID and details.
                        if (mFragmentList == null) {
                            mFragmentList = new ArrayList<>();
                            mFragmentList.add(SPOffersFragment.newInstance(AppConstants.SP_OFFERS,
                                    mCompanyDataDetails, mCompanyData.getSp_ID()));
                            mFragmentList.add(SPDetailsFragment.newInstance(AppConstants.SP_DETAILS
                                    , mCompanyDataDetails, mCompanyData.getSp_ID()));
                            fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mFragmentList);
                            vpServiceProvider.setAdapter(fragmentTabAdapter);
                            // A limit of 2 keeps the second page in memory beside the first, so
                            // both fragments stay in the adapter.
                            vpServiceProvider.setOffscreenPageLimit(2);
                            mTabLayout.setupWithViewPager(vpServiceProvider);
                        } else {
                            ((SPOffersFragment) mFragmentList.get(0)).updateData(spID, mCompanyDataDetails);
                            ((SPDetailsFragment) mFragmentList.get(1)).updateData(spID, mCompanyDataDetails);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<CompanyDataDetails>> call, Throwable t) {
                        // Also reached from onResponse with a null Throwable, so this body must
                        // not read t.
                        Toast.makeText(ServiceProviderActivity.this, "No Response", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBranchSelected(SPBranch branch) {
        // Reloads the whole screen for the chosen branch's id.
        getSPDetails(branch.getSp_ID());
    }
}
