/*
 * Hosts a single offer-list page in a ViewPager tied to a TabLayout, with a search box whose text
 * goes to that page and bottom image buttons that mostly close the screen. When the launching
 * intent carries a token, onCreate saves it, shows the city and sends val_ID and token to the
 * CHECK_EXT endpoint. The reply arrives in taskCompleted, which stores the returned cnic as
 * user_id and reloads the list if its view exists. The check request is sent before the fragments
 * list is filled, and taskCompleted reads fragments.get(0).
 */
package com.android.vouch365.usman;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.AppConstants;
import com.android.vouch365.Utilities.BaseActivity;
import com.android.vouch365.Utilities.ResponseGetter;
import com.android.vouch365.Utilities.WebData.CompanyData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SProviderActivity extends BaseActivity  implements View.OnClickListener, ResponseGetter.OnTaskCompleted{

    private ViewPager vpOffers;
    private List<Fragment> fragments;
    private TabLayout mTabLayout;
    private FragmentTabAdapter mFragmentTabAdapter;
    private TextView txtCategory;
    private ImageView btnBack,btnSearchFilter;
    private TextView txtCity;
    private EditText edtSearch;
    private List<CompanyData> companyDataList;
    private String mDefaultCity;
    private HashMap<String, String> filters;
    private Toolbar toolbar;

    private ImageView tab1,tab2,tab3,tab4;
    private ImageView m1,m2,m3,m4;
    private RelativeLayout rely;
    private ImageView btn_search_close;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_list);


        toolbar = findViewById(R.id.toolbar2);
        vpOffers = findViewById(R.id.vpOffers);
        mTabLayout = findViewById(R.id.tabLayout);
        txtCategory = findViewById(R.id.txtCategory);
        txtCity = findViewById(R.id.txtCity);
        btnBack = findViewById(R.id.btnBack);
        btnSearchFilter = findViewById(R.id.btnSearchFilter);
        edtSearch = findViewById(R.id.edtSearch);

        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);
        tab4 = findViewById(R.id.tab4);
        m1 = findViewById(R.id.m1);
        m2 = findViewById(R.id.m2);
        m3 = findViewById(R.id.m3);
        m4 = findViewById(R.id.m4);
        rely = findViewById(R.id.rely);
        btn_search_close = findViewById(R.id.btn_search_close);
        m1.setOnClickListener(this);
        m2.setOnClickListener(this);
        m3.setOnClickListener(this);
        m4.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        btn_search_close.setOnClickListener(this);

        // Without a token extra nothing is checked or stored, and mDefaultCity stays null, which
        // is then passed on to the list fragment.
        if (getIntent().hasExtra("token")) {

            mDefaultCity = getIntent().getStringExtra("city");

            // The token is kept in pref, the shared preferences held by BaseActivity, and is also
            // sent with the check request below.
            pref.edit().putString("token", getIntent().getStringExtra("token")).apply();
            String val_id = getIntent().getStringExtra("val_ID");
            String token = getIntent().getStringExtra("token");
            // The name from setCityName is shown first so that the next line can re-case the text
            // now in the view.
            txtCity.setText(setCityName(mDefaultCity));
            // Upper-cases the first character of the shown city and keeps the rest as it is, so
            // abc becomes Abc.
            txtCity.setText(String.valueOf(txtCity.getText().charAt(0)).toUpperCase() + txtCity.getText().subSequence(1, txtCity.length()));
            CheckExt(val_id, token);
        }

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((GenericOfferListFragment) fragments.get(vpOffers.getCurrentItem())).setSearchQuery(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The only page lists all offers for the kids category in the default city.
        GenericOfferListFragment mFragment = GenericOfferListFragment.newInstance(AppConstants.ALL_OFFERS_URL,
                "kids", mDefaultCity);

        fragments = new ArrayList<>();
        fragments.add(mFragment);

        mFragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        vpOffers.setAdapter(mFragmentTabAdapter);
        vpOffers.setOffscreenPageLimit(1);
        vpOffers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tab titles come from the adapter, so the adapter must be set on the pager before this
        // call.
        mTabLayout.setupWithViewPager(vpOffers);
    }

    private void CheckExt(String val_id, String token) {

        // Builds an encoded form query such as unique_param=A1&token=T9, with each value escaped
        // by Uri.Builder.
        String data = new Uri.Builder().appendQueryParameter("unique_param", val_id).
                appendQueryParameter("token", token).build().getEncodedQuery();
        // The activity passes itself as the OnTaskCompleted listener, so the reply to this request
        // is handled in taskCompleted.
        ResponseGetter mBg = new ResponseGetter(this, AppConstants.CHECK_EXT, data,
                this, 2);
        mBg.dialogShouldShow = true;
        mBg.execute();
    }


    @Override
    public void onClick(View view) {
        // tab3 is the current screen and does nothing, m4 and btn_search_close swap between the m4
        // button and the rely search bar, and every other listed id closes the activity.
        switch (view.getId()) {

            case R.id.tab1:
                finish();
                break;
            case R.id.tab2:
                finish();
                break;
            case R.id.tab3:
                // current tab, nothing to do
                break;
            case R.id.tab4:
                finish();
                break;
            case R.id.m1:
                finish();
                break;
            case R.id.m2:
                finish();
                break;
            case R.id.m3:
                finish();
                break;
            case R.id.m4:
                // Swaps m4 for the search bar rely, and btn_search_close below does the reverse,
                // so only one of the two is visible at a time.
                if(m4.getVisibility()==View.VISIBLE) {
                    rely.setVisibility(View.VISIBLE);
                    m4.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_search_close:
                if(rely.getVisibility()==View.VISIBLE) {
                    rely.setVisibility(View.GONE);
                    m4.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void taskCompleted(String response) throws JSONException {
        if (response != null && !response.equals("")) {
            JSONObject mObject = new JSONObject(response);
            // getString throws JSONException when status, cnic or desc is missing, and
            // taskCompleted passes it on to its caller.
            if (mObject.getString("status").equals("successful")) {
                String cnic = mObject.getString("cnic");
                // The cnic becomes user_id, which ServiceProviderActivity appends from pref to its
                // details URL.
                pref.edit().putString("user_id", cnic).apply();
                // The list may have loaded before this reply, so it loads again for this member; a
                // list whose view is not built yet reads the stored id when it is.
                GenericOfferListFragment list = (GenericOfferListFragment) fragments.get(0);
                if (list.getView() != null) {
                    list.refresh();
                }
            } else {
                // A refused check shows the server's desc text and then closes the screen.
                Toast.makeText(this, mObject.getString("desc"), Toast.LENGTH_SHORT).show();
                this.finish();
            }

        } else {
            // A null or empty reply only shows a toast and leaves the screen open.
            Toast.makeText(getApplicationContext(), "No Response", Toast.LENGTH_LONG).show();
        }
    }
}
