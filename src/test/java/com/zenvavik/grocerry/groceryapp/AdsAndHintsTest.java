/*
 * Robolectric tests that open each screen with the same extras and check two things: which ad HTML
 * each screen's WebView loads from the ads API's answer, and how the tutorial hints appear, go
 * away and stay away. Helpers find views by their shown text, tap a hint's button, and idle the
 * main looper so that posted work, including Retrofit callbacks, gets to run. Each test starts
 * signed in, with the ad state that Utils shares cleared.
 */
package com.zenvavik.grocerry.groceryapp;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addItem;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.addList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvavik.grocerry.groceryapp.Views.Activities.FaviourtActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.MainDrawerActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.SearchActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.SearchItemListActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ToDoActivity;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The own ads that each screen picks from the ads API's answer, and the tutorial hints. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndHintsTest {

    /**
     * The user id that signIn returns; addList and addItem write under it.
     */
    private String user;

    @Before
    public void setUp() {
        user = AppTestSupport.signIn();
        // The Utils fields are static, so without this reset, values from an earlier test could
        // carry over into this one.
        Utils.adsModel = null;
        Utils.searchList_ads = null;
        Utils.searchAll_ads = null;
        Utils.taskList_ads = null;
        Utils.is_editable = false;
    }

    private static Intent screen(Class<? extends Activity> type, int catId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("CATID", catId);
        bundle.putString("CATNAME", "Category");
        // Every screen type gets the same extras: a DATA bundle with CATID and CATNAME, DATA_LIST
        // ["1"] and NAME "Lidl".
        return intent.putExtra("DATA", bundle).putExtra("DATA_LIST", new ArrayList<>(Arrays.asList("1"))).putExtra("NAME", "Lidl");
    }

    private static <T extends Activity> T open(Class<T> type, int catId) {
        // setup runs create, start and resume, and makes the activity visible.
        T activity = Robolectric.buildActivity(type, screen(type, catId)).setup().get();
        // Runs the main-looper work due within two seconds, such as posted and delayed callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static String ad(Activity activity) {
        WebView web = activity.findViewById(R.id.mwebView);
        // The data of the WebView's last loadData call, or null when no call was made, which the
        // tests read as no ad shown.
        return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
    }

    private static View find(View view, String text) {
        // A depth-first search. isShown also requires every ancestor to be visible, so hidden
        // hints are not matched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View hint(Activity activity, int text) {
        return find(activity.getWindow().getDecorView(), activity.getString(text));
    }

    /** Taps the button of the hint that shows this text. */
    private static void tap(Activity activity, int hintText, String button) {
        // The button is searched for inside the hint's own parent, so a button with the same text
        // that belongs to another hint is not tapped.
        ViewGroup box = (ViewGroup) hint(activity, hintText).getParent();
        find(box, button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Hints show one at a time: dismisses the others until the one with this text shows. */
    private static void dismissOthersUntil(Activity activity, int text) {
        // At most ten taps, each on the first shown got-it button, stopping as soon as the wanted
        // hint appears.
        for (int i = 0; i < 10 && hint(activity, text) == null; i++) {
            find(activity.getWindow().getDecorView(), activity.getString(R.string.str_intro_goit)).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertNotNull(hint(activity, text));
    }

    @Test
    public void eachScreenShowsAnAdForItsScreenAndCountry() throws Exception {
        AppTestSupport.ensureApiServer();
        Robolectric.buildActivity(MainDrawerActivity.class).setup();
        // The home screen's loadAds fills Utils.adsModel, and waitFor holds the test until that
        // has happened.
        AppTestSupport.waitFor(() -> Utils.adsModel != null);
        // Robolectric's default en-US locale gives the country "US".
        assertEquals("US", Utils.COUNTRY);
        assertTrue(ad(open(ItemListActivity.class, 14)).contains("Fresh fruit week"));
        // Category 14 gets the fruit ad and category 1 gets none, so an item screen's ad follows
        // its category id.
        assertNull(ad(open(ItemListActivity.class, 1)));
        FaviourtActivity favourites = open(FaviourtActivity.class, 2);
        assertTrue(ad(favourites).contains("Fresh fruit week"));
        assertTrue(favourites.findViewById(R.id.mwebView).isShown());
        // The to-do, search and all-items screens all get the other ad.
        assertTrue(ad(open(ToDoActivity.class, 0)).contains("Plan your shopping"));
        assertTrue(ad(open(SearchActivity.class, 0)).contains("Plan your shopping"));
        assertTrue(ad(open(SearchItemListActivity.class, 0)).contains("Plan your shopping"));
    }

    @Test
    public void withoutTheAdsApiScreensLayOutWithoutAnAd() {
        // This test does not start the API server, and setUp cleared adsModel, so no ad loads.
        ItemListActivity list = open(ItemListActivity.class, 14);
        assertNull(ad(list));
        // The search layout stays visible even without an ad.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_search).getVisibility());
        assertNull(ad(open(SearchActivity.class, 0)));
        // The to-do screen hides its ad view entirely.
        assertEquals(View.GONE, open(ToDoActivity.class, 0).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void hintShowsOnceAndSequenceShowsItsItemsInTurn() {
        ToDoActivity todo = open(ToDoActivity.class, 0);
        assertNotNull(hint(todo, R.string.str_intro_tolist_strtodo));
        tap(todo, R.string.str_intro_tolist_strtodo, todo.getString(R.string.str_intro_goit));
        assertNull(hint(todo, R.string.str_intro_tolist_strtodo));
        // The hint is gone after the tap, and a freshly opened to-do screen does not show it
        // again.
        assertNull(hint(open(ToDoActivity.class, 0), R.string.str_intro_tolist_strtodo));

        // Adds a list named Market before category 2's item screen is opened.
        addList(user, "2", "1", "Market");
        ItemListActivity list = open(ItemListActivity.class, 2);
        dismissOthersUntil(list, R.string.str_intro_list_fav);
        // The favourite hint comes before the department one, which does not show while the
        // favourite hint is open.
        assertNull(hint(list, R.string.str_intro_list_dep));
        tap(list, R.string.str_intro_list_fav, list.getString(R.string.str_intro_goit));
        dismissOthersUntil(list, R.string.str_intro_list_dep);
        dismissOthersUntil(list, R.string.str_intro_list_category);
        // The category hint's resource text is checked only by its opening words.
        assertTrue(list.getString(R.string.str_intro_list_category).startsWith("Delete the list"));
    }

    @Test
    public void skippedHintIsNotShownAgain() {
        // An item is added first so the home grid has data when it lays out.
        addItem(user, "2", "1", "Milk", "0", "0");
        MainDrawerActivity home = open(MainDrawerActivity.class, 0);
        // layoutAll lays out the grid so its cards exist, then another second of idling lets the
        // hint show.
        AppTestSupport.layoutAll(home.findViewById(R.id.recycler_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(hint(home, R.string.str_intro_list_main_home_screen));
        // SKIP ALL hides the hint, and the freshly opened home screen below does not show it
        // again.
        tap(home, R.string.str_intro_list_main_home_screen, "SKIP ALL");
        assertNull(hint(home, R.string.str_intro_list_main_home_screen));
        home = open(MainDrawerActivity.class, 0);
        AppTestSupport.layoutAll(home.findViewById(R.id.recycler_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(hint(home, R.string.str_intro_list_main_home_screen));
    }

    @Test
    public void noHintsWhileTheManualIsSkipped() {
        // commit writes the flag at once, before any screen is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_SP", Context.MODE_PRIVATE).edit().putBoolean("SKIP_MANUAL", true).commit();
        addList(user, "2", "1", "Market");
        assertNull(hint(open(ToDoActivity.class, 0), R.string.str_intro_tolist_strtodo));
        assertNull(hint(open(ItemListActivity.class, 2), R.string.str_intro_list_fav));
    }
}
