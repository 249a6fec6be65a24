/*
 * Root address that relative endpoint paths resolve against; Retrofit requires its trailing slash.
 */
package com.android.vouch365.retrofit;

public class WebServiceConstant {
    public static final String BASE_URL = "https://api.offers-app.example/";
}
