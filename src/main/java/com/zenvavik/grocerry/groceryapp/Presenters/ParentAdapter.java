/*
 * Shows one category's shopping classes as rows of a RecyclerView, and each row holds its own
 * nested ItemsAdapter listing that class's items, taken from the shared itemsList.
 * onBindViewHolder points the adapter-wide itemsList1 and adapter fields at the row's own list and
 * adapter, clears the list and calls readItems, so those two fields always refer to the row bound
 * last. Row buttons open dialogs that flag a class and its items as deleted, rename a class, or
 * copy a class with its items to one chosen category or to every other category, all in the
 * Firebase Realtime Database under the session user's id. Copies take new ids from the counters
 * nextclassID and total_iteml. The callbacks of the delete, rename and copy paths end in
 * relunchActivity, which restarts ItemListActivity for the current category and finishes this one.
 * A local SQLite DatabaseHelper supplies the names for autocomplete and backs the local insert,
 * copy and delete helpers.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Items;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerItemModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerItemsModel;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * The fields below are shared by every row and every dialog, so a value set by one dialog, such as
 * the spinner choice, stays until something overwrites it.
 */
public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.MyViewHolder> {
    /**
     * Cast to Activity in relunchActivity and ShowDialogue, so the adapter must be built with an
     * Activity or those casts throw ClassCastException.
     */
    private Context mContext;
    /**
     * One row per entry; getItemCount returns its size and onBindViewHolder reads it by position.
     */
    private List<ClassesModel> classList;
    /**
     * Refilled by prepareAlbums each time the copy dialog opens, and backs that dialog's spinner.
     */
    private List<CategoriesModel> categoriesModelList;
    /**
     * Every item of the category, as passed to the constructor; readItems filters it by parent id
     * for each row.
     */
    private List<Items> itemsList;
    /**
     * Not owned here: it is repointed to the list of the row being bound, and readItems appends
     * into whatever it points to at that moment.
     */
    private List<Items> itemsList1;
    /**
     * Item names for the add dialog's autocomplete; populateItems replaces it with a fresh list on
     * every bind.
     */
    ArrayList<String> itemNames;
    /**
     * Like itemsList1, this is the nested adapter of the row bound last; readItems notifies it
     * after filling the list.
     */
    private ItemsAdapter adapter;
    /**
     * Database root; every read and write in this adapter goes under the child named by
     * sessionManager.getUserId().
     */
    private DatabaseReference mRootReference;
    DatabaseHelper myDb;
    /**
     * SKIP_MANUAL flag from the MY_SP preferences; when true the intro sequence is never started
     * from onBindViewHolder.
     */
    boolean is_SKIP;
    /**
     * Scratch reference reused for each Items copy built in readItems.
     */
    Items item;
    EditText pro_quantity;
    CheckBox chk_product_faviourt;
    /**
     * Passed in by the caller and used only as the last target of the intro sequence.
     */
    ImageView fb_item;

    /**
     * Written by each holder's constructor from the currency preferences, with a single space as
     * default, and prefixed to every price total.
     */
    String currency_symbol;
    SessionManager sessionManager;
    AutoCompleteTextView f_name;
    /**
     * Kept as a string but parsed with Integer.parseInt in many places, so it must hold a decimal
     * integer or those calls throw NumberFormatException.
     */
    String cat_id;
    String cat_name;
    /**
     * Holds the category id of the last spinner selection in copyCategory, not the spinner index;
     * it starts at 0.
     */
    int spiner_postion = 0;
    /**
     * Display name of that same selection, passed on as the target category name when copying.
     */
    String copy_cat_name = null;
    private SpinAdapter adapter_spinner;
    /**
     * Created and loaded in the constructor through LoadInterstialAdd.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Next item_id handed to a copied server item; copyServeritems post-increments it once per
     * copied item, so ids keep growing across calls and dialogs.
     */
    int total_iteml;
    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView class_title,item_remaing,total_price_class,total_txt;
        /**
         * Owned by this holder for its whole life; onBindViewHolder clears and refills it for
         * whichever class the holder currently shows.
         */
        private List<Items> itemsList1;
        /**
         * Built once per holder around itemsList1, so refilling that list and notifying is enough
         * to change what the row shows.
         */
        private ItemsAdapter adapter;
        ImageView btn_add_item, btn_show_items, btn_delete_class,class_logo_iv,btn_edit_class,btn_copy_item,btn_copy_all;
        RecyclerView item_list;
        LinearLayout layout_class;
        public MyViewHolder(View view) {
            super(view);
            btn_add_item = (ImageView) view.findViewById(R.id.btn_add_item);
            btn_show_items = (ImageView) view.findViewById(R.id.btn_show_items);
            class_title = (TextView) view.findViewById(R.id.class_title);
            class_logo_iv = (ImageView) view.findViewById(R.id.class_logo_iv);
            layout_class = (LinearLayout) view.findViewById(R.id.layout_class);
            btn_delete_class = (ImageView) view.findViewById(R.id.btn_delete_class);
            item_remaing = (TextView) view.findViewById(R.id.item_remaing);
            total_price_class = (TextView) view.findViewById(R.id.total_price_class);
            item_list = (RecyclerView)view.findViewById(R.id.recycler_view_items);
            btn_edit_class = (ImageView) view.findViewById(R.id.btn_edit_class);
            btn_copy_item = (ImageView) view.findViewById(R.id.btn_copy_item);
            btn_copy_all = (ImageView) view.findViewById(R.id.btn_copy_all);
            total_txt = (TextView) view.findViewById(R.id.total_txt);

            // The "check" flag in the switch preferences decides whether totals are shown; it is
            // read only when a holder is created, so a change reaches only holders made
            // afterwards.
            SharedPreferences prefs = mContext.getSharedPreferences("switch", Context.MODE_PRIVATE);
            SharedPreferences currency  = mContext.getSharedPreferences("currency", Context.MODE_PRIVATE);
            // Overwrites the adapter-wide symbol each time a holder is made, so all rows use the
            // value read last.
            currency_symbol = currency.getString("symbol"," ");
            // When the stored "check" flag is false the totals are INVISIBLE, not GONE, so they
            // still take up space.
            if (prefs.getBoolean("check",false)){
                total_price_class.setVisibility(View.VISIBLE);
                total_txt.setVisibility(View.VISIBLE);

            }
            else{
                total_price_class.setVisibility(View.INVISIBLE);
                total_txt.setVisibility(View.INVISIBLE);

            }

            /**set adapter for items
             *
             */
            itemsList1 = new ArrayList<>();
            // The nested adapter takes the category name and id from the outer fields, which the
            // constructor sets before any holder exists; a non-numeric cat_id fails here when the
            // first row is created.
            adapter = new ItemsAdapter(mContext, itemsList1,cat_name,Integer.parseInt(cat_id));
            // Span count 1 makes the grid a single column, so the items stack as a plain vertical
            // list.
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);

            item_list.setLayoutManager(mLayoutManager);
            item_list.setAdapter(adapter);

        }
    }

    /**
     * Builds the adapter for one category. items is every item of that category and must not be
     * null, since its size is logged at once; nextclassID is the id the next copied class will
     * get, item_count seeds the item id counter, and fb_item is the extra intro target.
     */
    public ParentAdapter(Context mContext, List<ClassesModel> classList,String cat_name,String cat_id,List<Items> items,int nextclassID,int item_count, ImageView fb_item) {
        this.mContext = mContext;
        this.classList = classList;
        // Local SQLite helper used by populateItems and by the local insert, copy and delete
        // methods.
        this.myDb = new DatabaseHelper(mContext);
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        categoriesModelList = new ArrayList<>();
        // The interstitial is requested as soon as the adapter is built, before any row is bound.
        LoadInterstialAdd();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        // Read once here; later changes to this preference do not reach an existing adapter.
        is_SKIP = sharedPreferences.getBoolean("SKIP_MANUAL", false);

        this.mRootReference = FirebaseDatabase.getInstance().getReference();
        // my Session manager data
        sessionManager = new SessionManager(mContext);
        /**
         * initilize list of items
         */
        Log.d("ADAPTER_LIST","IS : "+items.size());
        // Stored by reference, so changes the caller makes to the list show up at the next bind.
        itemsList = items;
        // dialogueCopyAll advances this value once per copy, while copyCategory uses it as it
        // stands.
        this.nextclassID = nextclassID;
        // Seed for total_iteml; with 100 the first copied item gets item_id "100".
        this.total_iteml = item_count;
        this.fb_item = fb_item;

    }

    @Override
    public ParentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_parent, parent, false);
        return new ParentAdapter.MyViewHolder(itemView);
    }
    /**
     * The class id a new copy will get; set by the constructor and advanced only in
     * dialogueCopyAll.
     */
    int nextclassID;
    @Override
    public void onBindViewHolder(final ParentAdapter.MyViewHolder holder, final int position) {
        // position indexes classList directly, so the list must stay in step with what the adapter
        // was last notified about.
        final ClassesModel classesModel = classList.get(position);
        if (itemNames!=null){
            itemNames.clear();
        }

        // Re-reads every local row on each bind to rebuild the autocomplete names, so the cost of
        // a bind grows with the local table.
        populateItems();
        // The title text is always set, even when a logo hides it, so it is ready if a later bind
        // shows the title again.
        holder.class_title.setText(classesModel.getClass_name());
        /**
         * here we check if text equal to albert hein than show custom icon in home
         */
        if (classesModel.getClass_name().toLowerCase().equals("alberthein") || classesModel.getClass_name().toLowerCase().equals("albert hein")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.albert_hein);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("plus")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.plus);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("lidl")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.lidl);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("jumbo")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.jumbo);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("dekamarkt")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.dekamarkt);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("aldi")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.aldi);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("attent")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.attent);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("delhaize")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.delhaize);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("carrefour")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.carrefour);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("colruyt")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.colruyt);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("intermarche")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.inter_marche);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("dirk")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.dirk);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("spar")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.spar);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("coop")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.coop);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("hoogvliet")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.hoogvliet);
        }
        else if (classesModel.getClass_name().toLowerCase().equals("nettorama")){
            holder.class_title.setVisibility(View.GONE);
            holder.class_logo_iv.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setImageResource(R.drawable.nettorama);
        }
        else{
            // Every branch sets both views, and this one restores the title and hides the logo,
            // because a recycled holder may still show a logo from an earlier class.
            holder.class_title.setVisibility(View.VISIBLE);
            holder.class_logo_iv.setVisibility(View.GONE);
        }

        /**set count and total price
         *
         */
        itemsList1 = holder.itemsList1;
        adapter = holder.adapter;
        // Clearing first stops a recycled holder from keeping the previous class's items, since
        // readItems only appends.
        itemsList1.clear();
        // Passes this row's own count and total views so the figures land in the row being bound.
        readItems(classesModel.getClass_id(),holder.item_remaing,holder.total_price_class);

        /**
         * here we handel the add button, which opens the delete class dialogue
         */
        holder.btn_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_SKIP == false) {

                    // Opens the dialog that flags this class as deleted on the server, given its
                    // class id and its Firebase key.
                    DialogueDeleteParent(v,classesModel.getClass_id(),classesModel.getClass_key());

                }
                else{
                    DialogueDeleteParent(v,classesModel.getClass_id(),classesModel.getClass_key());


                }


            }
        });
        /**
         * here we toggle the visibility of the item list
         */
        holder.btn_show_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and GONE; GONE also frees the space the nested list
                // took.
                if (holder.item_list.getVisibility()==View.VISIBLE){
                    holder.item_list.setVisibility(View.GONE);
                }
                else {
                    holder.item_list.setVisibility(View.VISIBLE);

                }
            }
        });


        /**
         * here we handel delete class action
         */
        holder.btn_delete_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class id goes in as the parent id; the dialog pairs it with the adapter's
                // cat_id to choose which server items to flag.
                DialogueDeleteItem(v,classesModel.getClass_id(),classesModel.getClass_id());

            }

        });
        /**
         * here we handle edit parent action
         */
        holder.btn_edit_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Edit_item","clicked : ");
                // The rename dialog needs the Firebase key to write the new name and the current
                // name to prefill its field.
                DialogueEditItem(v,classesModel.getClass_id(),classesModel.getClass_key(),classesModel.getClass_name());
            }
        });
        /**
         * here we copied category data items to another category with single action
         */
        holder.btn_copy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies this class and its items to one category picked in a spinner.
                copyCategory(v,mContext,classesModel.getClass_id(),classesModel.getClass_name());
            }
        });

        holder.btn_copy_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies this class and its items to every category from 1 to 22 except the
                // current one.
                dialogueCopyAll(v,mContext,classesModel.getClass_id(),classesModel.getClass_name());

            }
        });
        /**
         * show the intro sequence if it is not marked as available yet, unless the manual is skipped
         */
        if (Utils.isClassIntroAvailable==false && !is_SKIP){
            MakeSequence(holder.btn_delete_class,holder.btn_edit_class,holder.btn_add_item,holder.btn_copy_item);

        }
    }

    @Override
    public int getItemCount() {
        // Row count follows classList only; items add no rows here, they live in each row's nested
        // list.
        return classList.size();
    }

    /**
     * this function is used toload interstial add
     */
    public void LoadInterstialAdd(){
        // Making a Ad Request
        AdRequest.Builder adRequest = new AdRequest.Builder();

        // Building the AdRequest and loading the ad.
        AdRequest adRequest1 = adRequest.build();

        // The ad is tied to mContext and to the unit id set on the next line.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest1);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * this method is used to insert data in local database
     *
     */
    public void ShowDialogue(View view, final String cat_id, final String parent_id){
        // Builds a dialog that adds one item to the local database under this category and the
        // given parent, then restarts the item list. The cat_id parameter hides the field of the
        // same name throughout this method.
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        dialog.setContentView(R.layout.test_layout);
        //Initilaziggn the editviews here..
        f_name = (AutoCompleteTextView) dialog.findViewById(R.id.f_name);
        // The suggestions come from itemNames, which is filled in onBindViewHolder. They show
        // after one typed character.
        f_name.setAdapter(getItemNamesAdapter(mContext));
        f_name.setThreshold(1);

        pro_quantity = (EditText) dialog.findViewById(R.id.pro_quantity);
        chk_product_faviourt = (CheckBox)dialog.findViewById(R.id.chk_product_faviourt);


        //intilazing the clickable elements
        Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
        // Root layout of the dialog; it is resized after show() below.
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_click = (Button) dialog.findViewById(R.id.btn_updatrecord);
        btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = f_name.getText().toString();
                String quantity = pro_quantity.getText().toString();
                // The checkbox becomes 1 when ticked and 0 otherwise, the integer form insertData
                // takes for the favourite flag.
                int faviourt_bit = 0;
                if (chk_product_faviourt.isChecked()){
                    faviourt_bit = 1;
                }
                else{
                    faviourt_bit = 0;
                }

                // With an empty name the click does nothing and the dialog stays open.
                if (!name.equals("")){
                    // A blank quantity is stored as "1".
                    if (quantity.equals("")){
                        quantity = "1";
                    }
                    dialog.dismiss();
                    Date today = Calendar.getInstance().getTime();//getting date
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//formating according to my need
                    // The creation time comes from the device clock in its local time zone,
                    // formatted as year-month-day then hours:minutes:seconds.
                    String date = formatter.format(today);
                    // The two zeros start the item as not purchased with the other flag cleared;
                    // the category name is the adapter's field while the category id is this
                    // method's parameter.
                    boolean isInserted = myDb.insertData(cat_name, cat_id,date,name,0,0,quantity,faviourt_bit,parent_id);
                    if(isInserted == true) {
                        Toast.makeText(mContext, mContext.getString(R.string.string_toast_success),Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("CATNAME",cat_name);
                        // cat_id must be numeric here, or parseInt throws after the row has
                        // already been inserted.
                        bundle.putInt("CATID",Integer.parseInt(cat_id));
                        Intent intent = new Intent(mContext, ItemListActivity.class);
                        intent.putExtra("DATA",bundle);
                        // Restarting ItemListActivity and finishing this one is how the new item
                        // appears; nothing is added to the lists in memory.
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();

                    }

                    else
                        Toast.makeText(mContext,"Unable to add Marker",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //size the dialogue relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The dialog takes 90% of the screen width and half its height, e.g. 972 by 960 pixels on
        // a 1080 by 1920 screen.
        int width_screen = (int)(dm.widthPixels * 0.90F);
        int height_screen = (int)(dm.heightPixels * 0.50F);

        // The cast requires the root layout's parent to be a FrameLayout; any other parent would
        // throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.width = width_screen;
        params.height = height_screen;
        params.gravity = Gravity.CENTER;

        dialog.show();

        // The params object was already changed in place above; setting it again after show()
        // makes the layout request a new pass with the final size.
        layout.setLayoutParams(params);

    }
    /**
     * logs the local database rows for the current category and refreshes the items adapter
     */
    public void ReadSqliete(String local_id){
        // Walks every local row and logs its columns; the nested check matches rows of the
        // adapter's cat_id that are not deleted.
        Cursor res = myDb.getAllData();
        if (res.moveToFirst()){
            do{

                Log.d("CATEGORY","NAME"+res.getString(res.getColumnIndex("NAME")));
                Log.d("CATEGORYCAT","ID"+res.getString(res.getColumnIndex("CATID")));
                Log.d("CATEGORY","DATE"+res.getString(res.getColumnIndex("CREATEDDATE")));


                Log.d("ITEM","NAME"+res.getString(res.getColumnIndex("ITEMNAME")));
                Log.d("ITEM","NAME"+res.getInt(res.getColumnIndex("ISPURCHASED")));
                Log.d("ITEMLOCAL","ID"+local_id);
                Log.d("ITEMCAT","ID"+cat_id);
                Log.d("PARENT","NAME"+res.getInt(res.getColumnIndex("PARENTID")));

                // Compares the adapter's cat_id, not local_id, with the CATID column, as strings.
                if( String.valueOf(cat_id).equals(res.getString(res.getColumnIndex("CATID")))){
                    if (res.getInt(res.getColumnIndex("ISDELETED"))==0 ) {
                        // local_id must parse as an int for any row that reaches this point.
                        int id = Integer.parseInt(local_id);
                        int parent = res.getInt(res.getColumnIndex("PARENTID"));



                    }

                }

            }
            while (res.moveToNext());
            // The nested adapter of the row bound last is notified only when the cursor had at
            // least one row.
            int size = itemsList.size();
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * here we delete the items of a class from the local database when it has any
     */
    public boolean DeletedClass(String class_id){
        // Returns true when the class has no local items or when they were all removed, and false
        // only when items exist but DeleteClassItems fails.
        boolean is_running = false;
        if (myDb.CheckItemCOubt(class_id)){
            if (myDb.DeleteClassItems(class_id)){

                is_running = true;
            }


        }
        else{
            is_running = true;

        }
        return is_running;


    }
    /**
     * Removes the class row first; if that fails it shows a toast and returns false without
     * touching items, otherwise it returns as DeletedClass does.
     */
    public boolean DeletedParent(String class_id){
        boolean is_running = false;
        if (myDb.DeleteClass(class_id)){
            if (myDb.CheckItemCOubt(class_id)){
                if (myDb.DeleteClassItems(class_id)){

                    is_running = true;
                }


            }
            else{
                is_running = true;

            }
        }
        else{
            Toast.makeText(mContext,"Unable to Delete Class",Toast.LENGTH_SHORT).show();
        }


        return is_running;


    }

    /**
     * this method is used to open dialogue for deleting entire class
     */

    public void DialogueDeleteItem(View view, final String class_id, String parent_id){
        // Confirmation dialog for deleting a class; on yes it flags the server items of the
        // adapter's category with the given parent id as deleted.
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        dialog.setContentView(R.layout.layout_dialogue_deletetraking);

        Button btn_yes = (Button)dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no = (Button)dialog.findViewById(R.id.btn_no_claim);
        TextView message = (TextView)dialog.findViewById(R.id.tv_layout_string);
        message.setText(mContext.getString(R.string.dialogue_deslte_class));
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        /**
         * here we handle yes button event listener
         */
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                        // deleteItems relaunches the activity once its read finishes, so nothing
                        // else is needed after dismissing.
                        deleteItems(cat_id,parent_id);
                    }

                });
        /**
         * here we handle no button event listener
         */
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //size the dialogue relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 90% of the width and 30% of the height; the same sizing code recurs in each dialog with
        // only the height share changing.
        int width_screen = (int)(dm.widthPixels * 0.90F);
        int height_screen = (int)(dm.heightPixels * 0.30F);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.width = width_screen;
        params.height = height_screen;
        params.gravity = Gravity.CENTER;

        dialog.show();

        layout.setLayoutParams(params);
    }

    /**
     * Confirmation dialog that flags the class itself as deleted on the server and then flags its
     * items.
     */
    public void DialogueDeleteParent(View view, final String class_id, final String key_class){

        Log.d("DELETED_CLASS_ID","IS : "+key_class);
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        dialog.setContentView(R.layout.layout_delet_parent);

        Button btn_yes = (Button)dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no = (Button)dialog.findViewById(R.id.btn_no_claim);
        TextView message = (TextView)dialog.findViewById(R.id.tv_layout_string);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        /**
         * here we handle yes button event listener
         */
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                // The class is marked with the string "1" under its key rather than removed, so it
                // stays in the database; deleteItems starts only after this write completes.
                mRootReference.child(sessionManager.getUserId()).child("Classes").child(key_class).child("parent_isdeleted").setValue("1").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // class_id, not key_class, is what items store as parent_id, so it is the
                        // one passed here.
                        deleteItems(cat_id,class_id);
                    }
                });


            }

        });
        /**
         * here we handle no button event listener
         */
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //size the dialogue relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width_screen = (int)(dm.widthPixels * 0.90F);
        int height_screen = (int)(dm.heightPixels * 0.30F);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.width = width_screen;
        params.height = height_screen;
        params.gravity = Gravity.CENTER;

        dialog.show();

        layout.setLayoutParams(params);
    }

    /**
     * Rename dialog for one class, prefilled with the class's current name.
     */
    public void DialogueEditItem(View view, final String class_id, final String key_class, String class_name_text){
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        dialog.setContentView(R.layout.layout_editclass);

        Button btn_yes = (Button)dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no = (Button)dialog.findViewById(R.id.btn_no_claim);
        final EditText class_name = (EditText)dialog.findViewById(R.id.class_name);
        class_name.setText(class_name_text);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        /**
         * here we handle yes button event listener
         */
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismiss and trimmed, so leading and trailing spaces are dropped
                // before saving.
                final String new_name = class_name.getText().toString().trim();
                dialog.dismiss();
                                    // Only parent_name changes under the class key; the relaunch
                                    // after the write reloads the list with the new name.
                                    mRootReference.child(sessionManager.getUserId()).child("Classes").child(key_class).child("parent_name").setValue(new_name).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            relunchActivity(cat_name,cat_id);


                                        }
                                    });



                    }

                });
        /**
         * here we handle no button event listener
         */
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //size the dialogue relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width_screen = (int)(dm.widthPixels * 0.90F);
        int height_screen = (int)(dm.heightPixels * 0.30F);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.width = width_screen;
        params.height = height_screen;
        params.gravity = Gravity.CENTER;

        dialog.show();
        layout.setLayoutParams(params);
    }
    /**
     * Builds a five-step tour over the row buttons and the passed fb_item. Parameters arrive as
     * delete, edit, add and copy, but the tour shows edit first, then delete, add and copy, then
     * fb_item.
     */
    public void MakeSequence(ImageView imageView2, ImageView imageView3, ImageView imageView4,ImageView image5){

        /**
         * create exiting sequence
         */

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view


        // The second argument "3" is the sequence id the library tracks this tour by;
        // GlobalVaraibles.main_item is its first argument.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(
                GlobalVaraibles.main_item, "3");
        sequence.setConfig(config);
        sequence.addSequenceItem(imageView3, mContext.getString(R.string.str_intro_edit_list), mContext.getString(R.string.str_intro_goit));
        sequence.addSequenceItem(imageView2, mContext.getString(R.string.str_intro_list_delte_homepage), mContext.getString(R.string.str_intro_goit));
        sequence.addSequenceItem(imageView4, mContext.getString(R.string.str_intro_list_category), mContext.getString(R.string.str_intro_goit));
        sequence.addSequenceItem(image5, mContext.getString(R.string.str_intro_list_copy_single), mContext.getString(R.string.str_intro_goit));
        sequence.addSequenceItem(fb_item, mContext.getString(R.string.str_btn_search), mContext.getString(R.string.str_intro_goit));
        // The steps are shown one after another, each with the same got-it text.
        sequence.start();

    }
    /**
     * Builds a new name list from every local row, whatever its category or deleted flag, keeping
     * duplicates, and closes the cursor when done.
     */
    public void populateItems(){
        itemNames = new ArrayList<>();
        Cursor res = myDb.getAllData();
        if (res.moveToFirst()){
            do{

                Log.d("CATEGORY","NAME"+res.getString(res.getColumnIndex("NAME")));

                itemNames.add(res.getString(res.getColumnIndex("ITEMNAME")));



            }
            while (res.moveToNext());

        }
        res.close();
    }
    // Create adapter for auto complete of item names.
    private ArrayAdapter<String> getItemNamesAdapter(Context context) {
        // Copies into an array so the dialog's adapter keeps its own snapshot, and rebuilding
        // itemNames on a later bind does not change the open suggestions.
        String[] array = new String[itemNames.size()];
        for (int i = 0; i<itemNames.size(); i++){
            array[i] = itemNames.get(i);
        }



        return new ArrayAdapter<String>(
                context, android.R.layout.simple_dropdown_item_1line, array);
    }

    /**
     * here we copy categoy data to another catgeory
     */

    public void copyCategory(View view, final Context mContext, String parent_classid, final String class_name){


        // Dialog that copies this class, with its server items, into the category picked in a
        // spinner.
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_copy_dialogue);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes_copy);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no_claim);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_copy);
        // Refills categoriesModelList before the spinner adapter wraps it, so the list is complete
        // each time the dialog opens.
        prepareAlbums();

        // Creating adapter for spinner
        ArrayAdapter<CategoriesModel> dataAdapter = new ArrayAdapter<CategoriesModel>(mContext, android.R.layout.simple_spinner_item, categoriesModelList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);


        //set spinner click events
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the model from the spinner rather than indexing categoriesModelList, so
                // the display order does not matter.
                CategoriesModel item = (CategoriesModel) parent.getSelectedItem();
                Log.d("SELECTED_ITEM","IS :"+item.getName());
                Log.d("SELECTED_ITEM","IS :"+item.getCategoryId());
                // Both values are kept in adapter fields, so they outlive this dialog and are read
                // by the yes button below.
                copy_cat_name = item.getName();

                // The category id goes into spiner_postion; choosing the fourth entry stores 22,
                // not 3.
                spiner_postion = item.getCategoryId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


                /**
                 * here we handle yes button event listener
                 */
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("SPINNER_POS","POSITION :"+spiner_postion);
                        Log.d("SPINNER_NAME","IS :"+copy_cat_name);

                        // The current category is in the spinner too, so a class can be copied
                        // within its own category. nextclassID becomes the new class id without
                        // being advanced here, and "0" marks the copy as not deleted.
                        insertServerClass(class_name,String.valueOf(spiner_postion),"0",nextclassID,parent_classid,copy_cat_name);


                        // The dialog closes at once; the copy and the relaunch finish later in
                        // server callbacks.
                        dialog.dismiss();
                    }
                });
                /**
                 * here we handle no button event listener
                 */
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        //size the dialogue relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width_screen = (int)(dm.widthPixels * 0.90F);
        int height_screen = (int)(dm.heightPixels * 0.30F);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.width = width_screen;
        params.height = height_screen;
        params.gravity = Gravity.CENTER;

        dialog.show();

        layout.setLayoutParams(params);

    }
    /**
     * this method is used to pick all item and add those items to another category with different parent_id
     */
    private void copyItems(String old_parent_id, String new_cat_id, String cat_name_text, String new_parent_id){

        // Local form of the item copy: takes rows of the adapter's category that are not deleted
        // and whose PARENTID equals old_parent_id, and inserts a copy of each.
        Cursor res = myDb.getAllData();
        if (res.moveToFirst()){
            do{

                Log.d("CATEGORY","NAME"+res.getString(res.getColumnIndex("NAME")));
                Log.d("CATEGORYCAT","ID"+res.getString(res.getColumnIndex("CATID")));
                Log.d("CATEGORY","DATE"+res.getString(res.getColumnIndex("CREATEDDATE")));


                Log.d("ITEM","NAME"+res.getString(res.getColumnIndex("ITEMNAME")));
                Log.d("ITEM","NAME"+res.getInt(res.getColumnIndex("ISPURCHASED")));
                Log.d("ITEMLOCAL","ID"+old_parent_id);
                Log.d("ISFAVIOURT","ID"+res.getInt(res.getColumnIndex("ISFAVIOURT")));
                int isfaviourt_local = res.getInt(res.getColumnIndex("ISFAVIOURT"));

                Log.d("ITEMCAT","ID"+cat_id);
                Log.d("PARENT","NAME"+res.getInt(res.getColumnIndex("PARENTID")));

                if( String.valueOf(cat_id).equals(res.getString(res.getColumnIndex("CATID")))){
                    if (res.getInt(res.getColumnIndex("ISDELETED"))==0 ) {
                        // old_parent_id must be numeric, since it is compared as an int against
                        // PARENTID.
                        if (Integer.parseInt(old_parent_id)==res.getInt(res.getColumnIndex("PARENTID"))){
                            // The copy keeps name, created date and quantity, takes the new
                            // category name, id and parent, and starts with the favourite flag and
                            // the two other flags at 0.
                            myDb.insertData(cat_name_text,String.valueOf(new_cat_id),res.getString(res.getColumnIndex("CREATEDDATE")),res.getString(res.getColumnIndex("ITEMNAME")),0,0,res.getString(res.getColumnIndex("PURCHASEDQUANTITY")),0,new_parent_id);
                        }
                    }

                }

            }
            while (res.moveToNext());

        }
    }
    /**
     * Dialog that copies this class with its items into each category from 1 to 22 except the
     * current one, which is 21 copies when cat_id is in that range.
     */
    public void dialogueCopyAll(View view, final Context mContext, final String parent_classid, final String class_name){


        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back presses and outside taps do not close it; only its two buttons
        // do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialogue_copy_all);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no_claim);
        ProgressBar progressBar = (ProgressBar)dialog.findViewById(R.id.pb_copy_all);
        TextView message = (TextView)dialog.findViewById(R.id.tv_layout_string);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);


        /**
         * here we handle yes button event listener
         */
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                progressBar.setVisibility(View.VISIBLE);
                // last is the highest category id the loop will copy into: 22, or 21 when the
                // current category is 22. Only the copy for that id asks for the relaunch.
                int last = Integer.parseInt(cat_id) == 22 ? 21 : 22;
                // copy the class into every other category
                for (int i = 1; i<=22;i++){
                    if (i!=Integer.parseInt(cat_id)){
                        // Each copy takes the current nextclassID and advances it; starting at 40
                        // with current category 5, the copies get 40 through 60 and the field ends
                        // at 61.
                        int next_parent = nextclassID++;
                        // Writes the new class for category i; this write is not awaited before
                        // its items are copied.
                        insertNewClass(class_name,String.valueOf(i),"0",next_parent,cat_name);
                        Log.d("COPIED","TRUE");
                        String copy_cat_name = null;
                        // Maps each category id to its display name, the same pairing
                        // prepareAlbums uses; i never leaves 1 to 22, so every value it takes has
                        // a case.
                        switch (i){
                            case 1: {
                                copy_cat_name = mContext.getString(R.string.string_category_seventeen);

                                break;
                            }
                            case 2:{
                                copy_cat_name = mContext.getString(R.string.string_category_three);

                                break;

                            }
                            case 3:{
                                copy_cat_name = mContext.getString(R.string.string_category_tweleve);

                                break;

                            }
                            case 4:{
                                copy_cat_name = mContext.getString(R.string.string_category_fourteen);

                                break;

                            }
                            case 5:{
                                copy_cat_name = mContext.getString(R.string.string_category_ten);

                                break;

                            }
                            case 6:{
                                copy_cat_name = mContext.getString(R.string.string_category_nine);

                                break;

                            }
                            case 7: {
                                copy_cat_name = mContext.getString(R.string.string_category_six);

                                break;
                            }
                            case 8:{
                                copy_cat_name = mContext.getString(R.string.string_category_four);

                                break;

                            }
                            case 9:{
                                copy_cat_name = mContext.getString(R.string.string_category_eleven);

                                break;

                            }
                            case 10:{
                                copy_cat_name = mContext.getString(R.string.string_category_eighteen);

                                break;

                            }
                            case 11:{
                                copy_cat_name = mContext.getString(R.string.string_category_eight);

                                break;

                            }
                            case 12:{
                                copy_cat_name = mContext.getString(R.string.string_category_sixteen);

                                break;

                            }
                            case 13:{
                                copy_cat_name = mContext.getString(R.string.string_category_thirteen);

                                break;

                            }
                            case 14:{
                                copy_cat_name = mContext.getString(R.string.string_category_one);

                                break;

                            }
                            case 15:{
                                copy_cat_name = mContext.getString(R.string.string_category_seven);

                                break;

                            }
                            case 16:{
                                copy_cat_name = mContext.getString(R.string.string_category_two);

                                break;

                            }
                            case 17:{
                                copy_cat_name = mContext.getString(R.string.string_category_five);

                                break;

                            }
                            case 18:{
                                copy_cat_name = mContext.getString(R.string.string_category_fifteen);

                                break;

                            }
                            case 19:{
                                copy_cat_name = mContext.getString(R.string.string_category_ninteen);

                                break;

                            }
                            case 20:{
                                copy_cat_name = mContext.getString(R.string.string_category_twenty);

                                break;

                            }
                            case 21:{
                                copy_cat_name = mContext.getString(R.string.string_category_twentyone);

                                break;

                            }
                            case 22:{
                                copy_cat_name = mContext.getString(R.string.string_category_twentytwo);

                                break;

                            }
                            default: {
                                Log.e("","no case");
                                return;
                            }

                        }
                        // Only the last copy relaunches the category, so that the ids handed out
                        // here are counted before the next list is added.
                        copyServeritems(parent_classid,String.valueOf(next_parent),String.valueOf(i),copy_cat_name,i == last);



                    }

                }
                // The server writes started in this loop are still running at this point.
                progressBar.setVisibility(View.GONE);
                // The dialog closes while the server reads and writes started above are still
                // pending.
                dialog.dismiss();
            }
        });
        /**
         * here we handle no button event listener
         */
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //size the dialogue relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width_screen = (int)(dm.widthPixels * 0.90F);
        // Same sizing as the other dialogs, but with 40% of the height.
        int height_screen = (int)(dm.heightPixels * 0.40F);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.width = width_screen;
        params.height = height_screen;
        params.gravity = Gravity.CENTER;

        dialog.show();

        layout.setLayoutParams(params);

    }

    /**
     * The second argument is the category id, and display order does not follow it: 22 comes after
     * 3 and 21 after 7. Only the id is used when copying. Each call fills categoriesModelList
     * anew.
     */
    private void prepareAlbums() {
        // Clearing first keeps repeated openings of the copy dialog from piling up duplicate
        // entries.
        categoriesModelList.clear();
        Log.d("CATEGORY_ONE","IS : "+mContext.getString(R.string.string_category_seventeen));
        CategoriesModel model = new CategoriesModel(mContext.getString(R.string.string_category_seventeen), 1);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_three), 2);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_tweleve), 3);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_twentytwo), 22);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_fourteen), 4);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_ten), 5);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_nine), 6);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_six), 7);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_twentyone), 21);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_four), 8);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_eleven), 9);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_eighteen), 10);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_eight), 11);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_sixteen), 12);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_thirteen), 13);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_one), 14);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_seven), 15);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_two), 16);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_five), 17);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_fifteen), 18);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_ninteen), 19);
        categoriesModelList.add(model);

        model = new CategoriesModel(mContext.getString(R.string.string_category_twenty), 20);
        categoriesModelList.add(model);

    }

    /**
     * Fills the nested item list for one class and shows two figures. The count is items of the
     * class that are not deleted and have purchased exactly 0. The total covers every non-deleted
     * item of the class, purchased or not. Rows are only appended here, to the bound row's own
     * itemsList1, which onBindViewHolder empties first.
     */
    public void readItems(String class_id, TextView item_count_view,TextView total_price_view){
        Float total_price = 0.0f;
        Log.d("ITEM_LIST","SIZE : "+itemsList.size());
        int item_remaning = 0;
        /**
         * here we add items which are not purchased
         */
        for (int i =0;i<itemsList.size();i++){
            // First pass: items of this class that are not deleted and whose purchase flag is
            // anything but 1 are appended, so unpurchased items sit above purchased ones.
            if (itemsList.get(i).getParent_id().equals(class_id)){
                if (itemsList.get(i).getIsdeleted().equals("0")){
                    if (itemsList.get(i).getItem_purchased()!=1){
                        item = new Items(
                                itemsList.get(i).getItem_id(),
                                itemsList.get(i).getCat_id(),
                                itemsList.get(i).getCat_name(),
                                itemsList.get(i).getCreated_at(),
                                itemsList.get(i).getItem_name(),
                                itemsList.get(i).getItem_purchased(),
                                itemsList.get(i).getItem_quantity(),
                                itemsList.get(i).getParent_id(),
                                itemsList.get(i).getItme_key(),
                                itemsList.get(i).getIsdeleted(),
                                itemsList.get(i).getItem_price(),
                                itemsList.get(i).getIs_sale(),
                                itemsList.get(i).getIsvisible()
                        );
                        itemsList1.add(item);
                    }

                    if (itemsList.get(i).getParent_id().equals(class_id)){
                        if (itemsList.get(i).getIsdeleted().equals("0")){
                            if (itemsList.get(i).getItem_purchased()==0){
                                item_remaning++;
                            }

                        }
                    }
                }

            }
        }

        /**
         * this function is used to get total price
         * of particular class
         *
         */
        for (int j =0;j<itemsList.size();j++){
            if (itemsList.get(j).getParent_id().equals(class_id)){
                if (itemsList.get(j).getIsdeleted().equals("0")){
                    try{
                        // With price "2.50" and quantity "3" this adds 7.5; a value that fails to
                        // parse, such as an empty string, throws and the catch leaves that item
                        // out of the total.
                        float total = Float.parseFloat(itemsList.get(j).getItem_price())*Float.parseFloat(itemsList.get(j).getItem_quantity());
                        total_price+=total;
                        Log.d("test3344",itemsList.get(j).getIs_sale()+"");

                    }catch (Exception exception){


                    }
                    /**
                     * here we add the purchased items after the others
                     */
                    if (itemsList.get(j).getItem_purchased()==1){
                        item = new Items(
                                itemsList.get(j).getItem_id(),
                                itemsList.get(j).getCat_id(),
                                itemsList.get(j).getCat_name(),
                                itemsList.get(j).getCreated_at(),
                                itemsList.get(j).getItem_name(),
                                itemsList.get(j).getItem_purchased(),
                                itemsList.get(j).getItem_quantity(),
                                itemsList.get(j).getParent_id(),
                                itemsList.get(j).getItme_key(),
                                itemsList.get(j).getIsdeleted(),
                                itemsList.get(j).getItem_price(),
                                itemsList.get(j).getIs_sale(),
                                itemsList.get(j).getIsvisible()
                        );
                        itemsList1.add(item);
                        if (itemsList.get(j).getParent_id().equals(class_id)){
                            if (itemsList.get(j).getIsdeleted().equals("0")){
                                if (itemsList.get(j).getItem_purchased()==0){
                                    item_remaning++;
                                }

                            }
                        }
                    }

                }
            }
        }

        item_count_view.setText(""+item_remaning);
        // Uses the default locale's grouping and decimal separators with exactly two decimals, so
        // 1234.5 shows as "1,234.50" in an English locale and 0 as "0.00".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        String priceString = nf.format(total_price);
        // The symbol and a space go before the number.
        total_price_view.setText(currency_symbol+" "+priceString);

        // adapter is this row's nested adapter here, repointed just before readItems was called.
        adapter.notifyDataSetChanged();

    }

    /**
     * this method restarts the item list activity for the given category
     */
    public void relunchActivity(String cat_name_data,String cat_id_data){

        Log.d("CLASS_DELETED","SUCESSFULLY");
        Bundle bundle = new Bundle();
        bundle.putString("CATNAME",cat_name_data);
        // cat_id_data must be numeric, or parseInt throws before the activity starts.
        bundle.putInt("CATID", Integer.parseInt(cat_id_data));
        Intent intent = new Intent(mContext, ItemListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DATA", bundle);
        // Starting a new instance and finishing the current one is how every server change made
        // here reaches the screen.
        mContext.startActivity(intent);
        ((Activity)mContext).finish();


    }

    /**
     * Flags every server item of the given category and parent as deleted, then relaunches the
     * list for that category.
     */
    public void deleteItems(final String cat_id_temp, final String parent_id){
        final String uuid = sessionManager.getUserId();

        // A single read of the user's whole ITEMS node; the filtering happens on the device.
        mRootReference.child(uuid).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot keyNode : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_item", "IS : " + keyNode);
                    ServerItemsModel user = keyNode.getValue(ServerItemsModel.class);
                    Log.d("ITEM_NAME", "IS : " + user.getItem_name());
                    Log.d("ITEM_PARENT_ID", "IS : " + user.getParent_id());
                    Log.d("ITEM_KAY", "IS : " + keyNode.getKey());
                    // Both ids are compared as strings, so "5" and "05" do not match.
                    if (user.getCat_id().equals(cat_id_temp)) {
                        if (user.getParent_id().equals(parent_id)) {
                            // Each matching item gets isdeleted "1" and is kept; these writes are
                            // not awaited before the relaunch below.
                            mRootReference.child(uuid).child("ITEMS").child(keyNode.getKey()).child("isdeleted").setValue("1");

                        }
                    }
                }

                    // Runs once after the loop, even when no item matched; if the read is
                    // cancelled, onCancelled does nothing and there is no relaunch.
                    relunchActivity(cat_name,cat_id_temp);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }
    /**
     * Creates the class on the server under a new pushed key. The stored parent_id is class_id;
     * with nextclassID 12 that is "12". The same "12" is passed on to copyServeritems, so the
     * copied items point at the new class.
     */
    public void insertServerClass(final String class_name, String cat_id, String is_deleted, final int class_id, final String parent_id, final String cat_name){
        String uuid = sessionManager.getUserId();

        Map<String, Object> classMap = new HashMap<String, Object>();

        classMap.put("cat_id",cat_id);
        classMap.put("parent_id",String.valueOf(class_id));
        classMap.put("parent_name",class_name);
        classMap.put("parent_isdeleted",is_deleted);


        // push() creates a new unique child key, and updateChildren writes all four fields there
        // in one update.
        mRootReference.child(uuid).child("Classes").push().updateChildren(classMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // The item copy starts only after the class write finishes, and true makes it
                // relaunch the activity at the end.
                copyServeritems(parent_id,String.valueOf(class_id),cat_id,cat_name,true);
            }
        });
    }
    /**
     * here we pick from available items by id and parent id
     */
    public void copyServeritems(final String parent_id, final String new_parent, final String id_cat, final String name_cat, final Boolean is_actvity_start){
        String uuid = sessionManager.getUserId();



        // Reads all of the user's items once, then writes a copy of each match under a fresh
        // pushed key.
        mRootReference.child(uuid).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot keyNode : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_item", "IS : " + keyNode);
                    ServerItemModel user = keyNode.getValue(ServerItemModel.class);
                    Log.d("ITEM_NAME", "IS : " + user.getItem_name());
                    Log.d("ITEM_PARENT_ID", "IS : " + user.getParent_id());
                    Log.d("ITEM_KAY", "IS : " + keyNode.getKey());
                    // The source category is the adapter's cat_id, not id_cat, and both sides are
                    // compared as ints, so only items of the category on screen are copied and a
                    // non-numeric cat_id on any item throws.
                    if (Integer.parseInt(cat_id)==Integer.parseInt(user.getCat_id())){
                        // parent_id picks out the items of the source class.
                        if (user.getParent_id().equals(parent_id)){
                            String uuid = sessionManager.getUserId();

                            Map<String, Object> itemMap = new HashMap<String, Object>();

                            // Post-increment: with total_iteml at 100, three matching items get
                            // "100", "101" and "102" and the field ends at 103. Database callbacks
                            // run one at a time on the main thread, so the calls from
                            // dialogueCopyAll still get distinct ids.
                            itemMap.put("item_id",String.valueOf(total_iteml++));
                            itemMap.put("cat_name",name_cat);
                            itemMap.put("cat_id",id_cat);
                            itemMap.put("created_date",user.getCreated_date());
                            itemMap.put("item_name",user.getItem_name());
                            // Copies always start not deleted, not purchased and not favourite.
                            // Only the name, created date, quantity, price and sale flag are
                            // carried over from the source item.
                            itemMap.put("isdeleted","0");
                            itemMap.put("is_purchase","0");
                            itemMap.put("purchase_quantity",user.getPurchase_quantity());
                            itemMap.put("is_faviourt","0");
                            itemMap.put("parent_id",new_parent);
                            itemMap.put("product_price",user.getProduct_price());
                            itemMap.put("is_sale",user.getIs_sale());
                            // Stored as the string "true", not as a boolean.
                            itemMap.put("isvisible","true");


                            // Each copy is written on its own; a failed write is only logged.
                            mRootReference.child(uuid).child("ITEMS").push().updateChildren(itemMap, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    if (databaseError != null) {
                                        Log.e("CHAT_ACTIVITY", "Cannot add message to database");
                                    }
                                }
                            });

                        }
                    }
                }
                if (is_actvity_start==true){
                   // Relaunches with the adapter's own category name and id, so the list shown
                   // afterwards is the source category, not the target.
                   relunchActivity(cat_name,cat_id);

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }
    /**
     * Like insertServerClass, the parent_id is stored exactly as given. dialogueCopyAll relies on
     * this because it passes the same next_parent to copyServeritems.
     * Write errors are ignored.
     */
    public void insertNewClass(final String class_name, String cat_id, String is_deleted, final int class_id, final String cat_name){
        String uuid = sessionManager.getUserId();

        Map<String, Object> classMap = new HashMap<String, Object>();

        classMap.put("cat_id",cat_id);
        classMap.put("parent_id",String.valueOf(class_id));
        classMap.put("parent_name",class_name);
        classMap.put("parent_isdeleted",is_deleted);


        // Each call pushes a new key, so the 21 calls in dialogueCopyAll create 21 separate class
        // nodes.
        mRootReference.child(uuid).child("Classes").push().updateChildren(classMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
            }
        });
    }
}
