/*
 * Builds the home screen from single reads of the user's Firebase subtree, which is keyed by the
 * session's user id. onCreate attaches a drag helper, then starts the ads request, the
 * MANUALCTEGORY-then-ITEMS chain and the Classes read for the drawer; onRestart repeats the two
 * reads. The cards are the built-in categories plus the live manual ones, reordered by the id list
 * kept in MY_SP. The adapter is made only after the items read has sorted the category ids of the
 * items into bought and to-buy lists. Dropping a dragged card reaches SaveDropListners, which
 * writes the order that applyKeptOrder reads on the next load.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dordetra.Rest.ApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.AdsModel.AdsModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Album;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ManualCategories;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerItemModel;
import com.zenvavik.grocerry.groceryapp.Presenters.AlbumsAdapter;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Interfaces.SavePositionListner;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;
import com.zenvavik.grocerry.groceryapp.Views.Utils.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the categories as cards with their counts, their order kept after a drag, and
 * a drawer with the to-do list, all lists and each of the user's lists.
 */
public class MainDrawerActivity extends AppCompatActivity implements OnStartDragListener, SavePositionListner {

    /**
     * Key inside the MY_SP preferences for the comma-joined category ids: SaveDropListners writes
     * it and applyKeptOrder reads it.
     */
    static final String CATEGORY_ORDER = "CATEGORY_ORDER";

    /**
     * The cards in the order shown; each readManualCategories rebuilds the list, then
     * applyKeptOrder replaces it with a sorted copy.
     */
    private List<Album> albumList;
    /**
     * Category ids of the live bought items, one entry per item, so an id appears once for each of
     * its items.
     */
    private List<String> puchase_list;
    /**
     * Category ids of the live items that are not bought, one entry per item, in the same way as
     * puchase_list.
     */
    private List<String> not_puchase_list;
    /**
     * Null until the first items read has answered; every items read makes a new adapter.
     */
    private AlbumsAdapter adapter;
    /**
     * Long-press dragging is turned off in its callback, so a drag begins only when onStartDrag
     * hands over a ViewHolder.
     */
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private ListView drawer_list;
    /**
     * Database root; every read here goes below the child named by the session's user id.
     */
    private DatabaseReference mRootReference;
    private SessionManager sessionManager;
    /**
     * The parent_ids of the user's lists, by list name, in the order they were first read.
     */
    private Map<String, ArrayList<String>> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        drawer_list = findViewById(R.id.drawer_list);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Dragging is allowed in all four directions, while 0 as the swipe flags means no swipe
        // gesture starts, so swiping never reaches onSwiped.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Passes the adapter positions of the held card and of the card under it; the
                // adapter's boolean tells the helper whether the move took place.
                return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.onItemDismiss(viewHolder.getAdapterPosition());
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs once the dragged card is let go, so OnDropListener fires once per
                // drag and not on every step of onMove.
                adapter.OnDropListener();
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        sessionManager = new SessionManager(this);
        mRootReference = FirebaseDatabase.getInstance().getReference();
        // The ads request, this chain and readLists run side by side; only readItems waits,
        // because readManualCategories starts it after building albumList.
        loadAds();
        readManualCategories();
        readLists();
    }

    /**
     * Back from a screen that it opened: the counts, the manual categories and the lists may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        readManualCategories();
        readLists();
    }

    public void loadAds() {
        // The country comes from the device's default locale, for example "US" for en-US; the
        // screens choose ads for it.
        Utils.COUNTRY = Locale.getDefault().getCountry();
        ApiClient.getApi(this).getLocationBasedAds().enqueue(new Callback<AdsModel>() {
            @Override
            public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                // body() is null for a non-2xx answer, which leaves adsModel null, just as
                // onFailure does.
                Utils.adsModel = response.body();
            }

            @Override
            public void onFailure(Call<AdsModel> call, Throwable t) {
                Utils.adsModel = null;
            }
        });
    }

    /**
     * The built-in categories, then the user's live manual ones, in the order last kept.
     */
    public void readManualCategories() {
        // A single-value read calls back once and does not follow later changes, so edits made
        // elsewhere show only after onRestart reads again.
        mRootReference.child(sessionManager.getUserId()).child("MANUALCTEGORY").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A new list on each read, so a second read after onRestart does not add the
                // built-in cards twice.
                albumList = new ArrayList<>();
                // The built-in cards come first with ids 1 to 22, each with the placeholder
                // drawable and no picture URL.
                for (CategoriesModel model : builtInCategories()) {
                    albumList.add(new Album(model.getName(), model.getCategoryId(), R.drawable.category_placeholder, false, null, false, "0"));
                }
                // The shared list of manual categories is replaced on every read, so other screens
                // see only the live ones from the latest read.
                Utils.categoriesModelListManualCategories = new ArrayList<>();
                for (DataSnapshot post : dataSnapshot.getChildren()) {
                    ManualCategories mc = post.getValue(ManualCategories.class);
                    // isdelted "0" keeps a category; "1", or a missing value, drops it, since
                    // "0".equals(null) is false.
                    if ("0".equals(mc.getIsdelted())) {
                        // cat_id must be decimal text, or parseInt throws NumberFormatException
                        // inside this callback.
                        int id = Integer.parseInt(mc.getCat_id());
                        albumList.add(new Album(mc.getCat_name(), id, 0, false, mc.getCat_pic_url(), true, mc.getIsdelted()));
                        Utils.categoriesModelListManualCategories.add(new CategoriesModel(mc.getCat_name(), id));
                    }
                }
                // The sort has to come before readItems, because the adapter made there takes
                // albumList as it stands at that moment.
                applyKeptOrder();
                readItems();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * One read of the user's items: each live item's cat_id goes to the bought or the to-buy list.
     */
    public void readItems() {
        mRootReference.child(sessionManager.getUserId()).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // New lists on each read, so counts from an earlier read are not added again.
                puchase_list = new ArrayList<>();
                not_puchase_list = new ArrayList<>();
                for (DataSnapshot post : dataSnapshot.getChildren()) {
                    ServerItemModel model = post.getValue(ServerItemModel.class);
                    // Uses the same "0"-means-live rule as the categories; deleted items are not
                    // counted anywhere.
                    if ("0".equals(model.getIsdeleted())) {
                        // Only is_purchase "1" counts as bought; any other value, including null,
                        // counts as still to buy.
                        if ("1".equals(model.getIs_purchase())) {
                            puchase_list.add(model.getCat_id());
                        } else {
                            not_puchase_list.add(model.getCat_id());
                        }
                    }
                }
                // The adapter is created only here, so the grid stays empty until both reads of
                // the chain have answered.
                adapter = new AlbumsAdapter(MainDrawerActivity.this, albumList, MainDrawerActivity.this, puchase_list, not_puchase_list);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * The drawer: the to-do list, all lists, then each of the user's live lists by name.
     */
    public void readLists() {
        // A single read of the user's Classes rows, which the drawer's list entries are built
        // from.
        mRootReference.child(sessionManager.getUserId()).child("Classes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A LinkedHashMap keeps names in the order they are first met, so the drawer
                // follows the order of the database's children.
                lists = new LinkedHashMap<>();
                for (DataSnapshot post : dataSnapshot.getChildren()) {
                    ServerClassesModel model = post.getValue(ServerClassesModel.class);
                    if ("0".equals(model.getParent_isdeleted())) {
                        // Groups parent_ids under parent_name and skips repeats: the rows (Lidl,
                        // 1), (Lidl, 1) and (Aldi, 2) give {Lidl=[1], Aldi=[2]}.
                        if (!lists.containsKey(model.getParent_name())) {
                            lists.put(model.getParent_name(), new ArrayList<String>());
                        }
                        if (!lists.get(model.getParent_name()).contains(model.getParent_id())) {
                            lists.get(model.getParent_name()).add(model.getParent_id());
                        }
                    }
                }
                // Final, because the click listener below reads it to turn a position back into a
                // list name.
                final List<String> entries = new ArrayList<>();
                entries.add(getResources().getString(R.string.drawer_text_todo));
                entries.add(getResources().getString(R.string.drawer_text_all));
                // The list names start at position 2, after the two fixed entries.
                entries.addAll(lists.keySet());
                drawer_list.setAdapter(new ArrayAdapter<String>(MainDrawerActivity.this, android.R.layout.simple_list_item_1, entries));
                drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        drawerLayout.closeDrawers();
                        Intent intent;
                        // Positions 0 and 1 are the fixed entries. From 2 on,
                        // entries.get(position) is a list name, and lists maps it back to its ids:
                        // with the rows above, position 3 opens SearchActivity with DATA_LIST [2]
                        // and NAME "Aldi".
                        if (position == 0) {
                            intent = new Intent(MainDrawerActivity.this, ToDoActivity.class);
                        } else if (position == 1) {
                            intent = new Intent(MainDrawerActivity.this, SearchItemListActivity.class);
                        } else {
                            intent = new Intent(MainDrawerActivity.this, SearchActivity.class);
                            // The value is an ArrayList, so putExtra stores it as a Serializable.
                            intent.putExtra("DATA_LIST", lists.get(entries.get(position)));
                            intent.putExtra("NAME", entries.get(position));
                        }
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Fixed built-in categories with ids 1 to 22 in this order. Their names come from string
     * resources and follow the device language, while the ids stay the same; the kept order stores
     * those ids.
     */
    private List<CategoriesModel> builtInCategories() {
        return Arrays.asList(
                new CategoriesModel(getResources().getString(R.string.string_category_seventeen), 1),
                new CategoriesModel(getResources().getString(R.string.string_category_three), 2),
                new CategoriesModel(getResources().getString(R.string.string_category_tweleve), 3),
                new CategoriesModel(getResources().getString(R.string.string_category_fourteen), 4),
                new CategoriesModel(getResources().getString(R.string.string_category_ten), 5),
                new CategoriesModel(getResources().getString(R.string.string_category_nine), 6),
                new CategoriesModel(getResources().getString(R.string.string_category_six), 7),
                new CategoriesModel(getResources().getString(R.string.string_category_four), 8),
                new CategoriesModel(getResources().getString(R.string.string_category_eleven), 9),
                new CategoriesModel(getResources().getString(R.string.string_category_eighteen), 10),
                new CategoriesModel(getResources().getString(R.string.string_category_eight), 11),
                new CategoriesModel(getResources().getString(R.string.string_category_sixteen), 12),
                new CategoriesModel(getResources().getString(R.string.string_category_thirteen), 13),
                new CategoriesModel(getResources().getString(R.string.string_category_one), 14),
                new CategoriesModel(getResources().getString(R.string.string_category_seven), 15),
                new CategoriesModel(getResources().getString(R.string.string_category_two), 16),
                new CategoriesModel(getResources().getString(R.string.string_category_five), 17),
                new CategoriesModel(getResources().getString(R.string.string_category_fifteen), 18),
                new CategoriesModel(getResources().getString(R.string.string_category_ninteen), 19),
                new CategoriesModel(getResources().getString(R.string.string_category_twenty), 20),
                new CategoriesModel(getResources().getString(R.string.string_category_twentyone), 21),
                new CategoriesModel(getResources().getString(R.string.string_category_twentytwo), 22));
    }

    /**
     * Sorts the cards by the ids that SaveDropListners kept; ids it never saw go last.
     */
    private void applyKeptOrder() {
        // The same preferences file and key that SaveDropListners writes to.
        SharedPreferences prefs = getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        String kept = prefs.getString(CATEGORY_ORDER, null);
        // Nothing has been kept yet, because no card has ever been dropped, so the cards keep the
        // order they were built in.
        if (kept == null) {
            return;
        }
        // Walks the kept ids in order and pulls out the matching cards: a kept value of "3,1" over
        // cards 1 to 22 gives 3, then 1, then the rest.
        final List<String> order = Arrays.asList(kept.split(","));
        List<Album> sorted = new ArrayList<>();
        for (String id : order) {
            for (Album album : albumList) {
                if (String.valueOf(album.getCategoryId()).equals(id)) {
                    sorted.add(album);
                }
            }
        }
        // Cards whose ids are not in the kept list, such as a manual category added after the last
        // drag, are appended in the order they were built.
        for (Album album : albumList) {
            if (!sorted.contains(album)) {
                sorted.add(album);
            }
        }
        albumList = sorted;
    }

    @Override
    public void SaveDropListners(List<Album> albumList) {
        List<String> ids = new ArrayList<>();
        for (Album album : albumList) {
            ids.add(String.valueOf(album.getCategoryId()));
        }
        // Joins the ids in their current order, so cards 3, 1, 2 give "3,1,2". apply writes in the
        // background, and applyKeptOrder reads the value on the next readManualCategories.
        getSharedPreferences("MY_SP", Context.MODE_PRIVATE).edit().putString(CATEGORY_ORDER, TextUtils.join(",", ids)).apply();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit action flips the shared is_editable flag and redraws the cards. Before the
        // first items read there is no adapter yet, so only the flag changes.
        if (item.getItemId() == R.id.action_edit) {
            Utils.is_editable = !Utils.is_editable;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
