/*
 * Robolectric tests drive the favourites screen against the database tree that AppTestSupport
 * seeds under a signed-in user, then read fields back by path to check what the screen wrote.
 * setUp gives category 2 two lists, Lidl (id 1) and Corner shop (id 2), with items Cheese, Tea and
 * Milk, and gives category 5 a Corner shop (id 2) holding Salt. The open helper starts the screen
 * for a category, drains pending work and lays the list out so that rows can be reached. Each test
 * then acts through a button, dialog or menu item, calls idle so writes land, and asserts on
 * stored fields, toasts, rendered rows or the static GlobalVaraibles flag.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addItem;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addList;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.idle;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.layoutAll;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.Presenters.GlobalVaraibles;
import com.zenvavik.grocerry.groceryapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaviourtActivityTest {

    private String user;
    private String lidlElsewhere, shop, cheese, tea;

    @Before
    public void setUp() {
        user = AppTestSupport.signIn();
        // The flag is static and survives between tests, so it is cleared here; the later
        // assertTrue checks then show that this screen set it.
        GlobalVaraibles.is_retreived_fav = false;
        addList(user, "2", "1", "Lidl");
        shop = addList(user, "2", "2", "Corner shop");
        // This list shares id 2 with Corner shop but sits in category 5, so the restore test can
        // show that only the category 2 list is revived.
        lidlElsewhere = addList(user, "5", "2", "Corner shop");
        cheese = addItem(user, "2", "2", "Cheese", "1", "1");
        tea = addItem(user, "2", "1", "Tea", "0", "1");
        addItem(user, "2", "1", "Milk", "0", "0");
        addItem(user, "5", "2", "Salt", "0", "1");
    }

    private FaviourtActivity open(int catId) {
        // Reuses the CATID/CATNAME bundle built for the list screen and only retargets the intent
        // at the favourites screen.
        Intent intent = ItemListActivityTest.category(catId, "Dairy").setClass(org.robolectric.RuntimeEnvironment.getApplication(), FaviourtActivity.class);
        FaviourtActivity activity = Robolectric.buildActivity(FaviourtActivity.class, intent).setup().get();
        idle();
        // Without a layout pass findViewHolderForAdapterPosition returns null and row() would
        // throw.
        layoutAll(favourites(activity));
        return activity;
    }

    private static RecyclerView favourites(FaviourtActivity activity) {
        return activity.findViewById(R.id.recycler_view_fav_items);
    }

    private static View row(FaviourtActivity activity, int position) {
        return favourites(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoryFavouritesAreListed() {
        FaviourtActivity activity = open(2);
        // Only Cheese and Tea are listed: Milk carries 0 in the last addItem argument, and Salt
        // belongs to category 5.
        assertEquals(2, favourites(activity).getAdapter().getItemCount());
        assertEquals("Cheese", ((TextView) row(activity, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Tea", ((TextView) row(activity, 1).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_record_dec).getVisibility());
        View content = activity.findViewById(android.R.id.content);
        // The whole content view is measured and laid out at 1080x1920 so real positions can be
        // compared. The fab's top must lie below the second row's bottom, meaning the button does
        // not cover the last favourite.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        assertTrue(activity.findViewById(R.id.fab).getTop() > favourites(activity).getTop() + row(activity, 1).getBottom());
    }

    @Test
    public void allFavouritesMoveToAListAndTheCategoryShowsThem() throws Exception {
        // The list screen is created, then paused and stopped, so it can be restarted after the
        // move and show the reloaded counts.
        ActivityController<ItemListActivity> list = Robolectric.buildActivity(ItemListActivity.class, ItemListActivityTest.category(2, "Dairy")).setup();
        list.pause().stop();
        FaviourtActivity activity = open(2);
        activity.findViewById(R.id.fab).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        ((Spinner) move.findViewById(R.id.spinner_class)).setSelection(1);
        move.findViewById(R.id.btn_updatrecord).performClick();
        idle();
        assertEquals("2", read(user + "/ITEMS/" + tea + "/parent_id"));
        // Cheese was seeded with 1 in the purchase argument, and the move writes it back as 0.
        assertEquals("0", read(user + "/ITEMS/" + cheese + "/is_purchase"));
        assertTrue(GlobalVaraibles.is_retreived_fav);

        list.restart();
        ItemListActivity reloaded = AppTestSupport.openNext(list.get());
        RecyclerView rows = reloaded.findViewById(R.id.recycler_view_items);
        layoutAll(rows);
        View shopRow = rows.findViewHolderForAdapterPosition(1).itemView;
        // Corner shop now counts 2 remaining: Cheese and the moved Tea, both unpurchased.
        assertEquals("2", ((TextView) shopRow.findViewById(R.id.item_remaing)).getText().toString());
    }

    @Test
    public void movingWithNoListInTheCategoryIsRefused() {
        // A fresh user has no lists at all, so the move dialog has no list to offer.
        user = AppTestSupport.signIn();
        String soap = addItem(user, "3", "9", "Soap", "0", "1");
        FaviourtActivity activity = open(3);
        activity.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        assertEquals("No classes found", ShadowToast.getTextOfLatestToast());
        // After the refusal, Soap still points at its original parent 9, so nothing was written.
        assertEquals("9", read(user + "/ITEMS/" + soap + "/parent_id"));
    }

    @Test
    public void oneFavouriteIsRestoredToItsListInThisCategoryOnly() {
        // Both lists with id 2 are marked deleted: Corner shop in category 2 and its namesake in
        // category 5.
        FirebaseDatabase.getInstance().getReference().child(user).child("Classes").child(shop).child("parent_isdeleted").setValue("1");
        FirebaseDatabase.getInstance().getReference().child(user).child("Classes").child(lidlElsewhere).child("parent_isdeleted").setValue("1");
        FirebaseDatabase.getInstance().getReference().child(user).child("ITEMS").child(cheese).child("isdeleted").setValue("1");
        FaviourtActivity activity = open(2);
        row(activity, 0).findViewById(R.id.btn_restore).performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        ((EditText) restore.findViewById(R.id.pro_quantity)).setText(" ");
        restore.findViewById(R.id.btn_store).performClick();
        assertEquals(activity.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) restore.findViewById(R.id.pro_quantity)).setText("4");
        restore.findViewById(R.id.btn_store).performClick();
        idle();
        assertEquals("0", read(user + "/ITEMS/" + cheese + "/isdeleted"));
        assertEquals("0", read(user + "/ITEMS/" + cheese + "/is_purchase"));
        assertEquals("4", read(user + "/ITEMS/" + cheese + "/purchase_quantity"));
        assertEquals("0", read(user + "/Classes/" + shop + "/parent_isdeleted"));
        // Only the list whose category matches the open screen is revived, even though both lists
        // share id 2.
        assertEquals("1", read(user + "/Classes/" + lidlElsewhere + "/parent_isdeleted"));
        assertTrue(GlobalVaraibles.is_retreived_fav);
    }

    @Test
    public void oneOrAllFavouritesAreRemoved() {
        String eggs = addItem(user, "2", "1", "Eggs", "0", "1");
        FaviourtActivity activity = open(2);
        // Two removals confirmed before either write has completed.
        row(activity, 0).findViewById(R.id.layout_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_claim).performClick();
        row(activity, 1).findViewById(R.id.layout_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        // Tea was row 1 when clicked, and its flag is cleared. Eggs is the only row left, so both
        // confirmed removals applied even though the list had not shrunk between the clicks.
        assertEquals("0", read(user + "/ITEMS/" + tea + "/is_faviourt"));
        assertEquals(1, favourites(activity).getAdapter().getItemCount());
        layoutAll(favourites(activity));
        assertEquals("Eggs", ((TextView) row(activity, 0).findViewById(R.id.title)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_remove_faviourt);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        idle();
        // The remove-all confirmation closes itself, and every remaining favourite, Cheese and
        // Eggs, is cleared.
        assertFalse(confirm.isShowing());
        assertEquals("0", read(user + "/ITEMS/" + cheese + "/is_faviourt"));
        assertEquals("0", read(user + "/ITEMS/" + eggs + "/is_faviourt"));
        assertEquals(0, favourites(activity).getAdapter().getItemCount());
    }
}
