/*
 * Represents a holiday on one date, its type string and the students it applies to. Holidays sort
 * by parsed date, then type, and findByDate builds a predicate matching the raw date string
 * exactly.
 */
package com.beltetro.safearrivalservices.webapi.model;

import android.util.Log;

import com.beltetro.smcommon.collection.CollectionPredicate;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Holiday implements Comparable<Holiday>, Serializable
{
   
    public static final String TAG = "com.beltetro.safearrivalservices.webapi.model.Holiday";
   
    private List<Student> students = new ArrayList<Student>();
    private String date;
    private String type;

    public Holiday()
    {
        date = "";
        type = "";
    }
   
    public Holiday(List<Student> students, String date, String type) {
        this.students = students;
        this.date = date;
        this.type = type;
    }
   
    public List<Student> getStudents() {
        return students;
    }
    public void setStudents(List<Student> students) {
        this.students = students;
    }
   
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
   
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
   
    /**
     * Keeps the first character as is and lowercases the rest, so "WINTER" becomes "Winter"; type
     * must be non-empty or charAt(0) throws.
     */
    public String getFriendlyType() {
        return type.charAt(0) + type.substring(1).toLowerCase();
    }

    @Override
    public int compareTo(Holiday holidayItem)
    {
        // Parses both dates with the absence date formatter so ordering follows calendar dates,
        // not string order.
        DateFormat formatter = AbsenceDate.getAbsenceDateFormatter();
        Date thisDate;
        Date thatDate;
        try
        {
            thisDate = formatter.parse(date);
            thatDate = formatter.parse(holidayItem.getDate());
            if (!thisDate.equals(thatDate)) {
                return thisDate.before(thatDate) ? -1 : 1;
            }
        }
        catch (ParseException e)
        {
            // A date that fails to parse is logged and the comparison falls through to the type
            // strings, as if the dates were equal.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        if (!type.equals(holidayItem.type)) {
            return type.compareTo(holidayItem.type);
        }
        return 0;
    }
   
    public static CollectionPredicate<Holiday> findByDate(final String date) {
        return new CollectionPredicate<Holiday>() {
            @Override
            public boolean equalTo(Holiday object) {
                // Compares raw strings, so the same day written in another format does not match.
                return object.date.equals(date);
            }
        };
    }

}
