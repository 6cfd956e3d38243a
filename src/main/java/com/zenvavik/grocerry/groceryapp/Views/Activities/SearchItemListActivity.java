/*
 * Shows the user's stored items grouped under their classes, and lets the user add a new item by
 * searching a local catalogue. onCreate loads the catalogue from SQLite into the search box and
 * fills a fixed category list. When online, it then runs three chained single-value Firebase reads
 * under the user id from SessionManager: readItemParents collects item parent and category ids,
 * readClasses filters the user's classes against them, and readItems builds the
 * SearchParentAdapter. The add dialog fixes a category and a class, createClassItem pushes the
 * item and restarts the activity, and loadAds picks an HTML ad for the "searchAll" screen from
 * shared Utils data.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.AvailableItemsModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Items;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.SearchClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerItemModel;
import com.zenvavik.grocerry.groceryapp.Presenters.GlobalVaraibles;
import com.zenvavik.grocerry.groceryapp.Presenters.RefreshLocals;
import com.zenvavik.grocerry.groceryapp.Presenters.SearchParentAdapter;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchItemListActivity extends AppCompatActivity implements RefreshLocals {

    private RecyclerView recyclerView;
    private List<Items> itemsList;
    Items item;
    private List<CategoriesModel> categoriesModelList;
    private List<CategoriesModel> categoriesModelList1;
    /**
     * Classes shown in the list. It keeps a class with a new name only if it passes readClasses'
     * item filter, and it gets a "No"-named entry for each repeated name; readItems removes
     * duplicates before handing it to the adapter.
     */
    private List<SearchClassesModel> classList;
    private List<String> classNames;
    private List<String> classCatIds;
    /**
     * Backs the sub-class spinner and is replaced on every populateSubClassSpinner call. The save
     * button indexes it with the spinner's selected position, which only works because the
     * spinner's adapter wraps this same list.
     */
    private List<SearchClassesModel> classListIds;
    /**
     * Every class not marked deleted, whatever its items. This is the only source for
     * populateSubClassSpinner.
     */
    private List<SearchClassesModel> allClasses;
    private List<String> itemParentIds;
    private List<String> cat_ids;
    private List<String> itemCatIds;
    SearchClassesModel classesModel;
    SearchClassesModel classesModel1;
    AvailableItemsModel availableItemsModel;
    /**
     * Catalogue rows read by ReadAllTasks. getAvailableItems copies them into the search
     * suggestions, so rows must be in place before SetUIWidgets runs.
     */
    ArrayList<AvailableItemsModel> avialble_items;
    EditText pro_quantity;
    EditText pro_price;
    String selected_item_name;
    SearchClassesModel classesModel_spinner;
    CheckBox chk_product_faviourt;
    CheckBox chk_product_sale;
    /**
     * catIdGlobal holds the category the dialog will save under. total_iteml is the item_id for
     * the next new item, set by readItems and 0 until then.
     */
    int catIdGlobal, total_iteml;
    /**
     * Category name and id taken from the picked search suggestion, used when the dialog opens
     * with isSelectedItem true.
     */
    String catNameGlobal, slected_item_id;
    private DatabaseReference mRootReference;
    AutoCompleteTextView f_name;
    AutoCompleteTextView edt_search;
    Button btn_reload;
    ProgressBar pb_load_class;
    FloatingActionButton fab;
    ImageView fab_addlist;
    ImageView img_back;
    ImageView img_error;
    WebView mwebView;
    SessionManager sessionManager;
    SearchParentAdapter searchParentAdapter;
    TextView tv_no_record;
    TextView tv_no_connection;
    LinearLayout snackLayou_search_all;
    LinearLayout layout_search;
    DatabaseHelper mydb;
    private AdView mAdView;
    Spinner spinner_class;
    Context context ;
    Spinner spinner_subclass ;
    Toolbar toolbar ;
    /**
     * Key that an ad's screens must contain before loadAds shows it here.
     */
    String screen_name = "searchAll";

    @Override
    public void RefreshLocal() {

    }

    /**
     * Splits a fixed gap over each item's left and right offsets, so two neighbouring columns
     * always leave exactly one spacing between them, integer division included. With includeEdge,
     * the outer sides and the first row's top also get a full spacing. Without it, only the inner
     * gaps and the tops of rows after the first get space. This activity builds it with spanCount
     * 2 and dpToPx(0), so every offset it sets is 0.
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
            // The column comes from the adapter position modulo spanCount; for example, position 5
            // with spanCount 2 is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1
                // gets left 5 and right 10. The 5 + 5 between them adds up to one spacing.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row, positions below spanCount, gets a top offset. Every item
                // gets a bottom offset, which separates it from the row below.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Same numbers without edges: column 0 gets left 0 and right 5, and column 1 gets
                // left 5 and right 0, so the outer sides stay flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here the first row gets no top offset, and every later row takes its top spacing
                // as the gap to the row above.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        // Publishes this instance through a static field of GlobalVaraibles. Each new instance
        // overwrites it, including the one started after a successful save.
        GlobalVaraibles.main_item=this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("All");
        // Root of the Firebase database. Every read and write in this class goes under the child
        // named by sessionManager.getUserId().
        mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager = new SessionManager(this);
        categoriesModelList = new ArrayList<>();
        categoriesModelList1 = new ArrayList<>();
        mydb = new DatabaseHelper(this);
        itemParentIds = new ArrayList<>();
        itemCatIds = new ArrayList<>();

        cat_ids = new ArrayList<>();
        avialble_items = new ArrayList<>();
        context = this;
        // The order matters. ReadAllTasks must fill avialble_items before SetUIWidgets copies it
        // into the suggestions. SetUIWidgets must find the views and create classList, allClasses,
        // classNames, classCatIds and itemsList before the visibility calls below and before the
        // Firebase chain fills those lists.
        ShowBannerAd();
        ReadAllTasks();
        SetUIWidgets();
        prepareAlbums();
        tv_no_record.setVisibility(View.GONE);
        btn_reload.setVisibility(View.GONE);
        tv_no_connection.setVisibility(View.GONE);
        img_error.setVisibility(View.GONE);
        // When offline, the Firebase chain is not started; only the reload button and the error
        // views are shown. btn_reload's listener starts readItemParents later, once a connection
        // is found.
        if (!Utils.internetIsConnected(this)) {
            fab.setVisibility(View.GONE);
            pb_load_class.setVisibility(View.GONE);
            btn_reload.setVisibility(View.VISIBLE);
            tv_no_connection.setVisibility(View.VISIBLE);
            img_error.setVisibility(View.VISIBLE);
        } else {
            readItemParents();
        }
        // Runs last because it needs mAdView from ShowBannerAd and the WebView, search layout and
        // RecyclerView found by SetUIWidgets.
        loadAds();
    }

    public void SetUIWidgets() {
        snackLayou_search_all = findViewById(R.id.snackLayou_search_all);
        layout_search = findViewById(R.id.layout_search);
        edt_search = findViewById(R.id.edt_search);
        edt_search.setAdapter(getAvailableItems(this));
        // A threshold of 1 shows suggestions from the first typed character.
        edt_search.setThreshold(1);

        edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the suggestion list as filtered by the typed text, so it is
                // the suggestion actually tapped.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AvailableItemsModel) {
                    AvailableItemsModel selectedItem = (AvailableItemsModel) item;
                    // showAddItemDialogue(true) parses this value with Integer.parseInt, so it
                    // must be a numeric string.
                    slected_item_id = selectedItem.getCat_id();
                    selected_item_name = selectedItem.getCat_name();
                    Log.i("Slected_Item", "IS : " + slected_item_id);
                    Log.i("Slected_cat_name", "IS : " + avialble_items.get(position).getCat_name());
                    showAddItemDialogue(true);
                }
            }
        });
        mwebView = (WebView) findViewById(R.id.mwebView);

        mwebView.setBackgroundColor(Color.BLACK);

        img_error = findViewById(R.id.img_error);
        tv_no_connection = findViewById(R.id.tv_no_connection);
        btn_reload = findViewById(R.id.btn_reload);
        pb_load_class = findViewById(R.id.pb_load_class);
        fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab_addlist = findViewById(R.id.add_item);
        fab_addlist.setVisibility(View.VISIBLE);

        fab_addlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item name comes from the search box. An empty box shows an error on the
                // field and opens no dialog. Text made only of spaces passes this check but
                // becomes an empty name in the dialog, where saving then does nothing.
                if (edt_search.getText().toString().equals("")){
                    edt_search.setError("Enter Item Name");
                }else {
                    showAddItemDialogue(false);
                }
            }
        });

        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view_items);
        classList = new ArrayList<>();
        allClasses = new ArrayList<>();
        classNames = new ArrayList<>();
        classCatIds = new ArrayList<>();
        itemsList = new ArrayList<>();
        // A one-column grid. The decoration's spanCount of 2 therefore puts alternate rows into
        // different columns, but with 0 spacing this changes no offset.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_no_record = findViewById(R.id.tv_no_record);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Onclick_working", "is  : ");
                if (!Utils.internetIsConnected(SearchItemListActivity.this)) {
                    pb_load_class.setVisibility(View.GONE);
                    img_error.setVisibility(View.VISIBLE);
                    tv_no_connection.setVisibility(View.VISIBLE);
                    btn_reload.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.GONE);
                } else {
                    fab.setVisibility(View.VISIBLE);
                    fab_addlist.setVisibility(View.VISIBLE);
                    img_error.setVisibility(View.GONE);
                    tv_no_connection.setVisibility(View.GONE);
                    btn_reload.setVisibility(View.GONE);
                    // Restarts the whole chain from its first read once a connection is found.
                    readItemParents();
                }

            }
        });
    }

    /**
     * Converts density-independent pixels to whole screen pixels, rounding. For example, 8 dp at
     * density 2.0 gives 16; 0 dp gives 0.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Second read in the chain. It loads the user's Classes node once, sorts each class into
     * allClasses and classList, and then starts readItems. It depends on itemParentIds and
     * itemCatIds already being filled by readItemParents.
     */
    public void readClasses() {

        mRootReference.child(sessionManager.getUserId()).child("Classes")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Log.d("DATASNAPSHOT_Parent", "IS : " + postSnapshot);

                            // Firebase maps each child onto ServerClassesModel. The child's key is
                            // stored as the class key.
                            ServerClassesModel tasks = postSnapshot.getValue(ServerClassesModel.class);

                            Log.i("PARENT_NAME", "IS : " + tasks.getParent_name());
                            Log.i("PARENT_KEY", "IS : " + postSnapshot.getKey());

                            // The deleted flag is a string. Only exactly "0" keeps a class; any
                            // other value leaves it out of every list.
                            if (tasks.getParent_isdeleted().equals("0")) {

                                classesModel1 = new SearchClassesModel(tasks.getParent_id(), tasks.getParent_name(), postSnapshot.getKey(), tasks.getCat_id());
                                // allClasses keeps every class not marked deleted, whatever its
                                // items, so the sub-class spinner can offer classes that have no
                                // items yet.
                                allClasses.add(classesModel1);

                                // classNames and classCatIds grow in step, holding names and
                                // category ids. A repeated name puts a "No"-named entry right
                                // after the first entry with that name; the index is taken before
                                // the add.
                                if (classNames.contains(tasks.getParent_name())) {

                                    classesModel = new SearchClassesModel(tasks.getParent_id(), "No", postSnapshot.getKey(), tasks.getCat_id());

                                    // For example, with classNames [A, B] and classList [A, B], a
                                    // second class named A finds index 0. classNames becomes [A,
                                    // B, A] and classList becomes [A, No, B], so the two lists
                                    // stop sharing indexes. This branch also skips the item filter
                                    // below.
                                    int index = classNames.indexOf(tasks.getParent_name());
                                    classNames.add(tasks.getParent_name());
                                    classCatIds.add(tasks.getCat_id());
                                    classList.add(index + 1, classesModel);
                                } else {

                                    // A class with a new name is listed only when some item has it
                                    // as parent_id and the first such item carries the same
                                    // cat_id. Classes with no matching item are left out of
                                    // classList but stay in allClasses.
                                    if (itemParentIds.contains(tasks.getParent_id())) {

                                        int index = itemParentIds.indexOf(tasks.getParent_id());

                                        if (tasks.getCat_id().equals(itemCatIds.get(index))) {

                                            classesModel = new SearchClassesModel(tasks.getParent_id(), tasks.getParent_name(), postSnapshot.getKey(), tasks.getCat_id());
                                            classList.add(classesModel);
                                            classNames.add(tasks.getParent_name());
                                            classCatIds.add(tasks.getCat_id());

                                        }
                                    }
                                }
                            }
                        }

                        // The items are read once the classes are in, so the list is built from them.
                        readItems();
                        // readItems only registers its listener and returns, so the progress bar
                        // is hidden before the items arrive.
                        pb_load_class.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });



    }

    /**
     * Last read in the chain. It loads the user's ITEMS node again and turns each child into an
     * Items row. It then collects the fixed categories in use, sets the next item id, and hands
     * deduplicated classes and sorted items to a new SearchParentAdapter.
     */
    public void readItems() {


        String ID = sessionManager.getUserId();
        mRootReference.child(ID).child("ITEMS")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Log.d("DATASNAPSHOT_item", "IS : " + postSnapshot);
                            ServerItemModel tasks = postSnapshot.getValue(ServerItemModel.class);

                            Log.d("ITEM_NAME", "IS : " + tasks.getItem_name());
                            Log.d("ITEM_PARENT_ID", "IS : " + tasks.getParent_id());
                            Log.d("ITEM_KAY", "IS : " + postSnapshot.getKey());

                            // The Items row keeps the Firebase key. is_purchase goes through
                            // Integer.parseInt, so a missing or non-numeric value throws
                            // NumberFormatException inside this callback.
                            item = new Items(tasks.getItem_id(), tasks.getCat_id(), tasks.getCat_name(), tasks.getCreated_date(), tasks.getItem_name(), Integer.parseInt(tasks.getIs_purchase()), tasks.getPurchase_quantity(), tasks.getParent_id(), postSnapshot.getKey(), tasks.getIsdeleted(), tasks.getProduct_price(), tasks.getIs_sale(), tasks.getIsvisible());
                            itemsList.add(item);

                            cat_ids.add(tasks.getCat_id());
                        }

                        // The HashSet removes repeated category ids. Their order is lost, which is
                        // harmless because the list is only tested with contains below.
                        Set<String> hs = new HashSet<>();
                        hs.addAll(cat_ids);
                        cat_ids.clear();
                        cat_ids.addAll(hs);
                        // Copies each fixed category that at least one item uses into
                        // categoriesModelList1, keeping prepareAlbums' order. Ids are compared as
                        // strings, so 22 matches "22".
                        for (int i = 0; i < categoriesModelList.size(); i++) {

                            Log.d("YOYO", "IS : " + categoriesModelList.get(i).getCategoryId());
                            // getCategoryId holds the numeric category id given in prepareAlbums.
                            // It is compared here as a string against item cat_ids.
                            if (cat_ids.contains(String.valueOf(categoriesModelList.get(i).getCategoryId()))) {
                                Log.d("ID_AVAILABLE", "IS : " + categoriesModelList.get(i).getCategoryId());
                                // This local variable shadows the field, so the field is reached
                                // through SearchItemListActivity.this.
                                CategoriesModel categoriesModelList = new CategoriesModel(
                                        SearchItemListActivity.this.categoriesModelList.get(i).getName(),
                                        SearchItemListActivity.this.categoriesModelList.get(i).getCategoryId());
                                categoriesModelList1.add(categoriesModelList);
                            }
                        }

                        // The next item id is the child count plus one. For example, 4 items give
                        // 5, and an empty node gives 1.
                        total_iteml = (int) dataSnapshot.getChildrenCount() + 1;

                        // Duplicate classes are dropped according to SearchClassesModel's equals
                        // and hashCode. The adapter receives them in HashSet iteration order, not
                        // in classList's order.
                        Set<SearchClassesModel> classesModelSetUnique = new HashSet<>(classList);
                        ArrayList<SearchClassesModel> classesModelArrayList = new ArrayList<>(classesModelSetUnique);

                        Set<Items> itemsSetUnique = new HashSet<>(itemsList);
                        ArrayList<Items> itemsArrayList = new ArrayList<>(itemsSetUnique);
                        // A fresh Items instance serves as the Comparator, so items reach the
                        // adapter in that order after duplicates are removed.
                        Collections.sort(itemsArrayList, new Items());
                        searchParentAdapter = new SearchParentAdapter(SearchItemListActivity.this, classesModelArrayList, itemsArrayList);
                        recyclerView.setAdapter(searchParentAdapter);
                        searchParentAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }

    /**
     * First read in the chain, started from onCreate or the reload button. It records the
     * parent_id and cat_id of every item under the user's ITEMS node, then calls readClasses. If
     * the read is cancelled, the spinner is hidden, the error message is shown, and the chain
     * stops.
     */
    public void readItemParents() {


        String ID = sessionManager.getUserId();
        mRootReference.child(ID).child("ITEMS")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Log.d("DATASNAPSHOT_item", "IS : " + postSnapshot);
                            ServerItemModel tasks = postSnapshot.getValue(ServerItemModel.class);

                            Log.d("ITEM_NAME", "IS : " + tasks.getItem_name());
                            Log.d("ITEM_PARENT_ID", "IS : " + tasks.getParent_id());
                            Log.d("ITEM_KAY", "IS : " + postSnapshot.getKey());

                            // itemParentIds and itemCatIds are parallel lists: index i in both
                            // belongs to the same item. readClasses relies on this when it reads
                            // the category at the index of a parent id.
                            itemParentIds.add(tasks.getParent_id());
                            itemCatIds.add(tasks.getCat_id());

                        }

                        // readClasses starts only here, after itemParentIds and itemCatIds are
                        // filled, because its filter looks up item parent ids and category ids in
                        // those lists.
                        readClasses();

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        pb_load_class.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Fills the ad area from shared Utils ad data. Without adsModel, it docks the search bar at
     * the bottom. Otherwise, when Utils.searchAll_ads is null, it builds that list of ad indexes
     * for this screen and country; when the list already exists, it shows a random entry. It uses
     * mAdView and views found earlier, so it must run after ShowBannerAd and SetUIWidgets.
     */
    public void loadAds() {

        if (Utils.adsModel!=null) {

            // A list that already exists skips the filtering. If that list is empty, no ad is
            // loaded.
            if(Utils.searchAll_ads!=null) {

                if (Utils.searchAll_ads.size() > 0) {

                    Log.d("itemList_ads_size","is : "+Utils.searchAll_ads.size());
                    // Shuffling picks a random ad on each call. For example, [2, 5, 7] shuffled to
                    // [5, 2, 7] loads ad 5.
                    Collections.shuffle(Utils.searchAll_ads);
                    Log.d("Shuffle_list","Is : "+Utils.searchAll_ads);
                    Log.d("Shuffle_First","Is : "+Utils.searchAll_ads.get(0));
                    Log.d("Shuffle_item","Is : "+Utils.adsModel.getData().getAds().get(Utils.searchAll_ads.get(0)).getAdImageUrl());
                    // The value of getAdImageUrl is placed straight after a style block and loaded
                    // into the WebView as HTML.
                    mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(Utils.searchAll_ads.get(0)).getAdImageUrl(), "text/html", null);
                    mAdView.setVisibility(View.VISIBLE);

                }
            }else {

                // Stores indexes into getAds(), not ads. For example, if ads 1 and 3 of four
                // match, the list is [1, 3], and the WebView is left showing ad 3 because each
                // match is loaded in turn.
                Utils.searchAll_ads = new ArrayList<>();

                for (int i = 0 ; i<Utils.adsModel.getData().getAds().size();i++){

                    // An ad qualifies only when its countries contain Utils.COUNTRY and its
                    // screens contain screen_name.
                    if (Utils.adsModel.getData().getAds().get(i).getCountries().contains(Utils.COUNTRY) && Utils.adsModel.getData().getAds().get(i).getScreens().contains(screen_name)){

                        Log.d("IMAGE_URL","IS : "+Utils.adsModel.getData().getAds().get(i).getAdImageUrl());
                        mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(i).getAdImageUrl(), "text/html", null);
                        mAdView.setVisibility(View.VISIBLE);
                        Utils.searchAll_ads.add(i);

                    }
                }

                mAdView.setVisibility(View.VISIBLE);

            }

            if(mwebView.getVisibility() == View.VISIBLE){
                layout_search.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);

            }else {
                layout_search.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);

            }

        }else {

            // Removes the list's margins. The cast requires the RecyclerView's parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
            recyclerView.setLayoutParams(params);
            layout_search.setVisibility(View.VISIBLE);

            // Pins the search layout to the bottom of its RelativeLayout parent at full width.
            RelativeLayout.LayoutParams layoutParamsPKAD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsPKAD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout_search.setLayoutParams(layoutParamsPKAD);

        }



    }

    /**
     * Opens the add-item dialog. With isSelectedItem true, the category comes from the picked
     * suggestion and the category spinner is hidden; with false, each category pick refills the
     * class spinner. Saving writes the item through searchClasses when the category has classes.
     * Otherwise a snackbar offers to open ItemListActivity for that category.
     */
    public void showAddItemDialogue(final boolean isSelectedItem) {

        // Adds the manual categories after prepareAlbums' entries, skipping any already contained
        // by equals, so reopening the dialog adds none twice and the earlier positions stay put.
        if (Utils.categoriesModelListManualCategories != null) {
            for (int i = 0; i < Utils.categoriesModelListManualCategories.size(); i++) {

                if (!categoriesModelList.contains(Utils.categoriesModelListManualCategories.get(i))) {

                    categoriesModelList.add(Utils.categoriesModelListManualCategories.get(i));

                }
            }
        }
        final Dialog dialog = new Dialog(SearchItemListActivity.this);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_add_all_items);
        // The name field holds the trimmed search text and is disabled, so the saved name is
        // always that text.
        f_name = dialog.findViewById(R.id.f_name);
        f_name.setText("" + edt_search.getText().toString().trim());
        f_name.setEnabled(false);
        // The adapter wraps categoriesModelList itself, so a spinner position is an index into
        // that list, as onItemSelected expects.
        ArrayAdapter<CategoriesModel> companyArrayAdapter
                = new ArrayAdapter<CategoriesModel>(
                this, android.R.layout.simple_spinner_item,
                categoriesModelList);

        companyArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        spinner_class = (Spinner) dialog.findViewById(R.id.spinner_class);
        spinner_subclass = (Spinner) dialog.findViewById(R.id.spinner_subclass);
        TextView selected_category = dialog.findViewById(R.id.selected_category);

        spinner_class.setAdapter(companyArrayAdapter);
        if (isSelectedItem) {

            spinner_class.setVisibility(View.GONE);
            // spinner_subclass is looked up above before this call because populateSubClassSpinner
            // sets its adapter.
            populateSubClassSpinner(Integer.parseInt(slected_item_id));

            catIdGlobal = Integer.parseInt(slected_item_id);
            catNameGlobal = selected_item_name;
            selected_category.setText("" + selected_item_name);
            selected_category.setVisibility(View.VISIBLE);

        } else {

            selected_category.setVisibility(View.GONE);

            // Android's Spinner also reports its initial selection. Position 0's category is
            // therefore applied, and the class spinner filled, without the user touching it.
            spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    int selectedCatId = categoriesModelList.get(position).getCategoryId();
                    catIdGlobal = selectedCatId;
                    catNameGlobal = categoriesModelList.get(position).getName();

                    Log.d("CatId", "IS : " + selectedCatId);
                    populateSubClassSpinner(selectedCatId);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
        }

        pro_quantity = (EditText) dialog.findViewById(R.id.pro_quantity);
        pro_price = (EditText) dialog.findViewById(R.id.pro_price);
        chk_product_faviourt = (CheckBox) dialog.findViewById(R.id.chk_product_faviourt);
        chk_product_sale = (CheckBox) dialog.findViewById(R.id.chk_product_sale);
        Button btn_close = dialog.findViewById(R.id.btn_close);
        LinearLayout bedL = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_updatrecord = dialog.findViewById(R.id.btn_updatrecord);
        btn_updatrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard first if any view in the dialog has focus.
                View view_keyboard = dialog.getCurrentFocus();
                if (view_keyboard != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view_keyboard.getWindowToken(), 0);
                }
                String catName = catNameGlobal;
                String catid_send = String.valueOf(catIdGlobal);
                Log.d("CAT", "ID : " + catid_send);
                Log.d("CAT", "Name : " + catName);


                // Creation time in the device's local time zone, formatted as year-month-day
                // hours:minutes:seconds.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createdAt = df.format(c);

                String itemName = f_name.getText().toString();
                String product_quantity = pro_quantity.getText().toString();
                String product_pice = pro_price.getText().toString();

                // The favourite checkbox becomes isUrgent, which createClassItem stores under
                // is_faviourt.
                int isUrgent;
                if (chk_product_faviourt.isChecked()) {
                    isUrgent = 1;
                } else {
                    isUrgent = 0;

                }

                int isSale;
                if (chk_product_sale.isChecked()) {
                    isSale = 1;
                } else {
                    isSale = 0;

                }

                // An empty name does nothing, and the dialog stays open.
                if (itemName.equals("")) {

                } else {

                    Log.i("SIZE_Adapter","IS : "+spinner_subclass.getAdapter().getCount());
                    // An empty class spinner means the chosen category has no class in allClasses,
                    // so the item cannot be saved here.
                    if (spinner_subclass.getAdapter().getCount() >= 1) {

                        // classListIds backs this spinner's adapter, so the selected position
                        // indexes it directly.
                        String selectedClassId = classListIds.get(spinner_subclass.getSelectedItemPosition()).getClass_id();
                        Log.i("SELECTED_CLASSS", "IS : " + selectedClassId);
                        dialog.dismiss();
                        // New items are saved with isDeleted and isPurchase both set to "0".
                        searchClasses(catName, "" + catid_send, createdAt, itemName, String.valueOf(0), String.valueOf(0), product_quantity, "" + isUrgent, selectedClassId, product_pice, "" + isSale);
                    } else {
                        dialog.dismiss();
                        showSnackBar(String.valueOf(catIdGlobal), catNameGlobal);

                    }
                }
            }
        });

        final DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog body takes 90% of the screen width and 60% of its height. For example, 1080
        // by 1920 pixels gives 972 by 1152.
        int screenWidth = (int) (metrics.widthPixels * 0.90f);
        final int screenHeight = (int) (metrics.heightPixels * 0.60f);


        //set height depending on your preference
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bedL.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        dialog.show();


        // The size is applied after show. The cast requires bedL's parent to be a FrameLayout.
        bedL.setLayoutParams(layoutParams);

    }

    /**
     * Fills categoriesModelList with 21 fixed categories, each a string resource paired with a
     * numeric id. This order is the spinner order and the ids do not follow it: position 3 is id
     * 22, position 8 is id 21, and no entry uses 20. readItems matches these ids against item
     * cat_id strings, and populateSubClassSpinner matches them against class cat_id.
     */
    private void prepareAlbums() {

        Log.d("CATEGORY_ONE","IS : "+getString(R.string.string_category_seventeen));

        CategoriesModel categoryModelDb = new CategoriesModel(getString(R.string.string_category_seventeen), 1);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_three), 2);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_tweleve), 3);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_twentytwo), 22);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_fourteen), 4);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_ten), 5);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_nine), 6);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_six), 7);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_twentyone), 21);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_four), 8);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_eleven), 9);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_eighteen), 10);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_eight), 11);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_sixteen), 12);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_thirteen), 13);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_one), 14);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_seven), 15);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_two), 16);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_five), 17);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_fifteen), 18);
        categoriesModelList.add(categoryModelDb);

        categoryModelDb = new CategoriesModel(getString(R.string.string_category_ninteen), 19);
        categoriesModelList.add(categoryModelDb);

    }


    /**
     * Parses the isDeleted, isPurchase and isUrgent strings to ints and forwards everything to
     * createClassItem. A non-numeric flag throws NumberFormatException.
     */
    public void searchClasses(String catName, String catId, String createdAt, String itemName, String isDeleted, String isPurchase, String purchaseQuantity, String isUrgent, String parentId, String productPrice, String isSale) {


        Log.d("CLASS_ID", "IS : " + parentId);

        createClassItem(catName, catId, createdAt, itemName, Integer.parseInt(isDeleted), Integer.parseInt(isPurchase), purchaseQuantity, Integer.parseInt(isUrgent), parentId, productPrice, isSale);


    }

    /**
     * Writes one item, as a map of string values, under a new push key in the user's ITEMS node.
     * On success it starts a fresh SearchItemListActivity and finishes this one, so the new item
     * appears through a full reload. On failure it only shows the error.
     */
    public void createClassItem(String catName, String catId, String createdAt, String itemName, int isDeleted, int isPurchase, String purchaseQuantity, int isUrgent, String parentId, String productPrice, String isSale) {

        String ID = sessionManager.getUserId();

        Map<String, Object> setItem = new HashMap<>();
        // total_iteml is still 0 when readItems never ran, for instance after an offline start;
        // the id then becomes "1". Otherwise it is the count read earlier plus one.
        if (total_iteml == 0) {
            setItem.put("item_id", "1");
        } else {

            setItem.put("item_id", String.valueOf(total_iteml));
        }

        setItem.put("cat_name", catName);
        setItem.put("cat_id", catId);
        setItem.put("created_date", createdAt);
        setItem.put("item_name", itemName);
        setItem.put("isdeleted", String.valueOf(isDeleted));
        setItem.put("is_purchase", String.valueOf(isPurchase));
        setItem.put("purchase_quantity", purchaseQuantity);
        setItem.put("is_faviourt", String.valueOf(isUrgent));
        setItem.put("parent_id", parentId);
        setItem.put("product_price", productPrice);
        setItem.put("is_sale", isSale);
        // push() makes a new unique key for the item, separate from the item_id value stored
        // inside it.
        mRootReference.child(ID).child("ITEMS").push()
                .updateChildren(setItem, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                        if (databaseError != null) {
                            Log.e("CHAT_ACTIVITY", "Cannot add message to database");
                            Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(SearchItemListActivity.this, SearchItemListActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
    }

    /**
     * Rebuilds classListIds from allClasses, keeping each class whose cat_id equals catId as a
     * string; for example, 22 matches "22" but not "022". It then sets the list as
     * spinner_subclass's adapter. It needs spinner_subclass from the open dialog. Before
     * readClasses has run, allClasses is empty and the spinner stays empty.
     */
    public void populateSubClassSpinner(int catId) {

        classListIds = new ArrayList<>();

        for (int i = 0; i < allClasses.size(); i++) {
            Log.d("Class_name_spinner", "IS : " + allClasses.get(i).getClass_name());
            Log.d("Class_cat_spinner", "IS : " + allClasses.get(i).getCat_id());
        }

        for (int i = 0; i < allClasses.size(); i++) {


            if (String.valueOf(catId).equals(allClasses.get(i).getCat_id())) {
                classesModel_spinner = new SearchClassesModel(allClasses.get(i).getClass_id(), allClasses.get(i).getClass_name(), allClasses.get(i).getClass_key(), allClasses.get(i).getCat_id());

                // Any class whose name is exactly "No" is left out.
                if (!classesModel_spinner.getClass_name().equals("No")) {

                    classListIds.add(classesModel_spinner);
                }
            }
        }

        // Uses the context field set in onCreate, which is this activity.
        ArrayAdapter<SearchClassesModel> companyArrayAdapter
                = new ArrayAdapter<SearchClassesModel>(
                context, android.R.layout.simple_spinner_item,
                classListIds);

        companyArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner_subclass.setAdapter(companyArrayAdapter);
    }


    /**
     * Loads the local catalogue from DatabaseHelper into avialble_items. The name columns depend
     * on the device language: "nl" and "de" have their own columns, and every other language uses
     * the ENG columns.
     */
    public void ReadAllTasks() {

        String LANGUAGE = getResources().getConfiguration().locale.getLanguage();
        Log.i("App_language", "is :" + LANGUAGE);
        String cat_name_column = "";
        String item_name_column = "";
        if (getResources().getConfiguration().locale.getLanguage().equals("nl")) {
            item_name_column = "ITEM_NAME_NL";
            cat_name_column = "CAT_NAME_NL";

        } else if (getResources().getConfiguration().locale.getLanguage().equals("de")) {
            item_name_column = "ITEM_NAME_DE";
            cat_name_column = "CAT_NAME_DE";

        } else {
            item_name_column = "ITEM_NAME_ENG";
            cat_name_column = "CAT_NAME_ENG";

        }

        Cursor cursor = mydb.getAllAvailableItem();
        Log.i("CURSOR", "VALUE" + cursor.getCount());
        if (cursor != null && cursor.moveToFirst()) {
            do {

                // Rows with an empty CAT_ID are skipped, so every suggestion carries a category.
                if (!cursor.getString(cursor.getColumnIndex("CAT_ID")).equals("")) {
                    availableItemsModel = new AvailableItemsModel(String.valueOf(cursor.getInt(cursor.getColumnIndex("ID")))
                            , cursor.getString(cursor.getColumnIndex(item_name_column))
                            , cursor.getString(cursor.getColumnIndex(cat_name_column))
                            , cursor.getString(cursor.getColumnIndex("CAT_ID")));

                    avialble_items.add(availableItemsModel);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Copies avialble_items into a new array at call time, so rows added afterwards never reach
     * the suggestions. ArrayAdapter shows and filters each entry by its toString.
     */
    private ArrayAdapter<AvailableItemsModel> getAvailableItems(Context con) {


        AvailableItemsModel[] array = new AvailableItemsModel[avialble_items.size()];

        for (int i = 0; i < avialble_items.size(); i++) {
            array[i] = avialble_items.get(i);
        }

        return new ArrayAdapter<AvailableItemsModel>(con, android.R.layout.simple_dropdown_item_1line, array);

    }


    /**
     * Shows a red snackbar for 10 seconds. Its action opens ItemListActivity with a Bundle under
     * "DATA" holding CATNAME, CATID and OPENDIALOGUE set to true.
     */
    public void showSnackBar(final String cat_id, final String cat_name) {


        Snackbar snackbar = Snackbar.make(snackLayou_search_all, getResources().getString(R.string.str_snackbar), 10 * 1000)
                .setAction(getResources().getString(R.string.str_snackbar_go), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        bundle.putString("CATNAME", cat_name);
                        // cat_id is parsed back to an int, so it must be numeric.
                        // showAddItemDialogue passes String.valueOf(catIdGlobal), which always is.
                        bundle.putInt("CATID", Integer.parseInt(cat_id));
                        bundle.putBoolean("OPENDIALOGUE", true);
                        Intent takeIntent = new Intent(SearchItemListActivity.this, ItemListActivity.class);
                        takeIntent.putExtra("DATA", bundle);
                        startActivity(takeIntent);
                    }
                });
        snackbar.setActionTextColor(Color.GREEN);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();

    }

    /**
     * Finds the AdView and requests a banner. mAdView must be set here before loadAds changes its
     * visibility.
     */
    public void ShowBannerAd() {
        // Load banner ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
