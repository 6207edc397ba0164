/*
 * Base for dated event rows: the constructor keeps the raw date string and parses it into a Date,
 * and the getters format that Date as a capitalized month name, short day name or day number for
 * display.
 */
package com.beltetro.safearrivalservices.webapi.model;

import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class StudentEventView implements Serializable
{
    public static final String TAG = "com.beltetro.safearrivalservices.webapi.model.StudentEventView";
    protected String eventDate;
    protected Date eventDateObj;
    protected ViewType viewType;
    /**
     * These static formatters are shared by every instance and use the default locale.
     */
    protected static DateFormat monthFormat = new SimpleDateFormat("MMMM");
    protected static DateFormat dayNumberFormat = new SimpleDateFormat("d");
    protected static DateFormat dayNameFormat = new SimpleDateFormat("EEE");


    /**
     * Field initializers run before the constructor body, so this formatter exists when the
     * constructor parses.
     */
    DateFormat dateFormat = AbsenceDate.getAbsenceDateFormatter();

    public StudentEventView(String eventDate)
    {
        try
        {
            this.eventDate = eventDate;
            eventDateObj = dateFormat.parse(eventDate);
        }
        catch (ParseException e) {
            // On a parse failure the error is logged and eventDateObj stays null.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public enum ViewType implements Serializable
    {
        HEADER(0), DETAIL(1);

        private int value;

        ViewType( int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public String getEventDate()
    {
        return eventDate;
    }

    public Date getEventDateObj() {
        return eventDateObj;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public String getEventDateMonthName() {
        String dateMonthName = monthFormat.format(eventDateObj);
        // Uppercases only the first character, so a lowercase month name from the locale becomes
        // capitalized; digits from the day-number getter are unchanged by the same step.
        return dateMonthName.substring(0, 1).toUpperCase() + dateMonthName.substring(1);
    }

    public String getDateDayName() {
        String dateDayName = dayNameFormat.format(eventDateObj);
        return dateDayName.substring(0, 1).toUpperCase() + dateDayName.substring(1);
    }

    public String getDateDayNumber() {
        String dateDayNumber = dayNumberFormat.format(eventDateObj);
        return dateDayNumber.substring(0, 1).toUpperCase() + dateDayNumber.substring(1);
    }
}
