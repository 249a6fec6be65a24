package com.android.vouch365.usman;

import com.android.vouch365.Fragments.BaseFragment;
import com.android.vouch365.Utilities.AppConstants;

public class BaseFragmentExtension extends BaseFragment {
    protected String mUrl;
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
