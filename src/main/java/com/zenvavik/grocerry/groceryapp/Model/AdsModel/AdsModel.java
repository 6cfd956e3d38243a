/*
 * Gson target for the api/ads answer; getData and getAds hand back the parsed objects as they are,
 * with no checks or copies.
 */
package com.zenvavik.grocerry.groceryapp.Model.AdsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of api/ads: {"data": {"ads": [...]}}.
 */
public class AdsModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("ads")
        @Expose
        private List<Ad> ads;

        public List<Ad> getAds() {
            // Null when the answer's data object has no ads field.
            return ads;
        }
    }
}
