package com.beltetro.infocenter.ui;

import com.google.gson.annotations.SerializedName;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One grid cell. eventList must not be null, since the adapter calls isEmpty() and get(0) on it.
 */
public class SMCalendarDay {

    public Date calendarDate;

    public List<Event> eventList = new ArrayList<>();

    public SMCalendarDay(Date date) {
        this.calendarDate = date;
    }

    public SMCalendarDay(Date date, List<Event> eventsList) {
        this(date);
        // This replaces the default empty list, so passing null breaks the adapter.
        this.eventList = eventsList;
    }

    /**
     * Shape constants for event marker
     * circleSolid = given color, filled circles
     * circleStroke = given color, stroked circles
     */
    public enum ShapeConstant {
        /**
         * Gson reads and writes these exact strings, so renaming a constant does not change the
         * JSON form.
         */
        @SerializedName("circleSolid") circleSolid,
        @SerializedName("circleStroke") circleStroke;
    }

    public static class Event {
        /**
         * A color value, not a resource id. The adapter passes it straight to setTextColor,
         * setColor and setStroke.
         */
        private int eventColor;
        private TypeConstant eventType;
        private ShapeConstant eventShape;
        private StudentEventDetail studentEvent;

        public int getEventColor() {
            return eventColor;
        }

        public TypeConstant getEventType() {
            return eventType;
        }

        public ShapeConstant getEventShape() { return eventShape; }

        public StudentEventDetail getStudentEvent() { return studentEvent; }

        /**
         * @param eventColor color value of the event
         * @param eventType type of the event [EVENT, EXAM, ALERT, HOLIDAY]
         * @param shape type of the shape [circleSolid, circleStroke]
         */
        public Event(int eventColor, TypeConstant eventType, ShapeConstant shape, StudentEventDetail event) {
            this.eventColor = eventColor;
            this.eventType = eventType;
            this.eventShape = shape;
            this.studentEvent = event;
        }

        public enum TypeConstant {
            @SerializedName("EVENT") EVENT,
            @SerializedName("ALERT") ALERT,
            @SerializedName("EXAM") EXAM,
            @SerializedName("HOLIDAY") HOLIDAY;
        }
    }
}
