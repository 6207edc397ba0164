/*
 * Holds one absence day as a yyyy-MM-dd string plus out and in time strings. It converts to and
 * from java.util.Date with a fresh SimpleDateFormat for that pattern, and orders dates by parsing
 * both strings and comparing the resulting Dates.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.beltetro.smcommon.date.DateUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbsenceDate implements Comparable<AbsenceDate>, Serializable {

    private static final String TAG = AbsenceDate.class.getName();

    private String date = "";     // yyyy-MM-dd
    private String outTime = "";
    private String inTime = "";

    public AbsenceDate(){}

    public AbsenceDate(AbsenceDate absenceDate){
        this.date = absenceDate.date;
        this.outTime = absenceDate.outTime;
        this.inTime = absenceDate.inTime;
    }

    public AbsenceDate(String dateString){
        setDate(dateString);
    }

    public AbsenceDate(int year, int month, int day) {
        setDate(year, month, day);
    }

    public void setDate(String date) { this.date = date; }

    public String getDate() { return date; }
    /**
     * Parses the stored string and formats it as short month and day in the default locale, so
     * month 03 and day 04 give "Mar 4". It returns null when parsing yields null.
     */
    public String getDateMonthDay(){
        Date formatedDate = getFormatedDate(getAbsenceDateFormatter());
        if(formatedDate != null){
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d");
            return sdf.format(formatedDate);
        }
        else{
            return null;
        }
    }

    public void setDate(Date date) { this.date = getAbsenceDateFormatter().format(date); }

    /**
     * Calendar.MONTH is zero-based, so month 2 means March. The calendar is lenient by default, so
     * day 32 of month 0 becomes February 1. Only the date part survives formatting, so the current
     * time of day from getInstance has no effect.
     */
    public void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        setDate(calendar.getTime());
    }

    public String getOutTime() { return outTime; }

    public void setOutTime(String outTime) { this.outTime = outTime; }

    public void setInTime(String inTime) { this.inTime = inTime; }

    public String getInTime() { return inTime; }

    public Date getFormatedDate(DateFormat format) {
        return DateUtils.getFormatedDate(date, format);
    }

    /**
     * Creates a new instance on each call, because SimpleDateFormat holds mutable parsing state
     * and must not be shared across threads without locking.
     */
    public static DateFormat getAbsenceDateFormatter()
    {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int compareTo(AbsenceDate another) {
        DateFormat format = getAbsenceDateFormatter();

        Date left = getFormatedDate(format);
        Date right = another.getFormatedDate(format);

        if (!left.equals(right)) {
            return left.before(right) ? -1 : 1;
        }

        return 0;
    }
}
