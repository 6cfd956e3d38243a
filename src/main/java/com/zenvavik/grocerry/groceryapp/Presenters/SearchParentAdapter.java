/*
 * Shows search results as one row per class in classList, each row holding a nested list of that
 * class's items taken from a shared itemsList passed in by the caller. On each bind,
 * onBindViewHolder styles the row header, builds a fresh SearchItemsAllAdapter and calls
 * readItems, which filters, copies and sorts the matching items and sets the remaining count. When
 * a nested item reports a purchase change through onNestedItemClicked, the shared list is updated
 * and every row is rebound. Deleting a class runs DialogueDeleteParent, then deleteItems once the
 * class flag write finishes, then relunchActivity, which starts ItemListActivity and finishes the
 * current one.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Items;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.SearchClassesModel;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerItemsModel;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.INestedClicked;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchParentAdapter extends RecyclerView.Adapter<SearchParentAdapter.MyViewHolder> implements INestedClicked {
    private Context mContext;

    /**
     * One row per entry; a class named "No" still counts toward getItemCount, but its row is
     * hidden.
     */
    private List<SearchClassesModel> classList;
    /**
     * adapter and itemsList1 are overwritten on every bind, so between binds they refer to the row
     * bound last; readItems works through these fields rather than through the holder.
     */
    private SearchItemsAllAdapter adapter;
    private InterstitialAd mInterstitialAd;
    ArrayList<String> itemNames;
    private DatabaseReference mRootReference;
    private List<CategoriesModel> categoriesModelList;
    private SpinAdapter adapter_spinner;
    DatabaseHelper myDb;
    /**
     * cat_id is overwritten by DialogueDeleteParent with the category of the class being deleted,
     * and deleteItems and relunchActivity then use that value.
     */
    String cat_id, cat_name,copy_cat_name=null;
    int spiner_postion=0;
    private List<Items> itemsList1;
    Items item;
    AutoCompleteTextView f_name;
    SessionManager sessionManager;
    RecyclerView.RecycledViewPool viewPool;
    boolean is_SKIP;
    /**
     * Holds the caller's list itself, not a copy, so purchase changes made in onNestedItemClicked
     * are also seen by the caller, and every row filters from it on each bind.
     */
    private List<Items> itemsList;

    @Override
    public void onNestedItemClicked(int parent_id,int is_purchased) {
        Log.i("Received_id","is : "+parent_id);
        for(int i=0;i<itemsList.size();i++){
            if(itemsList.get(i).getItem_id().equals(String.valueOf(parent_id))){
                itemsList.get(i).setItem_purchased(is_purchased);
            }
            Log.i("Id_matced","is : "+itemsList.get(i).getItem_id());
        }
        // Rebinds the rows, so that each row's count follows.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView btn_add_item, btn_copy_all, btn_show_items,btn_edit_class,btn_copy_item,btn_delete_class;
        TextView tv_cat_name, item_remaing, class_title;
        ImageView class_logo_iv;
        RecyclerView item_list;
        LinearLayout layout_class,layout_parent;

        public MyViewHolder(View view) {
            super(view);
            btn_add_item = (ImageView) view.findViewById(R.id.btn_add_item);
            btn_copy_all = (ImageView) view.findViewById(R.id.btn_copy_all);
            btn_show_items= (ImageView) view.findViewById(R.id.btn_show_items);
            class_title = (TextView) view.findViewById(R.id.class_title);
            class_logo_iv = (ImageView) view.findViewById(R.id.class_logo_iv);
            layout_class= (LinearLayout)view.findViewById(R.id.layout_class);
            layout_parent= (LinearLayout)view.findViewById(R.id.layout_parent);
            btn_delete_class=(ImageView)view.findViewById(R.id.btn_delete_class);
            item_remaing=(TextView) view.findViewById(R.id.item_remaing);
            item_list=(RecyclerView)view.findViewById(R.id.recycler_view_items);
            btn_edit_class=(ImageView)view.findViewById(R.id.btn_edit_class);
            btn_copy_item=(ImageView)view.findViewById(R.id.btn_copy_item);
            tv_cat_name=(TextView)view.findViewById(R.id.cat_name);
            // Resets the outer adapter's itemsList1 field when a holder is created;
            // onBindViewHolder replaces it again before use.
            itemsList1=new ArrayList<>();

        }
    }

    public SearchParentAdapter(Context mContext, List<SearchClassesModel> classList, List<Items> itemsedList) {
        this.mContext = mContext;
        this.classList = classList;
        myDb = new DatabaseHelper(mContext);
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        categoriesModelList = new ArrayList<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        is_SKIP = sharedPreferences.getBoolean("SKIP_MANUAL", false);
        mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager = new SessionManager(mContext);
        // itemsedList must be non-null, since size() is called on it here.
        Log.d("ADAPTER_LIST","IS : "+itemsedList.size());
        viewPool
                = new RecyclerView.RecycledViewPool();
        itemsList =itemsedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_all_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SearchClassesModel item = classList.get(position);
        // Rows for a class named "No" are hidden; readItems still runs below and may set
        // layout_class visible again when items match, but layout_parent stays gone.
        if (item.getClass_name().equals("No")) {
            holder.layout_class.setVisibility(View.GONE);
            holder.layout_parent.setVisibility(View.GONE);

        } else {
            holder.layout_class.setVisibility(View.VISIBLE);
            holder.layout_parent.setVisibility(View.VISIBLE);

            holder.class_title.setText(item.getClass_name());
            // Placeholder text: readItems replaces it with the remaining count when the class has
            // items, and hides the view when it has none.
            holder.item_remaing.setText(item.getClass_name());
            // Names are compared in lower case against a fixed set; a match hides the text title
            // and shows that name's drawable, and each branch sets both views because holders are
            // recycled between classes.
            if (item.getClass_name().toLowerCase().equals("alberthein") || item.getClass_name().toLowerCase().equals("albert hein")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.albert_hein);
            } else if (item.getClass_name().toLowerCase().equals("plus")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.plus);
            } else if (item.getClass_name().toLowerCase().equals("lidl")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.lidl);
            }
            else if (item.getClass_name().toLowerCase().equals("jumbo")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.jumbo);
            }
            else if (item.getClass_name().toLowerCase().equals("dekamarkt")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.dekamarkt);
            }
            else if (item.getClass_name().toLowerCase().equals("aldi")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.aldi);
            }
            else if (item.getClass_name().toLowerCase().equals("attent")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.attent);
            }
            else if (item.getClass_name().toLowerCase().equals("delhaize")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.delhaize);
            }
            else if (item.getClass_name().toLowerCase().equals("carrefour")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.carrefour);
            }
            else if (item.getClass_name().toLowerCase().equals("colruyt")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.colruyt);
            }
            else if (item.getClass_name().toLowerCase().equals("intermarche")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.inter_marche);
            }
            else if (item.getClass_name().toLowerCase().equals("dirk")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.dirk);
            }
            else if (item.getClass_name().toLowerCase().equals("spar")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.spar);
            }
            else if (item.getClass_name().toLowerCase().equals("coop")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.coop);
            }
            else if (item.getClass_name().toLowerCase().equals("hoogvliet")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.hoogvliet);
            }
            else if (item.getClass_name().toLowerCase().equals("nettorama")) {
                holder.class_title.setVisibility(View.GONE);
                holder.class_logo_iv.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setImageResource(R.drawable.nettorama);
            }
            else {
                // No logo for this name, so the title text is shown and any logo left over from a
                // recycled row is hidden.
                holder.class_title.setVisibility(View.VISIBLE);
                holder.class_logo_iv.setVisibility(View.GONE);
            }
        }




        // A new child adapter is built on every bind, over a new itemsList1 of this row's own.
        // readItems then fills that list for this class.
        itemsList1=new ArrayList<>();
        // The method reference hands purchase changes from the nested adapter back to this
        // adapter's onNestedItemClicked.
        adapter=new SearchItemsAllAdapter(mContext,itemsList1,this::onNestedItemClicked);
        // A one-column grid, which lays the items out as a single vertical list.
        GridLayoutManager layoutManager
                = new GridLayoutManager(
                mContext,
                1);
        holder.item_list.setLayoutManager(layoutManager);
        holder.item_list.setAdapter(adapter);
        // Passes this holder's views so readItems can set the visibility and count of this row.
        readItems(item.getClass_id(),holder.item_remaing,holder.tv_cat_name,item.getCat_id(),holder.layout_class,holder.item_list);

    }
    @Override
    public int getItemCount() {
        return classList.size();
    }

    // Fills itemsList1 with the class's undeleted items, unpurchased first, then purchased ones.
    public void readItems(String CLASS_ID,TextView item_remaing,TextView tv_cat_name,String cat_id, LinearLayout layout_class, RecyclerView item_list){
        Log.d("Child_Item_list","is : "+itemsList1.size());
        // On the bind path the list was just created empty, so this clear only acts when readItems
        // is called with an already filled itemsList1.
        if(itemsList1.size()>0){
            itemsList1.clear();
            adapter.notifyDataSetChanged();
        }
        Log.d("ITEM_LIST","SIZE : "+itemsList.size());

        Log.d("Parent_id","is:"+CLASS_ID);
        Log.d("Parent_Cat_id","is:"+cat_id);
        int item_count=0;
        // First pass takes items of this class that are not deleted and not purchased; only those
        // whose purchased flag is 0 add to item_count, so values other than 0 and 1 are listed but
        // not counted.
        for(int i=0;i<itemsList.size();i++){
            if(itemsList.get(i).getParent_id().equals(CLASS_ID) &&itemsList.get(i).getIsdeleted().equals("0")){
                if(itemsList.get(i).getItem_purchased()!=1){
                    // A new Items object is built from each field, so the nested adapter works on
                    // copies and not on the shared entries.
                    item = new Items(itemsList.get(i).getItem_id(), itemsList.get(i).getCat_id(), itemsList.get(i).getCat_name(), itemsList.get(i).getCreated_at()
                            , itemsList.get(i).getItem_name(), itemsList.get(i).getItem_purchased(), itemsList.get(i).getItem_quantity()
                            , itemsList.get(i).getParent_id(), itemsList.get(i).getItme_key(), itemsList.get(i).getIsdeleted(),itemsList.get(i).getItem_price(),itemsList.get(i).getIs_sale(),itemsList.get(i).getIsvisible());
                    itemsList1.add(item);
                    if(itemsList.get(i).getParent_id().equals(CLASS_ID) &&itemsList.get(i).getIsdeleted().equals("0") && itemsList.get(i).getItem_purchased()==0){
                        item_count++;
                    }
                }
            }

        }
        // Second pass appends the purchased items of the same class after the first pass's
        // entries.
        for(int i=0;i<itemsList.size();i++){
            if(itemsList.get(i).getParent_id().equals(CLASS_ID) &&itemsList.get(i).getIsdeleted().equals("0")){
                if(itemsList.get(i).getItem_purchased()==1){
                    item = new Items(itemsList.get(i).getItem_id(), itemsList.get(i).getCat_id(), itemsList.get(i).getCat_name(), itemsList.get(i).getCreated_at()
                            , itemsList.get(i).getItem_name(), itemsList.get(i).getItem_purchased(), itemsList.get(i).getItem_quantity()
                            , itemsList.get(i).getParent_id(), itemsList.get(i).getItme_key(), itemsList.get(i).getIsdeleted(),itemsList.get(i).getItem_price(),itemsList.get(i).getIs_sale(),itemsList.get(i).getIsvisible());
                    itemsList1.add(item);
                    if(itemsList.get(i).getParent_id().equals(CLASS_ID) &&itemsList.get(i).getIsdeleted().equals("0") && itemsList.get(i).getItem_purchased()==0){
                        item_count++;
                    }
                }
            }

        }
        // The Items instance serves as the comparator, and this sort runs after both passes, so
        // the final order is the one it defines.
        Collections.sort(itemsList1, new Items());
        // Example: for a class with A (purchased 0), B (purchased 1) and C (isdeleted "1"),
        // itemsList1 ends as A and B, item_count is 1 and item_remaing shows "1"; with no matching
        // items the row's content is hidden.
        if(itemsList1.size()<1){
            layout_class.setVisibility(View.GONE);
            tv_cat_name.setVisibility(View.GONE);
            item_remaing.setVisibility(View.GONE);
            item_list.setVisibility(View.GONE);
        }else {
            layout_class.setVisibility(View.VISIBLE);
            item_remaing.setText( item_count+"");
            item_remaing.setVisibility(View.VISIBLE);
            item_list.setVisibility(View.VISIBLE);
        }

        // Tells this row's nested adapter to redraw from the refilled list.
        adapter.notifyDataSetChanged();
    }

    public void relunchActivity(String cat_name, String cat_id){
        Log.d("CLASS_DELETED","SUCESSFULLY");
        Bundle bundle=new Bundle();
        bundle.putString("CATNAME", cat_name);
        // cat_id must be a numeric string; Integer.parseInt throws NumberFormatException
        // otherwise, including on null.
        bundle.putInt("CATID", Integer.parseInt(cat_id));
        Intent intent = new Intent(mContext, ItemListActivity.class);
        // The cast below requires mContext to be an Activity; finishing it leaves the newly
        // started ItemListActivity in its place.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DATA",bundle);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }
    /**
     * This is a soft delete. The class is flagged parent_isdeleted = "1" and never removed. Its
     * items are flagged afterwards using the adapter's cat_id field, set here to the class's
     * category.
     */
    public void DialogueDeleteParent(View view, String class_id, String key_class) {
        Log.d("DELETED_CLASS_ID","IS : "+key_class);
        // Looks up the class's category by its key; if several entries share the key the last one
        // wins, and if none match, cat_id keeps its previous value.
        for (SearchClassesModel model : classList) {
            if (model.getClass_key().equals(key_class)) {
                cat_id = model.getCat_id();
            }
        }
        Dialog dialog = new Dialog(view.getContext());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_delet_parent);

        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no_claim);

        TextView tvLayoutString = (TextView) dialog.findViewById(R.id.tv_layout_string);

        LinearLayout bedLcl = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The path is user id, then Classes, then the class key. onComplete runs on
                // success and failure alike, so deleteItems proceeds even if this write fails.
                mRootReference.child(sessionManager.getUserId()).child("Classes").child(key_class).child("parent_isdeleted").setValue("1").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        deleteItems(cat_id,class_id);
                    }
                });
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The dialog box is 30% of screen height and 90% of width; a 1080 x 2000 screen gives 972
        // x 600 pixels.
        int height = (int) (displayMetrics.heightPixels * 0.3f);
        int width = (int) (displayMetrics.widthPixels * .9f);


        // The cast requires bedLcl's parent in layout_delet_parent to be a FrameLayout; the new
        // size is applied through setLayoutParams after show.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialog.show();

        bedLcl.setLayoutParams(params);


    }

    public void deleteItems(String cat_id, String parent_id){
        String user_id = sessionManager.getUserId();

        // Reads the whole ITEMS node once; each item whose cat_id and parent_id both match is
        // flagged isdeleted "1".
        mRootReference.child(user_id).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot itemSnapshot : dataSnapshot.getChildren()) {
                    Log.d("DATASNAPSHOT_item","IS : "+itemSnapshot);
                    ServerItemsModel item = itemSnapshot.getValue(ServerItemsModel.class);
                    Log.d("ITEM_NAME","IS : "+item.getItem_name());
                    Log.d("ITEM_PARENT_ID","IS : "+item.getParent_id());
                    Log.d("ITEM_KAY","IS : "+itemSnapshot.getKey());
                    if(item.getCat_id().equals(cat_id)){
                        if(item.getParent_id().equals(parent_id)) {
                            // These writes are not awaited, so relunchActivity can start before
                            // they complete.
                            mRootReference.child(user_id).child("ITEMS").child(itemSnapshot.getKey()).child("isdeleted").setValue("1");
                        }
                    }
                }
                // Runs once after the loop, even when no item matched.
                relunchActivity(cat_name,cat_id);
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }

}
