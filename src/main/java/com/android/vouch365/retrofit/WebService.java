/*
 * Retrofit interface whose methods each take the endpoint address at call time through @Url; a
 * relative path resolves against the base URL and a full address replaces it. Each method returns
 * a Call that does nothing until it is executed or enqueued.
 */
package com.android.vouch365.retrofit;

import com.android.vouch365.Utilities.WebData.CompanyData;
import com.android.vouch365.Utilities.WebData.VouchData;
import com.android.vouch365.usman.CompanyDataDetails;
import com.android.vouch365.usman.TopEnt;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WebService {

    @GET
    Call<List<CompanyData>> getCompanyDataList(@Url String url);

    @GET
    Call<TopEnt>getAllSliderDetails(@Url String url);

    /**
     * Sends each map entry as a form-encoded field in the POST body.
     */
    @FormUrlEncoded
    @POST
    Call<List<CompanyData>> postFilterCompanyData(@Url String url, @FieldMap HashMap<String, String> paramsMap);

    @GET
    Call<List<CompanyDataDetails>> getCompanyDataDetails(@Url String url);

    @GET
    Call<List<VouchData>> getVouchDataList(@Url String url);

}
