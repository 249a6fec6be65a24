/*
 * Builds the WebService once, on the first getInstance call, and hands the same object to every
 * later caller.
 */
package com.android.vouch365.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceFactory {
     private static WebService mService;

    public static WebService getInstance() {
        if (mService == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs the headers and full bodies of each request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // Reads and connection attempts each give up after sixty seconds.
            client.readTimeout(60, TimeUnit.SECONDS);
            client.connectTimeout(60, TimeUnit.SECONDS);
            client.addInterceptor(interceptor);


            // Lenient mode lets the converter accept JSON that strict parsing rejects, such as
            // unquoted names.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WebServiceConstant.BASE_URL)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            // Retrofit generates an object implementing WebService that turns each method call
            // into an HTTP request on this client.
            mService = retrofit.create(WebService.class);
        }
        return mService;
    }


}
