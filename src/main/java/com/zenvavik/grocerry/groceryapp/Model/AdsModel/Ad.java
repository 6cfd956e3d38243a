package com.zenvavik.grocerry.groceryapp.Model.AdsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One of the app's own ads: the countries and screens it is meant for, and its image as HTML.
 */
public class Ad {

    @SerializedName("countries")
    @Expose
    private List<String> countries;

    /**
     * Category ids as text, "Task", "Search" or "searchAll".
     */
    @SerializedName("screens")
    @Expose
    private List<String> screens;

    @SerializedName("ad_image_url")
    @Expose
    private String adImageUrl;

    public List<String> getCountries() {
        return countries;
    }

    public List<String> getScreens() {
        return screens;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }
}
