/*
 * Shows the signed-in user's favourite items for one category, read from the Firebase Realtime
 * Database under that user's ITEMS node. It lets the user either clear the favourite flag on all
 * of them or move them all into another list of the same category. onCreate takes the category
 * from the launching intent, builds the views and the recycler adapter, then starts two
 * independent single reads. One read fills itemsList and itemsKeys; the other fills the paired
 * list_class/list_class_id used by the move dialog. The clear action walks itemsKeys, the move
 * action walks the keys stored inside itemsList, and a banner ad plus an optional web-view ad are
 * set up alongside.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.AdsModel.Ad;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoryServerFavItemModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.FaviourtItems;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.NotificationClasses.Global;
import com.zenvavik.grocerry.groceryapp.Presenters.FaviourtItemsAdapter;
import com.zenvavik.grocerry.groceryapp.Presenters.GlobalVaraibles;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

//Results Of FAvioutr List
public class FaviourtActivity extends AppCompatActivity {
    /**
     * Local SQLite helper; only the local-data paths (ReadSqliete, ReadClasses, AddFaviourttoList)
     * query it, while the normal flow reads Firebase.
     */
    DatabaseHelper mydb;
    /**
     * Category id taken from the intent bundle; it stays 0 when no bundle arrives, and the remove
     * menu action treats 0 as "no category".
     */
    int cat_id;
    String cat_name;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance, so it must be changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<FaviourtItems> itemsList;
    /**
     * Firebase keys of the shown favourites, appended alongside itemsList in readServerFaviourts;
     * removeAllServerFaviourts iterates it.
     */
    private List<String> itemsKeys;
    private FaviourtItemsAdapter adapter;
    /**
     * Holds the last FaviourtItems built from a snapshot; each matching child overwrites it before
     * it is added.
     */
    FaviourtItems item;
    TextView tv_no_record;
    Spinner spinner_class;
    /**
     * Spinner labels for the move dialog, kept index-aligned with list_class_id.
     */
    List<String> list_class;
    TextView tv_no_connection;
    Button btn_reload;
    List<String> list_class_id;
    FloatingActionButton fab;
    ProgressBar pb_loading_search;
    ImageView img_error, ad_img;
    /**
     * Passed to Utils.openAdLink when ad_img is tapped.
     */
    String ad_link = null;
    WebView mwebView;
    private AdView mAdView;
    LinearLayout layout_search;
    ImageView img_back;
    String screen_name = "Faviourt";
    private DatabaseReference mRootReference;
    SessionManager sessionManager;

    protected void onDestroy() {
        super.onDestroy();
        // The hints of the favourites list need this screen only while it lives.
        if (GlobalVaraibles.main_fav == this) {
            GlobalVaraibles.main_fav = null;
        }
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_faviourt);
        // Registers this instance globally; onDestroy clears the reference only if it still points
        // here, so a newer instance is not unregistered.
        GlobalVaraibles.main_fav = FaviourtActivity.this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mydb = new DatabaseHelper(this);
        mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager = new SessionManager(this);
        itemsKeys = new ArrayList<>();
        // Order matters: GetData sets cat_id before the reads and loadAds filter on it, and
        // SetUiWidgets must bind fab, the error views and the progress bar before ShowTip and the
        // connectivity branch below use them.
        ShowBannerAd();
        GetData();
        SetUiWidgets();
        SharedPreferences preferences = getSharedPreferences("MY_SP", MODE_PRIVATE);
        if (!preferences.getBoolean("REMOVEADD", false) && Global.enable_nav_remove_ad) {
        }
        // The tip is skipped once SKIP_MANUAL is stored as true in the MY_SP preferences.
        if (!preferences.getBoolean("SKIP_MANUAL", false)) {
            ShowTip("", "");
        }
        // Offline shows the error image, message and reload button; online hides them and starts
        // both Firebase reads, which complete independently of each other.
        if (!Utils.internetIsConnected(FaviourtActivity.this)) {

            img_error.setVisibility(View.VISIBLE);
            tv_no_connection.setVisibility(View.VISIBLE);
            btn_reload.setVisibility(View.VISIBLE);
            pb_loading_search.setVisibility(View.GONE);
        } else {

            img_error.setVisibility(View.GONE);
            tv_no_connection.setVisibility(View.GONE);
            btn_reload.setVisibility(View.GONE);
            readServerFaviourts();
            readSeverClasses();
        }
        // Runs whether or not the device is online, since it only uses already-loaded
        // Utils.adsModel data.
        loadAds();
    }

    public void SetUiWidgets() {
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        // This screen has no search, so the shared search bar is always hidden.
        layout_search.setVisibility(View.GONE);
        mwebView = (WebView) findViewById(R.id.mwebView);
        mwebView.setBackgroundColor(Color.BLACK);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openAdLink(ad_link, FaviourtActivity.this);
            }
        });
        img_error = findViewById(R.id.img_error);
        tv_no_connection = findViewById(R.id.tv_no_connection);
        btn_reload = findViewById(R.id.btn_reload);
        // Reload repeats onCreate's connectivity check, so a later tap can start the reads once a
        // connection exists.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.internetIsConnected(FaviourtActivity.this)) {

                    img_error.setVisibility(View.VISIBLE);
                    tv_no_connection.setVisibility(View.VISIBLE);
                    btn_reload.setVisibility(View.VISIBLE);
                    pb_loading_search.setVisibility(View.GONE);
                } else {

                    img_error.setVisibility(View.GONE);
                    tv_no_connection.setVisibility(View.GONE);
                    btn_reload.setVisibility(View.GONE);
                    readServerFaviourts();
                    readSeverClasses();
                }
            }
        });
        // Bound here so the connectivity branches in onCreate and the reload handler can toggle
        // it.
        pb_loading_search = findViewById(R.id.pb_loading_search);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the dialog that moves every shown favourite into the list picked from
                // list_class.
                ShowDialogueAddClass(String.valueOf(cat_id));
            }
        });
        tv_no_record = (TextView) findViewById(R.id.tv_no_record);
        IntiateRecylerView();
    }

    public void IntiateRecylerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_fav_items);
        itemsList = new ArrayList<>();
        adapter = new FaviourtItemsAdapter(this, itemsList);
        // A grid with span 1 is a single-column list; the decoration below uses span 2 but 0 dp
        // spacing, so every offset it computes is 0 (for example left = 0 - column * 0 / 2 = 0).
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(FaviourtActivity.this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Converts density-independent pixels to whole pixels with rounding; for example 8 dp on a
     * density of 2.0 gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public void GetData() {
        try {
            // A missing extras bundle throws inside this try and is swallowed, leaving cat_id at 0
            // and cat_name null, the same as the no-bundle branch.
            Bundle bundle = getIntent().getExtras().getBundle("DATA");
            if (bundle != null) {
                cat_id = bundle.getInt("CATID");
                cat_name = bundle.getString("CATNAME");
                // The title is the fixed favourites string, not the category name.
                getSupportActionBar().setTitle(getResources().getString(R.string.string_title_myfav));
            } else {
                Log.d("No Data", "Found");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Local-database path: walks every row from getAllData and adds a favourite when the row's
     * CATID matches cat_id and ISFAVIOURT is 1.
     */
    public void ReadSqliete() {

        Cursor res = mydb.getAllData();

        if (res.moveToFirst()) {
            do {


                Log.d("CATEGORY", "NAME" + res.getString(res.getColumnIndex("NAME")));
                Log.d("CATEGORY", "ID" + res.getString(res.getColumnIndex("CATID")));
                Log.d("CATEGORY", "DATE" + res.getString(res.getColumnIndex("CREATEDDATE")));
                Log.d("ITEM", "NAME" + res.getString(res.getColumnIndex("ITEMNAME")));
                Log.d("ITEM", "NAME" + res.getInt(res.getColumnIndex("ISPURCHASED")));
                Log.d("FAVIOURT", "ITEM" + res.getInt(res.getColumnIndex("ISFAVIOURT")));
                if (String.valueOf(cat_id).equals(res.getString(res.getColumnIndex("CATID"))) && res.getInt(res.getColumnIndex("ISFAVIOURT")) == 1) {

                    itemsList.add(item);
                }
            } while (res.moveToNext());
            // The empty-list message and the adapter refresh run only when the cursor had at least
            // one row.
            if (itemsList.size() > 0) {
                tv_no_record.setVisibility(View.GONE);
            } else {
                tv_no_record.setVisibility(View.VISIBLE);

            }

            adapter.notifyDataSetChanged();
        }


    }


    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            case R.id.action_remove_faviourt:
                // The confirmation is only offered when a category id arrived; the case breaks to
                // the superclass instead of returning true.
                if (cat_id != 0) {

                    DialogueDeleteAllItems(getResources().getString(R.string.dialogue_deslte_all_items_catgort), cat_id);
                } else {
                    Log.d("PROBLEM", "SHOWING DLETE DIALOGUE");
                }
                break;
            // Toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_faviourt, paramMenu);
        paramMenu.findItem(R.id.action_remove_faviourt);
        return true;
    }

    /**
     * The Material alert theme is only requested on API 21+, where it exists. Confirming clears
     * every favourite flag when keys were loaded and otherwise toasts.
     */
    public void DialogueRemoveItemsThisCategory(String msg, final int cat_id) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("")
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemsKeys.size() > 0) {

                            removeAllServerFaviourts();
                        } else {
                            Toast.makeText(getApplicationContext(), "No items found", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Restores favourites through the local database; only on success does it flag
     * GlobalVaraibles.is_retreived_fav and open ItemListActivity.
     */
    public void AddFaviourttoList(final int cat_id, final int selectedID)

    {
        Log.d("TOTAL", "RESULTS" + mydb.getAllClasses().getCount());
        Log.d("NEW_CLASS_ID", "IS" + selectedID);
        if (mydb.RefillList(cat_id, String.valueOf(selectedID))) {
            GlobalVaraibles.is_retreived_fav = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_successfully_restore), Toast.LENGTH_SHORT).show();
            // Builds the same "DATA" bundle shape (CATID, CATNAME) that GetData reads, so the next
            // screen receives the category.
            Bundle bundle = new Bundle();
            bundle.putString("CATNAME", cat_name);
            bundle.putInt("CATID", cat_id);
            Intent intent = new Intent(FaviourtActivity.this, ItemListActivity.class);
            intent.putExtra("DATA", bundle);
            startActivity(intent);
            // finishAffinity (API 16+) closes this task's activities, so back from the item list
            // does not return here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
        }
    }

    public void ShowDialogueAddClass(final String cat_id) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_retreive_item);
        Log.d("TITLES", "SIZE");
        // The spinner adapter wraps the current list_class instance, so names added to that same
        // list later by readSeverClasses still show.
        ArrayAdapter arrayidadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_class);
        arrayidadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_class = (Spinner) dialog.findViewById(R.id.spinner_class);

        spinner_class.setAdapter(arrayidadapter);
        Button btn_close = dialog.findViewById(R.id.btn_close);
        LinearLayout bedLcl = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btn_updatrecord = dialog.findViewById(R.id.btn_updatrecord);
        btn_updatrecord.setText("Save");
        btn_updatrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


                // list_class and list_class_id are filled pairwise, so one spinner position
                // indexes both. With no list in the category there is nothing to move to.
                if (list_class_id.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "No classes found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner position indexes list_class_id because both lists are filled
                // pairwise.
                String selected_id = list_class_id.get(spinner_class.getSelectedItemPosition());
                Log.d("PARENT_ID", "IS  : " + selected_id);
                moveFaviourtCategories(selected_id);
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Sizes the panel to 90% of the screen width and 50% of its height; on 1080x1920 that is
        // 972x960 px. The cast requires bedLcl to sit inside a FrameLayout, and the params are
        // applied after show.
        int width = (int) (displaymetrics.widthPixels * 0.90f);
        int height = (int) (displaymetrics.heightPixels * 0.50f);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;

        dialog.show();
        bedLcl.setLayoutParams(layoutParams);

    }

    /**
     * Points a one-time showcase at the fab with the restore-all hint; singleUse makes the library
     * show it only once per id.
     */
    public void ShowTip(String text, String tag) {
        new MaterialShowcaseView.Builder(this)
                .setTarget(fab)
                .setSkipText("SKIP ALL")
                .setDismissText(getResources().getString(R.string.str_intro_goit))
                .setContentText(getResources().getString(R.string.str_intro_list_fav_restore_all))
                .singleUse("8")
                .show();
    }


    public void ShowBannerAd() {
        // The banner is requested here, but loadAds decides whether it stays visible.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Local-database counterpart of readSeverClasses: it rebuilds both lists and keeps rows whose
     * EMAIL column equals cat_id and whose PASSWORD column is "0", adding NAME and ID together to
     * keep indices aligned.
     */
    public void ReadClasses() {

        Cursor res = mydb.getAllClasses();
        list_class = new ArrayList<>();
        list_class_id = new ArrayList<>();
        if (res.moveToFirst()) {
            do {


                Log.d("CATEGORY", "NAME" + res.getString(res.getColumnIndex("NAME")));
                Log.d("CATEGORY", "ID" + res.getString(res.getColumnIndex("EMAIL")));
                Log.d("CATEGORY", "SHit" + res.getString(res.getColumnIndex("PASSWORD")));
                if (res.getString(res.getColumnIndex("EMAIL")).equals(String.valueOf(cat_id)) && res.getString(res.getColumnIndex("PASSWORD")).equals("0")) {

                    list_class.add((res.getString(res.getColumnIndex("NAME"))));
                    list_class_id.add((res.getString(res.getColumnIndex("ID"))));
                }
            } while (res.moveToNext());


        }


    }

    /**
     * Reads <userId>/ITEMS once and keeps children whose cat_id equals this screen's cat_id and
     * whose is_faviourt is "1". A non-numeric cat_id or is_purchase makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void readServerFaviourts() {
        pb_loading_search.setVisibility(View.VISIBLE);
        String user_id = sessionManager.getUserId();
        mRootReference.child(user_id).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_item", "IS : " + snap);
                    CategoryServerFavItemModel model = snap.getValue(CategoryServerFavItemModel.class);
                    Log.d("ITEM_NAME", "IS : " + model.getItem_name());
                    Log.d("ITEM_PARENT_ID", "IS : " + model.getParent_id());
                    Log.d("ITEM_KAY", "IS : " + snap.getKey());
                    if (cat_id == Integer.parseInt(model.getCat_id()) && model.getIs_faviourt().equals("1")) {

                        // The snapshot key goes into the item itself and into itemsKeys, so the
                        // clear and move actions can address the same database children.
                        item = new FaviourtItems(model.getItem_id(),
                                model.getCat_id(),
                                model.getCat_name(),
                                model.getCreated_date(),
                                model.getItem_name(),
                                Integer.parseInt(model.getIs_purchase()),
                                model.getPurchase_quantity(),
                                model.getParent_id(),
                                model.getIsdeleted(),
                                snap.getKey());
                        itemsList.add(item);
                        itemsKeys.add(snap.getKey());

                    }
                }
                pb_loading_search.setVisibility(View.GONE);
                // The fab appears only when favourites exist, since moving an empty list does
                // nothing.
                if (itemsList.size() > 0) {
                    tv_no_record.setVisibility(View.GONE);
                    fab.setVisibility(View.VISIBLE);

                } else {
                    tv_no_record.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                Log.d("NEW_LIST", "IS : " + itemsList.size());


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read the spinner is hidden and the database error message is
                // toasted; the lists stay as they were.
                pb_loading_search.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Writes "0" to is_faviourt for each loaded key without waiting for the writes to finish. The
     * local list and keys are then cleared at once and the empty state is shown.
     */
    public void removeAllServerFaviourts() {
        for (int i = 0; i < itemsKeys.size(); i++) {
            mRootReference.child(sessionManager.getUserId()).child("ITEMS")
                    .child(itemsKeys.get(i)).child("is_faviourt").setValue("0");

            Log.d("ITEMS_REMOVED", "IS : " + i);
        }
        Log.d("ITEMS_REMOVED", "successfully");
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deslte_all_items), Toast.LENGTH_SHORT).show();
        itemsList.clear();
        itemsKeys.clear();
        tv_no_record.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void readSeverClasses() {

        // Fresh lists are installed before the asynchronous read, so a dialog opened before the
        // callback sees an empty list and shows the "No classes found" toast.
        list_class = new ArrayList<>();
        list_class_id = new ArrayList<>();
        mRootReference.child(sessionManager.getUserId()).child("Classes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_Parent", "IS : " + snap);
                    ServerClassesModel parent = snap.getValue(ServerClassesModel.class);

                    // Keeps only lists of this category whose parent_isdeleted is "0". The name
                    // and id are added together so a spinner position maps to the right id.
                    if (cat_id == Integer.parseInt(parent.getCat_id()) && parent.getParent_isdeleted().equals("0")) {
                        list_class.add(parent.getParent_name());
                        list_class_id.add(parent.getParent_id());
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For each shown favourite, three separate writes under its key set parent_id to the chosen
     * list, isdeleted to "0" and is_purchase to "0". The shown list itself is left unchanged.
     */
    public void moveFaviourtCategories(String selectedClass) {
        for (int i = 0; i < itemsList.size(); i++) {
            mRootReference.child(sessionManager.getUserId()).child("ITEMS")
                    .child(itemsList.get(i).getFav_item_key()).child("parent_id").setValue(selectedClass);
            mRootReference.child(sessionManager.getUserId()).child("ITEMS")
                    .child(itemsList.get(i).getFav_item_key()).child("isdeleted").setValue("0");
            mRootReference.child(sessionManager.getUserId()).child("ITEMS")
                    .child(itemsList.get(i).getFav_item_key()).child("is_purchase").setValue("0");
        }

        // Signals to other screens, through the shared flag, that favourites were restored.
        GlobalVaraibles.is_retreived_fav = true;
    }


    /**
     * With no ads model the banner is hidden. Otherwise it collects the indices of ad entries
     * whose countries contain Utils.COUNTRY and whose screens contain cat_id as text.
     */
    public void loadAds() {
        if (Utils.adsModel != null) {
            Utils.favList_ads = new ArrayList<>();
            for (int i = 0; i < Utils.adsModel.getData().getAds().size(); i++) {
                if (((Ad) Utils.adsModel.getData().getAds().get(i)).getCountries().contains(Utils.COUNTRY) &&
                        ((Ad) Utils.adsModel.getData().getAds().get(i)).getScreens().contains(String.valueOf(cat_id))) {
                    Utils.favList_ads.add(i);
                }
            }

            if (Utils.favList_ads.size() > 0) {
                // Shuffling picks a random match; for example, matches [1, 4] may become [4, 1],
                // and entry 4's image URL string is then loaded.
                Collections.shuffle(Utils.favList_ads);
                // A style block is prepended so any img in the loaded HTML scales to the web
                // view's width.
                String summary = "<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" +
                        ((Ad) Utils.adsModel.getData().getAds().get(Utils.favList_ads.get(0))).getAdImageUrl();
                mwebView.loadData(summary, "text/html", null);
                mAdView.setVisibility(View.VISIBLE);
            }
            // The banner is shown whenever an ads model exists, even when no entry matched this
            // screen.
            mAdView.setVisibility(View.VISIBLE);

        } else {

            mAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Splits spacing across columns so each column gets the same total horizontal inset. With
     * spanCount 2, spacing 10 and includeEdge, column 0 gets left 10 and right 5, and column 1
     * gets left 5 and right 10. Without edges, column 0 gets 0/5 and column 1 gets 5/0.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Custom confirmation dialog used by the remove menu action, sized to 90% of the width and 30%
     * of the height (972x576 px on 1080x1920).
     */
    public void DialogueDeleteAllItems(String msg, final int cat_id) {

        final Dialog dialog = new Dialog(FaviourtActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_deleteall_items);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        TextView tv_delete = (TextView) dialog.findViewById(R.id.tv_delete);
        tv_delete.setText(msg);
        final Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first; favourites are cleared only when keys were
                // loaded, otherwise a toast explains there is nothing to clear.
                dialog.dismiss();
                if (itemsKeys.size() > 0) {

                    removeAllServerFaviourts();
                } else {
                    Toast.makeText(getApplicationContext(), "No items found", Toast.LENGTH_LONG).show();
                }

            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = (int) (displaymetrics.widthPixels * 0.90f);
        int height = (int) (displaymetrics.heightPixels * 0.30f);

        // The cast requires the dialog's bedLcl to sit in a FrameLayout; the new size takes effect
        // after show.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;

        dialog.show();
        layout.setLayoutParams(layoutParams);

    }
}
