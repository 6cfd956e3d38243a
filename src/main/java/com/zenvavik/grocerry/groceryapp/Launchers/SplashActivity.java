/*
 * Launcher screen that does its startup work and then routes the user. onCreate bumps a launch
 * counter, creates the database helper, session manager and Firebase root reference, starts
 * ScheduledService and logs several computed future dates. It then does two things at once: it
 * schedules a one-second timer that opens MainDrawerActivity or LoginActivity depending on the
 * session, and it runs a one-time read of AvailableItems/Items from the Firebase Realtime
 * Database. That read rebuilds the local available-items table whenever its row count differs from
 * the remote list. Both callbacks use the fields set in onCreate, so those must be assigned before
 * either is started.
 */
package com.zenvavik.grocerry.groceryapp.Launchers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.NotificationClasses.ManageDates;
import com.zenvavik.grocerry.groceryapp.Presenters.ScheduledService;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.LoginActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.MainDrawerActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences prefs;
    private DatabaseReference mRootReference;
    private String[] items = new String[]{"Banans", "Apples", "Grapes", "Guava", "Carrot", "Radish", "Spinich", "Orange", "Mangoes"};
    Context context;
    DatabaseHelper mydb;
    SessionManager sessionManager;
    /**
     * Delay in milliseconds before routing away from the splash screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        context = this;
        // The "count" in the "popup" preferences file goes up by one each time onCreate runs,
        // including when the activity is recreated, so a first launch stores 1.
        prefs = getSharedPreferences("popup", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int counter = prefs.getInt("count", 0);
        counter++;
        editor.putInt("count", counter);
        editor.apply();

        // Assigned before RunSplashScreen and readAvailableItem, whose callbacks dereference these
        // fields.
        mydb = new DatabaseHelper(context);
        sessionManager = new SessionManager(this);
        mRootReference = FirebaseDatabase.getInstance().getReference();

        StartService();


        byte[] sha1 = {(byte) 0x65, (byte) 0x5D, (byte) 0x66, (byte) 0xA1, (byte) 0xC9, (byte) 0x31,
                (byte) 0x85, (byte) 0xAB, (byte) 0x92, (byte) 0xC6, (byte) 0xA2, (byte) 0x60, (byte) 0x87, (byte) 0x5B, (byte) 0x1A,
                (byte) 0xDA, (byte) 0x45, (byte) 0x6E, (byte) 0x97, (byte) 0xEA};
        Log.d("SHA", Base64.encodeToString(sha1, Base64.NO_WRAP));

//Get the next date....

        Date today = new Date();
        // Day-month-year text with a two-digit day and month and a four-digit year, which is the
        // string passed to getNextDate. The date values computed below are only logged.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = df.format(today);
        String nextDate = ManageDates.getNextDate(currentDate, 1);
        Log.d("NEXT_DATE", "IS :" + nextDate);
        String date = ManageDates.NextWeekdate(new Date(), 1);
        Log.d("NEXT_DATEWEEK", "IS :" + date);
        String next_month = ManageDates.getCurrentDatePlusMonth(1);
        String month3 = ManageDates.getCurrentDatePlusMonth(3);
        String month6 = ManageDates.getCurrentDatePlusMonth(6);
        Log.d("NEXT_DATE_MONTH", "IS :" + next_month);
        Log.d("NEXT_DATE_3MONTH", "IS :" + month3);
        Log.d("NEXT_DATE_6MONTH", "IS :" + month6);
        String year = ManageDates.getNextYearDate(1);
        Log.d("NEXT_DATEYEAR", "IS :" + year);
        Utils.is_editable = false;
        // Routing is delayed while the item read starts right away, so the read's callback may run
        // after this activity has finished and still writes to mydb.
        RunSplashScreen();
        readAvailableItem();

    }

    //=================this method is used to run splash screen=======================
    public void RunSplashScreen() {
        // The Handler is created on the main thread, so the Runnable runs there after
        // SPLASH_DISPLAY_LENGTH ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(SplashActivity.this, MainDrawerActivity.class);
                    startActivity(intent);
                    // finish() removes the splash screen from the back stack, so pressing back
                    // does not return to it.
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
    //=====================this method is used to generate key hash======================

    public void GenerateHashKEy() {
        try {

            // Looks up the signing certificates of a fixed package name. Each one is hashed with
            // the "SHA" digest (SHA-1) and logged in Base64. Both exceptions are swallowed, so a
            // missing package or algorithm just logs nothing.
            PackageInfo info = getPackageManager().getPackageInfo("com.demo.grocerry.groceryapp", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    //==============This Method is used to start service===============================
    public void StartService() {
        Intent intent = new Intent(context, ScheduledService.class);
        context.startService(intent);
    }

    //============================this method is used to push data to server=========================

    public void PushDataToServer() {
        // setValue replaces the whole Items node with Utils.availble_items, and any children not
        // in that value are removed.
        DatabaseReference reference = mRootReference.child("AvailableItems").child("Items");
        reference.setValue(Utils.availble_items, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error != null) {
                    // Save failed, log the details
                    Log.i("DataAdded", "error_msg" + error.getMessage());
                    // Only reports the outcome to the log; callers are not told whether the write
                    // succeeded.
                    Log.i("DataAdded", "error_detail" + error.getDetails());
                } else {
                    // Save was successful
                    Log.i("DataAdded", "successfuly");
                }
            }
        });
    }

    public void readAvailableItem() {
        // A single-value listener fires once and then detaches, so later remote changes are not
        // picked up by this screen.
        mRootReference.child("AvailableItems").child("Items").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Object value = dataSnapshot.getValue();
                if (value == null) {
                    // A missing node leaves the local table untouched.
                    return;
                }
                String test = value.toString();
                // The length check keeps charAt(89) from throwing on shorter strings.
                if (test.length() > 89) {
                    Log.i("Last charater", "is : " + test.charAt(89));
                }
                Log.i("Data_snapshot", "is : " + dataSnapshot.getValue());
                try {

                    // Keeps the text from the first '{' through the last '}' inclusive; for
                    // example "x{\"a\":1}y" becomes "{\"a\":1}", which is then parsed as JSON.
                    String test1 = test.substring(
                            test.indexOf("{"),
                            test.lastIndexOf("}") + 1
                    );

                    JSONObject main = new JSONObject(test1);
                    // getJSONArray throws JSONException if the "AvailableItems" key is missing or
                    // not an array, and that is caught below before any row is deleted.
                    JSONArray main_array = main.getJSONArray("AvailableItems");
                    Cursor available = mydb.getAllAvailableItem();
                    int available_count = available.getCount();
                    // The cursor is closed before the table is rewritten.
                    available.close();
                    // The only test is whether the counts differ. A remote list of 12 against 10
                    // local rows clears the table and inserts 12, while 10 against 10 skips
                    // syncing even if the contents differ.
                    if (main_array.length() > available_count ||
                            main_array.length() < available_count) {
                        // Deleting first means the table is rebuilt from the remote list alone,
                        // not merged with it.
                        mydb.deleteAllRows();
                        Log.i("Array_length", "Is : " + main_array.length());
                        for (int i = 0; i < main_array.length(); i++) {
                            JSONObject obj = (JSONObject) main_array.get(i);
                            Log.i("Cat_ID", "IS :" + obj.optString("CatId"));
                            Log.i("CatName(English)", "IS :" + obj.optString("CatName(English)"));
                            Log.i("CatName(Dutch)", "IS :" + obj.optString("CatName(Dutch)"));
                            Log.i("CatName(German)", "IS :" + obj.optString("CatName(German)"));
                            Log.i("ITEM_NAME_E", "IS :" + obj.optString("English"));
                            Log.i("ITEM_NAME_D", "IS :" + obj.optString("Dutch"));
                            Log.i("ITEM_NAME_G", "IS :" + obj.optString("German"));

                            // optString returns "" for missing keys, so incomplete entries are
                            // stored with empty fields rather than skipped. Arguments go in the
                            // order of item names in English, Dutch and German, then category
                            // names in the same order, then CatId.
                            mydb.insertAvailableItem(
                                    obj.optString("English"),
                                    obj.optString("Dutch"),
                                    obj.optString("German"),
                                    obj.optString("CatName(English)"),
                                    obj.optString("CatName(Dutch)"),
                                    obj.optString("CatName(German)"),
                                    obj.optString("CatId"));
                        }
                    }


                } catch (JSONException e) {
                    // A parse failure only prints the stack trace, and the user is still routed by
                    // the splash timer.
                    e.printStackTrace();
                }
            }

            // With an empty body, a cancelled or denied read leaves local data unchanged and logs
            // nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


}
