/*
 * Exercises both shopping-list screens against a fresh signed-in user. setUp writes the list Lidl
 * with id 1 in categories 2 and 5, and the list Corner shop with id 2 in category 2. It adds Milk
 * and Pepper to Lidl and Cheese to Corner shop, keeping their keys so the tests can read fields
 * straight from ITEMS. Helpers open a screen, lay out its rows, find a row by title or by the item
 * it holds, and press a row's checkbox. The results are read back from the database or from
 * dialogs and snackbars.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addItem;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addList;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.idle;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.layoutAll;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One list across categories (SearchActivity) and all lists (SearchItemListActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivitiesTest {

    private String user, milk, pepper, cheese;

    @Before
    public void setUp() {
        user = AppTestSupport.signIn();
        // Both Utils fields are static, so they could keep values from earlier tests. Setting them
        // to null makes each screen start without them.
        Utils.adsModel = null;
        Utils.categoriesModelListManualCategories = null;
        addList(user, "2", "1", "Lidl");
        addList(user, "5", "1", "Lidl");
        addList(user, "2", "2", "Corner shop");
        // addItem returns the item's key, which is used below to read is_purchase and isdeleted
        // straight from ITEMS/<key>.
        milk = addItem(user, "2", "1", "Milk", "0", "0");
        pepper = addItem(user, "5", "1", "Pepper", "0", "0");
        cheese = addItem(user, "2", "2", "Cheese", "0", "0");
    }

    /**
     * Opens SearchActivity with the same extras the drawer sends for Lidl: its list ids in
     * DATA_LIST and its name in NAME.
     */
    private SearchActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("DATA_LIST", new ArrayList<>(Arrays.asList("1"))).putExtra("NAME", "Lidl");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private SearchItemListActivity openAll() {
        SearchItemListActivity activity = Robolectric.buildActivity(SearchItemListActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads each row's title in adapter order. It needs layoutAll to have bound a holder for every
     * position.
     */
    private static List<String> titles(RecyclerView list) {
        layoutAll(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * The checkbox is marked pressed only for the click, as a finger tap would leave it. idle then
     * lets the work posted by the click run before the test reads anything back.
     */
    private static void press(View row) {
        CheckBox box = row.findViewById(R.id.select_check_box);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        idle();
    }

    /**
     * Returns a copy of the first ITEMS node whose item_name matches, or null if none does.
     * Callers read cat_id, parent_id and created_date from it.
     */
    private Map<String, Object> itemNamed(String name) {
        for (Object node : AppTestSupport.readNode(user + "/ITEMS").values()) {
            if (name.equals(((Map<?, ?>) node).get("item_name"))) {
                return new HashMap<>((Map<String, Object>) node);
            }
        }
        return null;
    }

    @Test
    public void oneListShowsItsItemsFromEveryCategory() {
        // The active network is removed before the screen opens, so the reload button must show.
        // The saved NetworkInfo is put back before reload is clicked.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity activity = openList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reload).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btn_reload).performClick();
        idle();
        RecyclerView items = activity.findViewById(R.id.recycler_view_fav_items);
        // Only Lidl's items show: Milk from category 2 and Pepper from category 5. Cheese belongs
        // to Corner shop and stays out.
        assertEquals(Arrays.asList("Milk", "Pepper"), titles(items));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void itemIsAddedToTheListWithPlusOrASuggestion() throws Exception {
        SearchActivity activity = openList();
        activity.findViewById(R.id.add_item).performClick();
        // An empty search box gets an error on the field, and no dialog opens.
        assertEquals("Enter Item name", ((AutoCompleteTextView) activity.findViewById(R.id.edt_search)).getError().toString());
        ((AutoCompleteTextView) activity.findViewById(R.id.edt_search)).setText("Salt");
        activity.findViewById(R.id.add_item).performClick();
        // The category count from a first dialog is compared with the count from a second, so
        // reopening the dialog must not add spinner entries.
        int offered = ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_class)).getAdapter().getCount();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.add_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner categories = dialog.findViewById(R.id.spinner_class);
        assertEquals(offered, categories.getAdapter().getCount());
        // Index 5 saves the item with cat_id 5, and parent_id comes from the open list, 1.
        categories.setSelection(5);
        dialog.findViewById(R.id.btn_updatrecord).performClick();
        idle();
        Map<String, Object> salt = itemNamed("Salt");
        assertEquals("5", salt.get("cat_id"));
        assertEquals("1", salt.get("parent_id"));

        // The suggestion row carries its own category, 2. The item saved from the suggestion
        // picked after typing "Yog" must take that category, and its list stays 1.
        new DatabaseHelper(activity).insertAvailableItem("Yoghurt", "Yoghurt", "Joghurt", "Dairy & Eggs", "Zuivel", "Milch", "2");
        activity = openList();
        AppTestSupport.pickSuggestion(activity.findViewById(R.id.edt_search), "Yog", "Yoghurt");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        assertEquals("2", itemNamed("Yoghurt").get("cat_id"));
        assertEquals("1", itemNamed("Yoghurt").get("parent_id"));
    }

    /**
     * Finds the laid-out row with a matching title. If no row matches, the test fails with the
     * title in the message.
     */
    private static View rowTitled(RecyclerView list, String title) {
        layoutAll(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("No row " + title);
    }

    @Test
    public void listItemsAreCheckedAndDeleted() {
        SearchActivity activity = openList();
        RecyclerView items = activity.findViewById(R.id.recycler_view_fav_items);
        // Each press flips is_purchase, so two presses on Milk go to 1 and then back to 0.
        press(rowTitled(items, "Milk"));
        assertEquals("1", read(user + "/ITEMS/" + milk + "/is_purchase"));
        press(rowTitled(items, "Milk"));
        assertEquals("0", read(user + "/ITEMS/" + milk + "/is_purchase"));

        // Tapping a row's body and confirming marks only that item as deleted; Milk keeps
        // isdeleted 0.
        rowTitled(items, "Pepper").findViewById(R.id.layout_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals("1", read(user + "/ITEMS/" + pepper + "/isdeleted"));
        assertEquals("0", read(user + "/ITEMS/" + milk + "/isdeleted"));

        // Cheese is set bought straight in the database and Pepper is already deleted, so pressing
        // Milk leaves no unbought item. The dialog with a close icon must then appear.
        FirebaseDatabase.getInstance().getReference().child(user + "/ITEMS/" + cheese + "/is_purchase").setValue("1");
        press(rowTitled(items, "Milk"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
    }

    @Test
    public void allListsShowEachListWithItsOwnItems() {
        SearchItemListActivity activity = openAll();
        RecyclerView rows = activity.findViewById(R.id.recycler_view_items);
        layoutAll(rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // On every list row of this screen, all six action buttons are hidden.
            for (int button : new int[]{R.id.btn_add_item, R.id.btn_copy_all, R.id.btn_show_items, R.id.btn_edit_class, R.id.btn_copy_item, R.id.btn_delete_class}) {
                assertEquals(View.GONE, row.findViewById(button).getVisibility());
            }
            // Only rows whose nested list is shown contribute titles. Sorting removes any
            // dependence on row order, and the exact result shows each item once.
            if (row.findViewById(R.id.recycler_view_items).getVisibility() == View.VISIBLE) {
                shown.addAll(titles(row.findViewById(R.id.recycler_view_items)));
            }
        }
        shown.sort(null);
        assertEquals(Arrays.asList("Cheese", "Milk", "Pepper"), shown);
    }

    @Test
    public void allListsAddToAChosenListOrOfferToMakeOne() {
        SearchItemListActivity activity = openAll();
        ((AutoCompleteTextView) activity.findViewById(R.id.edt_search)).setText("Butter");
        activity.findViewById(R.id.add_item).performClick();
        // Category index 1 is category 2, which holds both lists, so the list spinner offers two
        // entries. Index 1 there is Corner shop, whose id 2 ends up as parent_id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_class)).setSelection(1);
        idle();
        Spinner lists = dialog.findViewById(R.id.spinner_subclass);
        assertEquals(2, lists.getAdapter().getCount());
        lists.setSelection(1);
        // afternoon runs the save click and returns a time string, which must equal the first 13
        // characters of created_date.
        String now = AppTestSupport.afternoon(dialog.findViewById(R.id.btn_updatrecord)::performClick);
        idle();
        assertEquals(now, ((String) itemNamed("Butter").get("created_date")).substring(0, 13));
        assertEquals("2", itemNamed("Butter").get("cat_id"));
        assertEquals("2", itemNamed("Butter").get("parent_id"));

        activity = openAll();
        ((AutoCompleteTextView) activity.findViewById(R.id.edt_search)).setText("Soap");
        activity.findViewById(R.id.add_item).performClick();
        // Category index 0 is category 1, which has no list. Saving then shows a snackbar whose
        // action opens ItemListActivity for category 1 with OPENDIALOGUE set.
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_class)).setSelection(0);
        idle();
        dialog.findViewById(R.id.btn_updatrecord).performClick();
        idle();
        // The snackbar's action button is found through the parent of its text view.
        ViewGroup snackbar = (ViewGroup) ((ViewGroup) activity.findViewById(com.google.android.material.R.id.snackbar_text).getParent());
        snackbar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getBundleExtra("DATA").getInt("CATID"));
        assertTrue(open.getBundleExtra("DATA").getBoolean("OPENDIALOGUE"));
    }

    /** The row of all lists whose shown items include this one. */
    private static View listWith(RecyclerView rows, String item) {
        layoutAll(rows);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            RecyclerView nested = row.findViewById(R.id.recycler_view_items);
            // Rows with a hidden nested list are skipped. titles lays the nested list out before
            // its names are compared.
            if (nested.getVisibility() == View.VISIBLE && titles(nested).contains(item)) {
                return row;
            }
        }
        throw new AssertionError("No list with " + item);
    }

    @Test
    public void allListsCheckDeleteAndReload() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The screen opens offline with Milk already bought and Pepper deleted, so the reload
        // button must show. Once the network is back, one reload hides the button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FirebaseDatabase.getInstance().getReference().child(user + "/ITEMS/" + milk + "/is_purchase").setValue("1");
        FirebaseDatabase.getInstance().getReference().child(user + "/ITEMS/" + pepper + "/isdeleted").setValue("1");
        SearchItemListActivity activity = openAll();
        RecyclerView rows = activity.findViewById(R.id.recycler_view_items);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reload).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btn_reload).performClick();
        idle();
        layoutAll(rows);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reload).getVisibility());

        // Pressing Cheese buys it. With Milk bought and Pepper deleted, no unbought item is left,
        // and the close-icon dialog shows.
        press(rowTitled(listWith(rows, "Cheese").findViewById(R.id.recycler_view_items), "Cheese"));
        assertEquals("1", read(user + "/ITEMS/" + cheese + "/is_purchase"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        ShadowDialog.getLatestDialog().dismiss();
        // The row is looked up again after the dialog closes, and its remaining count must read 0.
        View list = listWith(rows, "Cheese");
        assertEquals("0", ((TextView) list.findViewById(R.id.item_remaing)).getText().toString());
        // Deleting Cheese through the row's body and the confirm button sets its isdeleted to 1.
        rowTitled(list.findViewById(R.id.recycler_view_items), "Cheese").findViewById(R.id.layout_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals("1", read(user + "/ITEMS/" + cheese + "/isdeleted"));
    }
}
