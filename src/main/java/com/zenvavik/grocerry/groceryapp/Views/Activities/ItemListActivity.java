/*
 * Shows the shopping items of one category, grouped under named classes and stored per user in a
 * Firebase Realtime Database tree, with a local DatabaseHelper supplying name suggestions.
 * onCreate reads the category id and name from the launching intent, builds the fixed category
 * list and the widgets, and, when online, chains readServerClasses into readItems, which fill
 * classList and itemsList and hand both to a new ParentAdapter. Adding a class or an item pushes a
 * new child under the user's Classes or ITEMS node, with its numeric id taken from the child
 * counts those reads stored. A successful createClass or createClassItem then relaunches this
 * activity with the same category so everything is read again. Deleting marks items with isdeleted
 * "1" rather than removing them, and banner and web-view ads, a showcase tour and an offline
 * reload screen sit around the list.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.AvailableItemsModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Items;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerItemModel;
import com.zenvavik.grocerry.groceryapp.Model.NotificationClasses.Global;
import com.zenvavik.grocerry.groceryapp.Presenters.GlobalVaraibles;
import com.zenvavik.grocerry.groceryapp.Presenters.ParentAdapter;
import com.zenvavik.grocerry.groceryapp.Presenters.RefreshLocals;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Interfaces.RelaunchActvity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Activity for a single category's list that also serves as the RefreshLocals and RelaunchActvity
 * callback target; onCreate stores it in GlobalVaraibles.main_item, which MakeSequence later
 * passes to the showcase library.
 */
public class ItemListActivity extends AppCompatActivity implements RefreshLocals, RelaunchActvity {
    /**
     * Items of the current category read from the ITEMS node, passed to ParentAdapter; readItems
     * only appends to it and does not filter on isdeleted.
     */
    private List<Items> itemsList;
    /**
     * Live classes (parent_isdeleted "0") of this category; created in SetUIWidgets and filled by
     * readServerClasses, and its size decides whether an item can be added and whether the
     * empty-state text shows.
     */
    private List<ClassesModel> classList;
    /**
     * The built-in categories with ids 1 to 22 plus any manual ones, built by prepareAlbums;
     * ShowDialogueAddClass pushes a copy of a new class for its entries.
     */
    private List<CategoriesModel> categoriesModelList;
    private ParentAdapter parentAdapter;
    private RecyclerView recyclerView;
    FloatingActionButton fab;
    Toolbar toolbar;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    Spinner spinner_class;
    EditText pro_price;
    /**
     * Set from the OPENDIALOGUE extra; when true onCreate opens the add-class dialog at once. The
     * relaunch bundles built in this class never include it, so after a relaunch it reads false.
     */
    boolean open_dialogue;
    AutoCompleteTextView edt_search;
    AutoCompleteTextView f_name, class_name, pro_quantity;
    AvailableItemsModel availableItemsModel;
    Button btn_reload;
    CheckBox chk_product_faviourt, chk_is_sale;
    /**
     * Parallel lists: index i of list_class (names shown in the spinner) and index i of
     * list_class_id (their parent_id) describe the same class, so a spinner position maps straight
     * to an id.
     */
    List<String> list_class = new ArrayList<>();
    List<String> list_class_id = new ArrayList<>();
    DatabaseHelper mydb;
    ImageView ad_img;
    LinearLayout layout_search,snackLayou_search_all;
    ClassesModel classesModel;
    String ad_link = null;
    WebView mwebView;
    /**
     * Copy of the SKIP_MANUAL preference read in onCreate; when true the showcase tour in
     * onCreateOptionsMenu is not started.
     */
    boolean is_SKIP;

    /**
     * Fixed suggestions for the class-name field of the add-class dialog, offered through
     * getNamesAdapter.
     */
    String[] namesArray = {"Albert Hein", "Plus", "Lidl", "Jumbo", "DekaMarkt", "Aldi", "Attent", "Delhaize", "Carrefour", "Colruyt", "Intermarche", "Dirk", "Spar", "Coop", "Hoogvliet", "Nettorama"};

    /**
     * Builds a fresh single-line dropdown adapter over namesArray on each call.
     */
    private ArrayAdapter<String> getNamesAdapter(Context context) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, namesArray);
    }


    /**
     * Catalogue entries from the local database, filled by ReadAllTasks before SetUIWidgets copies
     * them into the search adapter.
     */
    ArrayList<AvailableItemsModel> avialble_items;
    TextView tv_no_record;
    /**
     * Item-name suggestions for the add-item dialog: first the ITEMNAME column of the local
     * database (populateItems), then replaced by this category's server item names once readItems
     * runs.
     */
    ArrayList<String> newString;
    FloatingActionButton fab_addlist;
    /**
     * Child count of the user's Classes or ITEMS node plus one, set when those reads finish, and
     * used as the id of the next pushed class or item. Both stay 0 until then, in which case the
     * create methods fall back to "1".
     */
    int total_classes, total_iteml;
    /**
     * Current category id from the intent; 0 when GetData found no bundle, which
     * onOptionsItemSelected treats as having no category to clear.
     */
    int cat_id;
    String cat_name;
    private DatabaseReference mRootReference;
    Items item;
    ProgressBar pb_load_class;
    TextView tv_no_connection;
    SessionManager sessionManager;
    ImageView img_back,img_error;
    String screen_name = "ItemList";


    /**
     * Builds the screen for the category named in the intent and, when online, starts the server
     * read chain. Creating a class or item and deleting all items restart this activity instead of
     * refreshing it, so this runs again after each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        // Registered first so the showcase sequence, started later from a posted menu callback,
        // has an activity to attach to.
        GlobalVaraibles.main_item = ItemListActivity.this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Root of the Firebase tree; every read and write below goes under the child named by the
        // session's user id.
        mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager = new SessionManager(ItemListActivity.this);
        // Cleared on each creation; onRestart relaunches only if the flag is set true again after
        // this point.
        GlobalVaraibles.is_retreived_fav=false;
        mydb = new DatabaseHelper(ItemListActivity.this);
        itemsList = new ArrayList<>();
        avialble_items = new ArrayList<>();
        categoriesModelList = new ArrayList<>();
        // Order matters: the lists must exist before prepareAlbums and SetUIWidgets fill or read
        // them, and GetData must set cat_id before readServerClasses, readItems and loadAds filter
        // on it.
        prepareAlbums();
        ShowBannerAd();
        GetData();
        // SetUIWidgets also creates classList, which readServerClasses appends to, so it has to
        // run before the online branch below.
        SetUIWidgets();

        SharedPreferences prefs = getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        boolean is_removead = prefs.getBoolean("REMOVEADD", false);
        is_SKIP = prefs.getBoolean("SKIP_MANUAL", false);
        if (!is_removead) {
            boolean x = Global.enable_nav_remove_ad;
        }
        // Start with every error and empty-state view hidden; the offline branch and the server
        // reads turn on whichever applies.
        tv_no_record.setVisibility(View.GONE);
        btn_reload.setVisibility(View.GONE);
        tv_no_connection.setVisibility(View.GONE);
        img_error.setVisibility(View.GONE);
        // Offline: the add buttons are hidden, the reload screen is shown and no server read
        // starts; btn_reload repeats this check and starts readServerClasses once a connection
        // exists.
        if(!Utils.internetIsConnected(ItemListActivity.this)){
            fab.setVisibility(View.GONE);
            fab_addlist.setVisibility(View.GONE);
            pb_load_class.setVisibility(View.GONE);
            btn_reload.setVisibility(View.VISIBLE);
            tv_no_connection.setVisibility(View.VISIBLE);
            img_error.setVisibility(View.VISIBLE);
        }else{
            readServerClasses();
        }
        // Runs after SetUIWidgets and ShowBannerAd because it uses mwebView, layout_search,
        // recyclerView and mAdView found there.
        loadAds();
        if (open_dialogue) {
            ShowDialogueAddClass(String.valueOf(cat_id));
        }
    }

    /**
     * Finds the views and wires their listeners; it also creates classList and runs the two
     * local-database reads whose results feed the search field and the add-item suggestions.
     */
    public void SetUIWidgets() {
        snackLayou_search_all = findViewById(R.id.snackLayou_search_all);

        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        mwebView = findViewById(R.id.mwebView);
        mwebView.setBackgroundColor(Color.BLACK);
        ad_img = findViewById(R.id.ad_img);
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openAdLink(ad_link, ItemListActivity.this);
            }
        });
        img_error = findViewById(R.id.img_error);
        tv_no_connection = findViewById(R.id.tv_no_connection);
        btn_reload = findViewById(R.id.btn_reload);
        // Re-checks connectivity on each tap: still offline keeps the error screen, online swaps
        // it for the add buttons and starts the server read chain.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Onclick_working", "is  : ");
                if(!Utils.internetIsConnected(ItemListActivity.this)){
                    pb_load_class.setVisibility(View.GONE);
                    img_error.setVisibility(View.VISIBLE);
                    tv_no_connection.setVisibility(View.VISIBLE);
                    btn_reload.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.GONE);
                    fab_addlist.setVisibility(View.GONE);
                }else{
                    fab.setVisibility(View.VISIBLE);
                    fab_addlist.setVisibility(View.VISIBLE);
                    img_error.setVisibility(View.GONE);
                    tv_no_connection.setVisibility(View.GONE);
                    btn_reload.setVisibility(View.GONE);
                   readServerClasses();
                }
            }
        });
        pb_load_class = findViewById(R.id.pb_load_class);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab_addlist = findViewById(R.id.add_item);
        fab_addlist.setVisibility(View.VISIBLE);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Adding an item needs a name in the search field and at least one class to file it under;
        // with no classes the snackbar offers to create one instead.
        fab_addlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_search.getText().toString().equals("")) {
                    edt_search.setError("Enter item name");
                } else {
                    if (classList.size() < 1) {
                        showSnackBar();
                    } else {
                        showAddItemDialogue(true);
                    }
                }
            }
        });
        // Opens the add-class dialog for the current category.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
                boolean is_removead = prefs.getBoolean("REMOVEADD", false);
                if (is_removead) {
                    ShowDialogueAddClass(String.valueOf(cat_id));
                } else {
                    ShowDialogueAddClass(String.valueOf(cat_id));

                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_items);
        classList = new ArrayList<>();
        // Single-column layout; the decoration is built for two spans, but with dpToPx(0) as
        // spacing every offset it returns is 0.
        int mNoOfColumns = 1;
        final GridLayoutManager layoutManager = new GridLayoutManager(this, mNoOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_no_record = findViewById(R.id.tv_no_record);
        if (newString != null) {
            newString.clear();
        }
        // Both local reads run before the search adapter is built, because getAvailableItems
        // copies avialble_items into an array and entries added later would not reach the adapter.
        populateItems();
        ReadAllTasks();
        edt_search = (AutoCompleteTextView) findViewById(R.id.edt_search);
        edt_search.setAdapter(getAvailableItems(this));
        // Suggestions appear from the first typed character.
        edt_search.setThreshold(1);
        // Picking a suggestion opens the add-item dialog with the name locked to the picked text,
        // which AutoCompleteTextView has already written into edt_search.
        edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAddItemDialogue(true);
            }

        });

    }

    /**
     * Reads CATID, CATNAME and OPENDIALOGUE from the DATA bundle of the launching intent. With no
     * extras at all getExtras returns null and the resulting exception is caught, leaving cat_id
     * 0, cat_name null and open_dialogue false.
     */
    public void GetData() {

        try {
            Bundle extras = getIntent().getExtras();
            Bundle bundle = extras.getBundle("DATA");
            if (bundle != null) {
                cat_id = bundle.getInt("CATID");
                cat_name = bundle.getString("CATNAME");
                open_dialogue = bundle.getBoolean("OPENDIALOGUE");
                Log.i("CATTTT_NAMEEEE", "IS  :" + cat_name);
                // getSupportActionBar is non-null here because onCreate calls setSupportActionBar
                // before GetData; a bundle without CATNAME gives the title "null".
                getSupportActionBar().setTitle("" + cat_name);
            } else {
                Log.d("No Data", "Found");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the add-class dialog for the given category id; on save it pushes the class name to
     * Firebase and relaunches this activity so readServerClasses picks up the new class.
     */
    public void ShowDialogueAddClass(String cat_id) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_add_class);
        Log.d("TITLES", "SIZE" + newString);
        // The class-name field in layout_add_class carries the id pro_quantity; it suggests the
        // fixed namesArray entries.
        class_name = dialog.findViewById(R.id.pro_quantity);
        class_name.setAdapter(getNamesAdapter(this));
        chk_product_faviourt = dialog.findViewById(R.id.chk_product_faviourt);
        chk_is_sale = dialog.findViewById(R.id.chk_product_sale);
        CheckBox chk_copy_all = dialog.findViewById(R.id.chk_copy_all);
        chk_copy_all.setChecked(true);
        chk_copy_all.setEnabled(false);
        Button bt = dialog.findViewById(R.id.btn_close);
        LinearLayout mylayout = dialog.findViewById(R.id.bedLcl);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_updatrecord = dialog.findViewById(R.id.btn_updatrecord);
        btn_updatrecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (class_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // chk_copy_all is forced on and disabled above, so this branch is always
                    // taken. The class name is pushed once for every category in
                    // categoriesModelList, and every copy gets the same parent_id. A manual
                    // category that is open here gets its class from createClass below instead.
                    if (chk_copy_all.isChecked()) {
                        for (int x = 0; x < categoriesModelList.size(); x++) {
                            // Ids above 22 lie outside the built-in 1 to 22 set from
                            // prepareAlbums, and only for those is the open category's own entry
                            // skipped. Example: cat_id "5" pushes a copy for every entry including
                            // 5, while cat_id "30" skips the entry whose id is 30.
                            if (Integer.parseInt(cat_id) > 22 && categoriesModelList.get(x).getCategoryId() == Integer.parseInt(cat_id)) {
                                continue;
                            }
                            createCopyClasses(class_name.getText().toString(), String.valueOf(categoriesModelList.get(x).getCategoryId()), "0");
                        }
                        // For ids 1 to 22 the activity relaunches at once, without waiting for the
                        // copies' completion listeners; createClass instead relaunches from its
                        // own completion listener.
                        if (Integer.parseInt(cat_id) > 22) {
                            createClass(class_name.getText().toString(), cat_id, "0");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("CATNAME", cat_name);
                            bundle.putInt("CATID", Integer.parseInt(cat_id));
                            Intent intent = new Intent(ItemListActivity.this, ItemListActivity.class);
                            intent.putExtra("DATA", bundle);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        createClass(class_name.getText().toString(), cat_id, "0");
                    }


                }
            }
        });


        // Sizes the dialog to 90% of the screen width and 50% of its height, e.g. 972 by 960 px on
        // a 1080 by 1920 display. The cast needs bedLcl's parent to be a FrameLayout, and the
        // params are applied after show().
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = (int) (metrics.widthPixels * 0.90f);
        int screenHeight = (int) (metrics.heightPixels * 0.5f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mylayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        lp.gravity = Gravity.CENTER;
        dialog.show();

        mylayout.setLayoutParams(lp);
    }


    /**
     * RefreshLocals callback; this activity does nothing on it.
     */
    @Override
    public void RefreshLocal() {

    }

    /**
     * Callback that shows the delete-all toast and restarts this activity for the given category;
     * pos becomes the CATID, so it must be a decimal integer string or parseInt throws.
     */
    @Override
    public void RelaunchActivity(String cat_name, String pos) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deslte_all_items), Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putString("CATNAME", cat_name);
        bundle.putInt("CATID", Integer.parseInt(pos));
        Intent intent = new Intent(ItemListActivity.this, ItemListActivity.class);
        intent.putExtra("DATA", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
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

        /**
         * Splits the spacing so every column gets the same total horizontal offset, using integer
         * division. With spanCount 2, spacing 16 and includeEdge true, column 0 gets left 16 and
         * right 8, column 1 left 8 and right 16, so the outer edges get 16 and the gap between
         * columns 8 plus 8. Without edges column 0 gets left 0 and right 8, column 1 left 8 and
         * right 0.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing here, since every row already gets bottom
                // spacing and gaps between rows would otherwise double.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges every row except the first gets the gap above it, so nothing sits
                // above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Scales by the display density and rounds, e.g. 8 dp at density 2.0 gives 16 px; 0 stays
        // 0.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Loads a banner into adView; it has to run after setContentView, and loadAds relies on
     * mAdView being set here.
     */
    public void ShowBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_deleteall:
                // cat_id 0 means GetData found no category, so only a log entry is written and no
                // dialog opens.
                if (cat_id != 0) {
                    DialogueDeleteAllItems(getResources().getString(R.string.dialogue_deslte_all_items_catgort), cat_id);
                } else {
                    Log.d("PROBLEM", "SHOWING DLETE DIALOGUE");
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            // Opens the favourites screen for this category; coming back goes through onRestart,
            // which may relaunch this activity.
            case R.id.action_faviourts:
                Bundle bundle = new Bundle();
                bundle.putString("CATNAME", cat_name);
                bundle.putInt("CATID", cat_id);
                Intent intent = new Intent(ItemListActivity.this, FaviourtActivity.class);
                intent.putExtra("DATA", bundle);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    View menuItemView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem deleteAll = menu.findItem(R.id.action_deleteall);
        // The toolbar creates the action view for action_faviourts only after the menu is laid
        // out, so the lookup is posted to the main thread's queue; the action view takes the menu
        // item's id, which lets findViewById find it. The tour starts only when SKIP_MANUAL is not
        // set.
        new Handler().post(new Runnable() {
            public void run() {
                @SuppressLint("ResourceType") View menuItemView = findViewById(R.id.action_faviourts); // SAME ID AS MENU ID
                if (!is_SKIP) {
                    MakeSequence(menuItemView);
                }
            }
        });
        menuItemView = (View) findViewById(R.id.action_faviourts);
        return true;
    }

    /**
     * Copies newString into an array for a dropdown of earlier item names; newString is non-null
     * once populateItems has run in SetUIWidgets.
     */
    private ArrayAdapter<String> getEmailAddressAdapter(Context context) {
        String[] descripArray = new String[newString.size()];
        for (int i = 0; i < newString.size(); i++) {
            descripArray[i] = newString.get(i);
        }
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, descripArray);
    }

    /**
     * Snapshot of avialble_items at call time; ArrayAdapter shows and filters each entry by its
     * toString() text.
     */
    private ArrayAdapter<AvailableItemsModel> getAvailableItems(Context context) {
        AvailableItemsModel[] descripArray = new AvailableItemsModel[avialble_items.size()];
        for (int i = 0; i < avialble_items.size(); i++) {
            descripArray[i] = avialble_items.get(i);
        }
        return new ArrayAdapter<AvailableItemsModel>(context, android.R.layout.simple_dropdown_item_1line, descripArray);
    }


    /**
     * Replaces newString with the ITEMNAME value of every row from getAllData and closes the
     * cursor; with no rows the list stays empty.
     */
    public void populateItems() {
        newString = new ArrayList<>();
        Cursor mydata = mydb.getAllData();
        if (mydata.moveToFirst()) {
            do {
                Log.d("CATEGORY", "NAME" + mydata.getString(mydata.getColumnIndex("NAME")));

                newString.add(mydata.getString(mydata.getColumnIndex("ITEMNAME")));
            } while (mydata.moveToNext());
        }
        mydata.close();
    }

    /**
     * Platform-style confirmation that uses the material alert theme from Lollipop on; yes
     * soft-deletes every item of cat_id through deleteAllItems, and no just closes.
     */
    public void DialogueDeleteAllItemsThisCategory(String msg, int cat_id) {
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
                        deleteAllItems(cat_id);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Runs when the activity comes back from a stopped state, e.g. from the favourites screen; if
     * is_retreived_fav was set true after onCreate cleared it, the activity restarts itself for
     * the same category so the lists are read again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(GlobalVaraibles.is_retreived_fav){
            Bundle bundle = new Bundle();
            bundle.putString("CATNAME", cat_name);
            bundle.putInt("CATID", cat_id);
            Intent intent = new Intent(ItemListActivity.this, ItemListActivity.class);
            intent.putExtra("DATA", bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Resets the spinner lists and walks every row of getAllClasses. The empty-state check and
     * adapter refresh after the loop run only when the cursor had a row, and they use
     * parentAdapter, which only readItems creates.
     */
    public void ReadClasses() {
        Cursor mydata = mydb.getAllClasses();
        list_class = new ArrayList<>();
        list_class_id = new ArrayList<>();
        if (mydata.moveToFirst()) {
            do {
                Log.d("CATEGORY", "NAME" + mydata.getString(mydata.getColumnIndex("NAME")));
                Log.d("CATEGORY", "ID" + mydata.getString(mydata.getColumnIndex("EMAIL")));
                Log.d("CATEGORY", "SHit" + mydata.getString(mydata.getColumnIndex("PASSWORD")));

                if (mydata.getString(mydata.getColumnIndex("EMAIL")).equals(String.valueOf(cat_id))) {
                    if (mydata.getString(mydata.getColumnIndex("PASSWORD")).equals("0")) {
                    }
                }
            } while (mydata.moveToNext());
            if (classList.size() < 1) {
                tv_no_record.setVisibility(View.VISIBLE);
            }
            parentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Two-step tour, half a second apart: the favourites menu view, then the add-class fab.
     * Passing the id "1" makes the showcase library remember a finished sequence and not show it
     * again.
     */
    public void MakeSequence(View view) {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(GlobalVaraibles.main_item, "1");

        sequence.setConfig(config);

        sequence.addSequenceItem(view, getResources().getString(R.string.str_intro_list_fav), getResources().getString(R.string.str_intro_goit));
        sequence.addSequenceItem(fab, getResources().getString(R.string.str_intro_list_dep), getResources().getString(R.string.str_intro_goit));
        sequence.start();
    }

    /**
     * Shows the add-item dialog. With apply_query true the name is fixed to the trimmed search
     * text and the category name is shown; otherwise the name is editable and the category hidden.
     * Saving validates, fills defaults and hands off to createClassItem.
     */
    public void showAddItemDialogue(boolean apply_query) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.test_layout);

        f_name = (AutoCompleteTextView) dialog.findViewById(R.id.f_name);
        TextView tv_cat = dialog.findViewById(R.id.selected_category);
        if (apply_query) {
            f_name.setEnabled(false);
            f_name.setText(edt_search.getText().toString().trim());
            tv_cat.setText("" + cat_name);
            tv_cat.setVisibility(View.VISIBLE);
        } else {
            f_name.setEnabled(true);
            tv_cat.setVisibility(View.GONE);
        }

        // The spinner lists class names in list_class order, so its positions line up with
        // list_class_id.
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_class);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_class = dialog.findViewById(R.id.spinner_class);
        spinner_class.setAdapter(spinneradapter);

        // Name suggestions are attached only when there are earlier names to offer.
        if (newString.size() > 0) {
            f_name.setAdapter(getEmailAddressAdapter(this));
            f_name.setThreshold(1);
        }


        pro_quantity = dialog.findViewById(R.id.pro_quantity);
        pro_price = dialog.findViewById(R.id.pro_price);
        chk_product_faviourt = dialog.findViewById(R.id.chk_product_faviourt);
        chk_is_sale = dialog.findViewById(R.id.chk_product_sale);


        Button bt = dialog.findViewById(R.id.btn_close);
        LinearLayout mylayout = dialog.findViewById(R.id.bedLcl);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_updatrecord = dialog.findViewById(R.id.btn_updatrecord);
        btn_updatrecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the soft keyboard before any toast or dismiss, using whichever view in the
                // dialog has focus.
                View view = dialog.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (f_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_SHORT).show();
                } else {
                    // No class ids means readServerClasses found no live class for this category
                    // or has not finished, so the item has nowhere to go and the snackbar offers
                    // to create a class.
                    if (list_class_id.size() < 1) {
                        Toast.makeText(getApplicationContext(), "No classes found", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        showSnackBar();
                    } else {
                        // A non-empty list_class_id means the spinner has entries and a selection,
                        // so the position is a valid index into it.
                        int position = spinner_class.getSelectedItemPosition();
                        String class_id = list_class_id.get(position);
                        Log.i("CLASS", "ID : " + class_id);

                        String fname = f_name.getText().toString();
                        String pro_qua = pro_quantity.getText().toString();
                        String pro_pri = pro_price.getText().toString();
                        // Checkbox states are stored as 1 or 0.
                        int check = chk_product_faviourt.isChecked() ? 1 : 0;
                        int is_sale = chk_is_sale.isChecked() ? 1 : 0;

                        if (!fname.equals("")) {
                            int is_faviourt = check;
                            // A blank quantity becomes "1" and a blank price "0"; anything else is
                            // stored as typed, without parsing.
                            if (pro_qua.equals("")) {
                                pro_qua = "1";
                            }
                            if (pro_pri.equals("")) {
                                pro_pri = "0";
                            }
                            dialog.dismiss();
                            // Creation time in the device's default time zone, formatted with the
                            // pattern yyyy-MM-dd HH:mm:ss.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = Calendar.getInstance().getTime();
                            String created_date = formatter.format(date);
                            int isdeleted = 0;
                            int is_purchase = 0;
                            // isdeleted and is_purchase start at 0; cat_name and cat_id are the
                            // activity's current category.
                            createClassItem(cat_name, String.valueOf(cat_id), created_date, fname, isdeleted, is_purchase, pro_qua, is_faviourt, class_id, pro_pri, String.valueOf(is_sale));
                        }
                    }
                }
            }
        });


        // Same sizing as the add-class dialog but 70% of the screen height, e.g. 1344 px on a 1920
        // px display.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = (int) (metrics.widthPixels * 0.90f);
        int screenHeight = (int) (metrics.heightPixels * 0.7f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mylayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        lp.gravity = Gravity.CENTER;
        dialog.show();

        mylayout.setLayoutParams(lp);
    }

    /**
     * Reads the user's Classes node once and keeps the live classes of this category: each becomes
     * a ClassesModel of parent_id, parent_name, the push key and the Class_currency child, and its
     * name and id also go to the spinner lists. It then calls readItems, so items are read only
     * after classes and the adapter built there sees the filled classList.
     */
    public void readServerClasses() {
        pb_load_class.setVisibility(View.VISIBLE);
        // The spinner lists are rebuilt from scratch on each read.
        list_class = new ArrayList<>();
        list_class_id = new ArrayList<>();
        String user_id = sessionManager.getUserId();
        final DatabaseReference u = mRootReference.child(user_id).child("Classes");
        u.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot messagesnapshot : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_Parent", "IS : " + messagesnapshot);
                    ServerClassesModel serverClassesModel = messagesnapshot.getValue(ServerClassesModel.class);
                    Log.d("PARENT_NAME", "IS : " + serverClassesModel.getParent_name());
                    Log.d("PARENT_KEY", "IS : " + messagesnapshot.getKey());
                    // Classes of other categories, or with parent_isdeleted other than "0", are
                    // left out of the lists but still counted in total_classes below.
                    if (serverClassesModel.getCat_id().equals(String.valueOf(cat_id))) {
                        if (serverClassesModel.getParent_isdeleted().equals("0")) {
                            classesModel = new ClassesModel(serverClassesModel.getParent_id(), serverClassesModel.getParent_name(), messagesnapshot.getKey(), messagesnapshot.child("Class_currency").getValue(String.class));
                            classList.add(classesModel);
                            list_class.add(serverClassesModel.getParent_name());
                            list_class_id.add(serverClassesModel.getParent_id());
                        }
                    }
                }
                pb_load_class.setVisibility(View.GONE);
                // Counts every child, all categories and deleted ones included, plus one: with 4
                // class nodes the next class gets parent_id "5".
                total_classes = (int) dataSnapshot.getChildrenCount() + 1;
                if (classList.size() >= 1) {
                    fab_addlist.setVisibility(View.VISIBLE);
                    if(Utils.isItemIntroAvailable) {
                    }
                } else {
                    tv_no_record.setVisibility(View.VISIBLE);
                }
                readItems();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the progress bar is hidden and the message shown; readItems is not
                // called, so no adapter is set.
                pb_load_class.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Reads the user's ITEMS node once, adds each item of this category to itemsList and its name
     * to newString, then builds a new ParentAdapter over classList and itemsList with the next-id
     * counters and the add button.
     */
    public void readItems() {
        // Fresh suggestion list, so after this read the add-item dialog suggests only this
        // category's server item names.
        newString = new ArrayList<>();
        String user_id = sessionManager.getUserId();
        final DatabaseReference u = mRootReference.child(user_id).child("ITEMS");

        u.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot messagesnapshot : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_item", "IS : " + messagesnapshot);
                    ServerItemModel serverClassesModel = messagesnapshot.getValue(ServerItemModel.class);
                    Log.d("ITEM_NAME", "IS : " + serverClassesModel.getItem_name());
                    Log.d("ITEM_PARENT_ID", "IS : " + serverClassesModel.getParent_id());
                    Log.d("ITEM_KAY", "IS : " + messagesnapshot.getKey());

                    // The stored cat_id is parsed as an int; a non-numeric value throws
                    // NumberFormatException inside this callback, as does a non-numeric
                    // is_purchase below.
                    if (cat_id == Integer.parseInt(serverClassesModel.getCat_id())) {
                        // product_price and is_sale are read as raw child values, so they are null
                        // for items stored without them; isdeleted is passed on as stored.
                        item = new Items(serverClassesModel.getItem_id(), serverClassesModel.getCat_id(),
                                serverClassesModel.getCat_name(), serverClassesModel.getCreated_date(),
                                serverClassesModel.getItem_name(), Integer.parseInt(serverClassesModel.getIs_purchase()),
                                serverClassesModel.getPurchase_quantity(), serverClassesModel.getParent_id(),
                                messagesnapshot.getKey(), serverClassesModel.getIsdeleted(),
                                messagesnapshot.child("product_price").getValue(String.class),
                                messagesnapshot.child("is_sale").getValue(String.class),serverClassesModel.getIsvisible());
                        itemsList.add(item);
                        newString.add(serverClassesModel.getItem_name());
                    }

                }
                // With no items, the empty-state text is hidden when there is at least one class,
                // as readServerClasses decides.
                if(itemsList.size()<=0){
                    if(classList.size()>=1) {
                        tv_no_record.setVisibility(View.GONE);
                    }else{
                        tv_no_record.setVisibility(View.VISIBLE);
                    }
                }

                Log.d("NEW_LIST","IS : "+itemsList.size());
                // Same rule as total_classes: child count plus one, e.g. 12 item nodes give the
                // next item the id "13".
                total_iteml = (int) dataSnapshot.getChildrenCount() + 1;
                // A new adapter is built on every read rather than updating an earlier one.
                parentAdapter = new ParentAdapter(ItemListActivity.this, classList,cat_name, String.valueOf(cat_id),itemsList, total_classes, total_iteml,fab_addlist);
                recyclerView.setAdapter(parentAdapter);
                parentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

    }



    /**
     * Pushes one class under the user's Classes node and, on success, relaunches this activity for
     * cat_id so readServerClasses shows it. A failure is only logged, and the dialog is already
     * closed by then.
     */
    public void createClass(String class_name, String cat_id, String isdeleted) {
        String user_id = sessionManager.getUserId();
        Map<String, Object> classMap = new HashMap<String, Object>();
        classMap.put("cat_id", cat_id);

        // total_classes is 0 only before readServerClasses has finished, e.g. after an offline
        // start, so the first id then becomes "1".
        if(total_classes==0){
            classMap.put("parent_id", "1");
        }else{
            classMap.put("parent_id", String.valueOf(total_classes));
        }


        classMap.put("parent_name", class_name);
        classMap.put("parent_isdeleted", isdeleted);
        // push() creates a new unique key, so saving the same name twice stores two class nodes.
        mRootReference.child(user_id).child("Classes").push().updateChildren(classMap, new DatabaseReference.CompletionListener() {
            public void onComplete(DatabaseError err, DatabaseReference ref) {
                if (err != null) {
                    Log.e("CHAT_ACTIVITY", "Cannot add message to database");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("CATNAME", cat_name);
                    bundle.putInt("CATID", Integer.parseInt(cat_id));
                    Intent intent = new Intent(ItemListActivity.this, ItemListActivity.class);
                    intent.putExtra("DATA", bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * Same record as createClass but without the relaunch; ShowDialogueAddClass calls it for many
     * categories in one save, so those copies all share the same parent_id.
     */
    public void createCopyClasses(String class_name, String cat_id, String isdeleted) {
        String user_id = sessionManager.getUserId();
        Map<String, Object> classMap = new HashMap<String, Object>();
        classMap.put("cat_id", cat_id);

        if(total_classes==0){
            classMap.put("parent_id", "1");
        }else{
            classMap.put("parent_id", String.valueOf(total_classes));
        }
        classMap.put("parent_name", class_name);
        classMap.put("parent_isdeleted", isdeleted);
        mRootReference.child(user_id).child("Classes").push().updateChildren(classMap, new DatabaseReference.CompletionListener() {
            public void onComplete(DatabaseError err, DatabaseReference ref) {
                if (err != null) {
                    Log.e("CHAT_ACTIVITY", "Cannot add message to database");
                }
            }
        });
    }



    /**
     * Pushes one item under the user's ITEMS node with every field stored as a string, item_id
     * from total_iteml ("1" while it is still 0) and isvisible "true". On success it toasts and
     * relaunches this activity for cat_id so readItems shows the new item; on failure it only
     * logs.
     */
    public void createClassItem(String cat_name, String cat_id, String created_date, String item_name, int isdeleted, int is_purchase, String quantity, int is_faviourt, String parent_id,String product_price,String is_sale) {
        String user_id = sessionManager.getUserId();
        Map<String, Object> itemMap = new HashMap<String, Object>();
        if(total_iteml==0){
            itemMap.put("item_id", "1");
        }else{
            itemMap.put("item_id", String.valueOf(total_iteml));
        }

        itemMap.put("cat_name", cat_name);
        itemMap.put("cat_id", cat_id);
        itemMap.put("created_date", created_date);
        itemMap.put("item_name", item_name);
        itemMap.put("isdeleted", String.valueOf(isdeleted));
        itemMap.put("is_purchase", String.valueOf(is_purchase));
        itemMap.put("purchase_quantity", quantity);
        itemMap.put("is_faviourt", String.valueOf(is_faviourt));
        itemMap.put("parent_id", parent_id);
        itemMap.put("product_price", product_price);
        itemMap.put("is_sale", is_sale);
        itemMap.put("isvisible", "true");

        mRootReference.child(user_id).child("ITEMS").push().updateChildren(itemMap, new DatabaseReference.CompletionListener() {
            public void onComplete(DatabaseError err, DatabaseReference ref) {
                if (err != null) {
                    Log.e("CHAT_ACTIVITY", "Cannot add message to database");
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_toast_success), Toast.LENGTH_SHORT).show();

                    Bundle bundle = new Bundle();
                    bundle.putString("CATNAME", cat_name);
                    bundle.putInt("CATID", Integer.parseInt(cat_id));
                    Intent intent = new Intent(ItemListActivity.this, ItemListActivity.class);
                    intent.putExtra("DATA", bundle);
                    startActivity(intent);
                    finish();

                }
            }
        });
    }


    /**
     * Soft delete: for every ITEMS child whose cat_id equals current_cat_id it sets isdeleted to
     * "1" and leaves the node in place. The writes are started without waiting on them, and the
     * toast and relaunch follow straight after the loop; a read failure only shows the error
     * message.
     */
    public void deleteAllItems(int current_cat_id) {
        String user_id = sessionManager.getUserId();
        final DatabaseReference u = mRootReference.child(user_id).child("ITEMS");
        u.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot messagesnapshot : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_item", "IS : " + messagesnapshot);
                    ServerItemModel serverClassesModel = messagesnapshot.getValue(ServerItemModel.class);
                    Log.d("ITEM_NAME", "IS : " + serverClassesModel.getItem_name());
                    Log.d("ITEM_PARENT_ID", "IS : " + serverClassesModel.getParent_id());
                    Log.d("ITEM_KAY", "IS : " + messagesnapshot.getKey());
                    if (current_cat_id == Integer.parseInt(serverClassesModel.getCat_id())) {
                        mRootReference.child(user_id).child("ITEMS").child(messagesnapshot.getKey()).child("isdeleted").setValue("1");
                    }
                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.deslte_all_items), Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString("CATNAME", cat_name);
                // The relaunch uses the activity's cat_id and cat_name; both callers pass that
                // same cat_id as current_cat_id.
                bundle.putInt("CATID", cat_id);
                Intent intent = new Intent(ItemListActivity.this, ItemListActivity.class);
                intent.putExtra("DATA", bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With ad data present, collects the indices of ads whose countries include Utils.COUNTRY and
     * whose screens include this cat_id as text, shuffles them and loads the ad at the first
     * shuffled index into mwebView as HTML behind an image-sizing style, then shows the search bar
     * and banner. Without ad data the list loses its margins and the search bar is pinned to the
     * bottom of its parent.
     */
    public void loadAds() {
        if (Utils.adsModel != null) {
            // Utils.itemList_ads is shared static state, rebuilt here for this screen.
            Utils.itemList_ads = new ArrayList<Integer>();
            for (int x = 0; x < Utils.adsModel.getData().getAds().size(); x++) {
                if (Utils.adsModel.getData().getAds().get(x).getCountries().contains(Utils.COUNTRY)) {
                    if (Utils.adsModel.getData().getAds().get(x).getScreens().contains(String.valueOf(cat_id))) {
                        Utils.itemList_ads.add(x);
                    }
                }
                if (Utils.itemList_ads.size() > 0) {
                    Collections.shuffle(Utils.itemList_ads);
                    mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(Utils.itemList_ads.get(0)).getAdImageUrl(), "text/html", null);
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
            if (mAdView.getVisibility() == View.VISIBLE) {
                layout_search.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            } else {
                layout_search.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }
        } else {
            // The casts require recyclerView to sit in a LinearLayout, and ALIGN_PARENT_BOTTOM
            // only takes effect if layout_search's parent is a RelativeLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            recyclerView.setLayoutParams(params);
            layout_search.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout_search.setLayoutParams(params1);
        }
    }

    /**
     * Custom confirmation used by the delete-all menu action: it shows msg, and yes closes the
     * dialog then soft-deletes every item of cat_id. Sized 90% wide and 30% high, e.g. 576 px high
     * on a 1920 px screen.
     */
    public void DialogueDeleteAllItems(String msg, int cat_id) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_deleteall_items);
        LinearLayout mylayout = dialog.findViewById(R.id.bedLcl);
        TextView tv_delete = dialog.findViewById(R.id.tv_delete);
        tv_delete.setText(msg);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                deleteAllItems(cat_id);
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = (int) (metrics.widthPixels * 0.90f);
        int screenHeight = (int) (metrics.heightPixels * 0.3f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mylayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        lp.gravity = Gravity.CENTER;
        dialog.show();
        mylayout.setLayoutParams(lp);
    }

    /**
     * Appends the built-in categories with ids 1 to 22, each named from a string resource, then
     * any manual ones. List order, not id order, is the order in which ShowDialogueAddClass pushes
     * class copies; 22 and 21 sit among the lower ids. It appends without clearing, so it relies
     * on a single call on a fresh list.
     */
    private void prepareAlbums() {
        CategoriesModel model = new CategoriesModel(getResources().getString(R.string.string_category_seventeen), 1);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_three), 2);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_tweleve), 3);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_twentytwo), 22);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_fourteen), 4);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_ten), 5);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_nine), 6);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_six), 7);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_twentyone), 21);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_four), 8);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_eleven), 9);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_eighteen), 10);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_eight), 11);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_sixteen), 12);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_thirteen), 13);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_one), 14);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_seven), 15);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_two), 16);
        categoriesModelList.add(model);

        model = new CategoriesModel(getResources().getString(R.string.string_category_five), 17);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_fifteen), 18);
        categoriesModelList.add(model);

        model = new CategoriesModel(getResources().getString(R.string.string_category_ninteen), 19);
        categoriesModelList.add(model);
        model = new CategoriesModel(getResources().getString(R.string.string_category_twenty), 20);
        categoriesModelList.add(model);
        // Manual categories are added only when that static list has been set.
        if (Utils.categoriesModelListManualCategories != null) {
            for (int x = 0; x < Utils.categoriesModelListManualCategories.size(); x++) {
                categoriesModelList.add(Utils.categoriesModelListManualCategories.get(x));
            }
        }

    }

    /**
     * Fills avialble_items from getAllAvailableItem, taking item and category names from the
     * column pair for the device language: Dutch (nl), German (de), otherwise English. Rows with
     * an empty CAT_ID are skipped, each entry keeps the row ID as text plus its CAT_ID, and the
     * cursor is closed at the end.
     */
    public void ReadAllTasks() {
        String lan_item = "";
        String lan_cat = "";
        Log.i("App_language", "is :" + getResources().getConfiguration().locale.getLanguage());
        if (getResources().getConfiguration().locale.getLanguage().equals("nl")) {
            lan_item = "ITEM_NAME_NL";
            lan_cat = "CAT_NAME_NL";
        } else if (getResources().getConfiguration().locale.getLanguage().equals("de")) {
            lan_item = "ITEM_NAME_DE";
            lan_cat = "CAT_NAME_DE";
        } else {
            lan_item = "ITEM_NAME_ENG";
            lan_cat = "CAT_NAME_ENG";
        }
        Cursor mydata = mydb.getAllAvailableItem();
        Log.i("CURSOR", "VALUE" + mydata.getCount());
        if (mydata != null && mydata.moveToFirst()) {
            do {
                if (!mydata.getString(mydata.getColumnIndex("CAT_ID")).equals("")) {
                    availableItemsModel = new AvailableItemsModel(String.valueOf(mydata.getInt(mydata.getColumnIndex("ID"))), mydata.getString(mydata.getColumnIndex(lan_item)), mydata.getString(mydata.getColumnIndex(lan_cat)), mydata.getString(mydata.getColumnIndex("CAT_ID")));
                    avialble_items.add(availableItemsModel);
                }
            } while (mydata.moveToNext());

        }
        mydata.close();
    }

    /**
     * Prompts to create a class when none exists: shown for 10000 ms on snackLayou_search_all,
     * with an action that opens the add-class dialog for the current category.
     */
    public void showSnackBar() {
        Snackbar mSnackBar = Snackbar.make(snackLayou_search_all, getResources().getString(R.string.str_snackbar), 10000);
        mSnackBar.setAction(getResources().getString(R.string.str_snackbar_go), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogueAddClass(String.valueOf(cat_id));
            }
        });
        mSnackBar.setActionTextColor(Color.GREEN);
        View mView = mSnackBar.getView();
        mView.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        mSnackBar.show();
    }

}
