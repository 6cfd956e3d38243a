package com.zenvavik.grocerry.groceryapp.Views.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zenvavik.grocerry.groceryapp.Model.AdsModel.AdsModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;

import java.util.List;

/**
 * Process-wide state that the screens share, and small helpers.
 */
public class Utils {

    /**
     * True while the home screen's cards can be dragged into a new order.
     */
    public static boolean is_editable = false;
    /**
     * The ads API's answer; null until it has loaded, or when it could not be reached.
     */
    public static AdsModel adsModel;
    /**
     * The country that the app's own ads are chosen for.
     */
    public static String COUNTRY;
    /**
     * The user's own categories, which follow the built-in ones.
     */
    public static List<CategoriesModel> categoriesModelListManualCategories;
    /**
     * Each screen's indexes of the ads in adsModel that match it.
     */
    public static List<Integer> itemList_ads, favList_ads, searchList_ads, searchAll_ads, taskList_ads;
    /**
     * The catalog as JSON text, as kept at AvailableItems/Items.
     */
    public static String availble_items;
    public static boolean isItemIntroAvailable, isClassIntroAvailable;

    public static boolean internetIsConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void openAdLink(String link, Context context) {
        if (link != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(intent);
        }
    }
}
