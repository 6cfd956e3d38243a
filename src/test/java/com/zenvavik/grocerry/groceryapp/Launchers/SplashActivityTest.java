/*
 * Launches SplashActivity from the package's launcher intent, then checks three things: where it
 * goes after its one-second delay, what it starts, and what it stores. Each Robolectric test gets
 * a fresh application, so the signed-out case sees no session, the launch counter starts at zero
 * and the catalog table starts empty.
 */
package com.zenvavik.grocerry.groceryapp.Launchers;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Presenters.ScheduledService;
import com.zenvavik.grocerry.groceryapp.Views.Activities.LoginActivity;
import com.zenvavik.grocerry.groceryapp.Views.Activities.MainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Building from the launcher intent starts the splash the way the home screen does. idle runs
     * anything posted for now, which leaves only delayed work pending.
     */
    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        return splash;
    }

    @Test
    public void withoutSessionOpensSignUpAfterOneSecond() {
        SplashActivity splash = launch();
        // Nothing may start before the delay. peek leaves the queue untouched, so the next
        // assertions can still take the intent.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Advancing the paused main looper by exactly one second runs the delayed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash is expected to finish itself once it has handed over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withSessionOpensHome() {
        AppTestSupport.signIn();
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countsLaunchesStartsServiceAndCopiesCatalog() {
        SplashActivity splash = launch();
        // The service is started on every launch, whether or not a session exists.
        assertEquals(ScheduledService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // Each launch adds one to "count" in the "popup" preferences: 1 after the first launch, 2
        // after the second.
        assertEquals(1, splash.getSharedPreferences("popup", 0).getInt("count", 0));
        Cursor catalog = new DatabaseHelper(splash).getAllAvailableItem();
        assertEquals(16, catalog.getCount());
        catalog.moveToFirst();
        assertEquals("Apples", catalog.getString(catalog.getColumnIndex("ITEM_NAME_ENG")));
        assertEquals("14", catalog.getString(catalog.getColumnIndex("CAT_ID")));
        // A second launch over the same database must not copy the catalog again, so the row count
        // stays at 16.
        launch();
        assertEquals(2, splash.getSharedPreferences("popup", 0).getInt("count", 0));
        assertEquals(16, new DatabaseHelper(splash).getAllAvailableItem().getCount());
    }
}
