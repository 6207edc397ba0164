/*
 * A time of day held as hour and minute, parsed from "H:mm"-style strings and shown in 24-hour or
 * 12-hour form. Formatting and comparison both go through a Date on the current day with that hour
 * and minute.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AbsenceTime implements Comparable<AbsenceTime> {

    private static final String TAG = AbsenceTime.class.getName();

    private int hour = 0;
    private int minute = 0;

    public AbsenceTime() {}

    public int getHour() { return hour; }

    public void setHour(int hour) { this.hour = hour; }

    public int getMinute() { return minute; }

    public void setMinute(int minute) { this.minute = minute; }

    public AbsenceTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public String getTime(boolean is24HourEnabled) {
        DateFormat dateFormat = getTimeFormat(is24HourEnabled);
        return dateFormat.format(getDateTime(dateFormat));
    }

    public Date getDateTime(DateFormat format) {
        // Milliseconds are cut off here and seconds are cleared below, so two times with equal
        // hour and minute on the same day give equal Dates in compareTo.
        Date date = new Date(System.currentTimeMillis() / 1000 * 1000);
        date.setHours(hour);
        date.setMinutes(minute);
        date.setSeconds(0);

        return date;
    }

    public static DateFormat getTimeFormat(boolean is24HourEnabled)
    {
        // Hour 14 and minute 5 show as "14:05" in 24-hour form and as "2:05 PM" otherwise, with
        // the AM/PM text taken from the default locale.
        DateFormat dateFormat = is24HourEnabled ? new SimpleDateFormat("H:mm") : new SimpleDateFormat("h:mm aa");


        return dateFormat;
    }

    /**
     * "08:30" gives 8 and 30, and "8:30:15" ignores the seconds. A string with no colon leaves
     * 0:00, and a non-numeric part throws NumberFormatException.
     */
    public static AbsenceTime getAbsenceTime(String timeString) {
        AbsenceTime time = new AbsenceTime();
        String[] timeParts = timeString.split(":");
        if(timeParts.length >= 2) {
            time.setHour(Integer.parseInt(timeParts[0]));
            time.setMinute(Integer.parseInt(timeParts[1]));
        }
        return time;
    }

    @Override
    public int compareTo(AbsenceTime another) {
        DateFormat dateFormat = getTimeFormat(true);

        Date left = getDateTime(dateFormat);
        Date right = another.getDateTime(dateFormat);

        if (!left.equals(right)) {
            return left.before(right) ? -1 : 1;
        }

        return 0;
    }
}
