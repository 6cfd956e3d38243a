/*
 * Holds app-wide static state: store links for rating and sharing, a flag that restore paths set,
 * and activity references other classes read, such as main_fav.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;

public class GlobalVaraibles {

    public static String RATE_URL = "https://play.google.com/store/apps/details?id=com.zenvavik.grocerry.groceryapp";
    public static String Share_URL = "https://play.google.com/store/apps/details?id=com.zenvavik.grocerry.groceryapp";

    public static boolean is_retreived_fav = false;
    public static Activity main;
    public static Activity main_search;
    public static Activity main_item;
    public static Activity main_fav;



}
