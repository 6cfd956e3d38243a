/*
 * Holds one app-wide mutable flag, enable_nav_remove_ad, initially true.
 */
package com.zenvavik.grocerry.groceryapp.Model.NotificationClasses;

public class Global {

    public static boolean enable_nav_remove_ad=true;
}
