/*
 * Date helpers that shift today, or a given date, by days, weeks, months or years. Each returns
 * the result as dd-MM-yyyy text, which callers parse back with the same pattern.
 */
package com.zenvavik.grocerry.groceryapp.Model.NotificationClasses;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ManageDates {
    /**
     * Parses curDate as dd-MM-yyyy and adds repeat_days, rolling over month and year ends:
     * "30-12-2023" plus 3 gives "02-01-2024". If parsing fails, the calendar still holds now, so
     * today's date is returned.
     */
    public static String getNextDate(String curDate, int repeat_days) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(format.parse(curDate));
            c.add(Calendar.DAY_OF_YEAR, repeat_days);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format.format(c.getTime());
    }

    public static String getCurrentDatePlusMonth(int month) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, month);
        Date date =c.getTime();
        // The pattern ends with a space. DateFormat.parse reads from the start and ignores
        // leftover text, so callers that parse with dd-MM-yyyy still succeed.
        DateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy ", Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String getNextYearDate(int year) {

        Date date =Calendar.getInstance().getTime();

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, year);
        Date date2 =c.getTime();
        DateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy ", Locale.getDefault());
        return dateFormat.format(date2);
    }

    public static String NextWeekdate(Date date,int weeks) {

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, 7*weeks);
        Date date2 =c.getTime();
        DateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy ", Locale.getDefault());
        return dateFormat.format(date2);
    }


}
