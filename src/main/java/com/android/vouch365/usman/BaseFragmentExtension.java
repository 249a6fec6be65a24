package com.android.vouch365.usman;

import com.android.vouch365.Fragments.BaseFragment;

public class BaseFragmentExtension extends BaseFragment {
    protected String mUrl;
    public String getTitle() {
        // Matching is exact, so a URL differing only by its trailing slash gets "Unset title"; a
        // null mUrl throws.
        switch (mUrl) {
            case "https://api.offers.example/api/vc/sp/":
                return "OFFERS";
            case "https://api.offers.example/company/details/":
                return "DETAILS";
            case "https://api.offers.example/api/sp/ot/my/city/":
                return "OFFERS";
            default:
                return "Unset title";
        }
    }
}
