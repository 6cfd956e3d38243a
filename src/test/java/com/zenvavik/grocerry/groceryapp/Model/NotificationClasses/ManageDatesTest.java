/*
 * Tests plain date arithmetic on dd-MM-yyyy strings, with no Android runtime. Some helpers step
 * from a given date and others from today.
 */
package com.zenvavik.grocerry.groceryapp.Model.NotificationClasses;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ManageDatesTest {

    @Test
    public void nextDateRollsOverMonthsAndYears() {
        assertEquals("01-01-2024", ManageDates.getNextDate("31-12-2023", 1));
        // 2024 is a leap year, so two days after 28 February is 1 March.
        assertEquals("01-03-2024", ManageDates.getNextDate("28-02-2024", 2));
        assertEquals("10-01-2024", ManageDates.getNextDate("31-12-2023", 10));
    }

    @Test
    public void unreadableDateGivesToday() {
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // An unparsable date yields today, without the five days added.
        assertEquals(today, ManageDates.getNextDate("not a date", 5));
    }

    @Test
    public void weeksMonthsAndYearsStepFromToday() {
        // Two weeks from 29 December 2023 is 12 January 2024. This helper and the two below format
        // the date with a trailing space.
        assertEquals("12-01-2024 ", ManageDates.NextWeekdate(new GregorianCalendar(2023, Calendar.DECEMBER, 29).getTime(), 2));
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 3);
        // These two step from today, not from a given date.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy ").format(month.getTime()), ManageDates.getCurrentDatePlusMonth(3));
        Calendar year = Calendar.getInstance();
        year.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy ").format(year.getTime()), ManageDates.getNextYearDate(1));
    }
}
