package com.zenvavik.grocerry.groceryapp.Views.Utils.Interfaces;

/**
 * Opens a category's screen again, so that it reloads.
 */
public interface RelaunchActvity {

    void RelaunchActivity(String cat_name, String pos);
}
