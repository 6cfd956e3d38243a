/*
 * Declares Retrofit endpoints for fetching ads and signing up a user, each returning a Call that
 * must be executed or enqueued to get the parsed model.
 */
package com.dordetra.Rest

import com.zenvavik.grocerry.groceryapp.Model.AdsModel.AdsModel
import com.zenvavik.grocerry.groceryapp.Model.SignUpModel.Signup
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiResponse {       //Interface For Getting the Response

    /**
     * Relative path, resolved against the Retrofit instance's base URL.
     */
    @GET("api/ads")
    fun getLocationBasedAds():
            Call<AdsModel>

    /**
     * Each field goes into the URL as a query parameter, and Retrofit leaves out any parameter
     * passed as null.
     */
    @GET("api/auth/sign_up")
    fun signUpUser(@Query("auth_token") auth_token: String?,
                   @Query("name") name: String?,
                   @Query("email") email: String?,
                   @Query("password") password: String?,
                   @Query("location") location: String?,
                   @Query("device_type") device_type: String?,
                   @Query("device_name") device_name: String?,
                   @Query("device_token") device_token: String?
    ): Call<Signup>
}
