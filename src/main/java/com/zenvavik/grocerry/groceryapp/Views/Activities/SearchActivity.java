/*
 * Shows one searchable list of the user's grocery items for the class ids passed in the intent,
 * and lets the user add a new item to one of those classes. onCreate sets up widgets, the banner
 * and the default categories. When online it loads matching items from the Firebase ITEMS node
 * under the user id (SearchItem) and local SQLite items as autocomplete suggestions
 * (ReadAllTasks). Picking a suggestion, or pressing the add button, opens a dialog whose save
 * button calls searchClasses. That call either writes the item through createClassItem and
 * restarts this activity, or shows a snackbar that leads to ItemListActivity. Callbacks share
 * state through fields such as itemsList, total_iteml and class_id.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.AvailableItemsModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoryServerItemModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.SearchModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerClassesModel;
import com.zenvavik.grocerry.groceryapp.Presenters.GlobalVaraibles;
import com.zenvavik.grocerry.groceryapp.Presenters.SearchItemsAdapter;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.io.Serializable;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class SearchActivity extends AppCompatActivity {
    /**
     * Rows shown by the RecyclerView; passed to SearchItemsAdapter once, then changed in place by
     * SearchItem so the adapter can be told with notifyDataSetChanged.
     */
    private List<SearchModel> itemsList;
    DatabaseHelper mydb;
    String cat_name;
    /**
     * Int field that starts at 0 and is only read by onOptionsItemSelected in this class.
     */
    int cat_id;
    /**
     * Filled by populateItems and read by getItemNamesAdapter, so populateItems has to run first
     * or the field is null.
     */
    ArrayList<String> itemNames;
    AvailableItemsModel availableItemsModel;

    private SearchItemsAdapter adapter;
    private AdView mAdView;
    String ad_link = null;

    ProgressBar pb_loading_search;
    /**
     * The fixed default categories from prepareAlbums; the add button copies them into
     * categoriesModelList1 for the spinner.
     */
    private List<CategoriesModel> categoriesModelList;
    /**
     * Category ids of listed items; SearchItem appends one per new item and the add button removes
     * duplicates.
     */
    private List<String> cat_ids;
    private List<String> listedItemIds;
    /**
     * Local items read by ReadAllTasks; they back the autocomplete suggestions of edt_search.
     */
    ArrayList<AvailableItemsModel> avialble_items;
    /**
     * One category id per listed item, in the order items were first seen, duplicates included;
     * SearchItem uses the first index of a category id to decide where a new item goes.
     */
    private List<String> listedCatIds;
    private DatabaseReference mRootReference;
    SessionManager sessionManager;
    SearchModel item;
    List<String> list_class;
    /**
     * Number of children under ITEMS plus one, set on each SearchItem callback and used by
     * createClassItem as the new item_id.
     */
    int total_iteml;
    EditText pro_quantity, pro_price;
    /**
     * list_class_id comes from the DATA_LIST intent extra and holds the class ids whose items are
     * listed; list_local_class_id is filled by ReadClasses.
     */
    List<String> list_class_id, list_local_class_id;
    CheckBox chk_product_faviourt, chk_product_is_sale;
    Spinner spinner_class;
    /**
     * class_id is set by searchClasses when a class matches; name is the NAME intent extra used as
     * the toolbar title.
     */
    String class_id, name;
    AutoCompleteTextView f_name;
    LinearLayout snackLayou_search;
    LinearLayout layout_search;
    ImageView ad_img;
    WebView mwebView;

    /**
     * Rows for the category spinner in the add dialog, rebuilt on each add-button click.
     */
    private List<CategoriesModel> categoriesModelList1;
    AutoCompleteTextView edt_search;
    ImageView img_back, fab;
    /**
     * Category id and name of the suggestion last picked in edt_search; read when the dialog is
     * saved in autocomplete mode.
     */
    String slected_item_id, selected_item_name;
    TextView tv_no_record, tv_no_record_dec;
    ImageView img_error;
    /**
     * Screen label that loadAds looks for in each ad's screen list.
     */
    String screen_name = "Search";
    TextView tv_no_connection;
    Button btn_reload;
    private RecyclerView recyclerView;

    /**
     * Order matters here: SetUiWidgets must run before anything uses the views or the adapter, and
     * list_class_id must be read from the intent before SearchItem, which loops over it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faviourt);

        // Both static references point at this activity; showSearchInto uses main_search as the
        // context for the tutorial builder.
        GlobalVaraibles.main_fav = SearchActivity.this;
        GlobalVaraibles.main_search = SearchActivity.this;
        categoriesModelList = new ArrayList<>();
        cat_ids = new ArrayList<>();
        avialble_items = new ArrayList<>();
        listedCatIds = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mydb = new DatabaseHelper(this);

        sessionManager = new SessionManager(SearchActivity.this);
        // below line is to get our instance of database.
        mRootReference = FirebaseDatabase.getInstance().getReference();

        categoriesModelList1 = new ArrayList<>();
        SetUiWidgets();
        ShowBannerAd();
        prepareAlbums();

        SharedPreferences prefs = getSharedPreferences("MY_SP", MODE_PRIVATE);
        boolean isAddRemove = prefs.getBoolean("REMOVEADD", false);
        list_class_id = new ArrayList<>();
        // The caller must supply DATA_LIST as a serializable List<String>; createClassItem passes
        // the same list back when it restarts this screen.
        list_class_id = (List<String>) getIntent().getSerializableExtra("DATA_LIST");
        for (int i = 0; i < list_class_id.size(); i++) {
            Log.i("Available_IDS", "IS : " + list_class_id.get(i));
        }
        name = getIntent().getStringExtra("NAME");
        getSupportActionBar().setTitle("" + name);
        Log.d("Retreived_data", "is:");
        edt_search = findViewById(R.id.edt_search);
        // The clicked object is taken from the adapter view itself, so id and name match the
        // suggestion as filtered, not an index into the full list.
        edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = parent.getItemAtPosition(position);
                if (o instanceof AvailableItemsModel) {
                    AvailableItemsModel availableItem = (AvailableItemsModel) o;

                    slected_item_id = availableItem.getCat_id();
                    selected_item_name = availableItem.getCat_name();
                    Log.i("Slected_Item", "IS : " + slected_item_id);
                    Log.i("Slected_cat_name", "IS : " + avialble_items.get(position).getCat_name());
                    // true makes the dialog show the picked category as text instead of the
                    // spinner.
                    showAddItemDialogue(true);

                }


            }
        });
        // The search-bar tutorial is offered unless the SKIP_MANUAL preference is set.
        if (!prefs.getBoolean("SKIP_MANUAL", false)) {
            showSearchInto();
        }


        // Offline, only the error views and the reload button are shown and no data is loaded; the
        // reload button later repeats SearchItem but not ReadAllTasks.
        if (!Utils.internetIsConnected(SearchActivity.this)) {
            img_error.setVisibility(View.VISIBLE);
            tv_no_connection.setVisibility(View.VISIBLE);
            btn_reload.setVisibility(View.VISIBLE);
            pb_loading_search.setVisibility(View.GONE);
        } else {
            img_error.setVisibility(View.GONE);
            tv_no_connection.setVisibility(View.GONE);
            btn_reload.setVisibility(View.GONE);
            SearchItem();
            ReadAllTasks();
        }
        // Ads are set up whether or not the device is online.
        loadAds();
    }

    /**
     * Finds the views and wires their listeners, then ends by creating the RecyclerView and its
     * adapter, so itemsList and listedItemIds exist before any load.
     */
    public void SetUiWidgets() {
        snackLayou_search = findViewById(R.id.snackLayou_search);
        layout_search = findViewById(R.id.layout_search);
        mwebView = findViewById(R.id.mwebView);
        mwebView.setBackgroundColor(Color.BLACK);
        ad_img = findViewById(R.id.ad_img);
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad_link field through Utils.openAdLink.
                Utils.openAdLink(ad_link, SearchActivity.this);
            }
        });
        img_error = findViewById(R.id.img_error);
        tv_no_connection = findViewById(R.id.tv_no_connection);
        btn_reload = findViewById(R.id.btn_reload);
        // Rechecks the connection on each press and only repeats the server load when online.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.internetIsConnected(SearchActivity.this)) {
                    img_error.setVisibility(View.VISIBLE);
                    tv_no_connection.setVisibility(View.VISIBLE);
                    btn_reload.setVisibility(View.VISIBLE);
                    pb_loading_search.setVisibility(View.GONE);
                } else {
                    img_error.setVisibility(View.GONE);
                    tv_no_connection.setVisibility(View.GONE);
                    btn_reload.setVisibility(View.GONE);
                    SearchItem();

                }
            }
        });
        pb_loading_search = findViewById(R.id.pb_loading_search);
        fab = findViewById(R.id.add_item);
        fab.setVisibility(View.VISIBLE);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Builds the spinner list from scratch on each click: the defaults, then any manual
        // categories from Utils, so repeated clicks do not pile up rows.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CAT_MODEL", "IS : " + categoriesModelList.size());
                categoriesModelList1.clear();
                for (int i = 0; i < categoriesModelList.size(); i++) {
                    //remove duplicate values
                    Set<String> set = new HashSet<>();
                    set.addAll(cat_ids);
                    cat_ids.clear();
                    cat_ids.addAll(set);
                    Log.d("YOYO", "IS : " + categoriesModelList.get(i).getCategoryId());
                    Log.d("ID_AVAILABLE", "IS : " + categoriesModelList.get(i).getCategoryId());

                    // Copies name and id into a new model rather than reusing the default list's
                    // objects.
                    CategoriesModel c = new CategoriesModel(categoriesModelList.get(i).getName(), categoriesModelList.get(i).getCategoryId());
                    categoriesModelList1.add(c);

                }
                if (Utils.categoriesModelListManualCategories != null) {
                    for (int i = 0; i < Utils.categoriesModelListManualCategories.size(); i++) {
                        categoriesModelList1.add(Utils.categoriesModelListManualCategories.get(i));

                    }
                }

                // The dialog name field is filled from this text, so an empty search only sets an
                // error and opens nothing.
                if (edt_search.getText().toString().equals("")) {
                    edt_search.setError("Enter Item name");
                } else {
                    showAddItemDialogue(false);
                }
            }
        });
        tv_no_record = findViewById(R.id.tv_no_record);
        tv_no_record_dec = findViewById(R.id.tv_no_record_dec);
        tv_no_record_dec.setText(getResources().getString(R.string.str_groceries_lis_below));
        tv_no_record.setText(getResources().getString(R.string.str_groceries_lis));
        IntiateRecylerView();
    }

    /**
     * Single-column grid; the decoration is given spanCount 2 and spacing dpToPx(0) = 0, so every
     * offset it computes is 0, for example left = 0 - column * 0 / 2 = 0.
     */
    public void IntiateRecylerView() {
        recyclerView = findViewById(R.id.recycler_view_fav_items);
        itemsList = new ArrayList<>();
        listedItemIds = new ArrayList<>();
        adapter = new SearchItemsAdapter(this, itemsList);
        int numberOfColumns = 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Scales by display density and rounds, so 8 dp on a density of 2.0 gives 16 px and 0 dp
        // gives 0 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * No menu resource is inflated here; returning true still keeps the options menu enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Home acts as back. The remove item only logs when cat_id is 0 and then falls through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_remove_faviourt:
                if (cat_id == 0) {
                    Log.d("PROBLEM", "SHOWING DLETE DIALOGUE");
                }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * spanCount is the number of columns, spacing the gap in pixels, and includeEdge whether
         * the outer edges also get spacing.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Splits spacing between neighbours so every gap is even. Example with spanCount 2,
         * spacing 10 and includeEdge: position 0 (column 0) gets left 10, right 5, top 10, bottom
         * 10; position 1 (column 1) gets left 10 - 10/2 = 5 and right 2*10/2 = 10, so the middle
         * gap is 5 + 5 = 10. Without edges, column 0 gets left 0, right 5 and column 1 gets left
         * 5, right 0. Multiplying before dividing keeps the integer result from truncating too
         * early.
         */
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
     * Loads a plain AdRequest into the banner; loadAds later decides whether it is visible.
     */
    public void ShowBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    //Get All the available Items from the Server
    public void SearchItem() {
        // The search bar stays hidden behind the progress bar until a callback arrives.
        pb_loading_search.setVisibility(View.VISIBLE);
        layout_search.setVisibility(View.GONE);
        Log.i("RETRIEVED_LIST", "SIZE" + list_class_id.size());

        // Adds one single-read listener per class id. Each one fetches the whole ITEMS node and
        // keeps only children whose parent_id equals its class id. The callbacks finish in no
        // fixed order, and each one re-sorts the list and refreshes the adapter.
        for (int i = 0; i < list_class_id.size(); i++) {
            final int finalI = i;
            mRootReference.child(sessionManager.getUserId()).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        //Item added Node
                        Log.i("DATASNAPSHOT_item", "IS : " + dataSnapshot);
                        // equals is called on parent_id and isdeleted, so every child must carry
                        // both fields.
                        CategoryServerItemModel categoryServerItemModel = dataSnapshot.getValue(CategoryServerItemModel.class);
                        if (categoryServerItemModel.getParent_id().equals(list_class_id.get(finalI))) {
                            if (categoryServerItemModel.getIsdeleted().equals("0")) {
                                // is_purchase must be a numeric string for parseInt. The price and
                                // sale flag are read straight from the child keys product_price
                                // and is_sale, and the push key of the node is kept as the row
                                // key.
                                item = new SearchModel(categoryServerItemModel.getItem_id(), categoryServerItemModel.getCat_id(), categoryServerItemModel.getCat_name(), categoryServerItemModel.getCreated_date(), categoryServerItemModel.getItem_name(), Integer.parseInt(categoryServerItemModel.getIs_purchase()), categoryServerItemModel.getPurchase_quantity(), dataSnapshot.getKey(), dataSnapshot.child("product_price").getValue(String.class), dataSnapshot.child("is_sale").getValue(String.class));
                                // listedItemIds holds item ids that are already listed. It stops the
                                // same item being added twice when several callbacks or a reload
                                // from btn_reload run over the same ITEMS node.
                                if (listedItemIds.contains(categoryServerItemModel.getItem_id())) {
                                    Log.d("Item_found", "already");
                                } else if (listedCatIds.contains(categoryServerItemModel.getCat_id())) {
                                    // An item whose cat_id has been seen before is inserted right
                                    // after the first index of that cat_id in listedCatIds.
                                    // Otherwise it is appended.
                                    int positionunderCLass = listedCatIds.indexOf(categoryServerItemModel.getCat_id());
                                    // Example: listedCatIds [A, B] with itemsList [x(A), y(B)],
                                    // then z of A arrives. indexOf(A) is 0, so z goes in at 1,
                                    // giving [x, z, y], and listedCatIds becomes [A, B, A]. Both
                                    // lists grow by one per new item, so index + 1 is never past
                                    // itemsList.size().
                                    listedCatIds.add(categoryServerItemModel.getCat_id());
                                    listedItemIds.add(categoryServerItemModel.getItem_id());
                                    itemsList.add(positionunderCLass + 1, item);
                                    cat_ids.add(categoryServerItemModel.getCat_id());
                                } else {
                                    listedItemIds.add(categoryServerItemModel.getItem_id());
                                    itemsList.add(item);
                                    cat_ids.add(categoryServerItemModel.getCat_id());
                                    listedCatIds.add(categoryServerItemModel.getCat_id());

                                }

                            }
                        }

                    }

                    Log.d("CAT_SIZE_BEFORE", "IS " + cat_ids.size());
                    Log.d("CAT_SIZE_AFTER", "IS " + cat_ids.size());
                    // Counts every child of ITEMS, whatever its class or deleted flag. Seven
                    // children give 8, which createClassItem then writes as the next item_id.
                    total_iteml = (int) snapshot.getChildrenCount() + 1;

                    pb_loading_search.setVisibility(View.GONE);
                    layout_search.setVisibility(View.VISIBLE);


                    // The empty-state texts show only when no callback so far has listed any item.
                    if (itemsList.size() > 0) {
                        tv_no_record.setVisibility(View.GONE);
                        tv_no_record_dec.setVisibility(View.GONE);
                    } else {
                        tv_no_record.setVisibility(View.VISIBLE);
                        tv_no_record_dec.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < cat_ids.size(); i++) {
                        Log.d("CAT_IDS", "ARE : " + cat_ids.get(i));
                    }
                    // Reorders into a new list, then copies it back into the same list object the
                    // adapter was given before notifying it.
                    List<SearchModel> searchModelList = remapList(itemsList);
                    itemsList.clear();
                    itemsList.addAll(searchModelList);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    pb_loading_search.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    //Method to get the list that order it ,pushDown the Purchase items
    public List<SearchModel> remapList(List<SearchModel> list) {
        // Builds a new list with items whose purchased flag is not 1 first, then those with 1.
        // Example: [a(1), b(0), c(1)] becomes [b, a, c]. Collections.sort is stable, so items the
        // SearchModel comparator treats as equal keep that unpurchased-first order.
        List<SearchModel> listNew = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItem_purchased() != 1) {
                listNew.add(list.get(i));
            }

        }
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getItem_purchased() == 1) {
                listNew.add(list.get(j));

            }

        }
        Collections.sort(listNew, new SearchModel());
        return listNew;
    }


    /**
     * Reads NAME from the DATA bundle extra and returns null when the bundle is absent or any
     * exception occurs, such as an intent without extras.
     */
    public String getData() {
        String str = null;
        try {
            Bundle b = getIntent().getExtras().getBundle("DATA");
            if (b != null) {
                str = b.getString("NAME");

            } else {
                Log.d("No Data", "Found");
            }
        } catch (Exception e) {

        }
        return str;
    }


    /**
     * true is the autocomplete path, which shows the chosen category as text; false is the
     * add-button path, which shows the spinner over categoriesModelList1. The add button fills
     * that list just before calling here.
     */
    public void showAddItemDialogue(boolean is_avialbe_data) {
        final Dialog dialog = new Dialog(SearchActivity.this);
        // A transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.test_layout);
        f_name = dialog.findViewById(R.id.f_name);

        // ArrayAdapter labels each row with the model's toString(); the adapter is built in both
        // modes but attached only in spinner mode.
        final ArrayAdapter<CategoriesModel> categoryAdapter = new ArrayAdapter<CategoriesModel>(this, android.R.layout.simple_spinner_item, categoriesModelList1);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_class = (Spinner) dialog.findViewById(R.id.spinner_class);
        TextView txt_selcted_cat = (TextView) dialog.findViewById(R.id.selected_category);
        if (is_avialbe_data) {
            // In both modes the name is copied from the search text and cannot be edited in the
            // dialog.
            f_name.setEnabled(false);
            f_name.setText(edt_search.getText().toString() + "");
            spinner_class.setVisibility(View.GONE);
            txt_selcted_cat.setText(selected_item_name + "");
            txt_selcted_cat.setVisibility(View.VISIBLE);
        } else {
            f_name.setEnabled(false);
            f_name.setText(edt_search.getText().toString() + "");
            spinner_class.setAdapter(categoryAdapter);
            txt_selcted_cat.setVisibility(View.GONE);
        }

        pro_quantity = (EditText) dialog.findViewById(R.id.pro_quantity);
        pro_price = (EditText) dialog.findViewById(R.id.pro_price);

        chk_product_faviourt = (CheckBox) dialog.findViewById(R.id.chk_product_faviourt);
        chk_product_is_sale = (CheckBox) dialog.findViewById(R.id.chk_product_sale);

        Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
        LinearLayout bedLcl = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        Button btn_update = (Button) dialog.findViewById(R.id.btn_updatrecord);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard from whichever dialog view has focus before reading the
                // fields.
                View view = dialog.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                int category_id;
                String cat_name;
                // From the autocomplete the category is the one picked there, and slected_item_id
                // must parse as an int. Otherwise the category comes from the spinner row, whose
                // getCategoryId value is the numeric id given in prepareAlbums.
                if (is_avialbe_data) {
                    category_id = Integer.parseInt(slected_item_id);
                    cat_name = selected_item_name;
                } else {
                    // Needs at least one spinner row, since an empty spinner reports position -1.
                    category_id = categoriesModelList1.get(spinner_class.getSelectedItemPosition()).getCategoryId();
                    cat_name = categoriesModelList1.get(spinner_class.getSelectedItemPosition()).getName();
                }
                Log.d("CAT", "ID : " + category_id);
                Log.d("CAT", "Name : " + cat_name);

                // Timestamp for created_date, formatted as yyyy-MM-dd HH:mm:ss in the device's
                // default time zone.
                Date date = Calendar.getInstance().getTime();
                // on below line we are creating a variable for
                // simple date format and passing our date format in it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // on below line we are creating a
                // variable for current date and time and
                // calling a simple date format in it.
                String curDateTime = sdf.format(date);

                String txt_item_name = f_name.getText().toString();
                String pro_quan = pro_quantity.getText().toString();
                String pro_price_ = pro_price.getText().toString();

                // Checkbox states become 1 or 0 and are passed on as strings.
                int is_fav = 0;
                int is_item_salse = 0;
                if (chk_product_faviourt.isChecked()) {
                    is_fav = 1;
                } else {
                    is_fav = 0;
                }
                if (chk_product_is_sale.isChecked()) {
                    is_item_salse = 1;
                } else {
                    is_item_salse = 0;
                }


                // Saves only with a non-empty name. A blank quantity becomes "1" and a blank price
                // "0", and deleted and purchased are both sent as "0".
                if (!txt_item_name.equals("")) {
                    if (pro_quan.equals("")) {
                        pro_quan = "1";
                    }
                    if (pro_price_.equals("")) {
                        pro_price_ = "0";
                    }
                    // The dialog closes before the asynchronous class lookup, so any result
                    // appears on the activity.
                    dialog.dismiss();
                    searchClasses(cat_name, String.valueOf(category_id), curDateTime, txt_item_name, String.valueOf(0), String.valueOf(0), pro_quan, String.valueOf(is_fav), pro_price_, String.valueOf(is_item_salse));
                }

            }
        });


        // now that the dialog is set up, it's time to show it
        dialog.show();
        // Sizes the dialog content to 90% of screen width and 50% of height, for example 972 x 960
        // px on a 1080 x 1920 screen. The cast needs bedLcl's layout params to be
        // FrameLayout.LayoutParams.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * 0.90f);
        int height = (int) (metrics.heightPixels * 0.50f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        params.width = width;

        params.height = height;
        params.gravity = Gravity.CENTER;
        bedLcl.setLayoutParams(params);
    }

    //Method used to Convert List to Aray from autoComplete textview
    private ArrayAdapter<String> getItemNamesAdapter(Context context) {
        // Copies itemNames into an array for a one-line dropdown adapter; it needs populateItems
        // to have run first.
        final String[] array = new String[itemNames.size()];

        for (int i = 0; i < itemNames.size(); i++) {
            array[i] = itemNames.get(i);

        }

        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, array);
    }

    /**
     * Keeps the NAME and ID of each row from getAllClasses whose PASSWORD column equals "0". The
     * EMAIL and PASSWORD columns are read too, so the cursor must contain them.
     */
    public void ReadClasses() {
        Cursor res = mydb.getAllClasses();
        list_class = new ArrayList<>();
        list_local_class_id = new ArrayList<>();
        if (res.moveToFirst()) {
            do {
                //get data from table
                Log.d("CATEGORY", "NAME" + res.getString(res.getColumnIndex("NAME")));
                Log.d("CATEGORY", "ID" + res.getString(res.getColumnIndex("EMAIL")));
                Log.d("CATEGORY", "SHit" + res.getString(res.getColumnIndex("PASSWORD")));
                if (res.getString(res.getColumnIndex("PASSWORD")).equals("0")) {
                    list_class.add(res.getString(res.getColumnIndex("NAME")));
                    list_local_class_id.add(res.getString(res.getColumnIndex("ID")));

                }
            } while (res.moveToNext());
        }
    }

    /*
      Read all Available items from the local Store
     */
    public void populateItems() {
        // Collects the ITEMNAME column of every row from getAllData; the log also reads NAME, so
        // the cursor must have both columns.
        itemNames = new ArrayList<>();
        Cursor res = mydb.getAllData();

        if (res.moveToFirst()) {

            do {
                //get data from table
                Log.d("CATEGORY", "NAME" + res.getString(res.getColumnIndex("NAME")));

                itemNames.add(res.getString(res.getColumnIndex("ITEMNAME")));

            } while (res.moveToNext());
        }
    }

    /**
     * Three cases. With no ads model, the banner is hidden and the search bar is moved to the
     * bottom. With no cached index list, the matching ads are found and cached in the static
     * Utils.searchList_ads, so it outlives this activity. With a non-empty cache, it is shuffled
     * and one ad is shown.
     */
    public void loadAds() {
        if (Utils.adsModel != null) {
            if (Utils.searchList_ads != null) {
                if (Utils.searchList_ads.size() > 0) {
                    Log.d("itemList_ads_size", "is : " + Utils.searchList_ads.size());

                    // Shuffling the shared index list picks a random cached ad each visit.
                    // Example: the cache [1, 3] may become [3, 1], and then ad 3 is shown.
                    Collections.shuffle(Utils.searchList_ads);
                    Log.d("Shuffle_list", "Is : " + Utils.searchList_ads);
                    Log.d("Shuffle_First", "Is : " + Utils.searchList_ads.get(0));
                    Log.d("Shuffle_item", "Is : " + Utils.adsModel.getData().getAds().get(Utils.searchList_ads.get(0)).getAdImageUrl());
                    // The image value of the ad is appended to a small style block and loaded as
                    // HTML with no explicit encoding.
                    mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(Utils.searchList_ads.get(0)).getAdImageUrl(), "text/html", null);
                    mAdView.setVisibility(View.VISIBLE);
                } else {
                    mAdView.setVisibility(View.VISIBLE);
                }

            } else {
                // An ad qualifies when its countries contain Utils.COUNTRY and its screens contain
                // "Search". Each match is loaded into the WebView in turn, so the last match is
                // the one left showing, and its index is cached.
                Utils.searchList_ads = new ArrayList<>();

                for (int i = 0; i < Utils.adsModel.getData().getAds().size(); i++) {
                    if (Utils.adsModel.getData().getAds().get(i).getCountries().contains(Utils.COUNTRY)) {
                        if (Utils.adsModel.getData().getAds().get(i).getScreens().contains(screen_name)) {
                            mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(i).getAdImageUrl(), "text/html", null);

                            mAdView.setVisibility(View.VISIBLE);
                            Log.d("IMAGE_URL", "IS : " + Utils.adsModel.getData().getAds().get(i).getAdImageUrl());
                            Utils.searchList_ads.add(i);
                        }
                    }


                }
                mAdView.setVisibility(View.VISIBLE);
            }
        } else {
            mAdView.setVisibility(View.GONE);
            // The new params replace any earlier layout rules and pin the search bar to the bottom
            // at full width.
            layout_search.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout_search.setLayoutParams(layoutParams);
            // remove the banner margins so the list takes the freed space
            RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerParams.leftMargin = 0;
            recyclerParams.rightMargin = 0;
            recyclerParams.topMargin = 0;
            recyclerParams.bottomMargin = 0;
            recyclerView.setLayoutParams(recyclerParams);
        }

    }

    //Method that builds the default categories list
    private void prepareAlbums() {
        // Fixed spinner defaults with numeric ids 1 to 19, plus 21 and 22. The list order is not
        // id order: 22 comes after 3, and 21 after 7. The id later goes to searchClasses as
        // cat_id.
        Log.d("CATEGORY_ONE", "IS : " + getString(R.string.string_category_seventeen));

        CategoriesModel a = new CategoriesModel(getString(R.string.string_category_seventeen), 1);
        categoriesModelList.add(a);

        CategoriesModel a2 = new CategoriesModel(getString(R.string.string_category_three), 2);
        categoriesModelList.add(a2);

        CategoriesModel a3 = new CategoriesModel(getString(R.string.string_category_tweleve), 3);
        categoriesModelList.add(a3);
        CategoriesModel aa7 = new CategoriesModel(getString(R.string.string_category_twentytwo), 22);
        categoriesModelList.add(aa7);
        CategoriesModel a4 = new CategoriesModel(getString(R.string.string_category_fourteen), 4);
        categoriesModelList.add(a4);

        CategoriesModel a5 = new CategoriesModel(getString(R.string.string_category_ten), 5);
        categoriesModelList.add(a5);

        CategoriesModel a7 = new CategoriesModel(getString(R.string.string_category_nine), 6);
        categoriesModelList.add(a7);

        CategoriesModel a8 = new CategoriesModel(getString(R.string.string_category_six), 7);
        categoriesModelList.add(a8);

        CategoriesModel aa = new CategoriesModel(getString(R.string.string_category_twentyone), 21);
        categoriesModelList.add(aa);

        CategoriesModel aa1 = new CategoriesModel(getString(R.string.string_category_four), 8);
        categoriesModelList.add(aa1);

        CategoriesModel aa2 = new CategoriesModel(getString(R.string.string_category_eleven), 9);
        categoriesModelList.add(aa2);

        CategoriesModel aa3 = new CategoriesModel(getString(R.string.string_category_eighteen), 10);
        categoriesModelList.add(aa3);

        CategoriesModel aa4 = new CategoriesModel(getString(R.string.string_category_eight), 11);
        categoriesModelList.add(aa4);

        CategoriesModel aa5 = new CategoriesModel(getString(R.string.string_category_sixteen), 12);
        categoriesModelList.add(aa5);

        CategoriesModel aa6 = new CategoriesModel(getString(R.string.string_category_thirteen), 13);
        categoriesModelList.add(aa6);


        CategoriesModel a16 = new CategoriesModel(getString(R.string.string_category_one), 14);
        categoriesModelList.add(a16);

        CategoriesModel a17 = new CategoriesModel(getString(R.string.string_category_seven), 15);
        categoriesModelList.add(a17);

        CategoriesModel a18 = new CategoriesModel(getString(R.string.string_category_two), 16);
        categoriesModelList.add(a18);

        CategoriesModel a10 = new CategoriesModel(getString(R.string.string_category_five), 17);
        categoriesModelList.add(a10);

        CategoriesModel a11 = new CategoriesModel(getString(R.string.string_category_fifteen), 18);
        categoriesModelList.add(a11);

        CategoriesModel a12 = new CategoriesModel(getString(R.string.string_category_ninteen), 19);
        categoriesModelList.add(a12);
    }

    /**
     * Reads the user's Classes node once. Any child whose cat_id equals the given id and whose
     * parent_id is one of list_class_id sets class_id; with several matches the last one wins. A
     * class id leads to createClassItem, otherwise the snackbar suggests creating one.
     */
    public void searchClasses(String cat_name, String cat_id, String createDate, String item_name, String is_delted, String is_purchased, String item_quatity, String is_faviort, String item_price, String is_sale) {
        mRootReference.child(sessionManager.getUserId()).child("Classes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_Parent", "IS : " + dataSnapshot);
                    ServerClassesModel categoryServerItemModel = dataSnapshot.getValue(ServerClassesModel.class);
                    if (categoryServerItemModel.getCat_id().equals(cat_id)) {
                        if (list_class_id.contains(categoryServerItemModel.getParent_id())) {
                            class_id = categoryServerItemModel.getParent_id();
                        }
                    }


                }

                Log.i("CLASS_ID", "IS : " + class_id);

                if (class_id != null) {
                    // The numeric strings come from the dialog as "0" or "1", so parseInt accepts
                    // them.
                    createClassItem(cat_name, cat_id, createDate, item_name, Integer.parseInt(is_delted), Integer.parseInt(is_purchased), item_quatity, Integer.parseInt(is_faviort), class_id, item_price, is_sale);
                } else {
                    showSnackBar(cat_id, cat_name);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Writes the item as a map of string values under a new push key in ITEMS. On success it
     * restarts this activity with the same DATA_LIST and NAME so the list reloads, and finishes
     * this one; on error it only logs. item_id comes from total_iteml, which is at least 1 once
     * any SearchItem callback has run.
     */
    public void createClassItem(String cat_name, String cat_id, String createDate, String item_name, int is_delted, int is_purchased, String item_quatity, int is_faviort, String parent_id, String item_price, String is_sale) {
        String user_id = sessionManager.getUserId();
        Map<String, Object> mapnew = new HashMap<>();
        if (total_iteml == 0) {
            mapnew.put("item_id", "1");
        } else {
            mapnew.put("item_id", String.valueOf(total_iteml));

        }
        mapnew.put("cat_name", cat_name);
        mapnew.put("cat_id", cat_id);
        mapnew.put("created_date", createDate);
        mapnew.put("item_name", item_name);
        mapnew.put("isdeleted", String.valueOf(is_delted));
        mapnew.put("is_purchase", String.valueOf(is_purchased));
        mapnew.put("purchase_quantity", item_quatity);
        mapnew.put("is_faviourt", String.valueOf(is_faviort));
        mapnew.put("parent_id", parent_id);
        mapnew.put("product_price", item_price);
        mapnew.put("is_sale", is_sale);

        // calling a method to save our updated date.
        mRootReference.child(user_id).child("ITEMS").push().updateChildren(mapnew, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                if (error != null) {
                    Log.e("CHAT_ACTIVITY", "Cannot add message to database");
                } else {
                    Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                    intent.putExtra("DATA_LIST", (Serializable) list_class_id);
                    intent.putExtra("NAME", name);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    // Method to select available item from the already available items
    private ArrayAdapter<AvailableItemsModel> getAvailableItems(Context context) {

        // Copies the local items into an array for the autocomplete. ArrayAdapter filters
        // suggestions against each model's toString().
        final AvailableItemsModel[] array = new AvailableItemsModel[avialble_items.size()];

        for (int i = 0; i < avialble_items.size(); i++) {
            array[i] = avialble_items.get(i);

        }
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, array);
    }


    /**
     * Method used to retreive the available items from the local data
     */
    public void ReadAllTasks() {
        // Picks the name columns by display language: "nl" uses the _NL columns, "de" the _DE
        // columns, anything else ENG. Rows with an empty CAT_ID are skipped. ITEM_NAME_ENG is read
        // for logging in every language, so the column must exist.
        final String item_name;
        final String cat_name;
        Log.i("App_language", "is :" + getResources().getConfiguration().locale.getLanguage());
        if (getResources().getConfiguration().locale.getLanguage().equals("nl")) {
            item_name = "ITEM_NAME_NL";
            cat_name = "CAT_NAME_NL";
        } else if (getResources().getConfiguration().locale.getLanguage().equals("de")) {
            item_name = "ITEM_NAME_DE";
            cat_name = "CAT_NAME_DE";

        } else {
            cat_name = "CAT_NAME_ENG";
            item_name = "ITEM_NAME_ENG";
        }
        Cursor res = mydb.getAllAvailableItem();
        Log.i("CURSOR", "VALUE" + res.getCount());
        if (res != null && res.moveToFirst()) {
            do {
                //get data from id column of table

                if (!res.getString(res.getColumnIndex("CAT_ID")).equals("")) {
                    Log.i("ITEM_ID", "NAME" + res.getString(res.getColumnIndex("ID")));
                    Log.i("ITEM_NAME", "NAME" + res.getString(res.getColumnIndex("ITEM_NAME_ENG")));
                    Log.i("CAT_ID", "NAME" + res.getString(res.getColumnIndex("CAT_ID")));


                    availableItemsModel = new AvailableItemsModel(String.valueOf(res.getInt(res.getColumnIndex("ID"))), res.getString(res.getColumnIndex(item_name)), res.getString(res.getColumnIndex(cat_name)), res.getString(res.getColumnIndex("CAT_ID")));
                    avialble_items.add(availableItemsModel);

                }

            } while (res.moveToNext());
            if (avialble_items.size() < 1) {
                layout_search.setVisibility(View.VISIBLE);
            } else {
                layout_search.setVisibility(View.VISIBLE);

                // A threshold of 1 starts suggestions after the first typed character.
                edt_search.setAdapter(getAvailableItems(SearchActivity.this));
                edt_search.setThreshold(1);

            }


        }
        // The cursor is closed once every row has been read.
        res.close();
    }

    /**
     * Red snackbar shown for 10000 ms. Its action opens ItemListActivity with a DATA bundle of
     * CATNAME, CATID and OPENDIALOGUE true. cat_id came from String.valueOf of an int, so parseInt
     * accepts it.
     */
    public void showSnackBar(String cat_id, String cat_name) {
        Snackbar snackbar = Snackbar.make(snackLayou_search, getResources().getString(R.string.str_snackbar), 10000)
                .setAction(getResources().getString(R.string.str_snackbar_go), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle b = new Bundle();
                        b.putString("CATNAME", cat_name);
                        b.putInt("CATID", Integer.parseInt(cat_id));
                        b.putBoolean("OPENDIALOGUE", true);
                        Intent intent = new Intent(SearchActivity.this, ItemListActivity.class);
                        intent.putExtra("DATA", b);
                        startActivity(intent);
                    }
                }).setActionTextColor(Color.GREEN);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }


    /**
     * Uses the GlobalVaraibles.main_search set in onCreate and targets edt_search, so it must run
     * after both are assigned. singleUse makes the library show this step only once for that id.
     */
    public void showSearchInto() {
        //start search tutorial
        MaterialShowcaseView.Builder searchTutorial = new MaterialShowcaseView.Builder(GlobalVaraibles.main_search)
                .setTarget(edt_search)
                .setSkipText("SKIP ALL")
                .setDismissText(getResources().getString(R.string.str_intro_goit))
                .setContentText(getResources().getString(R.string.str_intro_search_bar))
                .singleUse("search_bar_list11");

        searchTutorial.show();
    }
}
