/*
 * Shows the user's favourite items in a RecyclerView and lets each row be unfavourited or
 * restored. Binding a row wires two taps. A tap on the row opens a confirmation dialog that writes
 * is_faviourt "0" to the user's ITEMS node in Firebase and then drops the row from the shared
 * list. A tap on the restore icon opens a quantity dialog whose confirmation resets the item's
 * purchase and deleted flags, stores the quantity and clears parent_isdeleted on the matching
 * entry under Classes. Every Firebase path starts from the user id held by the SessionManager, and
 * the restore paths set the shared is_retreived_fav flag in GlobalVaraibles.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Helpers.ApplicationPreferences;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.FaviourtItems;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ServerClassesModel;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * albumList is the caller's list itself, not a copy, so removals made here change it and
 * getItemCount reads its current size.
 */
public class FaviourtItemsAdapter extends RecyclerView.Adapter<FaviourtItemsAdapter.MyViewHolder> {

    private Context mContext;
    private List<FaviourtItems> albumList;
    /**
     * Local database helper, used by RestoreSignleItem and ShowRestoringDialogue.
     */
    DatabaseHelper myDb;
    /**
     * Read once in the constructor from the MY_SP preference SKIP_MANUAL; when true, binding skips
     * the showcase tip on the restore icon.
     */
    boolean is_SKIP;

    /**
     * Root of the Firebase database; every write here goes under the child named by
     * sessionManager.getUserId().
     */
    private DatabaseReference mRootReference;
    SessionManager sessionManager;


    /**
     * Caches the views of one item_fav row; select_check_box is hidden on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tv_timestamp;
        public CheckBox select_check_box;
        public LinearLayout layout_item;
        ImageView btn_restore;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            tv_timestamp = (TextView) view.findViewById(R.id.tv_timestamp);
            layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            select_check_box = (CheckBox) view.findViewById(R.id.select_check_box);
            btn_restore = view.findViewById(R.id.btn_restore);


        }
    }


    /**
     * Preferences are read only here, so a change to SKIP_MANUAL after construction is not seen by
     * this adapter.
     */
    public FaviourtItemsAdapter(Context mContext, List<FaviourtItems> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        myDb = new DatabaseHelper(mContext);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        is_SKIP = sharedPreferences.getBoolean("SKIP_MANUAL", false);

        mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fav, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position is the index at bind time; the remove dialog receives it, but the removal
        // itself finds the row by its key.
        final FaviourtItems album = albumList.get(position);
        holder.title.setText(album.getItem_name());
        // The timestamp view shows the item's quantity.
        holder.tv_timestamp.setText(album.getItem_quantity());
        holder.select_check_box.setVisibility(View.GONE);

        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveFromFaviourt(v, album.getItem_id(), position, album.getFav_item_key());
            }
        });

        holder.btn_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Firebase restore takes its key, parent id and category from these arguments,
                // plus the quantity the user enters in the dialog.
                RestoreDialogue(v, album.getItem_name(), album.getItem_id(), album.getFav_parent_id(), album.getItem_quantity(), album.getFav_item_key(), album.getFav_parent_id(), album.getCat_id());
                // The flag is saved as soon as the dialog opens, before the user confirms or
                // closes it.
                ApplicationPreferences.saveShowFavouriteItem(mContext, "true");
            }
        });

        if(is_SKIP){

        }else{
            // The tip is anchored in the activity stored in GlobalVaraibles.main_fav, so that
            // field must be set before rows bind; the id "10" passed to singleUse keeps the
            // library from showing it again once dismissed.
            new MaterialShowcaseView.Builder(GlobalVaraibles.main_fav)
                    .setTarget(holder.btn_restore)
                    .setSkipText("SKIP ALL")
                    .setDismissText(mContext.getResources().getString(R.string.str_intro_goit))
                    .setContentText(mContext.getResources().getString(R.string.str_intro_list_fave_restore))
                    .singleUse("10")
                    .show();

        }



    }


    /**
     * Only Yes touches Firebase, and the row disappears only after that write succeeds; a failed
     * write leaves the list as it is and shows nothing.
     */
    public void RemoveFromFaviourt(View view, final String item_id, final int position, final String fav_item_key) {
        // custom dialog
        final Dialog dialog = new Dialog(view.getContext());
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_remove_faviourt);

        Button btn_yes_claim = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no_claim = (Button) dialog.findViewById(R.id.btn_no_claim);
        LinearLayout bedLcl = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        btn_yes_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The row is removed in onComplete once the write has succeeded. It is found by its
                // key, as an earlier removal may have moved it since it was bound.
                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(fav_item_key).child("is_faviourt").setValue("0").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.items_sinle_entity), Toast.LENGTH_SHORT).show();
                        // Linear search by key; if the key is already gone, for example after a
                        // second dialog for the same item, nothing is removed.
                        for (int index = 0; index < albumList.size(); index++) {
                            if (albumList.get(index).getFav_item_key().equals(fav_item_key)) {
                                albumList.remove(index);
                                notifyItemRemoved(index);
                                // This rebinds rows from index onward so their click listeners
                                // capture shifted indices.
                                notifyItemRangeChanged(index, albumList.size());
                                break;
                            }
                        }
                    }
                });

            }
        });
        btn_no_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog box is sized from the screen: a 1080 x 2400 display gives 972 x 720 pixels.
        // view's context must be an Activity, or the cast throws.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * 0.90f);
        int height = (int) (metrics.heightPixels * 0.30f);
        // bedLcl must sit directly in a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        dialog.show();
        bedLcl.setLayoutParams(layoutParams);
    }

    /**
     * Restores one row in the local database by item id and returns the helper's result; false
     * also shows a toast, and true does nothing more.
     */
    public boolean RestoreSignleItem(View view, final String item_name, final String item_id){
        boolean is_inserted;
        is_inserted = myDb.RestoreSingleItem(item_id);
        if (is_inserted == true){


        }else{
            Toast.makeText(mContext, "Unable to Restored Item" , Toast.LENGTH_SHORT).show();

        }
        return is_inserted;
    }



    /**
     * Works only on the local database. It restores the parent by parent_id and then the item, and
     * only when the parent step succeeds does it also set the item's quantity; either way it then
     * shows a message naming the item.
     */
    public void ShowRestoringDialogue(View view, final String item_name, final String item_id, final String parent_id, final String pro_quantity) {
        // The flag is set before any database work, so it stays true even if both restores fail.
        GlobalVaraibles.is_retreived_fav = true;
        boolean is_inserted;
        is_inserted =  myDb.RestoreFromFavourt(parent_id);
        if (is_inserted == true){
           RestoreSignleItem(view, item_name, item_id);

            boolean isChanged = myDb.changeQuantity(item_id, pro_quantity);
            if (isChanged == true){
                Log.d("Quantity", "Changed");
            }else{
                Log.d("Quantity", "Not Changed");
            }

        }else{

            RestoreSignleItem(view, item_name, item_id);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(mContext.getResources().getString(R.string.string_successfully_restore) + " " + item_name);
        builder.setCancelable(true);

        final AlertDialog dlg = builder.create();
        dlg.show();
        // Close dialog after 2 seconds
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dlg.dismiss(); // when the task active then close the dialog
                t.cancel(); // also stop the timer thread
            }
        }, 2000); // after 2 second (or 2000 miliseconds), the task will be active.



    }


    /**
     * Opens a dialog prefilled with the stored quantity. Store with a blank or whitespace-only
     * quantity shows a toast and keeps the dialog open; otherwise it closes the dialog and runs
     * the Firebase restore with the entered text.
     */
    public void RestoreDialogue(View view, final String item_name, final String item_id, final String fav_parent_id, final String quantity, final String item_key, final String parent_id, final String cat_id) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_restore_favitem);


        LinearLayout bedLcl = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        Button btn_store = (Button) dialog.findViewById(R.id.btn_store);
        Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
        final EditText pro_quantity = (EditText) dialog.findViewById(R.id.pro_quantity);

        // Concatenating with "" turns a null quantity into the text "null".
        pro_quantity.setText("" + quantity);

        btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pro_quantity.getText().toString().trim().equals("")) {

                    Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_fields), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The untrimmed text is sent, so an entry of "  3 " is stored with its spaces.
                    restoreFaviourtItem(pro_quantity.getText().toString(), item_key, parent_id, cat_id, v);
                }

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * 0.90f);
        // Same sizing as the remove dialog but half the screen height: 1080 x 2400 gives 972 x
        // 1200 pixels.
        int height = (int) (metrics.heightPixels * 0.50f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        dialog.show();
        bedLcl.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Issues each item write as an independent setValue call, then starts the class restore and
     * shows the success dialog at once, without waiting for any write to finish; only successes
     * are logged.
     */
    public void restoreFaviourtItem(final String quantity, String item_key, final String parent_id, final String cat_id, final View view){

        // All item writes target userId/ITEMS/item_key, and each value is written as a string, not
        // a number.
        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("is_purchase").setValue("0").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("Purchase_update","success");
            }
        }); ;

        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("isdeleted").setValue("0").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("isdeleted","success");
            }
        });

        // The quantity is stored exactly as the string the user typed.
        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("purchase_quantity").setValue(quantity).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("purchase_quantity","success");
            }
        });


        mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("is_purchase").setValue("0").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("purchase_quantity","success");
            }
        });



        // The parent class is restored separately, through a lookup by parent_id and cat_id.
        restoreFaviourtClass(parent_id, cat_id);

        GlobalVaraibles.is_retreived_fav = true;


        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(mContext.getResources().getString(R.string.string_successfully_restore));
        builder.setCancelable(true);

        final AlertDialog dlg = builder.create();
        dlg.show();
        // Close dialog after 2 seconds
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dlg.dismiss(); // when the task active then close the dialog
                t.cancel(); // also stop the timer thread
            }
        }, 2000); // after 2 second (or 2000 miliseconds), the task will be active.

    }


    /**
     * Reads every entry under userId/Classes once. It sets parent_isdeleted to "0" on each entry
     * whose parent_id and cat_id equal select_parent_id and select_cat_id, so the list's copies
     * in other categories stay as they are; no match changes nothing. Each entry's parent_id must
     * be non-null, since equals is called on it.
     */
    public void restoreFaviourtClass(final String select_parent_id, final String select_cat_id){

        String uid = sessionManager.getUserId();



        // A single read rather than a listener, so later changes under Classes do not call back
        // again.
        mRootReference.child(uid).child("Classes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    Log.d("DATASNAPSHOT_Parent", "IS : " + postSnapshot);
                    ServerClassesModel model = postSnapshot.getValue(ServerClassesModel.class);

                    Log.d("PARENT_NAME", "IS : " + model.getParent_name());
                    Log.d("PARENT_KEY", "IS : " + postSnapshot.getKey());

                    // cat_id must be non-null as well, since equals is called on it too.
                    if (model.getParent_id().equals(select_parent_id) && model.getCat_id().equals(select_cat_id)) {

                        mRootReference.child(sessionManager.getUserId()).child("Classes").child(postSnapshot.getKey()).child("parent_isdeleted").setValue("0").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d("purchase_quantity", "success");
                            }
                        });


                    }


                }
            }

            // A cancelled read is ignored, so the class entry keeps its deleted flag and the user
            // is not told.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });




    }




}
