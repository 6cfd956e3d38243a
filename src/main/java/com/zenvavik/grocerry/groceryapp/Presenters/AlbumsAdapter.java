/*
 * Shows each Album category as a card in a RecyclerView, with its purchase status taken from two
 * lists of category ids and its image loaded with Glide, and opens ItemListActivity when a card is
 * tapped. When the global Utils.is_editable flag is set, touching a card image starts a drag
 * through the supplied OnStartDragListener. onItemMove then reorders albumList in place and passes
 * the new order to the hosting context, which must implement SavePositionListner. Manual
 * categories get a delete button; after the user confirms, the matching Firebase node under the
 * user's id is flagged as deleted and the row is removed locally.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.Album;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.ManualCategories;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.MainDrawerActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Interfaces.SavePositionListner;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;
import com.zenvavik.grocerry.groceryapp.Views.Utils.helper.ItemTouchHelperAdapter;
import com.zenvavik.grocerry.groceryapp.Views.Utils.helper.OnStartDragListener;

import java.util.Collections;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Re-read from the "MY_SP" preferences on every bind; while it is false the showcase hints
     * below may be shown.
     */
    boolean is_SKIP;
    ShowcaseConfig config;
    String SHOWCASE_ID="6";
    private InterstitialAd mInterstitialAd;
    private List<Album> albumList;
    private List<String> puchase_list;
    /**
     * May hold the same id more than once; the number of occurrences is the count shown on that
     * category's card.
     */
    private List<String> not_puchase_list;

    private long then;
    private int longClickDuration = 2000;
    private final OnStartDragListener mDragStartListener;
    private Context mContext;
    /**
     * Root of the Firebase database; the delete dialog writes to
     * <userId>/MANUALCTEGORY/<key>/isdelted under it.
     */
    private DatabaseReference mRootReference;
    DatabaseHelper myDb;
    SessionManager sessionManager;

    /**
     * The two lists hold category ids as strings, one entry per item, and are matched against each
     * album's getCategoryId() value.
     */
    public AlbumsAdapter(Context mContext, List<Album> albumList, OnStartDragListener mDragStartListener
    ,List<String> puchase_list,List<String> not_puchase_list) {
        this.mContext = mContext;
        this.albumList = albumList;
        //get db instance
        myDb=new DatabaseHelper(mContext);
        this.mDragStartListener = mDragStartListener;
        this.puchase_list=puchase_list;
        this.not_puchase_list=not_puchase_list;
        Log.d("Adapter_called","true:");
        // Runs after mContext is assigned because the interstitial is built with that context.
        LoadInterstialAdd();
        sessionManager=new SessionManager(mContext);
        // sessionManager and mRootReference are used only by the delete dialog, to build the
        // user's Firebase path.
        mRootReference= FirebaseDatabase.getInstance().getReference();
    }


    /**
     * Moves the item through a chain of adjacent swaps, so every item in between shifts by one
     * place; moving 1 to 3 swaps (1,2) and then (2,3), turning [A,B,C,D] into [A,C,D,B]. The whole
     * reordered list goes to the host after each move, and the cast throws ClassCastException if
     * the context does not implement SavePositionListner. Returning true tells the touch helper
     * that the move was accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(albumList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(albumList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        ((SavePositionListner)mContext).SaveDropListners(albumList);
        return true;
    }


    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void OnDropListener() {
        Log.d("ITEM_DROPED","TRUE");
    }



    /**
     * Caches the album_card views; thumbnail and img_profile are both present, and bind shows one
     * of them depending on the category kind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView remaining_purchased;
        public ImageView thumbnail,img_profile;
        public CardView card_view_category;
        public ImageView tick;
        RelativeLayout layout_thumbnail;
        public ImageView deleteManualCat;

        LinearLayout layout_remaing;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            remaining_purchased = (TextView) view.findViewById(R.id.remaining_purchased_tv);
            layout_remaing=(LinearLayout)view.findViewById(R.id.layout_remaing);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            img_profile = (ImageView) view.findViewById(R.id.img_profile);
            card_view_category=(CardView) view.findViewById(R.id.card_view);
            tick = (ImageView) view.findViewById(R.id.tick);
            layout_thumbnail= (RelativeLayout) view.findViewById(R.id.layout_thumbnail);
            deleteManualCat=view.findViewById(R.id.deleteManualCat);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position is the index at bind time; it goes stale once rows are moved or removed, which
        // is why the delete button reads the holder's live position.
        final Album album = albumList.get(position);
        SharedPreferences preferences=mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        is_SKIP=preferences.getBoolean("SKIP_MANUAL",false);

        holder.title.setText(album.getName());
        // The not-purchased check runs first, so a category id found in both lists shows the
        // remaining count rather than the tick.
        if(not_puchase_list.contains(String.valueOf(album.getCategoryId())))
        {
            holder.layout_remaing.setVisibility(View.VISIBLE);
            holder.tick.setVisibility(View.GONE);
             // Counts this id's entries: with ["4","4","7"], the card for category 4 shows "2".
             holder.remaining_purchased.setText(""+Collections.frequency(not_puchase_list,String.valueOf(album.getCategoryId())));
            if (!is_SKIP) {
                // Casts the context to MainDrawerActivity, so the hint works only when that
                // activity hosts the list. singleUse with a fixed id keeps the library from
                // showing the hint more than once, although bind runs for every matching row.
                new MaterialShowcaseView.Builder((MainDrawerActivity) mContext)
                        .setTarget(holder.remaining_purchased)
                        .setDismissText(mContext.getResources().getString(R.string.str_intro_goit))
                        .setSkipText("SKIP ALL")
                        .setContentText(mContext.getResources().getString(R.string.str_intro_list_main_home_screen))
                        .singleUse("11").show();
            }
        }else if(puchase_list.contains(String.valueOf(album.getCategoryId())))
        {
            holder.tick.setVisibility(View.VISIBLE);
            holder.layout_remaing.setVisibility(View.GONE);
            if (!is_SKIP) {
                // Uses its own singleUse id, "12", so this hint is tracked apart from the
                // remaining-count hint.
                new MaterialShowcaseView.Builder((MainDrawerActivity) mContext)
                        .setTarget(holder.remaining_purchased)
                        .setDismissText(mContext.getResources().getString(R.string.str_intro_goit))
                        .setSkipText("SKIP ALL")
                        .setContentText(mContext.getResources().getString(R.string.str_intro_list_main_home_screen_dep))
                        .singleUse("12").show();
            }
        }
        else
        {
            // Both indicators are hidden explicitly because holders are recycled; otherwise a tick
            // or count from the row bound before would persist.
            holder.layout_remaing.setVisibility(View.GONE);
            holder.tick.setVisibility(View.GONE);
        }
        // Built-in categories load getThumbnail() into thumbnail, while manual ones load their
        // picture URL into img_profile and show the delete button. Each branch sets every view's
        // visibility for the same recycling reason.
        if(!album.isIs_manual_category()) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.img_profile.setVisibility(View.GONE);
            holder.deleteManualCat.setVisibility(View.GONE);
            Glide.with(mContext).load(album.getThumbnail()).into(holder.thumbnail);
        }
        else
        {
            Log.d("PIC_URL","IS : "+album.getManual_category_pic_url());
            holder.thumbnail.setVisibility(View.GONE);
            holder.img_profile.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(album.getManual_category_pic_url()).into(holder.img_profile);
            holder.deleteManualCat.setVisibility(View.VISIBLE);
        }

        Log.d("IS_EDITABLE","IS : "+album.isIs_edit_mode());
        Log.d("IS_EDITABLE_Global","IS : "+ Utils.is_editable);
        // The listener set is chosen from Utils.is_editable at bind time, and a row keeps it until
        // it is rebound, so each listener also checks the flag again when it fires.
        if(!Utils.is_editable) {
            // The thumbnail and the card open the same screen, passing the category's name, id and
            // OPENDIALOGUE=false in a Bundle stored under the "DATA" extra.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("CLICK_EDITABLE","IS : "+album.isIs_edit_mode());
                    if(!Utils.is_editable) {
                        SharedPreferences sp=mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
                        boolean remove_ad=sp.getBoolean("REMOVEADD",false);

                        Bundle mBundle = new Bundle();
                        mBundle.putString("CATNAME", album.getName());
                        mBundle.putInt("CATID", album.getCategoryId());
                        mBundle.putBoolean("OPENDIALOGUE", false);
                        Intent i = new Intent(mContext, ItemListActivity.class);
                        i.putExtra("DATA", mBundle);
                        mContext.startActivity(i);
                    }
                }
            });
            holder.card_view_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("CLICK_EDITABLE","IS : "+album.isIs_edit_mode());
                    if(!Utils.is_editable) {
                        SharedPreferences sp=mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
                        boolean remove_ad=sp.getBoolean("REMOVEADD",false);

                        Bundle mBundle = new Bundle();
                        mBundle.putString("CATNAME", album.getName());
                        mBundle.putInt("CATID", album.getCategoryId());
                        mBundle.putBoolean("OPENDIALOGUE", false);
                        Intent i = new Intent(mContext, ItemListActivity.class);
                        i.putExtra("DATA", mBundle);
                        mContext.startActivity(i);
                    }
                }
            });
            // This path puts only CATNAME and CATID in the bundle, without OPENDIALOGUE.
            holder.img_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!Utils.is_editable) {
                        SharedPreferences sp=mContext.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
                        boolean remove_ad=sp.getBoolean("REMOVEADD",false);

                        Bundle mBundle = new Bundle();
                        mBundle.putString("CATNAME", album.getName());
                        mBundle.putInt("CATID", album.getCategoryId());
                        Intent i = new Intent(mContext, ItemListActivity.class);
                        i.putExtra("DATA", mBundle);
                        mContext.startActivity(i);
                    }
                }
            });

        }
        else if(Utils.is_editable) {
            // A drag starts on ACTION_DOWN; returning false leaves the event free for the view's
            // other handling.
            holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (Utils.is_editable && event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
            holder.img_profile .setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (Utils.is_editable && event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }

        // Set on every row, but the button is visible only on manual categories, as chosen above.
        holder.deleteManualCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's position now, which a drag may have changed since it was bound.
                dialogueManualCategory(view,String.valueOf(album.getCategoryId()),holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
    /**
     * Builds a new InterstitialAd bound to mContext, stores it in mInterstitialAd and calls loadAd
     * twice, each time with a default AdRequest.
     */
    public void LoadInterstialAdd()
    {
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd=new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);

        AdRequest.Builder builder=new AdRequest.Builder();

        AdRequest adRequest1=builder.build();

        mInterstitialAd.loadAd(adRequest1);
    }

    /**
     * deleteCatId is compared as a string with each stored cat_id. position is the row to remove
     * if the Firebase write succeeds, and it must still index that album when the callback runs.
     */
    public void dialogueManualCategory(View v, String deleteCatId, int position)
    {
        final Dialog dialog=new Dialog(v.getContext());
        // A transparent window background lets only the inflated layout's own drawing show around
        // the dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_deleteall_items);
        final LinearLayout bedLcl=(LinearLayout)dialog.findViewById(R.id.bedLcl);
        final TextView txt_title=(TextView)dialog.findViewById(R.id.tv_delete);
        txt_title.setText(mContext.getResources().getString(R.string.str_delete_cat));
        final Button btn_yes=(Button)dialog.findViewById(R.id.btn_yes);
        final Button btn_no=(Button)dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reads every manual category of the current user once. Since the matching node is
                // found by comparing each child's cat_id rather than by key, all children are
                // scanned.
                mRootReference.child(sessionManager.getUserId()).child("MANUALCTEGORY").addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        for (DataSnapshot post : dataSnapshot.getChildren()) {
                            Log.d("DATASNAPSHOT", "IS : " + post);
                            // Each child is mapped onto ManualCategories, and its cat_id is
                            // compared with deleteCatId below.
                            ManualCategories mc = post.getValue(ManualCategories.class);

                            Log.d("CAT_NAME", "IS : " + mc.getCat_name());
                            Log.d("int value", "is : " + mc.getCat_id());

                            // mark the category as deleted rather than removing the node
                            if (deleteCatId.equals(mc.getCat_id())) {
                                Log.d("MANUALCATKEY", "IS  : " + post.getKey());
                                // Writes the string "1" to the node's isdelted field; the node
                                // itself stays in the database.
                                mRootReference.child(sessionManager.getUserId()).child("MANUALCTEGORY").child((post.getKey())).child("isdelted").setValue("1").addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // The local list changes only after the write has
                                        // succeeded.
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        // Removes by the index captured when the dialog opened.
                                        // notifyItemRangeChanged rebinds the rows after it so
                                        // their bind-time positions match the shortened list
                                        // again.
                                        albumList.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, albumList.size());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read only shows the error message; neither the database nor
                        // the list is changed.
                        Toast.makeText(mContext, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // The dialog's root layout is sized from the screen, which needs v's context to be an
        // Activity (the cast throws otherwise). For example, a 1080×1920 screen gives 972×576
        // pixels: 90% of the width and 30% of the height.
        final DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) v.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            final int width = (int) (metrics.widthPixels * 0.9f);
            final int height = (int) (metrics.heightPixels * 0.3f);

            // The cast assumes bedLcl sits in a FrameLayout parent; gravity CENTER centres it in
            // that parent.
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            dialog.show();
            bedLcl.setLayoutParams(params);


       }
}
