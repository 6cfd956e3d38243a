/*
 * Binds a list of grocery Items to checkbox rows for a search list, with a category header on the
 * first row of each category. Ticking or unticking a row marks the item purchased in memory and
 * under the user's ITEMS node in Firebase, re-sorts the shared list and redraws. It then reads
 * every stored item once and shows a finish dialog if none is left unpurchased. Tapping a row
 * opens a confirm dialog that flags the item deleted and restarts the search activity. The three
 * category-name lists are filled in the same order, so one index names the same category in each.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Items;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.SearchItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.INestedClicked;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter keeps no copy of the items: it works on the list the caller passed in, and
 * re-sorting changes that same list object.
 */
public class SearchItemsAllAdapter extends RecyclerView.Adapter<SearchItemsAllAdapter.MyViewHolder> {


    /**
     * The root of the Firebase database, fetched once in the constructor; every read and write
     * here goes under the session user's id.
     */
    private DatabaseReference mRootReference;

    SessionManager sessionManager;
    /**
     * Starts true and is set back to true after each all-purchased check, so each check starts
     * fresh.
     */
    Boolean all_checked = true;
    private Context mContext;
    DatabaseHelper myDb;
    /**
     * The caller's own list; getItemCount and every bind read it, and the checkbox handler
     * rewrites it in place.
     */
    private List<Items> albumList;
    /**
     * Index-aligned with list_dutch and list_german: entry i is the same category in each
     * language.
     */
    ArrayList<String> list_english;
    ArrayList<String> list_dutch;
    ArrayList<String> list_german;
    /**
     * The two-letter language code of the device locale, read once when the adapter is built.
     */
    String selcted_language;

    /**
     * Stays " " until the first view holder is built, because that constructor overwrites it from
     * the "currency" preferences.
     */
    String currency_symbol = " ";


    private INestedClicked listener;


    /**
     * Looks up the row's views once and applies the settings that are the same for every row
     * (price shown or hidden, currency symbol).
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,cat_name,item_price,item_quantity;

        public LinearLayout layout_item;
        public CheckBox select_check_box;
        ImageView btn_restore;
        ImageView img_sale;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            cat_name = (TextView)view.findViewById(R.id.cat_name);

            // The header starts hidden; onBindViewHolder decides per row whether to show it.
            cat_name.setVisibility(View.GONE);
            item_quantity = (TextView)view.findViewById(R.id.item_quantity);
            item_price = (TextView)view.findViewById(R.id.item_price);

            layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            select_check_box = (CheckBox) view.findViewById(R.id.select_check_box);
            btn_restore = (ImageView)view.findViewById(R.id.btn_restore);
            img_sale = (ImageView)view.findViewById(R.id.img_sale);

            // A "check" value of true in the "switch" preferences shows prices; when the key is
            // missing it reads as false and the price stays invisible but keeps its space.
            SharedPreferences reader = mContext.getSharedPreferences("switch", Context.MODE_PRIVATE);
            Boolean switchstate = reader.getBoolean("check",false);

            SharedPreferences reader2 = mContext.getSharedPreferences("currency", Context.MODE_PRIVATE);
            // Writes the adapter-wide field, so the newest holder's read decides the symbol shown
            // in every later bind.
            currency_symbol = reader2.getString("symbol", " ");

            if(switchstate.equals(true)){
                item_price.setVisibility(View.VISIBLE);
            }
            else{
                item_price.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Fills the three category lists before anything else uses them; building a DatabaseHelper, a
     * database reference and a SessionManager here means mContext must be a usable Context.
     */
    public SearchItemsAllAdapter(Context mContext, List<Items> albumList,INestedClicked listener) {
        this.mContext = mContext;
        this.albumList = albumList;
        myDb = new DatabaseHelper(mContext);
        list_english = new ArrayList<>();
        list_dutch = new ArrayList<>();
        list_german = new ArrayList<>();

        this.listener = listener;

        pouplatEnglishList();
        pouplatDutchList();
        pouplatGermanList();

        // Read once, so a locale change while the adapter exists is not picked up.
        selcted_language = mContext.getResources().getConfiguration().locale.getLanguage();
        mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager = new SessionManager(mContext);

        Log.d("Selcted_lannguage","is:"+mContext.getResources().getConfiguration().locale.getLanguage());


    }

    /**
     * Inflates item_search without attaching it, because the RecyclerView attaches rows itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows are recycled, so every visible property set here must be set on each bind or an old
        // row's state shows through.
        final Items items = albumList.get(position);

        holder.title.setText(items.getItem_name());
        holder.item_quantity.setText(items.getItem_quantity());
        // The symbol and the price are joined by a space, e.g. "€" and "2.50" give "€ 2.50".
        holder.item_price.setText(currency_symbol + " " +items.getItem_price());


        // Only the exact strings "1" and "0" change the sale icon; any other value, or null,
        // leaves whatever a recycled row last showed.
        if("1".equals(items.getIs_sale())){
            holder.img_sale.setVisibility(View.VISIBLE);

        }
        if("0".equals(items.getIs_sale())){
            holder.img_sale.setVisibility(View.INVISIBLE);

        }


        if (position >= 0) {

            // A header shows where the category changes: for categories [Dairy, Dairy, Bread] rows
            // 0 and 2 show a header and row 1 hides it. The header text is read with isEmpty and
            // equals, so getCat_name must not return null.
            if (position == 0) {
                // i.e first position
                // show the category header
                holder.cat_name.setText(items.getCat_name());


                if(items.getCat_name().isEmpty())
                    holder.cat_name.setVisibility(View.GONE);
                else
                    holder.cat_name.setVisibility(View.VISIBLE);

            }
            else if (albumList.get(position - 1).getCat_name().equals(items.getCat_name())) {

                // Same category as the row above, so this row continues that group without a
                // header.
                holder.cat_name.setVisibility(View.GONE);

            }
            else {

                // The category differs from the previous row's, so this row starts a new group and
                // shows its name.
                holder.cat_name.setVisibility(View.VISIBLE);
                holder.cat_name.setText(items.getCat_name());
            }

        }
        else
        {

            if(selcted_language.equals("en"))
            {
                if(list_dutch.contains(items.getCat_name()))
                {
                    // get position of the string in the dutch language
                    int index = list_dutch.indexOf(items.getCat_name());
                    Log.d("CAT_NAME","IS:"+list_english.get(index));

                }
                else if(list_german.contains(items.getCat_name()))
                {
                    // get position of the string in the element german language
                    int index = list_german.indexOf(items.getCat_name());
                    Log.d("CAT_NAME","IS:"+list_english.get(index));

                }

            }

            else if(selcted_language.equals("nl"))
            {
                if(list_english.contains(items.getCat_name()))
                {
                    // get position of the string in the english language
                    int index = list_english.indexOf(items.getCat_name());
                    Log.d("CAT_NAME","IS:"+list_dutch.get(index));

                }
                else  if(list_german.contains(items.getCat_name()))
                {
                    // get position of the string in the element german language
                    int index = list_german.indexOf(items.getCat_name());
                    Log.d("CAT_NAME","IS:"+list_dutch.get(index));

                }

            }
            else
            {
                if(list_english.contains(items.getCat_name()))
                {
                    // get position of the string in the element english language
                    int index = list_english.indexOf(items.getCat_name());
                    Log.d("CAT_NAME","IS:"+list_german.get(index));

                }
                else  if(list_dutch.contains(items.getCat_name()))
                {
                    // get position of the string in the element dutch language
                    int index = list_dutch.indexOf(items.getCat_name());
                    Log.d("CAT_NAME","IS:"+list_german.get(index));

                }

            }

        }

        // The previous bind's listener is dropped first, as a pressed box can still report this.
        holder.select_check_box.setOnCheckedChangeListener(null);
        // A purchased flag of 1 means bought: the title gets the strike-through and the box is
        // ticked; every other value counts as not bought.
        if (items.getItem_purchased() == 1) {

            // OR-ing the flag adds strike-through and keeps the title's other paint flags.
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.select_check_box.setChecked(true);
        } else {

            Log.d("ITEM","IS NOT PURCHASED");

            // Clears only the strike-through of the title.
            holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Setting the box here cannot trigger a write, because the listener was removed above
            // and is only attached again afterwards.
            holder.select_check_box.setChecked(false);
            holder.select_check_box.setEnabled(true);


        }



        // Uses the position and item captured at this bind; the handler set by the next bind of
        // this row replaces it.
        holder.select_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // isPressed is true only for a user touch, so programmatic setChecked calls never
                // write to Firebase.
                if(compoundButton.isPressed()) {

                    if (b) {




                        // Updates memory and the title right away, before the Firebase write
                        // finishes.
                        albumList.get(position).setItem_purchased(1);
                        holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // Writes the string "1" to USER_ID/ITEMS/item_key/is_purchase; the
                        // caller's listener is told only once the write succeeds.
                        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(items.getItme_key()).child("is_purchase").setValue("1").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                                // The listener receives item_id as an int, so item_id must be
                                // numeric text or parseInt throws.
                                listener.onNestedItemClicked(Integer.parseInt(items.getItem_id()),1);
                            }
                        });



                    } else {


                        albumList.get(position).setItem_purchased(0);
                        holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(items.getItme_key()).child("is_purchase").setValue("0").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                                listener.onNestedItemClicked(Integer.parseInt(items.getItem_id()),0);
                            }
                        });


                    }

                    // The sorted copy is copied back into albumList with clear then addAll, so the
                    // caller's list is updated rather than replaced; notifyDataSetChanged then
                    // rebinds every row.
                    List<Items> sorted_list;
                    sorted_list = remapList(albumList);
                    albumList.clear();
                    albumList.addAll(sorted_list);

                    notifyDataSetChanged();

                    // Runs for both tick and untick and reads every stored item once, not only the
                    // rows shown here.
                    mRootReference.child(sessionManager.getUserId()).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            // check if all the items are purchased or not

                            for (DataSnapshot dataSnapshot : snapshot.getChildren())
                            {
                                Log.d("test44",""+dataSnapshot.child("is_purchase").getValue(String.class));
                                // Any child not deleted whose is_purchase is "0" clears all_checked; any other
                                // value counts as purchased. With no children at all, the flag
                                // stays true and the dialog is shown.
                                if("0".equals(dataSnapshot.child("is_purchase").getValue(String.class)) && "0".equals(dataSnapshot.child("isdeleted").getValue(String.class)))
                                { all_checked = false;

                                }

                            }

                            // Shown only when the loop found no item that is both not purchased
                            // and not deleted.
                            if (all_checked) {
                                final Dialog dialog = new Dialog(mContext);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                // The popup's close icon only dismisses it; finish also dismisses
                                // it and then closes the screen.
                                dialog.setContentView(R.layout.all_checked_popup);

                                AppCompatImageView iv_close = (AppCompatImageView) dialog.findViewById(R.id.iv_close);
                                Button btn_finish = (Button) dialog.findViewById(R.id.btn_finish);

                                btn_finish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        dialog.dismiss();


                                        // The cast requires that mContext is a
                                        // SearchItemListActivity; any other context would throw
                                        // ClassCastException.
                                        if(mContext != null)
                                        {
                                            ((SearchItemListActivity) mContext).onBackPressed();
                                        }

                                    }
                                });

                                iv_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        dialog.dismiss();

                                    }
                                });

                                // Back dismisses the popup, but a touch outside it does not.
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);

                                dialog.show();
                            
                            }
                            // Reset after every check, whether or not the popup was shown.
                            all_checked = true;
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });


                }
            }
        });




        // A tap anywhere on the row, not just the checkbox, opens the delete confirmation for that
        // item.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DeleteItem(view, items.getItem_id(), position, items.getItme_key());

            }
        });




    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }



    /**
     * Shows a yes/no dialog sized to the screen. On yes it sets the item's isdeleted flag in
     * Firebase and restarts the search activity, so the list is rebuilt from scratch; item_id and
     * position are passed in but only item_key is used.
     */
    public void DeleteItem(View view, final String item_id, final int position, final String item_key) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.layout_dialogue_deletetraking);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no_claim);

        LinearLayout cuulLclLout = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        // The dialog is dismissed before the write starts, so a second tap cannot send it twice.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Writes the string "1" to USER_ID/ITEMS/item_key/isdeleted; onComplete runs
                // whether the write succeeded or failed.
                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("isdeleted").setValue("1").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Opens a new search screen and finishes this one, which requires mContext
                        // to be an Activity.
                        Intent mIntent = new Intent(mContext, SearchItemListActivity.class);
                        mContext.startActivity(mIntent);
                        ((Activity) mContext).finish();
                    }
                });

            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sizes the dialog's root layout from the full display, not the dialog's own window.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // 30% of the height and 90% of the width: on a 1080x2000 display that is 600 px tall and
        // 972 px wide, each cut down to a whole pixel.
        int height = (int) (displaymetrics.heightPixels * 0.3f);
        int width = (int) (displaymetrics.widthPixels * 0.9f);
        // The cast requires the bedLcl layout's parent to be a FrameLayout; any other parent type
        // would throw.
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) cuulLclLout.getLayoutParams();
        parms.width = width;
        parms.height = height;
        parms.gravity = Gravity.CENTER;
        dialog.show();
        // The new size is applied right after show.
        cuulLclLout.setLayoutParams(parms);
    }

    /**
     * Each position here must stay matched with the same position in pouplatDutchList and
     * pouplatGermanList, because lookups move an index from one list to another.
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
     * Entry i must be the Dutch name of entry i in the English list; adding or reordering in one
     * list alone breaks that match.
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
     * Entry i must be the German name of entry i in the English and Dutch lists.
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
     * Builds a new list: two passes put unpurchased items first and purchased ones after, each in
     * their original order, and then the list is sorted. The input list is only read.
     */
    public List<Items> remapList(List<Items> list) {
        List<Items> updated_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getItem_purchased() != 1) {
                updated_list.add(list.get(i));

            }

        }

        // This second pass picks only flag 1; since the first took every other value, each item
        // appears exactly once.
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getItem_purchased() == 1) {
                updated_list.add(list.get(i));
            }
        }


        // The final order comes from the Items comparator; Collections.sort is stable, so items it
        // ranks equal keep the unpurchased-first order from the two passes.
        Collections.sort(updated_list, new Items());
        return updated_list;

    }
}
