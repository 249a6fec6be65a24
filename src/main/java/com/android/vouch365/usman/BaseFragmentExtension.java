package com.android.vouch365.usman;

import android.os.Bundle;

import com.android.vouch365.Fragments.BaseFragment;
import com.android.vouch365.Utilities.AppConstants;

public class BaseFragmentExtension extends BaseFragment {
    protected String mUrl;

    /**
     * Sets the URL that getTitle reads and keeps it, with the page's record, in the arguments, so
     * a page that the system recreates has both.
     */
    protected static <T extends BaseFragmentExtension> T withArguments(T fragment, String url, CompanyDataDetails details) {
        fragment.mUrl = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putParcelable("details", details);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every page keeps its URL in its arguments under "url"; a recreated page takes it back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
    }
    public String getTitle() {
        // Matching is exact, so a URL differing only by its trailing slash gets "Unset title"; a
        // null mUrl throws.
        switch (mUrl) {
            case AppConstants.SP_OFFERS:
                return "OFFERS";
            case AppConstants.SP_DETAILS:
                return "DETAILS";
            case AppConstants.ALL_OFFERS_URL:
                return "ALL OFFERS";
            default:
                return "Unset title";
        }
    }
}
