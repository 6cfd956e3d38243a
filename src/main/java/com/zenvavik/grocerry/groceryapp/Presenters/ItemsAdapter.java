/*
 * Shows one grocery category's items as cards in a RecyclerView and keeps their purchase, deletion
 * and edit state in Firebase Realtime Database under the signed-in user's ITEMS node.
 * onBindViewHolder fills each card and wires its checkbox, row and edit icon. Ticking a box writes
 * is_purchase, reorders the shared list through remapList so unpurchased items come first, then
 * reads every item once to decide whether to show the all-done dialog. DeleteItem and
 * DialogueEditItem open sized dialogs whose confirm paths write to the database and then call
 * relunchActivity, which reopens ItemListActivity for the same category, so mContext must be an
 * Activity.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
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
import com.zenvavik.grocerry.groceryapp.Views.Activities.ItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {


    /**
     * Reads preferences, builds dialogs and is cast to Activity and ItemListActivity, so it must
     * be an ItemListActivity for those paths to work.
     */
    private Context mContext;
    /**
     * Only the reference is stored, so every in-place change here (setIsvisible,
     * setItem_purchased, clear/addAll, remove) is also seen by whoever passed the list in.
     */
    private List<Items> albumList;
    DatabaseHelper myDb;
    /**
     * Category name and id are kept only so relunchActivity can reopen the same category after a
     * delete or edit.
     */
    String cat_name;
    int cat_id;
    private DatabaseReference mRootReference;
    /**
     * Scratch flag for the completion check: the snapshot loop may set it to false, and it is set
     * back to true after every check.
     */
    Boolean all_checked = true;
    /**
     * Supplies the user id that forms the first path segment of every database read and write
     * here.
     */
    SessionManager sessionManager;
    /**
     * Overwritten from the "currency" preference each time a holder is created, then read by every
     * bind.
     */
    String currency_symbol = " ";

    /**
     * Holds one card's views; preferences are read in the constructor, so a changed price switch
     * only affects holders created afterwards.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tv_timestamp;
        public LinearLayout layout_item;
        public CheckBox select_check_box;
        CardView cardView;
        public TextView cat_name, tv_itemprice;
        public ImageView edit_item_name, img_sale;
        Boolean price_show;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            tv_timestamp = view.findViewById(R.id.tv_timestamp);
            layout_item = view.findViewById(R.id.layout_item);
            select_check_box = view.findViewById(R.id.select_check_box);

            cardView = view.findViewById(R.id.card_view);
            cat_name = view.findViewById(R.id.cat_name);
            tv_itemprice = view.findViewById(R.id.tv_item_price);
            edit_item_name = view.findViewById(R.id.edit_item_name);
            img_sale = view.findViewById(R.id.img_sale);


            // The "check" flag in the "switch" preferences defaults to false, so prices stay
            // hidden until it has been turned on.
            price_show = mContext.getSharedPreferences("switch", Context.MODE_PRIVATE).getBoolean("check", false);
            currency_symbol = mContext.getSharedPreferences("currency", Context.MODE_PRIVATE).getString("symbol", " ");

            if (price_show.equals(true)) {
                tv_itemprice.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the price's space, so the card layout does not
                // shift when prices are hidden.
                tv_itemprice.setVisibility(View.INVISIBLE);
            }
        }
    }


    public ItemsAdapter(Context mContext, List<Items> albumList, String cat_name, int cat_id) {
        this.mContext = mContext;
        this.albumList = albumList;
        myDb = new DatabaseHelper(mContext);
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.mRootReference = FirebaseDatabase.getInstance().getReference();
        sessionManager=new SessionManager(mContext);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {



        // Any exception thrown while binding is caught and ignored, so the holder keeps whatever
        // had been set before it was thrown.
        try {

            // A missing visibility flag is written back into the item as "true", so later binds
            // see a value.
            if (albumList.get(position).getIsvisible() == null) {
                albumList.get(position).setIsvisible("true");
            }

            // Any value other than "true" hides the card with GONE, collapsing its space in the
            // list.
            if (albumList.get(position).getIsvisible().equals("true")) {
                holder.cardView.setVisibility(View.VISIBLE);
            } else {
                holder.cardView.setVisibility(View.GONE);
            }

            Items item = albumList.get(position);
            holder.title.setText(item.getItem_name());

            // The quantity string is shown in the view named tv_timestamp.
            holder.tv_timestamp.setText(item.getItem_quantity());

            // For example, symbol "$" and price "2.50" display as "$ 2.50"; with the default
            // symbol " " the text starts with two spaces.
            holder.tv_itemprice.setText(currency_symbol + " " + item.getItem_price());

            Log.d("IS_PURCHASED", "IS : " + item.getItem_purchased());

            Log.d("test55", item.getIs_sale() + " ");

            // Only 1 means purchased; the other branch clears the strike-through, so a recycled
            // holder loses its earlier strike. The previous bind's listener is dropped first, so
            // setting the box here reports no change.
            holder.select_check_box.setOnCheckedChangeListener(null);
            // Unticking stores 2 locally, so any value other than 1 counts as not purchased here
            // and in remapList.
            if (item.getItem_purchased() == 1) {
                holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.select_check_box.setChecked(true);

            } else {
                holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.select_check_box.setChecked(false);
                holder.select_check_box.setEnabled(true);
            }

            // "1" shows the sale badge and "0" hides it; null or any other value leaves the
            // visibility the recycled view already had.
            if ("1".equals(item.getIs_sale())) {
                holder.img_sale.setVisibility(View.VISIBLE);
            }
            if ("0".equals(item.getIs_sale())) {
                holder.img_sale.setVisibility(View.INVISIBLE);

            }

            // The listener keeps the position and item from this bind, and both are used when the
            // box is later toggled.
            holder.select_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only react to changes made by the user, not by rebinding
                    if (compoundButton.isPressed()) {
                        if (b) {
                            // The local model is updated before the database write so that
                            // remapList below orders the list by the new state.
                            albumList.get(position).setItem_purchased(1);
                            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            // Writes the string "1" at userId/ITEMS/itemKey/is_purchase.
                            mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item.getItme_key())
                                    .child("is_purchase").setValue("1")
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {

                                        }
                                    });
                        } else {
                            // Locally an unticked item becomes 2, while the database receives "0",
                            // the value the completion check looks for.
                            albumList.get(position).setItem_purchased(2);
                            holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item.getItme_key())
                                    .child("is_purchase").setValue("0")
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {

                                        }
                                    });

                        }

                        // Unpurchased items first: [A(1), B(0), C(1)] becomes [B, A, C]. clear and
                        // addAll keep the same list object, which the adapter and its caller both
                        // hold, and notifyDataSetChanged rebinds every row.
                        List<Items> loList = remapList(albumList);

                        albumList.clear();
                        albumList.addAll(loList);
                        notifyDataSetChanged();

                        // Reads every item once. A single "0" of an item not deleted stops the
                        // all-done dialog.
                        mRootReference.child(sessionManager.getUserId()).child("ITEMS").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    Log.d("test44", "" + snapshot.child("is_purchase").getValue(String.class));
                                    // Both fields must be the string "0": a child with isdeleted
                                    // "1" or missing, or with is_purchase missing, cannot clear
                                    // the flag. For children (is_purchase "1", isdeleted "0") and
                                    // (is_purchase "0", isdeleted "0") the second sets the flag to
                                    // false.
                                    if ("0".equals(snapshot.child("is_purchase").getValue(String.class)) && "0".equals(snapshot.child("isdeleted").getValue(String.class))) {
                                        all_checked = false;
                                    }
                                }
                                // Also true when ITEMS has no children, so the dialog then appears
                                // as well.
                                if (all_checked) {
                                    final Dialog dialog = new Dialog(mContext);
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    dialog.setContentView(R.layout.all_checked_popup);
                                    AppCompatImageView no_thanks = dialog.findViewById(R.id.iv_close);
                                    Button btn_finish = dialog.findViewById(R.id.btn_finish);
                                    btn_finish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            // Finishing closes the dialog and backs out of the
                                            // item list by casting the context to
                                            // ItemListActivity.
                                            if (mContext != null) {
                                                ((ItemListActivity) mContext).onBackPressed();
                                            }
                                        }
                                    });
                                    no_thanks.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Back dismisses the dialog, but touches outside it do not.
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();


                                }
                                // Reset after every check, whether or not the dialog was shown, so
                                // the next toggle starts from true.
                                all_checked = true;
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                }
            });
            // Tapping anywhere on the row asks for deletion; purchase state changes only through
            // the checkbox.
            holder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The database write inside DeleteItem uses the item key; the position is used
                    // for the local removal.
                    DeleteItem(view, item.getItem_id(), position,item.getItme_key());
                }
            });
            holder.edit_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key addresses the database node, and the current name, quantity and
                    // price prefill the edit fields.
                    DialogueEditItem(view, item.getItme_key(), item.getItem_name(), holder.title, holder.tv_timestamp, item.getItem_quantity(),item.getItem_price());
                }
            });


        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    /**
     * Shows a yes/no dialog; yes soft-deletes the item by key, removes it locally and reloads the
     * category screen.
     */
    public void DeleteItem(View view, String itemid, int position,String item_key) {
        final Dialog dialog = new Dialog(view.getContext());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_deletetraking);

        Button btn_y = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btn_n = (Button) dialog.findViewById(R.id.btn_no_claim);

        // The dialog body is sized to 90% of screen width and 30% of height, for example 972 by
        // 576 pixels on a 1080 by 1920 display.
        LinearLayout mCustomProgress = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        btn_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Items are soft-deleted by flagging them rather than removing the node
                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(item_key).child("isdeleted").setValue("1")
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // onComplete fires on failure as well as success; the row is
                                // removed locally and the screen reloads only once the flag is
                                // written.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                // The local removal uses the position captured at bind time, and
                                // the relaunch then rebuilds the screen from scratch.
                                albumList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, albumList.size());
                                relunchActivity(cat_name, String.valueOf(cat_id));
                            }
                        });

            }
        });
        btn_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The screen size comes from the view's context, which the cast requires to be an
        // Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (int) (displayMetrics.widthPixels * 0.9f);

        int height = (int) (displayMetrics.heightPixels * 0.3f);
        // The cast requires the container's parent in the dialog layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomProgress.getLayoutParams();
        params.width = width;
        params.height = height;

        params.gravity = Gravity.CENTER;
        dialog.show();
        // The new size is applied after show(), on the params object taken from the container.
        mCustomProgress.setLayoutParams(params);
    }

    /**
     * Opens a prefilled edit dialog; confirming writes the trimmed name, quantity and price to the
     * item's node and reloads the screen.
     */
    public void DialogueEditItem(View view, String itemid, String name, TextView tv_name, TextView tv_quantity, String quantity,String price) {
        final Dialog dialog = new Dialog(view.getContext());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_edit_item);

        Button btn_y = (Button) dialog.findViewById(R.id.btn_yes_claim);
        Button btn_n = (Button) dialog.findViewById(R.id.btn_no_claim);
        TextView edit_name = (TextView) dialog.findViewById(R.id.tv_title_dialogue);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.class_name);
        final EditText item_quatity = (EditText) dialog.findViewById(R.id.item_quatity);
        final EditText edt_item_price = (EditText) dialog.findViewById(R.id.item_price);

        // The dialog title is set from a string resource.
        edit_name.setText(mContext.getResources().getString(R.string.str_edit_items));

        edt_name.setText(name);
        item_quatity.setText(quantity);
        edt_item_price.setText(price);

        LinearLayout mCustomProgress = (LinearLayout) dialog.findViewById(R.id.bedLcl);
        // All three writes run even with an empty field, since the trimmed text is written
        // unchecked.
        btn_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edt_v = edt_name.getText().toString().trim();
                final String edt_qntity = item_quatity.getText().toString().trim();
                final String edit_price = edt_item_price.getText().toString().trim();


                dialog.dismiss();

                // Update name, quantity and price one after another, then reload the list
                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(itemid).child("item_name").setValue(edt_v)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // Each write starts in the previous write's onComplete, which also
                                // runs on failure, so a failed name write does not stop the
                                // quantity and price writes.
                                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(itemid).child("purchase_quantity").setValue(edt_qntity)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // Quantity and price are stored under
                                                // purchase_quantity and product_price, not the names
                                                // the Items getters suggest.
                                                mRootReference.child(sessionManager.getUserId()).child("ITEMS").child(itemid).child("product_price").setValue(edit_price)
                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                // The reload happens only after the last of the
                                                                // three writes has completed.
                                                                relunchActivity(cat_name, String.valueOf(cat_id));
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        });
        btn_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (int) (displayMetrics.widthPixels * 0.9f);
        // This dialog is taller than the delete dialog: 50% of screen height, for example 960
        // pixels on a 1920-pixel display.
        int height = (int) (displayMetrics.heightPixels * 0.5f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomProgress.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialog.show();
        mCustomProgress.setLayoutParams(params);
    }

    /**
     * Starts a new ItemListActivity with a "DATA" bundle holding CATNAME and the int CATID, then
     * finishes the current Activity, so the list is rebuilt from the database.
     */
    public void relunchActivity(String cat_name, String cat_id) {
        Log.d("Items_Edite", "SUCESSFULLY");
        Bundle bundle = new Bundle();
        bundle.putString("CATNAME", cat_name);
        // Callers pass String.valueOf of an int, so the parse returns the same id; a non-numeric
        // string would throw NumberFormatException.
        int id = Integer.parseInt(cat_id);
        bundle.putInt("CATID", id);
        Intent i = new Intent(mContext, ItemListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a plain Context, although
        // finish() below still requires an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("DATA", bundle);
        mContext.startActivity(i);
        ((Activity) mContext).finish();
    }

    // Orders the list with unpurchased items first, followed by purchased ones
    public List<Items> remapList(List<Items> oldList) {
        // Two passes keep the relative order within each group and reuse the same Items objects;
        // an empty input gives an empty list.
        List<Items> newList = new ArrayList<>();

        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i).getItem_purchased() != 1) {
                newList.add(oldList.get(i));
            }
        }
        for (int j = 0; j < oldList.size(); j++) {
            if (oldList.get(j).getItem_purchased() == 1) {
                newList.add(oldList.get(j));
            }
        }
        return newList;

    }

}
