/*
 * Drives MainDrawerActivity's category cards and drawer for a signed-in user whose items, lists
 * and manual categories are written to the Firebase database before the activity opens. Cards are
 * AlbumsAdapter.MyViewHolder instances read from the recycler view after idle and layoutAll, so
 * their views are bound to data. Card position p stands for category p + 1, as card 1 opening
 * CATID 2 shows. setUp resets static Utils fields because they outlive each activity. The tests
 * cover counts and ticks, view recycling, the return from a category, a drag order kept in
 * SharedPreferences, manual categories and the drawer's entries.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addItem;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addList;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.idle;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.layoutAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.Presenters.AlbumsAdapter;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerActivityTest {

    private String user;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.ensureApiServer();
        // is_editable stays true after a test that turns on edit mode, and adsModel is the value
        // later tests wait on, so both are cleared before each user signs in.
        Utils.is_editable = false;
        Utils.adsModel = null;
        // Each test gets its own user node, and every database path below is built under it.
        user = AppTestSupport.signIn();
    }

    /**
     * Builds and sets up a fresh activity, lets queued work run, then lays out the card list so
     * findViewHolderForAdapterPosition returns bound holders.
     */
    private MainDrawerActivity open() {
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        idle();
        layoutAll(cards(activity));
        return activity;
    }

    private static RecyclerView cards(MainDrawerActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static AlbumsAdapter.MyViewHolder card(MainDrawerActivity activity, int position) {
        return (AlbumsAdapter.MyViewHolder) cards(activity).findViewHolderForAdapterPosition(position);
    }

    /**
     * Pushes a manual category under the user's MANUALCTEGORY node. isdelted "1" marks one that
     * the activity must leave out, and the last test counts that same key.
     */
    private void addManualCategory(String catId, String name, String deleted) {
        Map<String, Object> category = new HashMap<>();
        category.put("cat_id", catId);
        category.put("cat_name", name);
        category.put("isdelted", deleted);
        category.put("cat_pic_url", "file:///android_asset/none.png");
        FirebaseDatabase.getInstance().getReference().child(user).child("MANUALCTEGORY").push().setValue(category);
    }

    @Test
    public void cardsShowWhatIsLeftToBuyAndOpenTheirCategory() throws Exception {
        // Category 2 gets two unbought items and one bought, so its card shows 2 left. Category 5
        // holds only a bought item, so its card shows a tick. Category 1 has no items and shows no
        // tick.
        addItem(user, "2", "1", "Milk", "0", "0");
        addItem(user, "2", "1", "Eggs", "0", "0");
        addItem(user, "2", "1", "Butter", "1", "0");
        addItem(user, "5", "1", "Pepper", "1", "0");
        MainDrawerActivity activity = open();
        // The condition is that Utils.adsModel is no longer null, and the card count is checked
        // only after that.
        AppTestSupport.waitFor(() -> Utils.adsModel != null);
        // There are 22 built-in categories and no manual ones, so there are 22 cards.
        assertEquals(22, cards(activity).getAdapter().getItemCount());

        AlbumsAdapter.MyViewHolder dairy = card(activity, 1);
        assertEquals(activity.getString(R.string.string_category_three), dairy.title.getText().toString());
        assertEquals("2", dairy.remaining_purchased.getText().toString());
        assertEquals(View.GONE, dairy.tick.getVisibility());
        AlbumsAdapter.MyViewHolder sauces = card(activity, 4);
        assertEquals(View.VISIBLE, sauces.tick.getVisibility());
        assertEquals(View.GONE, card(activity, 0).tick.getVisibility());

        dairy.card_view_category.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), open.getComponent().getClassName());
        // Card 1 opens ItemListActivity with its category id, 2, in the DATA bundle.
        assertEquals(2, open.getBundleExtra("DATA").getInt("CATID"));
    }

    @Test
    public void aCardTakenOverFromABoughtCategoryShowsNoTick() {
        // Categories 1 to 8 each get one bought item, which ticks their cards at positions 0 to 7.
        // Categories 15 to 22 each get one unbought item, at positions 14 to 21.
        for (int category = 1; category <= 8; category++) {
            addItem(user, String.valueOf(category), "1", "Tea", "1", "0");
            addItem(user, String.valueOf(category + 14), "1", "Tea", "0", "0");
        }
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        idle();
        RecyclerView list = cards(activity);
        // A list 900 pixels tall binds only the first rows, so the later rows can appear only
        // through holders reused from the ticked cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 900);
        assertEquals(View.VISIBLE, card(activity, 0).tick.getVisibility());
        // Twenty scrolls of 200 pixels move 4000 pixels, enough to bring positions 14 to 21 on
        // screen with reused holders.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 200);
        }
        // Each reused card must show 1 item left and no tick carried over from the bought category
        // it showed before.
        for (int position = 14; position <= 21; position++) {
            assertEquals("1", card(activity, position).remaining_purchased.getText().toString());
            assertEquals(View.GONE, card(activity, position).tick.getVisibility());
        }
    }

    @Test
    public void backFromACategoryShowsItsNewListsAndCounts() throws Exception {
        // The controller is kept so the home activity can be taken through its lifecycle after the
        // category screen closes.
        ActivityController<MainDrawerActivity> home = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        idle();
        layoutAll(cards(home.get()));
        card(home.get(), 1).card_view_category.performClick();
        ItemListActivity category = AppTestSupport.openNext(home.get());
        // The fab dialog with "Market" in pro_quantity makes a new list in category 2. The next
        // ItemListActivity then adds Milk to it through the search box.
        category.findViewById(R.id.fab).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pro_quantity)).setText("Market");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        category = AppTestSupport.openNext(category);
        ((EditText) category.findViewById(R.id.edt_search)).setText("Milk");
        category.findViewById(R.id.add_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updatrecord).performClick();
        idle();
        category.finish();

        // The home activity is paused, stopped, restarted and resumed to drive the return from the
        // category. After resume the card and the drawer must show the new item and the new list.
        home.pause().stop().restart().start().resume();
        idle();
        layoutAll(cards(home.get()));
        // Milk is the only unbought item in category 2, so its card shows 1.
        assertEquals("1", card(home.get(), 1).remaining_purchased.getText().toString());
        ListView drawer = home.get().findViewById(R.id.drawer_list);
        // Drawer entries 0 and 1 are the to-do and all-lists links, so the first list sits at
        // index 2.
        assertEquals("Market", drawer.getAdapter().getItem(2));
    }

    @Test
    public void editModeDragKeepsTheNewOrder() {
        MainDrawerActivity activity = open();
        // The edit menu item sets the static Utils.is_editable, which the drag below needs.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        assertTrue(Utils.is_editable);
        RecyclerView list = cards(activity);
        layoutAll(list);
        View first = card(activity, 0).itemView;
        View third = card(activity, 2).itemView;
        // The touch stream presses 20 pixels below the top of the first card, moves in ten steps
        // 20 milliseconds apart to the centre of the third card, then lifts. The idle after each
        // move lets the drag react before the next event.
        long time = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + 20;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Step s covers s tenths of the distance, so step 5 is halfway from y to the third
            // card's centre.
            float moveY = y + (third.getTop() + third.getHeight() / 2f - y) * step / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, moveY, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, third.getTop() + 20, 0));
        idle();
        // The order is kept as comma-separated category ids. Dropping category 1 on the third
        // place puts 2,3,1 at the front.
        String kept = activity.getSharedPreferences("MY_SP", 0).getString("CATEGORY_ORDER", "");
        assertEquals(Arrays.asList("2", "3", "1"), Arrays.asList(kept.split(",")).subList(0, 3));

        // Cleared so the second activity opens outside edit mode.
        Utils.is_editable = false;
        // A new activity reads the stored order, so category 2's card comes first and category 1's
        // card comes third.
        MainDrawerActivity again = open();
        assertEquals(activity.getString(R.string.string_category_three), card(again, 0).title.getText().toString());
        assertEquals(activity.getString(R.string.string_category_seventeen), card(again, 2).title.getText().toString());
    }

    @Test
    public void manualCategoriesFollowAndCanBeDeleted() {
        addManualCategory("23", "Garden", "0");
        addManualCategory("24", "Old", "1");
        MainDrawerActivity activity = open();
        // One manual category is not deleted, so the 22 built-ins plus one give 23 cards, with the
        // manual card last at position 22.
        assertEquals(23, cards(activity).getAdapter().getItemCount());
        assertEquals(1, Utils.categoriesModelListManualCategories.size());
        AlbumsAdapter.MyViewHolder garden = card(activity, 22);
        assertEquals("Garden", garden.title.getText().toString());
        assertEquals(View.VISIBLE, garden.deleteManualCat.getVisibility());

        // Dragged one place up in edit mode, then deleted.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // onItemMove is called directly to move Garden from position 22 to 21 without a touch
        // drag.
        layoutAll(cards(activity));
        ((AlbumsAdapter) cards(activity).getAdapter()).onItemMove(22, 21);
        layoutAll(cards(activity));
        garden = card(activity, 21);
        assertEquals("Garden", garden.title.getText().toString());
        // Deleting through the card's button and the confirmation dialog removes the card, and
        // position 21 again shows the last built-in category.
        garden.deleteManualCat.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals(22, cards(activity).getAdapter().getItemCount());
        layoutAll(cards(activity));
        assertEquals(activity.getString(R.string.string_category_twentytwo), card(activity, 21).title.getText().toString());
        Map<String, Object> categories = AppTestSupport.readNode(user + "/MANUALCTEGORY");
        // Deletion marks the node instead of removing it, so both pushed categories now carry
        // isdelted "1".
        int deleted = 0;
        for (Object category : categories.values()) {
            deleted += "1".equals(((Map<?, ?>) category).get("isdelted")) ? 1 : 0;
        }
        assertEquals(2, deleted);
    }

    @Test
    public void drawerOpensToDoAllListsAndOneList() {
        // Lists are told apart by id. Lidl has id 1 and appears in categories 2 and 5, while Jumbo
        // has id 2.
        addList(user, "2", "1", "Lidl");
        addList(user, "5", "1", "Lidl");
        addList(user, "2", "2", "Jumbo");
        MainDrawerActivity activity = open();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Two distinct lists plus the to-do and all-lists entries make 4 rows, because Lidl
        // appears once even though it sits in two categories.
        assertEquals(4, drawer.getAdapter().getCount());
        assertEquals(activity.getString(R.string.drawer_text_todo), drawer.getAdapter().getItem(0));

        shadowOf(drawer).performItemClick(0);
        assertEquals(ToDoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(drawer).performItemClick(1);
        assertEquals(SearchItemListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Entry 2 opens SearchActivity for Lidl and passes its list id, 1, in DATA_LIST.
        shadowOf(drawer).performItemClick(2);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Lidl", list.getStringExtra("NAME"));
        assertEquals(Arrays.asList("1"), list.getSerializableExtra("DATA_LIST"));
    }
}
