/*
 * Schedules one wake-up broadcast to AlarmReceiver for one task at a given date and time. The
 * broadcast carries the task id so the receiver can find the task and arm its next occurrence.
 */
package com.zenvavik.grocerry.groceryapp.Model.NotificationClasses;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvavik.grocerry.groceryapp.Presenters.AlarmReceiver;

import java.util.Calendar;

public class Alarm {

    public static void SetAlarmRepeat(long id ,int year,int month,int day,int hour,int minutes,Context context)
    {


        AlarmManager am = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
        Calendar cal = Calendar.getInstance();
        // month is zero-based, as Calendar expects. Seconds and milliseconds keep the values of
        // the current clock.
        cal.set(year, month,day,hour, minutes);
        Intent intent= new Intent(context,AlarmReceiver.class);
        intent.putExtra("EVENT_ID", Long.toString(id));
        // The task id as request code gives each task its own PendingIntent, so a new alarm does
        // not replace another task's.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) id, intent, 0);

        // From API 23 the alarm is set as an alarm clock, with the same intent used as its info.
        // Older releases use a plain RTC_WAKEUP alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), alarmIntent), alarmIntent);
        }
        else
        {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
        }

    }
}
