package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ToDoActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;

public class ScheduledService extends Service {
    private Timer timer = new Timer();
    /**
     * Set in onCreate; every database read and write here goes through it, so it is null until the
     * service has been created.
     */
    DatabaseHelper mydb;

    /**
     * Used only when the builder is constructed; on Android O and later the builder's channel is
     * replaced by the package-name id, which is the channel actually created.
     */
    String CHANNEL_ID = "my_channel_01";

    @Override
    public void onCreate() {
        super.onCreate();
        mydb = new DatabaseHelper(this);
    }


    /**
     * msg becomes the notification title and msgText its body; auto-cancel removes the
     * notification once tapped.
     */
    public void CreateNotification(Context context, String msg, String msgText) {
        long when = System.currentTimeMillis();
        PendingIntent contentIntent;
        Intent i = new Intent(context, ToDoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse one PendingIntent,
        // updating it rather than adding another.
        contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(when)
                .setSmallIcon(R.drawable.app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.app_logo))
                .setTicker("Hearty365")
                .setContentTitle(msg)
                .setContentText(msgText)
                .setColor(Color.BLACK)
                .setDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentInfo("Info");
        NotificationManager notificationManager1 = null;
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification is only shown on an existing channel, so the id
        // set here must equal the id of the channel created below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "com.zenvavik.grocerry.groceryapp";
            mBuilder.setChannelId(CHANNEL_ID);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.zenvavik.grocerry.groceryapp";
            String channelName = "Grocery Planner";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel;
            // Creating a channel whose id already exists is allowed, so running this on every call
            // keeps one channel; an existing channel keeps its importance.
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            if (notificationManager1 != null) {
                notificationManager1.createNotificationChannel(notificationChannel);
            }
            // A fixed id means each new notification replaces the one still shown with the same
            // id; older Android versions use id 1 instead.
            int notificationId = 2;
            notificationManager1.notify(notificationId, mBuilder.build());
        } else {
            mNotificationManager.notify(1, mBuilder.build());
        }

    }

    /**
     * The id and repeatType arguments are overwritten by each row's values before use, so only
     * date and time select the rows.
     */
    public void MatchDateTime(String date, String time, int id, int repeatType) {
        // The cursor is closed after the loop.
        final Cursor mydbCursor = mydb.MacthDateTime(date, time);
        if (mydbCursor.moveToFirst()) {
            // Every matching row is handled with its own id and repeat type, as several tasks can
            // share a date and time.
            do {
                id = mydbCursor.getInt(mydbCursor.getColumnIndex("ID"));
                repeatType = mydbCursor.getInt(mydbCursor.getColumnIndex("notification_typee"));
                // A repeat type of 5 means the DATE column holds a custom rule of the form
                // "<date>:<count>/<unit>". Any other value posts the notification right away and
                // hands rescheduling to UpdateNotification.
                if (repeatType == 5) {
                    String repeatEvery;
                    // For a custom rule this column holds the whole rule, so the notification
                    // title shows the rule text too.
                    String ontime = mydbCursor.getString(mydbCursor.getColumnIndex("DATE"));
                    Log.d("SUCCESSDATE", "MATCHED");
                    String title = mydbCursor.getString(mydbCursor.getColumnIndex("TITLE"));
                    String tt = "Task at (" + ontime + " "
                            + mydbCursor.getString(mydbCursor.getColumnIndex("TIME")) + ") ", unit;
                    // Stored value has the form "<date>:<count>/<unit>"
                    String[] splited = ontime.split(":");
                    // If the stored value has no ":" or "/", reading splited[1] or splitRepeat[1]
                    // throws ArrayIndexOutOfBoundsException. A non-numeric count makes the
                    // Integer.parseInt calls below throw NumberFormatException.
                    unit = splited[1];
                    // Example: "dd-MM-yyyy:3/days" splits into "dd-MM-yyyy" and "3/days", giving
                    // repeatEvery "3" and unit "days".
                    String[] splitRepeat = unit.split("/");
                    repeatEvery = splitRepeat[0];
                    unit = splitRepeat[1];
                    String time1;

                    String time_date = splited[0];
                    time1 = splited[1];
                    // A unit other than days, weeks, months or years leaves the stored date
                    // unchanged, though the notification is still posted.
                    if (unit.equals("days")) {
                        Log.d("NEXT", "Days :" + getCurrentTimeUsingDate());
                        String current_date = getCurrentTimeUsingDay();
                        // The count of days is added to today.
                        int day = Integer.parseInt(repeatEvery);

                        // With a count of 3 on the 30th of a 31-day month, the next date is the
                        // 2nd of the following month.
                        Date next_date = getCurrentDatePlusDay(day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String strDate = sdf.format(next_date);
                        Log.d("NEXT_PLUS", "Days :" + strDate);
                        // Writing the count and unit back keeps the rule in the row, so the next
                        // match computes its following date the same way.
                        String mes = strDate + ":" + repeatEvery + "/" + unit;
                        mydb.UpdateDate(id, mes);
                    } else if (unit.equals("weeks")) {
                        Calendar calendar = Calendar.getInstance();
                        int current_week_day = calendar.get(Calendar.DAY_OF_WEEK);
                        Log.d("CURRENT_WEEK_DAY", "IS :" + new Date());
                        Log.d("RETURN_DAY", "IS :" + NextWeekData(new Date()));
                         // Passing today's weekday makes getCurrentWeekDate return today plus
                         // count weeks; with count 2 that is the same weekday 14 days ahead.
                         String  mes = getCurrentWeekDate(current_week_day, Integer.parseInt(repeatEvery)) + ":" + repeatEvery + "/" + unit;
                        mydb.UpdateDate(id, mes);
                    } else if (unit.equals("months")) {
                        Log.d("NEXT", "MONTH :" + getCurrentTimeUsingDate());
                        String current_month = getCurrentTimeUsingDate();
                        // The count of months is added to today.
                        int day = Integer.parseInt(repeatEvery);
                        // The new date counts from today, not from the stored date, so a late
                        // match moves the whole series.
                        Date next_date = getCurrentDatePlusMonth(day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String strDate = sdf.format(next_date);
                        Log.d("NEXT_PLUS", "MONTH :" + strDate);
                        String mes = strDate + ":" + repeatEvery + "/" + unit;
                        mydb.UpdateDate(id, mes);
                    } else if (unit.equals("years")) {
                        Log.d("NEXT", "YEAR :" + getCurrentTimeUsingYear());
                        String current_year = getCurrentTimeUsingYear();
                        int day = Integer.parseInt(repeatEvery);
                        // Calendar.add keeps the day and month; a February 29 becomes February 28
                        // in a non-leap year.
                        Date next_date = getCurrentDatePlusYear(day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String strDate = sdf.format(next_date);
                        Log.d("NEXT_PLUS", "YEAR :" + strDate);
                        String mes = strDate + ":" + repeatEvery + "/" + unit;
                        mydb.UpdateDate(id, mes);
                    }
                    // Every unit of the custom rule posts the notification.
                    CreateNotification(getApplicationContext(), tt, title);
                } else {
                    Log.d("SUCCESSDATE", "MATCHED");
                    String title = mydbCursor.getString(mydbCursor.getColumnIndex("TITLE"));
                    String tt = "Task at (" + mydbCursor.getString(mydbCursor.getColumnIndex("DATE"))
                            + " " + mydbCursor.getString(mydbCursor.getColumnIndex("TIME")) + ") ";
                    CreateNotification(getApplicationContext(), tt, title);
                    // Types 2, 3 and 4 get a bare date with no rule suffix; any other type keeps
                    // its stored date.
                    UpdateNotification(id, repeatType);
                }
            } while (mydbCursor.moveToNext());
        }
        // Reached only when no row throws; an exception while parsing a rule skips this close.
        mydbCursor.close();
    }

    /**
     * The day name comes from the default locale, so its language follows the device settings.
     */
    public String GetCurerentWeekDay() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
        String day = simpleDateformat.format(new Date());
        Log.d("WEEK_DAY", "IS : " + day);
        return day;
    }

    /**
     * Calendar.add carries over into years, and a 31st becomes the last day of a shorter month.
     */
    public static Date getCurrentDatePlusMonth(int months) {

        // Get a Calendar instance
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // Add months to current date using Calendar.add method.
        cal.add(Calendar.MONTH, months);

        Date currentDatePlusMonths = cal.getTime();

        return currentDatePlusMonths;
    }

    /**
     * "MM" gives the current month as two digits, such as "03".
     */
    public String getCurrentTimeUsingDate() {
        String date = null;
        java.util.Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("MM");
        date = df.format(cal.getTime());
        System.out.println("Current Date" + date);

        return date;
    }

    /**
     * "yy" gives only the last two digits of the current year.
     */
    public String getCurrentTimeUsingYear() {
        String date = null;
        java.util.Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yy");
        date = df.format(cal.getTime());
        System.out.println("Current Date" + date);

        return date;
    }


    /**
     * Today plus that many years.
     */
    public static Date getCurrentDatePlusYear(int years) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR,years);
        return c.getTime();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, calling this again
     * with a null intent, which this method never reads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }


    /**
     * send picks the step: 2 adds a week, 3 a month, 4 a year, each counted from today and stored
     * as dd-MM-yyyy.
     */
    public void UpdateNotification(int id, int send) {
        if (send == 2) {
            Log.d("ONCE", "A week");
            Calendar calendar = Calendar.getInstance();
            int current_week_day = calendar.get(Calendar.DAY_OF_WEEK);
            Log.d("CURRENT_WEEK_DAY", "IS :" + current_week_day);
            Log.d("RETURN_DAY", "IS :" + getCurrentWeekDate(current_week_day, 1));
            // The same weekday one week ahead, since the current weekday is passed in.
            String dd = getCurrentWeekDate(current_week_day, 1);
            mydb.UpdateDate(id, dd);
        } else if (send == 3) {
            Log.d("ONCE", "A Month");
            Log.d("NEXT", "MONTH :" + getCurrentTimeUsingDate());
            String current_month = getCurrentTimeUsingDate();
            // One month is added.
            Date next_date = getCurrentDatePlusMonth(1);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String strDate = sdf.format(next_date);
            Log.d("NEXT_PLUS", "MONTH :" + strDate);
            // Unlike the custom rule, the value written is a plain date, so the row's repeat type
            // alone decides the next step.
            mydb.UpdateDate(id, strDate);
        } else if (send == 4) {
            Log.d("ONCE", "A Year");
            Log.d("NEXT", "YEAR :" + getCurrentTimeUsingYear());
            String current_year = getCurrentTimeUsingYear();
            Date next_date = getCurrentDatePlusYear(1);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String strDate = sdf.format(next_date);
            Log.d("NEXT_PLUS", "YEAR :" + strDate);
            mydb.UpdateDate(id, strDate);
        }
    }

    /**
     * The calendar is moved to the Monday of the current week, then forward to the day of week
     * given as position (a Calendar.DAY_OF_WEEK value), then by numbers weeks. On a Wednesday
     * (DAY_OF_WEEK 4) with numbers 1, the result is the Wednesday a week ahead.
     */
    public String getCurrentWeekDate(int position, int numbers) {
        Calendar now = GregorianCalendar.getInstance();
        now.setFirstDayOfWeek(Calendar.MONDAY);
        now.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
        // Set to Monday
        now.add(Calendar.DAY_OF_WEEK, (position + 5) % 7);
        // And add days to set day
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String startDate = format.format(now.getTime());
        // DAY_OF_MONTH additions carry into later months and years, so numbers * 7 days may cross
        // a month end.
        now.add(Calendar.DAY_OF_MONTH, numbers * 7);
        String toDate = format.format(now.getTime());
        System.out.println("Start Date = " + startDate);
        System.out.println("End Date = " + toDate);
        return toDate;

    }

    /**
     * Calendar.DATE additions carry into the next month and year; a negative day moves the date
     * back.
     */
    public static Date getCurrentDatePlusDay(int day) {

        // Get a Calendar instance
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // Add days to current date using Calendar.add method.
        cal.add(Calendar.DATE, day);

        Date currentDatePlusDays = cal.getTime();

        return currentDatePlusDays;
    }

    /**
     * "DD" in SimpleDateFormat is the day of the year, not of the month, so February 1 formats as
     * "32".
     */
    public String getCurrentTimeUsingDay() {
        String date = null;
        java.util.Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("DD");
        date = df.format(cal.getTime());
        System.out.println("Current Date" + date);

        return date;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's thread and drops any tasks still scheduled on it.
        timer.cancel();
    }

    public String NextWeekData(Date dd){
        Date date1;
        // android.icu.util.Calendar is only present from Android API 24, so this method needs that
        // level or later.
        android.icu.util.Calendar cal = android.icu.util.Calendar.getInstance();
        cal.setTime(dd);
        // Adding to DAY_OF_YEAR carries past December 31 into the next year, so the result is
        // always seven days after dd.
        cal.add(android.icu.util.Calendar.DAY_OF_YEAR,7);
        date1 = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String str1 = simpleDateFormat.format(date1);
        Log.d("NEXTWEEKDATE", "IS :" + str1);
        return str1;
    }

}
