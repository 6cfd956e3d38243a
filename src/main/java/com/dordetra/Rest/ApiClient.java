package com.dordetra.Rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvavik.grocerry.groceryapp.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of ApiResponse, on the base URL that the api_base_url setting names. Its
 * callbacks run on the main thread, where they touch the UI.
 */
public class ApiClient {

    private static ApiResponse api;

    public static synchronized ApiResponse getApi(Context context) {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiResponse.class);
        }
        return api;
    }
}
