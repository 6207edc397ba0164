/*
 * Static helpers for building, trimming and parsing java.util dates and calendars. Calendars come
 * from Calendar.getInstance, in the default zone and locale. setTimeToBeginningOfDay and
 * setTimeToEndofDay change the Calendar passed in, and getDatePair relies on this to turn one day
 * into a start/end pair. Parse failures are logged under TAG and returned as null rather than
 * thrown.
 */
package com.beltetro.smcommon.date;

import android.util.Log;
import android.util.Pair;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    private static final String TAG = "com.beltetro.smcommon.date.DateUtils";

    /**
     * Copies the picker's year, month and day into a calendar for now, so the time of day stays at
     * the current time rather than midnight. DatePicker's month is zero-based, as Calendar
     * expects.
     */
    public static Date getDateFromWidget(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // HOUR_OF_DAY clears the AM/PM half as well.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Calendar getCalendarForNow() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    public static void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Only year, zero-based month and day change; the time of day is kept from now. Calendar
     * resolves set fields together on the next read, so if today is the 31st, month 1 does not
     * spill into the next month.
     */
    public static Calendar getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * Steps to the first of the next month, then back one day; for example, month 1 (zero-based)
     * yields day 28 or 29.
     */
    public static Calendar getLastDayOfMonth(int year, int month) {
        Calendar calendar = getFirstDayOfMonth(year, month);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return calendar;
    }

    public static Calendar createCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Changes the given calendar: after taking the start at 00:00:00.000, it leaves the calendar
     * at 23:59:59.999 of the same day.
     */
    public static Pair<Date, Date> getDatePair(Calendar calendar) {
        setTimeToBeginningOfDay(calendar);
        Date start = calendar.getTime();
        setTimeToEndofDay(calendar);
        Date end = calendar.getTime();
        return Pair.create(start, end);
    }

    public static Date getFormatedDate(String date, DateFormat format) {
        // All whitespace is removed before parsing, so the format must match the text without
        // spaces; for example, "12 / 05" is parsed as "12/05".
        String cleanDate = date.replaceAll("\\s", "");
        try {
            return format.parse(cleanDate);
        } catch (ParseException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }
    }
}
