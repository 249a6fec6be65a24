/*
 * Holds preference keys, endpoint URLs and fragment-stack keys, plus a static list of flags that
 * BaseActivity fills once per process.
 */
package com.android.vouch365.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    public static final String key_user_premium = "user_premium";
    public static final String key_user_active = "user_active";
    public static final String key_user_id = "user_id";
    public static final String key_user_customerPin = "user_customerPin";
    public static final String key_CITY = "city";
    public static final String token_id = "token";

    /**
     * Mutable shared state: the first BaseActivity created in the process adds six true entries,
     * guarded by fillIndex.
     */
    public static final List<Boolean> index = new ArrayList<>();
    public static Boolean fillIndex = true;

    public static final String CHECK_EXT = "https://api.example/user/js_sdk_login";
    public static final String ALL_OFFERS_URL = "https://api.example/api/sp/ot/my/city/";
    public static final String SP_DETAILS = "https://api.example/company/details/";
    public static final String SP_OFFERS = "https://api.example/api/vc/sp/";

    public static final String REDEEM = "https://api.example/redeem/rd_redeem";
    /**
     * Keys into BaseActivity's map of per-screen fragment stacks.
     */
    public static final String Main_Screen = "main_screen";
    public static final String Offer_Screen = "offer_screen";

}
