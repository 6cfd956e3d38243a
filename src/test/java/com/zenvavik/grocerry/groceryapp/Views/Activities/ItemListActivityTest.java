/*
 * Robolectric tests drive the category screen, which shows a category's lists as rows, each
 * holding a nested list of items, and check the writes it makes under the signed-in user's Classes
 * and ITEMS nodes. setUp seeds category 2 with Lidl (Milk, Eggs) and Corner shop (Cheese), and
 * category 5 with its own Lidl (Pepper). It also resets static Utils fields that other tests
 * change. Helpers open a category through the DATA bundle, reach rows and nested item lists after
 * a layout pass, and filter stored nodes by one field. Many write actions end with the screen
 * starting itself again for the same category and finishing, which assertRelaunched checks.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addItem;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addList;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.idle;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.layoutAll;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.read;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.readNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    private String user;
    private String milk, eggs, cheese;

    @Before
    public void setUp() {
        user = AppTestSupport.signIn();
        // With this left null, the copy tests count 22 target categories;
        // addedListIsCopiedToEveryCategory adds one manual entry and the count becomes 23.
        Utils.categoriesModelListManualCategories = null;
        Utils.adsModel = null;
        addList(user, "2", "1", "Lidl");
        addList(user, "2", "2", "Corner shop");
        addList(user, "5", "1", "Lidl");
        milk = addItem(user, "2", "1", "Milk", "0", "0");
        // Eggs gets 1 in the purchase argument, so Lidl counts only Milk as remaining, matching
        // the item_remaing value of "1" below.
        eggs = addItem(user, "2", "1", "Eggs", "1", "0");
        cheese = addItem(user, "2", "2", "Cheese", "0", "1");
        addItem(user, "5", "1", "Pepper", "0", "0");
    }

    /**
     * This helper is package-private so FaviourtActivityTest can reuse it. The screen reads CATID
     * and CATNAME from a Bundle stored under the DATA extra.
     */
    static Intent category(int catId, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("CATID", catId);
        bundle.putString("CATNAME", name);
        return new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class).putExtra("DATA", bundle);
    }

    /**
     * setup() runs the activity through resume. idle lets the database reads deliver, and
     * layoutAll creates the view holders that row() looks up.
     */
    private ItemListActivity open(int catId) {
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, category(catId, "Dairy")).setup().get();
        idle();
        layoutAll(rows(activity));
        return activity;
    }

    private static RecyclerView rows(ItemListActivity activity) {
        return activity.findViewById(R.id.recycler_view_items);
    }

    private static View row(ItemListActivity activity, int position) {
        return rows(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each row holds its own RecyclerView with the same id as the outer one, so the lookup is
     * scoped to the row view and then laid out separately.
     */
    private static RecyclerView nested(View row) {
        RecyclerView items = row.findViewById(R.id.recycler_view_items);
        layoutAll(items);
        return items;
    }

    private static String itemName(RecyclerView items, int position) {
        return ((TextView) items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * After an edit, the screen is expected to start a fresh copy of itself for the same category
     * and finish, rather than refresh in place.
     */
    private static void assertRelaunched(ItemListActivity activity, int catId) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(catId, next.getBundleExtra("DATA").getInt("CATID"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The helper reads every child under user/path and keeps the maps whose field key equals
     * value. Because value.equals(null) is false, nodes missing the field are skipped. The order
     * of the result follows the map that is read back.
     */
    private List<Map<String, Object>> nodes(String path, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> all = readNode(user + "/" + path);
        for (Object node : all.values()) {
            Map<String, Object> map = (Map<String, Object>) node;
            if (value.equals(map.get(key))) {
                found.add(map);
            }
        }
        return found;
    }

    @Test
    public void categoryShowsItsListsWithItemsCountsAndTotals() {
        ItemListActivity activity = open(2);
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        View lidl = row(activity, 0);
        assertEquals(View.VISIBLE, lidl.findViewById(R.id.class_logo_iv).getVisibility());
        assertEquals("1", ((TextView) lidl.findViewById(R.id.item_remaing)).getText().toString());
        // The total is trimmed because the rendered text carries extra whitespace around "6.00".
        assertEquals("6.00", ((TextView) lidl.findViewById(R.id.total_price_class)).getText().toString().trim());
        // Inside Lidl the nested list holds Milk then Eggs; the purchased Eggs is still shown.
        RecyclerView items = nested(lidl);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Milk", itemName(items, 0));
        assertEquals("Eggs", itemName(items, 1));
        View shop = row(activity, 1);
        assertEquals("Corner shop", ((TextView) shop.findViewById(R.id.class_title)).getText().toString());
        assertEquals("Cheese", itemName(nested(shop), 0));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_record).getVisibility());
    }

    @Test
    public void eachRowKeepsItsOwnItemsWhenRowsAreRecycled() {
        // Ten more lists, ids 3 to 12, are added to category 2, each with one item named after its
        // id, giving 12 rows in all.
        for (int list = 3; list <= 12; list++) {
            addList(user, "2", String.valueOf(list), "List " + list);
            addItem(user, "2", String.valueOf(list), "Item " + list, "0", "0");
        }
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, category(2, "Dairy")).setup().get();
        idle();
        RecyclerView list = rows(activity);
        for (int position = 0; position < 12; position++) {
            list.scrollToPosition(position);
            // A 600px-high viewport holds only a few rows, so scrolling forces holders to be
            // recycled. A holder can still be null for a position that is not attached, and that
            // case is skipped.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // Position p shows list id p+1, so it must show "Item p+1" and exactly one nested
            // item. That proves a reused row dropped the items of the list it showed before.
            // Positions 0 and 1 hold Lidl and Corner shop, which have other items.
            if (holder != null && position >= 2) {
                assertEquals("Item " + (position + 1), itemName(nested(holder.itemView), 0));
                assertEquals(1, nested(holder.itemView).getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void oneListWithoutItemsShowsNoEmptyText() {
        // A fresh user gets a single list in category 7 and no items. One row still appears, and
        // the empty-text view stays hidden.
        String other = AppTestSupport.signIn();
        addList(other, "7", "1", "Spar");
        ItemListActivity activity = open(7);
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_record).getVisibility());
    }

    @Test
    public void addedListIsCopiedToEveryCategory() {
        Utils.categoriesModelListManualCategories = new ArrayList<>();
        // One manual category with id 23 is added, and each new list is copied once per category:
        // 23 copies with distinct cat_id values, all with parent_id "4".
        Utils.categoriesModelListManualCategories.add(new CategoriesModel("Garden", 23));
        ItemListActivity activity = open(2);
        activity.findViewById(R.id.fab).performClick();
        ((EditText) dialog().findViewById(R.id.pro_quantity)).setText("");
        dialog().findViewById(R.id.btn_updatrecord).performClick();
        assertTrue(dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.pro_quantity)).setText("Market");
        dialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        List<Map<String, Object>> copies = nodes("Classes", "parent_name", "Market");
        assertEquals(23, copies.size());
        Set<Object> categories = new HashSet<>();
        for (Map<String, Object> copy : copies) {
            categories.add(copy.get("cat_id"));
            assertEquals("4", copy.get("parent_id"));
        }
        assertEquals(23, categories.size());
        assertRelaunched(activity, 2);

        // Adding from the manual category itself still produces copies in all 23 categories and
        // relaunches category 23.
        activity = open(23);
        activity.findViewById(R.id.fab).performClick();
        ((EditText) dialog().findViewById(R.id.pro_quantity)).setText("Garden centre");
        dialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        copies = nodes("Classes", "parent_name", "Garden centre");
        assertEquals(23, copies.size());
        categories.clear();
        for (Map<String, Object> copy : copies) {
            categories.add(copy.get("cat_id"));
        }
        assertEquals(23, categories.size());
        assertRelaunched(activity, 23);
    }

    @Test
    public void itemIsAddedWithThePlusButtonOrASuggestion() throws Exception {
        ItemListActivity activity = open(2);
        AutoCompleteTextView search = activity.findViewById(R.id.edt_search);
        // With an empty search field, the plus button sets an error on the field instead of
        // opening a dialog.
        activity.findViewById(R.id.add_item).performClick();
        assertEquals("Enter item name", search.getError().toString());

        search.setText("Butter");
        activity.findViewById(R.id.add_item).performClick();
        assertEquals("Butter", ((TextView) dialog().findViewById(R.id.f_name)).getText().toString());
        ((Spinner) dialog().findViewById(R.id.spinner_class)).setSelection(1);
        // afternoon runs the click and returns a time string. The first 13 characters of
        // created_date must match it.
        String now = AppTestSupport.afternoon(() -> dialog().findViewById(R.id.btn_updatrecord).performClick());
        idle();
        Map<String, Object> butter = nodes("ITEMS", "item_name", "Butter").get(0);
        assertEquals("2", butter.get("parent_id"));
        assertEquals("2", butter.get("cat_id"));
        assertEquals("1", butter.get("purchase_quantity"));
        assertEquals("0", butter.get("product_price"));
        assertEquals("true", butter.get("isvisible"));
        assertEquals(now, ((String) butter.get("created_date")).substring(0, 13));
        assertRelaunched(activity, 2);

        // A suggestion row for Yoghurt in category 2 is inserted into the local database. Picking
        // it with the spinner left at its default stores the item under list 1, Lidl.
        new DatabaseHelper(activity).insertAvailableItem("Yoghurt", "Yoghurt", "Joghurt", "Dairy & Eggs", "Zuivel", "Milch", "2");
        activity = open(2);
        search = activity.findViewById(R.id.edt_search);
        AppTestSupport.pickSuggestion(search, "Yog", "Yoghurt");
        assertEquals("Yoghurt", ((TextView) dialog().findViewById(R.id.f_name)).getText().toString());
        dialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        assertEquals("1", nodes("ITEMS", "item_name", "Yoghurt").get(0).get("parent_id"));
    }

    @Test
    public void listItemsAreShownAndHidden() {
        ItemListActivity activity = open(2);
        View lidl = row(activity, 0);
        // The button toggles the nested list: the first click hides it and the second shows it
        // again.
        lidl.findViewById(R.id.btn_show_items).performClick();
        assertEquals(View.GONE, lidl.findViewById(R.id.recycler_view_items).getVisibility());
        lidl.findViewById(R.id.btn_show_items).performClick();
        assertEquals(View.VISIBLE, lidl.findViewById(R.id.recycler_view_items).getVisibility());
    }

    @Test
    public void listIsRenamed() {
        ItemListActivity activity = open(2);
        row(activity, 1).findViewById(R.id.btn_edit_class).performClick();
        ((EditText) dialog().findViewById(R.id.class_name)).setText("Market ");
        dialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals(1, nodes("Classes", "parent_name", "Market").size());
        assertRelaunched(activity, 2);
    }

    @Test
    public void listIsDeletedWithItsItems() {
        ItemListActivity activity = open(2);
        // Confirming btn_add_item on row 1 deletes Corner shop together with its Cheese, while
        // Lidl's Milk stays undeleted.
        row(activity, 1).findViewById(R.id.btn_add_item).performClick();
        dialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals("1", nodes("Classes", "parent_name", "Corner shop").get(0).get("parent_isdeleted"));
        assertEquals("1", read(user + "/ITEMS/" + cheese + "/isdeleted"));
        assertEquals("0", read(user + "/ITEMS/" + milk + "/isdeleted"));
        assertRelaunched(activity, 2);
    }

    @Test
    public void listItemsAreDeletedAndTheListStays() {
        ItemListActivity activity = open(2);
        // Confirming btn_delete_class on Lidl marks Milk and Eggs deleted but keeps the list
        // itself and Corner shop's Cheese.
        row(activity, 0).findViewById(R.id.btn_delete_class).performClick();
        dialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals("1", read(user + "/ITEMS/" + milk + "/isdeleted"));
        assertEquals("1", read(user + "/ITEMS/" + eggs + "/isdeleted"));
        assertEquals("0", read(user + "/ITEMS/" + cheese + "/isdeleted"));
        assertEquals("0", nodes("Classes", "cat_id", "2").get(0).get("parent_isdeleted"));
        assertRelaunched(activity, 2);
    }

    @Test
    public void listIsCopiedToAnotherCategoryUnderANewId() {
        ItemListActivity activity = open(2);
        // The copy dialog is opened twice, and the spinner still holds 22 entries, so reopening
        // does not duplicate categories.
        for (int open = 0; open < 2; open++) {
            row(activity, 0).findViewById(R.id.btn_copy_item).performClick();
            assertEquals(22, ((Spinner) dialog().findViewById(R.id.spinner_copy)).getAdapter().getCount());
        }
        Spinner spinner = dialog().findViewById(R.id.spinner_copy);
        // Selection 5 targets category 5, which then holds its own Lidl plus the copy under parent
        // id "4".
        spinner.setSelection(5);
        idle();
        dialog().findViewById(R.id.btn_yes_copy).performClick();
        idle();
        List<Map<String, Object>> lists = nodes("Classes", "cat_id", "5");
        assertEquals(2, lists.size());
        assertEquals("4", lists.get(1).get("parent_id"));
        List<Map<String, Object>> copied = nodes("ITEMS", "parent_id", "4");
        assertEquals(2, copied.size());
        for (Map<String, Object> item : copied) {
            assertEquals("5", item.get("cat_id"));
            // Each copied item keeps a price of 1.5 while is_sale is written as "0" and isvisible
            // as "true".
            assertEquals("1.5", item.get("product_price"));
            assertEquals("0", item.get("is_sale"));
            assertEquals("true", item.get("isvisible"));
        }
        assertRelaunched(activity, 2);

        ItemListActivity target = open(5);
        RecyclerView items = nested(row(target, 1));
        assertEquals(2, items.getAdapter().getItemCount());
        // The box is set pressed before the click, as in every checkbox test here. Checking a
        // copied item writes is_purchase on the copy under parent id 4.
        CheckBox box = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_check_box);
        box.setPressed(true);
        box.performClick();
        idle();
        assertEquals("1", nodes("ITEMS", "parent_id", "4").get(0).get("is_purchase"));
    }

    @Test
    public void listIsCopiedToAllCategoriesAndTheNextListTakesANewId() throws Exception {
        // A fresh user with one list and one item in category 22 isolates the copy-to-all counts.
        String other = AppTestSupport.signIn();
        addList(other, "22", "1", "Spar");
        addItem(other, "22", "1", "Soap", "0", "0");
        ItemListActivity activity = open(22);
        row(activity, 0).findViewById(R.id.btn_copy_all).performClick();
        Dialog copyAll = dialog();
        assertEquals("Add to all categories", ((TextView) copyAll.findViewById(R.id.tv_layout_string)).getText().toString());
        copyAll.findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertFalse(copyAll.isShowing());
        // The next list added after the copy must take a parent id that none of the 22 Spar copies
        // use.
        activity = AppTestSupport.openNext(activity);
        activity.findViewById(R.id.fab).performClick();
        ((EditText) dialog().findViewById(R.id.pro_quantity)).setText("Market");
        dialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        user = other;
        Set<Object> sparIds = new HashSet<>();
        for (Map<String, Object> spar : nodes("Classes", "parent_name", "Spar")) {
            sparIds.add(spar.get("parent_id"));
        }
        // Every copy gets its own parent id, and each copied Soap points at a different one.
        assertEquals(22, sparIds.size());
        assertFalse(sparIds.contains(nodes("Classes", "parent_name", "Market").get(0).get("parent_id")));
        List<Map<String, Object>> soaps = nodes("ITEMS", "item_name", "Soap");
        assertEquals(22, soaps.size());
        Set<Object> parents = new HashSet<>();
        for (Map<String, Object> soap : soaps) {
            parents.add(soap.get("parent_id"));
        }
        assertEquals(22, parents.size());
    }

    @Test
    public void checkingTheLastItemShowsTheAllDonePopup() {
        ItemListActivity activity = open(2);
        // The dialog record is reset so that a null latest dialog means this click opened no
        // popup.
        ShadowDialog.reset();
        RecyclerView lidl = nested(row(activity, 0));
        CheckBox milkBox = lidl.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_check_box);
        milkBox.setPressed(true);
        milkBox.performClick();
        idle();
        assertEquals("1", read(user + "/ITEMS/" + milk + "/is_purchase"));
        // No popup appears even though Lidl is now fully checked, while Cheese in Corner shop is
        // still unchecked.
        assertNull(ShadowDialog.getLatestDialog());

        user = AppTestSupport.signIn();
        addList(user, "2", "1", "Lidl");
        String only = addItem(user, "2", "1", "Tea", "0", "0");
        // Tea has no is_sale field, and a second item, Old, is marked deleted. Checking Tea alone
        // must still count as the last item.
        FirebaseDatabase.getInstance().getReference().child(user + "/ITEMS/" + only + "/is_sale").setValue(null);
        FirebaseDatabase.getInstance().getReference().child(user + "/ITEMS/" + addItem(user, "2", "1", "Old", "0", "0") + "/isdeleted").setValue("1");
        activity = open(2);
        ShadowDialog.reset();
        CheckBox teaBox = nested(row(activity, 0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_check_box);
        teaBox.setPressed(true);
        teaBox.performClick();
        idle();
        assertEquals("1", read(user + "/ITEMS/" + only + "/is_purchase"));
        assertNotNull(dialog().findViewById(R.id.btn_finish));
        dialog().findViewById(R.id.iv_close).performClick();

        // Clicking the same box again, after the popup is closed, writes is_purchase back to "0".
        teaBox.setPressed(true);
        teaBox.performClick();
        idle();
        assertEquals("0", read(user + "/ITEMS/" + only + "/is_purchase"));
    }

    @Test
    public void itemIsEditedAndDeleted() {
        ItemListActivity activity = open(2);
        View milkRow = nested(row(activity, 0)).findViewHolderForAdapterPosition(0).itemView;
        milkRow.findViewById(R.id.edit_item_name).performClick();
        ((EditText) dialog().findViewById(R.id.class_name)).setText("Oat milk");
        ((EditText) dialog().findViewById(R.id.item_quatity)).setText("3");
        ((EditText) dialog().findViewById(R.id.item_price)).setText("2.25");
        dialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals("Oat milk", read(user + "/ITEMS/" + milk + "/item_name"));
        assertEquals("3", read(user + "/ITEMS/" + milk + "/purchase_quantity"));
        assertEquals("2.25", read(user + "/ITEMS/" + milk + "/product_price"));
        assertRelaunched(activity, 2);

        activity = open(2);
        // Tapping the item body opens a delete confirmation, which marks Milk deleted.
        nested(row(activity, 0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item).performClick();
        dialog().findViewById(R.id.btn_yes_claim).performClick();
        idle();
        assertEquals("1", read(user + "/ITEMS/" + milk + "/isdeleted"));
        assertRelaunched(activity, 2);
    }

    @Test
    public void menuDeletesTheCategorysItemsAndOpensFavourites() {
        ItemListActivity activity = open(2);
        // The favourites menu item opens the favourites screen with the same CATID.
        shadowOf(activity).clickMenuItem(R.id.action_faviourts);
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaviourtActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(2, favourites.getBundleExtra("DATA").getInt("CATID"));

        shadowOf(activity).clickMenuItem(R.id.action_deleteall);
        dialog().findViewById(R.id.btn_yes).performClick();
        idle();
        // Three items are marked deleted, Milk, Eggs and Cheese of category 2, while Pepper in
        // category 5 is untouched.
        assertEquals(4, nodes("ITEMS", "isdeleted", "1").size() + 1);
        assertEquals("0", nodes("ITEMS", "item_name", "Pepper").get(0).get("isdeleted"));
        assertRelaunched(activity, 2);
    }

    @Test
    public void offlineShowsReloadWhichLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the screen treat the device as offline; the original
        // info is kept so it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertAvailableItem("Yoghurt", "Yoghurt", "Joghurt", "Dairy & Eggs", "Zuivel", "Milch", "2");
        ItemListActivity activity = open(2);
        AppTestSupport.pickSuggestion(activity.findViewById(R.id.edt_search), "Yog", "Yoghurt");
        dialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        // Offline, no lists are loaded, so saving a picked suggestion is refused with the same
        // toast as having no lists.
        assertEquals("No classes found", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.str_snackbar), ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reload).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_connection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        // While offline the screen never sets an adapter on the list and shows the reload button
        // instead of the fab.
        assertNull(rows(activity).getAdapter());

        // A reload while still offline changes nothing. After the network is restored, a second
        // reload hides the button and loads both lists.
        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reload).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btn_reload).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reload).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(2, rows(activity).getAdapter().getItemCount());
    }
}
