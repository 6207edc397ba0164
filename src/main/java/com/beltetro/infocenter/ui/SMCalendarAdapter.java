/*
 * Draws one cell of the month grid per SMCalendarDay, reusing recycled views through a ViewHolder
 * kept in the view's tag. Only days that fall in the target month are filled in: the day number is
 * set, one of the day's events is chosen by type priority, and that event's color tints a layered
 * circle drawable. Days before minDate or after maxDate are greyed, lose their circle and get an
 * empty event list, while in-range days equal to today are drawn bold. Days from neighbouring
 * months only have the cell background cleared.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltetro.infocenter.R;
import com.beltetro.smcommon.date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SMCalendarAdapter extends ArrayAdapter<SMCalendarDay> {
    protected Context context;
    protected List<SMCalendarDay> calendarDays;
    /**
     * Month being displayed; only its year and month are compared against each day's date.
     */
    protected Calendar calendarTargetMonth;
    /**
     * Optional bounds; null means no limit on that side.
     */
    protected Date minDate;
    protected Date maxDate;
    private LayoutInflater inflater;

    /**
     * Without bounds, no day is ever greyed as out of range.
     */
    public SMCalendarAdapter(Context context,
                             ArrayList<SMCalendarDay> days,
                             Calendar currentMonth) {
        this(context, days, currentMonth, null, null);
    }
    public SMCalendarAdapter(Context context,
                             ArrayList<SMCalendarDay> days,
                             Calendar currentMonth,
                             Date minScheduledDate,
                             Date maxScheduledDate) {
        // The same list is given to ArrayAdapter, so getItem(position) reads the SMCalendarDay
        // objects that getView later edits.
        super(context, R.layout.sm_calendarview_day_layout, days);
        this.context = context;
        this.calendarDays = days;
        this.calendarTargetMonth = currentMonth;
        this.minDate = minScheduledDate;
        this.maxDate = maxScheduledDate;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SMCalendarDay day = getItem(position);
        Date currentMonth = calendarTargetMonth.getTime();
        SMCalendarAdapter.ViewHolder viewHolder;

        // The layout's own text colors and background are captured once, on first inflation, so a
        // recycled cell that once showed an event can be reset to them.
        if (view == null) {
            view = inflater.inflate(R.layout.sm_calendarview_day_layout, parent, false);
            viewHolder = new SMCalendarAdapter.ViewHolder();
            viewHolder.tvEventDay = view.findViewById(R.id.sm_calendar_day_textview);
            viewHolder.defaultTextColors = viewHolder.tvEventDay.getTextColors();
            viewHolder.defaultBackground = viewHolder.tvEventDay.getBackground();
            view.setTag(viewHolder);
        } else {
            viewHolder = (SMCalendarAdapter.ViewHolder) view.getTag();
        }

        // Clears the cell's background for every bind; only the inner TextView carries the event
        // circle.
        view.setBackgroundResource(0);
        Date calendarDate = day.calendarDate;
        // Date.getMonth and getYear are used on both sides, so the years-since-1900 offset cancels
        // out in the comparison.
        int month = currentMonth.getMonth();
        int year = currentMonth.getYear();
        if (month == calendarDate.getMonth() && year == calendarDate.getYear()) {
            // Restore defaults first because this view may be recycled from a day that had an
            // event styling or a greyed color.
            viewHolder.tvEventDay.setBackground(viewHolder.defaultBackground);
            viewHolder.tvEventDay.setTextColor(viewHolder.defaultTextColors);
            if (!day.eventList.isEmpty()) {
                Resources res = context.getResources();
                SMCalendarDay.Event evt = day.eventList.get(0);
                //If multiple events of different type exist, then show event with priority wise
                //Priority of event ALERT is highest, then EXAM, then HOLIDAY; EVENT is lowest
                for(int i = 1; i < day.eventList.size(); i++) {
                    // Walks the remaining events, replacing the chosen one when the new type ranks
                    // higher or the same. Example [EVENT, HOLIDAY, EXAM]: HOLIDAY replaces EVENT,
                    // then EXAM replaces HOLIDAY. A later EVENT never replaces anything, so EVENT
                    // stays chosen only when every event of the day is EVENT.
                    SMCalendarDay.Event.TypeConstant type = day.eventList.get(i).getEventType();
                    if(type.equals(SMCalendarDay.Event.TypeConstant.ALERT)) { evt = day.eventList.get(i); }
                    else if (type.equals(SMCalendarDay.Event.TypeConstant.EXAM)) {
                        SMCalendarDay.Event.TypeConstant typeOfTopEvent = evt.getEventType();
                        if(!typeOfTopEvent.equals(SMCalendarDay.Event.TypeConstant.ALERT)) {
                            evt = day.eventList.get(i);
                        }
                    } else if (type.equals(SMCalendarDay.Event.TypeConstant.HOLIDAY)) {
                        SMCalendarDay.Event.TypeConstant typeOfTopEvent = evt.getEventType();
                        if((!typeOfTopEvent.equals(SMCalendarDay.Event.TypeConstant.ALERT)) && (!typeOfTopEvent.equals(SMCalendarDay.Event.TypeConstant.EXAM))) {
                            evt = day.eventList.get(i);
                        }
                    }
                }
                // The shape comes from the event itself and decides stroke versus fill below,
                // independently of which drawable the type selects.
                SMCalendarDay.ShapeConstant shapeType = evt.getEventShape();
                int textColor = evt.getEventColor(); //Text color by default eventColor
                int eventColor = evt.getEventColor(); //Background color by default eventColor
                int eventShape = R.drawable.event_circle_stroke; //Background shape by default circleStroke
                //if type of event is "EVENT" then background shape is circleSolid
                if (evt.getEventType().equals(SMCalendarDay.Event.TypeConstant.EVENT)){
                    textColor = res.getColor(R.color.white);
                    eventShape = R.drawable.event_circle_solid;
                    if (day.eventList.size() > 1) {
                        eventColor = res.getColor(R.color.calypso);
                    }
                }
                viewHolder.tvEventDay.setBackground(context.getResources().getDrawable(eventShape));
                viewHolder.tvEventDay.setTextColor(textColor);
                Drawable background = viewHolder.tvEventDay.getBackground();
                // Both drawables used here must be LayerDrawables with a GradientDrawable layer of
                // id event_circle_shape; otherwise these casts or the lookup fail.
                LayerDrawable layer = (LayerDrawable) background;
                GradientDrawable gradientDrawable = (GradientDrawable) layer.findDrawableByLayerId(R.id.event_circle_shape);

                if (shapeType.equals(SMCalendarDay.ShapeConstant.circleStroke)) {
                    float width = getContext().getResources().getDimension(R.dimen.event_shape_stroke_width);
                    // The dimension is truncated to whole pixels; the stroke is drawn in
                    // eventColor and the fill is left as the drawable defines it.
                    gradientDrawable.setStroke((int) width, eventColor);
                }
                else {
                    gradientDrawable.setColor(eventColor);
                }
            }
            // getDate is the day of the month, e.g. 7 for the seventh.
            viewHolder.tvEventDay.setText(String.valueOf(calendarDate.getDate()));
            // && binds tighter than ||, so each bound is tested only when it is set. This runs
            // after the event styling, overriding it.
            if (minDate != null && calendarDate.before(minDate) ||
                    maxDate != null && calendarDate.after(maxDate)) {
                viewHolder.tvEventDay.setTextColor(context.getResources().getColor(R.color.disable_gray));
                viewHolder.tvEventDay.setBackgroundResource(0);
                // Assigns a fresh list to the day instead of clearing the old one, so the list
                // shared with the caller's event map is not emptied.
                day.eventList = new ArrayList<>();
            } else {
                // Dates from SMCalendarView have their time removed too, so equality with
                // compareTo needs both sides at the same start of day.
                Date removeTimeCurrentDate = DateUtils.removeTime(new Date());
                if (calendarDate.compareTo(removeTimeCurrentDate) == 0) {
                    // Both branches set the typeface because a recycled view may still be bold
                    // from showing today.
                    viewHolder.tvEventDay.setTypeface(null, Typeface.BOLD);
                } else {
                    viewHolder.tvEventDay.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
        return view;
    }


    /**
     * Held in each cell's tag so findViewById and the default-style capture run only once per
     * inflated view.
     */
    private class ViewHolder {
        TextView tvEventDay;
        ColorStateList defaultTextColors;
        Drawable defaultBackground;
    }
}
