/*
 * Shows a user's search results as a scrollable list of grocery rows and keeps each row's
 * purchased state in step with a Firebase Realtime Database tree under the current user's id. The
 * adapter holds the caller's list by reference and changes it in place. Toggling a checkbox
 * updates the item and writes "1" or "0" to its is_purchase node. It then reorders the whole list
 * through remapList, redraws it, and reads every stored item once to decide whether to show the
 * all-checked popup. Tapping a row opens a confirmation dialog whose yes button writes isdeleted
 * "1" and then drops the row, while the first row's category title is translated between three
 * parallel category lists chosen by the device language.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.SearchModel;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over SearchModel rows; each bind attaches fresh listeners that capture that
 * bind's position and item.
 */
public class SearchItemsAdapter extends RecyclerView.Adapter<SearchItemsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The very list passed to the constructor; checkbox toggles and deletes reorder or shrink it
     * directly, so the caller's list object sees the same changes.
     */
    private List<SearchModel> albumList;
    DatabaseHelper myDb;
    ArrayList<String> list_english;//storing english, dutch and german words list
    ArrayList<String> list_dutch;
    ArrayList<String> list_german;
    String selcted_language;
    /**
     * Scratch flag for the all-checked scan: cleared when a live unpurchased item is found and set
     * back to true after every scan, so each scan starts from true.
     */
    Boolean all_checked = true;
    /**
     * Root of the database; every write goes below the child named by the session's user id, then
     * ITEMS, then the item's search key.
     */
    private DatabaseReference mRootReference;

    SessionManager sessionManager;
    /**
     * Filled in by each MyViewHolder constructor from preferences and prefixed to every price
     * text.
     */
    String currency_symbol="";
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, cat_name, item_quantity, item_price;
        public LinearLayout layout_item;
        public CheckBox select_check_box;
        ImageView btn_restore,img_sale;

        /**
         * Looks up the row views, then applies two preferences: the price-visibility switch and
         * the stored currency symbol.
         */
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            cat_name = (TextView) view.findViewById(R.id.cat_name);
            item_quantity = (TextView) view.findViewById(R.id.item_quantity);
            item_price = (TextView) view.findViewById(R.id.item_price);

            layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            select_check_box = (CheckBox) view.findViewById(R.id.select_check_box);
            btn_restore = (ImageView) view.findViewById(R.id.btn_restore);
            img_sale = (ImageView) view.findViewById(R.id.img_sale);


            // The "check" flag in the "switch" preferences decides whether prices show; when
            // absent it reads as false and prices stay hidden.
            SharedPreferences sharedPreferences=mContext.getSharedPreferences("switch", Context.MODE_PRIVATE);
            Boolean myprice = sharedPreferences.getBoolean("check",false);

            // Without a stored symbol the default is a single space, so with the separator added
            // in onBindViewHolder a price of 2.50 shows as two spaces then 2.50.
            SharedPreferences setting = mContext.getSharedPreferences("currency",Context.MODE_PRIVATE);
            currency_symbol = setting.getString("symbol"," ");
            // INVISIBLE rather than GONE keeps the price's space in the row, so the row keeps the
            // same layout whether or not prices show.
            if(myprice.equals(true))
            {
                item_price.setVisibility(View.VISIBLE);
            }else
            {
                item_price.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Builds the three category-name lists before anything reads them, records the device language
     * once, and opens the database root and session used by every listener.
     */
    public SearchItemsAdapter(Context mContext, List<SearchModel> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        myDb = new DatabaseHelper(mContext);
        list_english = new ArrayList<>();
        list_dutch = new ArrayList<>();
        list_german = new ArrayList<>();

        pouplatEnglishList();
        pouplatDutchList();
        pouplatGermanList();

        // Read once here, so a language change while this adapter lives is only picked up by a
        // newly made adapter.
        selcted_language = mContext.getResources().getConfiguration().locale.getLanguage();

        mRootReference = FirebaseDatabase.getInstance().getReference();


        sessionManager = new SessionManager(mContext);

        Log.d("Selcted_lannguage","is:"+mContext.getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SearchModel items = albumList.get(position);


        holder.title.setText(items.getItem_name());
        holder.item_quantity.setText(items.getItem_quantity());
        holder.item_price.setText(currency_symbol+" "+items.getItem_price());
        // Only "1" and "0" change the sale badge; any other value leaves the visibility the
        // recycled holder already had.
        if("1".equals(items.getIs_sale())){
            holder.img_sale.setVisibility(View.VISIBLE);
        }
        if("0".equals(items.getIs_sale())){
            holder.img_sale.setVisibility(View.INVISIBLE);
        }
        // A header shows only where the category id differs from the row above, so rows must stay
        // grouped by category to get one header per group; ids [3, 3, 5] show headers on rows 0
        // and 2 only.
        if(position>0)
        {
            if(albumList.get(position-1).getCat_id().equals(items.getCat_id()))
            {
                holder.cat_name.setVisibility(View.GONE);
            }else{


                holder.cat_name.setVisibility(View.VISIBLE);
                holder.cat_name.setText(items.getCat_name());
            }
        }
        else
        {

            // Row 0 always shows its header, and only here is the category name translated.
            holder.cat_name.setVisibility(View.VISIBLE);

            // The three lists are parallel: the same index names the same category in each
            // language, so a name found at index i in one list is replaced by entry i of the
            // target list. With language "nl" and a category of "Drinks", index 7 gives "Dranken".
            if (selcted_language.equals("en")) {
                if(list_dutch.contains(items.getCat_name())){
                    int index = list_dutch.indexOf(items.getCat_name());
                    String translated = list_english.get(index);
                    Log.d("CAT_NAME","IS:"+translated);
                    holder.cat_name.setText(translated);
                }else if(list_german.contains(items.getCat_name())){
                    int index = list_german.indexOf(items.getCat_name());
                    String translated = list_english.get(index);
                    Log.d("CAT_NAME","IS:"+translated);
                    holder.cat_name.setText(translated);
                }
                else{
                    holder.cat_name.setText(items.getCat_name());
                }
            }else if(selcted_language.equals("nl")){
                if(list_english.contains(items.getCat_name())){
                    int index = list_english.indexOf(items.getCat_name());
                    String translated = list_dutch.get(index);
                    Log.d("CAT_NAME","IS:"+translated);
                    holder.cat_name.setText(translated);
                }else if(list_german.contains(items.getCat_name())){
                    int index = list_german.indexOf(items.getCat_name());
                    String translated = list_dutch.get(index);
                    Log.d("CAT_NAME","IS:"+translated);
                    holder.cat_name.setText(translated);
                }
                else{
                    holder.cat_name.setText(items.getCat_name());
                }
            }else{
                // Every language other than "en" and "nl" gets the German names; "Drinks" at index
                // 7 becomes "Getränke". A name found in no list is shown unchanged.
                if(list_english.contains(items.getCat_name())){
                    int index = list_english.indexOf(items.getCat_name());
                    String translated = list_german.get(index);
                    Log.d("CAT_NAME","IS:"+translated);
                    holder.cat_name.setText(translated);
                }else if(list_dutch.contains(items.getCat_name())){
                    int index = list_dutch.indexOf(items.getCat_name());
                    String translated = list_german.get(index);
                    Log.d("CAT_NAME","IS:"+translated);
                    holder.cat_name.setText(translated);
                }
                else{
                    holder.cat_name.setText(items.getCat_name());
                }
            }
        }

        // The previous bind's listener is dropped first, as a pressed box can still report this.
        holder.select_check_box.setOnCheckedChangeListener(null);
        // A purchased value of 1 means bought; any other value is treated as not bought.
        if (items.getItem_purchased() == 1) {
            // OR adds the strike-through while keeping the title's other paint flags.
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.select_check_box.setChecked(true);




        } else {
            Log.d("ITEM","IS NOT PURCHASED");
            // Clears only the strike-through of the title.
            holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.select_check_box.setChecked(false);
            holder.select_check_box.setEnabled(true);

        }

        holder.select_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user's touch, so setChecked calls made while
                // binding never write to the database.
                if (buttonView.isPressed()) {
                    if (isChecked) {

                        // Both the in-memory item and the database record are updated; the model
                        // holds an int while the database stores the flag as the string "1" or
                        // "0".
                        albumList.get(position).setItem_purchased(1);
                        holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(items.getSearch_item_key()).child("is_purchase").setValue("1").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        });
                    } else {
                        albumList.get(position).setItem_purchased(0);
                        holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(items.getSearch_item_key()).child("is_purchase").setValue("0").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        });



                    }


                    // remapList builds a new list that is copied back into the same list object,
                    // so the caller's reference stays valid. The full redraw then rebinds every
                    // row with its current position, which moves the toggled item to its new
                    // place.
                    List<SearchModel> new_list = remapList(albumList);
                    albumList.clear();
                    albumList.addAll(new_list);
                    notifyDataSetChanged();

                    //all items purchased dialog
                    mRootReference.child(sessionManager.getUserId()).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            // One read of every item under ITEMS: an item blocks the popup only
                            // when both is_purchase and isdeleted are "0". A missing field reads
                            // as null and does not block it, so items marked ("1", "0") and ("0",
                            // "1") still give the popup.
                            for(DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                String isPurchase = dataSnapshot.child("is_purchase").getValue(String.class);
                                Log.d("test44",""+isPurchase);
                                if("0".equals(isPurchase) && "0".equals(dataSnapshot.child("isdeleted").getValue(String.class)))
                                {
                                    all_checked = false;

                                }

                            }
                            if(all_checked)
                            {
                                Dialog dialog = new Dialog(mContext);
                                dialog.getWindow().setBackgroundDrawableResource(
                                        android.R.color.transparent);
                                dialog.setContentView(R.layout.all_checked_popup);

                                AppCompatImageView text = dialog.findViewById(R.id.iv_close);

                                text.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });


                                // Back dismisses the popup but a touch outside does not; the close
                                // icon also dismisses it.
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);

                                dialog.show();
                            }
                            all_checked = true;
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
            }
        });


        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap anywhere on the row asks to delete it, using the position and key captured
                // at this bind.
                DeleteItem(v, items.getItem_id(),position,items.getSearch_item_key());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Shows a yes/no dialog; yes soft-deletes the item by writing isdeleted "1" under its key,
     * then removes row pos from the list. The view's context must be an Activity, since it is cast
     * to one to measure the screen.
     */
    public void DeleteItem(final View v, String id, final int pos, final String item_key) {


        final Dialog dialog = new Dialog(v.getContext());
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_deletetraking);

        Button btn = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no_claim);
        LinearLayout bed_layout = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissed before the write starts, so the dialog closes without waiting for the
                // database.
                dialog.dismiss();
                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("isdeleted").setValue("1").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // onComplete runs on success and failure alike, so the row leaves the list
                        // in both cases.
                        albumList.remove(pos);
                        notifyItemRemoved(pos);
                        // Rebinding from pos onward refreshes the positions captured by the later
                        // rows' listeners, which all shift down by one after the removal.
                        notifyItemRangeChanged(pos, albumList.size());
                    }
                });



            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setup dialog width and height
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) v.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a 1080 by 2340 screen this gives 972 by 702 pixels for the dialog body.
        int width = (int) (dm.widthPixels * 0.9f);
        int height = (int) (dm.heightPixels * 0.3f);
        // The cast holds only while the body's parent in the dialog layout is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bed_layout.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        // The size is applied to the body after show, once the dialog window exists.
        dialog.show();
        bed_layout.setLayoutParams(params);

    }

    /**
     * Entry order is the shared index the translation in onBindViewHolder relies on; all three
     * lists hold 22 entries in matching order, so an entry added to one must go at the same index
     * in the others.
     */
    public void pouplatEnglishList() {

        list_english.add("Baby Care");
        list_english.add("Body Care");
        list_english.add("Bread & Cakes");
        list_english.add("Chocolate & Candy");
        list_english.add("Cleaning products");
        list_english.add("Coffee & Tea");
        list_english.add("Detergent");
        list_english.add("Drinks");
        list_english.add("Frozen & Convenience");
        list_english.add("Grain products");
        list_english.add("Ingredients  Spices");
        list_english.add("Meat & Fish");
        list_english.add("Kitchen & Toilet paper");
        list_english.add("Milk & Cheese");
        list_english.add("Pet Supplies");
        list_english.add("Snacks & Chips");
        list_english.add("Vegetables & Fruits");
        list_english.add("Vegetarian");
        list_english.add("Other");
        list_english.add("ShoppingList");
        list_english.add("Sauces & Soups");
        list_english.add("Meals & Salads");

    }

    /**
     * Index i here is the Dutch name of English entry i.
     */
    public void pouplatDutchList() {

        list_dutch.add("Baby verzorging");
        list_dutch.add("Lichaamsverzorging");
        list_dutch.add("Brood & Gebak");
        list_dutch.add("Snoep & Chocolade");
        list_dutch.add("Schoonmaakproducten");
        list_dutch.add("Koffie & thee");
        list_dutch.add("wasmiddel");
        list_dutch.add("Dranken");
        list_dutch.add("Diepvries & ijs");
        list_dutch.add("Graanproducten");
        list_dutch.add("Ingrediënten Specerijen");
        list_dutch.add("Vlees & vis");
        list_dutch.add("Keuken & wc-papier");
        list_dutch.add("Melk & kaas");
        list_dutch.add("Dierbenodigdheden");
        list_dutch.add("Chips & Snacks");
        list_dutch.add("Groenten & fruit");
        list_dutch.add("vegetarisch");
        list_dutch.add("anders");
        list_dutch.add("Lijsten");
        list_dutch.add("Sauzen & Soepen");
        list_dutch.add("Maaltijden & salades");

    }
    /**
     * Index i here is the German name of English entry i; these names also serve every language
     * other than English and Dutch.
     */
    public void pouplatGermanList() {

        list_german.add("Säuglingspflege");
        list_german.add("Körperpflege");
        list_german.add("Brot & Kuchen");
        list_german.add("Schokolade & Süßigkeiten");
        list_german.add("Reinigungsmittel");
        list_german.add("Kaffee");
        list_german.add("Waschmittel");
        list_german.add("Getränke");
        list_german.add("Gefroren & bequem");
        list_german.add("Getreideprodukte");
        list_german.add("Zutaten & Gewürze");
        list_german.add("Fleischfisch");
        list_german.add("Küche & Toilettenpapier");
        list_german.add("Milchkäse");
        list_german.add("Haustierzubehör");
        list_german.add("Snacks & Chips");
        list_german.add("Gemüse & Früchte");
        list_german.add("Vegetarier");
        list_german.add("Andere");
        list_german.add("Listen");
        list_german.add("Saucen & Suppen");
        list_german.add("Mahlzeiten & Salate");

    }

    /**
     * Returns a new list with every unpurchased item first and every purchased item after, each
     * group in input order, then sorts it with the comparator SearchModel provides. For items A, B
     * and C with purchased flags 1, 0 and 1, the partition is B, A, C.
     */
    public List<SearchModel> remapList(List<SearchModel> list){
        List<SearchModel> new_list = new ArrayList<>();
        //Run First Loop
        for(int i=0; i<list.size(); i++){
            if(!(list.get(i).getItem_purchased() == 1)){
                //Add Not Done Item in New_List
                new_list.add(list.get(i));
            }
        }
        //Run Second Loop
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getItem_purchased() == 1){
                //Add Done Item in New_List
                new_list.add(list.get(i));
            }
        }


        // Collections.sort is stable, so items the comparator ranks equal keep the
        // unpurchased-before-purchased order from the two loops.
        Collections.sort(new_list, new SearchModel());
        return new_list;
    }
}
