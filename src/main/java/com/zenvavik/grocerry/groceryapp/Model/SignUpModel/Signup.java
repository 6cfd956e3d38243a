package com.zenvavik.grocerry.groceryapp.Model.SignUpModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenvavik.grocerry.groceryapp.Model.AdsModel.ValidationErrors;

/**
 * The answer of api/auth/sign_up: the new user's id, or the validation errors when none was made.
 */
public class Signup {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("validation_errors")
    @Expose
    private ValidationErrors validationErrors;

    public String getUserId() {
        return userId;
    }

    public ValidationErrors getValidationErrors() {
        return validationErrors;
    }
}
