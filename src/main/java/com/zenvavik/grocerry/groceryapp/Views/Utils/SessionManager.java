/*
 * Stores and reads the user id in the private GrocerySession preferences. getUserId returns null
 * until createLoginSession has run, and isLoggedIn reports exactly that.
 */
package com.zenvavik.grocerry.groceryapp.Views.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-up user's id, the key under which the user's Firebase data lives.
 */
public class SessionManager {

    private static final String PREF_NAME = "GrocerySession";
    private static final String KEY_USER_ID = "user_id";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String user_id) {
        // apply writes to disk in the background, yet getUserId on these preferences sees the new
        // value at once.
        pref.edit().putString(KEY_USER_ID, user_id).apply();
    }

    public boolean isLoggedIn() {
        return getUserId() != null;
    }

    public String getUserId() {
        return pref.getString(KEY_USER_ID, null);
    }
}
