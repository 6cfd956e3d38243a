/*
 * Checks what happens when a task's alarm fires. AlarmReceiver reads the task named by the
 * EVENT_ID extra and posts a notification unless the task is deleted. It then schedules the next
 * alarm from today, according to the task's repeat kind. The repeat kinds seen here are 0 daily, 1
 * Monday to Friday, 2 weekly, 3 monthly, 4 yearly, 5 a count and unit after a colon in the date
 * field, and 6 once. The last test drives ScheduledService, which rewrites the stored dates of the
 * tasks it matches.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ToDoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private Context context;
    private DatabaseHelper db;
    /**
     * Robolectric's alarm shadow records alarms instead of firing them, so the tests read each
     * trigger time back.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the alarm of a new task of this repeat kind; returns when the next alarm is set. */
    private Calendar fire(int repeat, String date) {
        // The time "9:5" means 9 hours and 5 minutes, which the checks below expect on the next
        // alarm.
        long id = db.InsertTask("Buy milk", "d", date, "9:5", "High", 0, 0, repeat);
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class).putExtra("EVENT_ID", Long.toString(id)));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) {
            return null;
        }
        // Taking the alarm off the shadow's queue means the next call to fire sees only its own
        // alarm, so one test can fire several tasks in turn.
        alarms.getNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(next.triggerAtTime);
        assertEquals(9, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, when.get(Calendar.MINUTE));
        return when;
    }

    /**
     * Calendar.add clamps the day, so today(Calendar.MONTH, 1) on 31 January gives the last day of
     * February.
     */
    private static Calendar today(int field, int amount) {
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        return day;
    }

    private static void assertSameDay(Calendar expected, Calendar actual) {
        assertEquals(expected.get(Calendar.YEAR), actual.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), actual.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void firedAlarmShowsTheTaskAndOpensTheToDoList() {
        fire(6, "24-12-2030");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Buy milk", shadowOf(shown).getContentTitle().toString());
        // The text is "Schedules at" joined directly to the stored time.
        assertEquals("Schedules at9:5", shadowOf(shown).getContentText().toString());
        assertEquals(ToDoActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void nextAlarmFollowsTheRepeatKind() {
        // For repeat kinds 0 to 4 the date "x" cannot be read, and the next alarm is still counted
        // from today.
        assertSameDay(today(Calendar.DAY_OF_YEAR, 1), fire(0, "x"));
        assertSameDay(today(Calendar.DAY_OF_YEAR, 7), fire(2, "x"));
        assertSameDay(today(Calendar.MONTH, 1), fire(3, "x"));
        assertSameDay(today(Calendar.YEAR, 1), fire(4, "x"));
        // A once-only task gets no next alarm, so fire returns null.
        assertNull(fire(6, "24-12-2030"));
    }

    @Test
    public void mondayToFridayMovesToTheNextWeekday() {
        // The next alarm must fall on a weekday, and every day skipped on the way must be a
        // Saturday or Sunday. From a Friday that means three days, to Monday, so days never
        // exceeds 3.
        Calendar next = fire(1, "x");
        int weekday = next.get(Calendar.DAY_OF_WEEK);
        assertTrue(weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY);
        Calendar between = today(Calendar.DAY_OF_YEAR, 1);
        int days = 1;
        while (between.get(Calendar.DAY_OF_YEAR) != next.get(Calendar.DAY_OF_YEAR)) {
            int skipped = between.get(Calendar.DAY_OF_WEEK);
            assertTrue(skipped == Calendar.SATURDAY || skipped == Calendar.SUNDAY);
            between.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        assertTrue(days <= 3);
    }

    @Test
    public void otherIntervalsStepByTheirCountAndUnit() {
        // The rule after the colon gives a count and a unit. For example, "3/days" is three days
        // on and "2/weeks" is fourteen days on.
        assertSameDay(today(Calendar.DAY_OF_YEAR, 3), fire(5, "17-12-2026:3/days"));
        assertSameDay(today(Calendar.DAY_OF_YEAR, 14), fire(5, "17-12-2026:2/weeks"));
        assertSameDay(today(Calendar.MONTH, 4), fire(5, "17-12-2026:4/months"));
        assertSameDay(today(Calendar.YEAR, 2), fire(5, "17-12-2026:2/years"));
        // Without a rule after the colon, a custom task gets no next alarm.
        assertNull(fire(5, "17-12-2026"));
    }

    @Test
    public void deletedTaskNeitherShowsNorRepeats() {
        // The seventh argument, 1, is what makes this task count as deleted here: no notification
        // and no alarm follow.
        long id = db.InsertTask("Gone", "d", "x", "9:5", "High", 0, 1, 0);
        new AlarmReceiver().onReceive(context, new Intent().putExtra("EVENT_ID", Long.toString(id)));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    private String dateOf(long id) {
        // Reads the DATE column, which ScheduledService rewrites.
        Cursor task = db.MacthId((int) id);
        task.moveToFirst();
        return task.getString(task.getColumnIndex("DATE"));
    }

    @Test
    public void scheduledServiceKeepsRunningAndMovesMatchedTasksOn() {
        ScheduledService service = Robolectric.buildService(ScheduledService.class).create().get();
        // START_STICKY asks the system to restart the service after it is killed. The null intent,
        // as on such a restart, must still give that result.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));

        long weekly = db.InsertTask("Shop", "d", "s", "9:5", "High", 0, 0, 2);
        long monthly = db.InsertTask("Pay", "d", "s", "9:5", "High", 0, 0, 3);
        long yearly = db.InsertTask("Renew", "d", "s", "9:5", "High", 0, 0, 4);
        // All three tasks share date "s" and time "9:5". One call moves each of them by its own
        // repeat kind, even though only the weekly id is passed.
        service.MatchDateTime("s", "9:5", (int) weekly, 2);
        // Stored dates use dd-MM-yyyy, the format that AppTestSupport.day gives.
        assertEquals(day(Calendar.DAY_OF_YEAR, 7), dateOf(weekly));
        assertEquals(day(Calendar.MONTH, 1), dateOf(monthly));
        assertEquals(day(Calendar.YEAR, 1), dateOf(yearly));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] rules = {"3/days", "2/weeks", "4/months", "2/years"};
        String[] next = {day(Calendar.DAY_OF_YEAR, 3), day(Calendar.DAY_OF_YEAR, 14), day(Calendar.MONTH, 4), day(Calendar.YEAR, 2)};
        for (int i = 0; i < rules.length; i++) {
            long custom = db.InsertTask("Water", "d", "17-12-2026:" + rules[i], "9:5", "High", 0, 0, 5);
            // Clearing notifications each round makes the count below cover only this match.
            manager.cancelAll();
            service.MatchDateTime("17-12-2026:" + rules[i], "9:5", (int) custom, 5);
            // The rule stays attached to the date. For example, "2/weeks" stores the date fourteen
            // days from today followed by ":2/weeks".
            assertEquals(next[i] + ":" + rules[i], dateOf(custom));
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
        }
    }
}
