/*
 * Builds the Retrofit service on the first call to get and returns that same instance afterwards;
 * synchronized stops two threads from building it twice.
 */
package com.ralnovo.retrofit;

import com.ralnovo.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    private static ApiInterface apiInterface;

    public static synchronized ApiInterface get() {
        if (apiInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}
