/*
 * Handles each reminder alarm: it reads the task id from the broadcast and loads the matching rows
 * through DatabaseHelper. For every row not flagged deleted, it posts a notification and at once
 * schedules the next firing through Alarm.SetAlarmRepeat, so a repeating reminder exists as a
 * chain of one-shot alarms. Next dates are computed from today's date, not from the stored DATE,
 * and combined with the stored TIME. Dates pass through ManageDates as dd-MM-yyyy strings and are
 * parsed back into Date objects whose getters feed the Calendar fields. Failures inside the
 * rescheduling try blocks are swallowed, which ends that task's chain.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.NotificationClasses.Alarm;
import com.zenvavik.grocerry.groceryapp.Model.NotificationClasses.ManageDates;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ToDoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Receives the broadcast set up by Alarm. It shows the reminder stored under EVENT_ID, then arms
 * the next occurrence according to notification_typee. Types 0, 2, 3 and 4 move one day, week,
 * month or year ahead. Type 1 moves to the next day from Monday to Friday. Type 5 reads its
 * interval from DATE.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id given to the builder. On API 26 and up, CreateNotification replaces it with the
     * package-name channel it creates.
     */
    String CHANNEL_ID="my_channel_01";
    /**
     * Reassigned on every onReceive and closed at its end, so it holds no state between
     * broadcasts.
     */
    DatabaseHelper mydb;
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Notification_RECEIVED","YES");

        // Shared pattern for turning the dd-MM-yyyy strings built below back into Date objects.
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");

        mydb=new DatabaseHelper(context);

        // An intent without extras does nothing except close the database.
        if (intent.getExtras() != null) {
            final String message = intent.getStringExtra("EVENT_ID");
            Log.d("MESSAGE","IS :"+message);
            // EVENT_ID arrives as the decimal string Alarm wrote from the long task id, and it is
            // parsed back to an int for the lookup. Each returned row is handled in turn.
            Cursor userRow=mydb.MacthId(Integer.parseInt(message));
            if (userRow.moveToFirst()) {
                do {

                    // notification_typee picks the repeat rule in the chain below. A value outside
                    // 0 to 5 still shows the notification but schedules nothing more.
                    int type=  userRow.getInt(userRow.getColumnIndex("notification_typee"));
                    int id= userRow.getInt(userRow.getColumnIndex("ID"));

                    // Rows whose ISDELETED is 1 get neither a notification nor a next alarm, which
                    // ends their chain.
                    if(userRow.getInt(userRow.getColumnIndex("ISDELETED"))!=1)
                    {
                        String date= userRow.getString(userRow.getColumnIndex("DATE"));
                        String time= userRow.getString(userRow.getColumnIndex("TIME"));
                        String title= userRow.getString(userRow.getColumnIndex("TITLE"));
                        // The notification is posted before the next alarm is computed, so the
                        // reminder is shown even if rescheduling then fails.
                        CreateNotification(context,title,"Schedules at"+time);
                        Log.d("Notication_type","is"+type);
                        if(type==0)
                        {


                            // Daily rule: the next date is one day after the day this alarm ran,
                            // whatever DATE holds. Any exception in this block, such as a TIME
                            // without a colon, is caught, and nothing further is scheduled.
                            try{

                                //date
                                Date todayDate = new Date();

                                // Today is turned into text only because getNextDate takes and
                                // returns dd-MM-yyyy strings.
                                String currentDate=new SimpleDateFormat("dd-MM-yyyy").format(todayDate);

                                String nextday=ManageDates.getNextDate(currentDate,1);

                                //time
                                String[] splitTime = time.split(":");
                                // TIME is expected as hour:minute; for example "07:30" gives Hour
                                // 7 and Minute 30.
                                int Hour = Integer.parseInt(splitTime[0]);
                                int Minute = Integer.parseInt(splitTime[1]);

                                // sdf parses the string back into a Date at midnight of that day.
                                Date da=sdf.parse(nextday);



                                // These log lines show raw Date fields, so YEAR appears as years
                                // since 1900, for example 124.
                                Log.d("YEAR","IS :"+ da.getYear());
                                Log.d("MONTH","IS :"+ da.getMonth());
                                Log.d("DAY","IS :"+ da.getDate());
                                Log.d("HOUR","IS :"+ Hour);
                                Log.d("MINUTE","IS :"+ Minute);

                                // Date.getYear counts from 1900. For 2024 it returns 124, dropping
                                // the first digit leaves "24", and the "20" prefix rebuilds 2024
                                // for Calendar.set. getMonth is zero-based like Calendar, and
                                // getDate is the day of the month.
                                String year="20"+String.valueOf(da.getYear()).substring(1);

                                Log.d("UPDATED_YEAR","IS :"+year);

                                // Because the task id is reused as the request code, this alarm
                                // replaces any alarm still pending for the same task.
                                Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                            }catch (Exception e)
                            {




                            }



                        }else if(type==1)
                        {
                            try{
                                // Weekday rule: starting from now, step at least one day and skip
                                // Saturday and Sunday. From a Friday the loop passes Saturday and
                                // Sunday and stops on Monday; from a Tuesday it stops on
                                // Wednesday.
                                Calendar weekday = Calendar.getInstance();
                                do {
                                    weekday.add(Calendar.DAY_OF_YEAR, 1);
                                } while (weekday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || weekday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                                // The format-then-parse round trip keeps only the calendar day;
                                // the hour and minute come from TIME.
                                String nextday=sdf.format(weekday.getTime());
                                String[] splitTime = time.split(":");
                                int Hour = Integer.parseInt(splitTime[0]);
                                int Minute = Integer.parseInt(splitTime[1]);
                                Date da=sdf.parse(nextday);
                                // Same year reconstruction as in the daily branch.
                                String year="20"+String.valueOf(da.getYear()).substring(1);
                                Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);
                            }catch (Exception e)
                            {
                            }
                        }else if(type==2)
                        {

                            try{


                                // Weekly rule: seven days from the current moment. The text
                                // carries a trailing space, which sdf.parse ignores.
                                String next=ManageDates.NextWeekdate(new Date(),1);
                                String[] splitTime = time.split(":");
                                int Hour = Integer.parseInt(splitTime[0]);
                                int Minute = Integer.parseInt(splitTime[1]);

                                Date da=sdf.parse(next);



                                Log.d("YEAR","IS :"+ da.getYear());
                                Log.d("MONTH","IS :"+ da.getMonth());
                                Log.d("DAY","IS :"+ da.getDate());
                                Log.d("HOUR","IS :"+ Hour);
                                Log.d("MINUTE","IS :"+ Minute);

                                String year="20"+String.valueOf(da.getYear()).substring(1);

                                Log.d("UPDATED_YEAR","IS :"+year);

                                Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                            }catch (Exception w)
                            {

                            }


                        }else if(type==3)
                        {


                            try{

                                // Monthly rule: Calendar.add on MONTH clamps the day, so from 31
                                // January the next firing lands on the last day of February.
                                String next=ManageDates.getCurrentDatePlusMonth(1);

                                String[] splitTime = time.split(":");
                                int Hour = Integer.parseInt(splitTime[0]);
                                int Minute = Integer.parseInt(splitTime[1]);

                                Date da=sdf.parse(next);



                                Log.d("YEAR","IS :"+ da.getYear());
                                Log.d("MONTH","IS :"+ da.getMonth());
                                Log.d("DAY","IS :"+ da.getDate());
                                Log.d("HOUR","IS :"+ Hour);
                                Log.d("MINUTE","IS :"+ Minute);

                                String year="20"+String.valueOf(da.getYear()).substring(1);

                                Log.d("UPDATED_YEAR","IS :"+year);

                                Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                            }catch (Exception w)
                            {

                            }



                        }else if(type==4)
                        {



                            try{

                                // Yearly rule: one year from today. From 29 February the Calendar
                                // clamps to 28 February.
                                String nextyr=ManageDates.getNextYearDate(1);
                                //time
                                String[] splitTime = time.split(":");
                                int Hour = Integer.parseInt(splitTime[0]);
                                int Minute = Integer.parseInt(splitTime[1]);

                                Date da=sdf.parse(nextyr);

                                Log.d("YEAR","IS :"+ da.getYear());
                                Log.d("MONTH","IS :"+ da.getMonth());
                                Log.d("DAY","IS :"+ da.getDate());
                                Log.d("HOUR","IS :"+ Hour);
                                Log.d("MINUTE","IS :"+ Minute);

                                String year="20"+String.valueOf(da.getYear()).substring(1);

                                Log.d("UPDATED_YEAR","IS :"+year);

                                Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                            }catch (Exception w)
                            {

                            }



                        }else if(type==5) {


                            // Custom rule: DATE holds a date and a count/unit pair joined by ':'.
                            // For example, "12-05-2023:3/weeks" splits into "12-05-2023", count
                            // "3" and unit "weeks". The date part is only logged, and the interval
                            // again starts from today.
                            String shareKeys= date;

                            String [] splitKey=shareKeys.split(":");

                            // Without a ':' there is no interval, and nothing is scheduled.
                            if(splitKey.length>1)
                            {
                                String sharedDate=splitKey[0];
                                String repeat_alarm=splitKey[1];

                                Log.d("NOTI_DATE","IS : "+sharedDate);
                                Log.d("NOTI_REPEATE_ALARM","IS : "+repeat_alarm);


                                // The interval must have the form count/unit. Index 1 is read
                                // outside the try blocks, so an interval without '/' throws out of
                                // onReceive.
                                String[] splitRepeat=repeat_alarm.split("/");

                                //value
                                String count=splitRepeat[0];

                                // unit (the word)
                                String unit=splitRepeat[1];
                                // Unit words match exactly and case-sensitively: "days", "weeks",
                                // "months" or "years".
                                if(unit.equals("days"))
                                {
                                    // Same steps as the daily rule, with count in place of 1, so
                                    // "10/days" targets ten days after today.
                                    try{
                                        //date
                                        Date todayDate = new Date();

                                        String currentDate=new SimpleDateFormat("dd-MM-yyyy").format(todayDate);

                                        // count must be an integer. A non-numeric value lands in
                                        // the catch, and nothing is scheduled.
                                        String nextday=ManageDates.getNextDate(currentDate,Integer.parseInt(count));

                                        //time
                                        String[] splitTime = time.split(":");
                                        int Hour = Integer.parseInt(splitTime[0]);
                                        int Minute = Integer.parseInt(splitTime[1]);

                                        Date da=sdf.parse(nextday);

                                        Log.d("YEAR","IS :"+ da.getYear());
                                        Log.d("MONTH","IS :"+ da.getMonth());
                                        Log.d("DAY","IS :"+ da.getDate());
                                        Log.d("HOUR","IS :"+ Hour);
                                        Log.d("MINUTE","IS :"+ Minute);

                                        String year="20"+String.valueOf(da.getYear()).substring(1);

                                        Log.d("UPDATED_YEAR","IS :"+year);

                                        Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                                    }catch (Exception e)
                                    {

                                    }
                                }else if(unit.equals("weeks"))
                                {
                                    try{


                                        // NextWeekdate multiplies count by seven, so "3/weeks"
                                        // moves 21 days ahead.
                                        String next=ManageDates.NextWeekdate(new Date(),Integer.parseInt(count));
                                        String[] splitTime = time.split(":");
                                        int Hour = Integer.parseInt(splitTime[0]);
                                        int Minute = Integer.parseInt(splitTime[1]);

                                        Date da=sdf.parse(next);



                                        Log.d("YEAR","IS :"+ da.getYear());
                                        Log.d("MONTH","IS :"+ da.getMonth());
                                        Log.d("DAY","IS :"+ da.getDate());
                                        Log.d("HOUR","IS :"+ Hour);
                                        Log.d("MINUTE","IS :"+ Minute);

                                        String year="20"+String.valueOf(da.getYear()).substring(1);

                                        Log.d("UPDATED_YEAR","IS :"+year);

                                        Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                                    }catch (Exception r)
                                    {

                                    }

                                }else if(unit.equals("months"))
                                {
                                    try{

                                        // count months ahead of today, with the same end-of-month
                                        // clamping as the monthly rule.
                                        String next=ManageDates.getCurrentDatePlusMonth(Integer.parseInt(count));

                                        String[] splitTime = time.split(":");
                                        int Hour = Integer.parseInt(splitTime[0]);
                                        int Minute = Integer.parseInt(splitTime[1]);

                                        Date da=sdf.parse(next);

                                        Log.d("YEAR","IS :"+ da.getYear());
                                        Log.d("MONTH","IS :"+ da.getMonth());
                                        Log.d("DAY","IS :"+ da.getDate());
                                        Log.d("HOUR","IS :"+ Hour);
                                        Log.d("MINUTE","IS :"+ Minute);

                                        String year="20"+String.valueOf(da.getYear()).substring(1);

                                        Log.d("UPDATED_YEAR","IS :"+year);

                                        Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                                    }catch (Exception e)
                                    {

                                    }

                                }else if(unit.equals("years"))
                                {


                                    try{

                                        // count years ahead of today, with the same 29 February
                                        // clamping as the yearly rule.
                                        String nextyr=ManageDates.getNextYearDate(Integer.parseInt(count));
                                        //time
                                        String[] splitTime = time.split(":");
                                        int Hour = Integer.parseInt(splitTime[0]);
                                        int Minute = Integer.parseInt(splitTime[1]);

                                        Date da=sdf.parse(nextyr);

                                        Log.d("YEAR","IS :"+ da.getYear());
                                        Log.d("MONTH","IS :"+ da.getMonth());
                                        Log.d("DAY","IS :"+ da.getDate());
                                        Log.d("HOUR","IS :"+ Hour);
                                        Log.d("MINUTE","IS :"+ Minute);

                                        String year="20"+String.valueOf(da.getYear()).substring(1);

                                        Log.d("UPDATED_YEAR","IS :"+year);

                                        Alarm.SetAlarmRepeat(id,Integer.parseInt(year),da.getMonth(),da.getDate(), Hour, Minute,context);




                                    }catch (Exception q)
                                    {

                                    }

                                }else{

                                    // Reached for an unknown unit word. The notification was
                                    // already posted, and the task gets no further alarm.
                                    Log.d("FALSE_ALARM","SET");

                                }
                            }
                        }
                    }

                }
                while (userRow.moveToNext());
            }
            // The cursor is closed after every row is handled, before the database is closed.
            userRow.close();

        }
        // Runs whether or not the intent carried extras.
        mydb.close();
    }


    public void CreateNotification(Context mContext, String title, String info) {
        long when = System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                0, new Intent(mContext, ToDoActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);


        final NotificationManager mNotificationManager = (NotificationManager) mContext.
                getSystemService(Context.NOTIFICATION_SERVICE);


        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, CHANNEL_ID);
        // setDefaults is called twice. The later call wins, leaving sound and lights without the
        // vibration that DEFAULT_ALL adds.
        builder
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.app_logo)
                .setTicker("Hearty365")
                .setContentTitle(title)
                .setContentText(info)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent) .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentInfo("Info");

        final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 the builder is pointed at the package-name channel, and that channel is
        // created just before posting. Creating it again with the same id does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            builder.setChannelId("com.zenvavik.grocerry.groceryapp");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {


            int importance = NotificationManager.IMPORTANCE_DEFAULT;


            NotificationChannel notificationChannel = new NotificationChannel("com.zenvavik.grocerry.groceryapp", "Grocery Planner", importance);

            if (mNotificationManager != null) {

                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(2, builder.build());

        } else {


            notificationManager.notify(1, builder.build());

        }

    }

}
