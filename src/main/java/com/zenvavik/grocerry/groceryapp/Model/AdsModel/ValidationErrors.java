/*
 * Holds a single string that Gson reads from the JSON key "0", which cannot be a Java field name.
 */
package com.zenvavik.grocerry.groceryapp.Model.AdsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationErrors {

    @SerializedName("0")
    @Expose
    private String zero;

    public String get0() {
        return zero;
    }

    public void set0(String zero) {
        this.zero = zero;
    }

}
