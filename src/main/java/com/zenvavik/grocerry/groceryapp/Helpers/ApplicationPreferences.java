/*
 * Static helpers that save, read and reset a show-favourite-items flag, stored as a string in the
 * private "GroceryApp" SharedPreferences file.
 */
package com.zenvavik.grocerry.groceryapp.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreferences {

    public static final String MY_PREFS_NAME = "GroceryApp";
    public static final String FAVOURITE_ITEM_SHOW = "favouriteItemToShow";

    //================This Method is used to save the show-favourite-item flag======================

    public static void saveShowFavouriteItem(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FAVOURITE_ITEM_SHOW, value);
        // apply() writes to disk in the background, while reads in this process see the new value
        // at once.
        editor.apply();
    }

    //================This Method is used to read the show-favourite-item flag======================

    public static String getShowFavouriteItem(Context context) {

        String value;

        SharedPreferences editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the string "true" when nothing has been saved, so favourites show by default;
        // because the flag is text, callers compare strings rather than booleans.
        value = editor.getString(FAVOURITE_ITEM_SHOW, "true");

        return value;
    }

    //================This Method clears all stored preferences======================

    public static void removeShowFavouriteItem(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // clear() wipes every key in the GroceryApp file, not only this flag, and afterwards
        // getShowFavouriteItem falls back to "true".
        editor.clear();
        editor.apply();
    }


}
