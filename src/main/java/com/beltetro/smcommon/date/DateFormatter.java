/*
 * Turns a millisecond timestamp into short display text: either a day label (today, yesterday, or
 * month and day) or a relative time such as just now or an hour ago. Most text comes from the
 * app's string resources through the Context passed in; getDateString(long) uses fixed English
 * labels instead. Each instance holds one timestamp, set by the constructor.
 * getDateString(Context) and getSocialTimeString read it, and getSocialTimeString may rescale it
 * in place. Comparisons use the current clock at call time and the device's default time zone.
 */
package com.beltetro.smcommon.date;

import android.content.Context;
import android.content.res.Resources;

import com.beltetro.smcommon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
    /**
     * Interval lengths in milliseconds, set the same way by both constructors: 1000, 60000,
     * 3,600,000 and 86,400,000.
     */
    private final int DAY_MILLIS;
    private final int HOUR_MILLIS;
    private final int MINUTE_MILLIS;
    private final int SECOND_MILLIS;
    /**
     * The timestamp being formatted; the no-argument constructor leaves it at 0.
     */
    private long time;
    /**
     * Fixed English labels used by getDateString(long), which has no Context for looking up
     * resources.
     */
    private static String TODAY = "Today";
    private static String YESTERDAY = "Yesterday";

    /**
     * With time left at 0, getSocialTimeString returns just now, and getDateString(Context)
     * formats the start of the epoch in the local zone.
     */
    public DateFormatter() {
        this.SECOND_MILLIS = 1000;
        this.MINUTE_MILLIS = 60000;
        this.HOUR_MILLIS = MINUTE_MILLIS * 60;
        this.DAY_MILLIS = HOUR_MILLIS * 24;
    }

    public DateFormatter(long time) {
        this.SECOND_MILLIS = 1000;
        this.MINUTE_MILLIS = 60000;
        this.HOUR_MILLIS = MINUTE_MILLIS * 60;
        this.DAY_MILLIS = HOUR_MILLIS * 24;
        this.time = time;
    }

    /**
     * Compares the calendar year and day of year of time against now and against one day back. A
     * day match picks the today or yesterday resource string; any other time gets the full month
     * name and day, without a year.
     */
    public String getDateString(Context context) {
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day also rolls the year back when today is the first day of the year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTimeInMillis(this.time);
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
        sdf.setTimeZone(TimeZone.getDefault());
        Resources resources = context.getResources();
        // The today and yesterday labels are only considered for times in the current year or in
        // yesterday's year.
        if (now.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR) || yesterday.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR)) {
            // Today is checked before yesterday. For example, a time earlier on the same local day
            // gives today, while any time on the previous local day gives yesterday, however few
            // hours ago it was.
            return now.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == dayCal.get(Calendar.DAY_OF_YEAR) ? resources.getString(R.string.today) : yesterday.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == dayCal.get(Calendar.DAY_OF_YEAR) ? resources.getString(R.string.yesterday) : sdf.format(new Date(this.time));
        }
        // Times outside both years use the same month-and-day format, so a date from an earlier
        // year shows without its year.
        return sdf.format(new Date(this.time));
    }

    /**
     * Makes the same today, yesterday or month-and-day choice for the given millis, but returns
     * the English TODAY or YESTERDAY labels. It does not read or change the stored time.
     */
    public String getDateString(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTimeInMillis(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
        sdf.setTimeZone(TimeZone.getDefault());
        return now.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == dayCal.get(Calendar.DAY_OF_YEAR) ? TODAY : yesterday.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == dayCal.get(Calendar.DAY_OF_YEAR) ? YESTERDAY : sdf.format(new Date(millis));
    }

    /**
     * Picks a label from the gap between now and time: under 1 minute gives just now; under 2
     * minutes, a minute ago; 2 minutes up to an hour, the fifteen_minutes_ago string; 1 to 1.5
     * hours, an hour ago; 1.5 to 24 hours, the clock time; a day or more, month and day.
     */
    public String getSocialTimeString(Context context) {
        // Values below 10^12 are taken as seconds and converted to milliseconds
        if (this.time < 1000000000000L) {
            // The stored time itself is rescaled, so the conversion carries over to later calls;
            // for example, 1,700,000,000 becomes 1,700,000,000,000.
            this.time *= 1000;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        // A time in the future, or a time that is 0 or negative after rescaling, skips all the
        // ranges and falls through to just now.
        if (this.time <= now && this.time > 0) {
            long diff = now - this.time;
            Resources resources = context.getResources();
            if (diff < MINUTE_MILLIS) {
                return resources.getString(R.string.just_now);
            }
            if (diff < 120000) {
                return resources.getString(R.string.a_minute_ago);
            }
            if (diff >= 120000 && diff < HOUR_MILLIS) {
                return resources.getString(R.string.fifteen_minutes_ago);
            }
            if (diff >= HOUR_MILLIS && diff < 5400000) {
                return resources.getString(R.string.an_hour_ago);
            }
            // For a gap from 5,400,000 up to 86,400,000 ms, for example three hours, the result is
            // the event's clock time, such as 2:15 PM.
            if (diff >= 5400000 && diff < DAY_MILLIS) {
                SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                sdf.setTimeZone(TimeZone.getDefault());
                return sdf.format(new Date(this.time));
            }
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM d");
            sdf2.setTimeZone(TimeZone.getDefault());
            return sdf2.format(new Date(this.time));
        }
        return context.getResources().getString(R.string.just_now);
    }
}
