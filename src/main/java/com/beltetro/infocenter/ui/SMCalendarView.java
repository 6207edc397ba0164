/*
 * Compound calendar widget: it inflates a header and a grid, builds 42 SMCalendarDay cells
 * covering six Sunday-started weeks around the target month, attaches events looked up by
 * time-stripped date, and gives them to a new SMCalendarAdapter on every rebuild.
 * calendarTargetMonth is the mutable state shared by all paths; the previous and next listeners
 * move it by one month and rebuild with the last event map. Each rebuild also relabels the header
 * arrows and enables or greys them against minDate and maxDate. Clicking the arrow past maxDate
 * shows a snackbar naming when the term ends.
 */
package com.beltetro.infocenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMCalendarDay.Event;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.Term;
import com.beltetro.smcommon.collection.CollectionUtils;
import com.beltetro.smcommon.date.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SMCalendarView extends LinearLayout {
    // constants
    protected static final int DAYS_COUNT = 42;
    /**
     * Canonical class name; not used as a log tag in the shown code.
     */
    public static final String TAG = SMCalendarView.class.getCanonicalName();
    /**
     * Full month name pattern, used for the title, both arrow labels and the snackbar text.
     */
    protected static final String MONTH_FORMAT = "MMMM";

    /**
     * One list reused across rebuilds; it is cleared and refilled each time and handed to the new
     * adapter.
     */
    private ArrayList<SMCalendarDay> calendarDays = new ArrayList<>();
    /**
     * Keys must be time-stripped Dates matching DateUtils.removeTime output, because HashMap
     * lookup uses Date equality down to the millisecond.
     */
    private HashMap<Date, List<Event>> mapDateEvents = new HashMap<>();
    /**
     * Starts at the current month; only month navigation and DAY_OF_MONTH-based grid math read it.
     */
    protected Calendar calendarTargetMonth = Calendar.getInstance();

    // layout elements
    protected GridView grid;
    protected TextView tvCurrentMonthTitle;
    protected TextView tvPreviousMonthButton;
    protected TextView tvNextMonthButton;
    protected LinearLayout layoutMonthHeader;

	/**
	 * Nullable bounds; setting them does not redraw, they take effect at the next
	 * updateCalendarEvents.
	 */
	protected Date minDate;
	protected Date maxDate;
    protected Dialog dialogOutOfRangeMonth;

	public void setMinimumDate(final Date minDate) {
        this.minDate = minDate;
    }
	public void setMaximumDate(final Date maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * This constructor passes no attributes to initControl.
     */
    public SMCalendarView(Context context) {
        super(context);
        initControl(context, null);
    }

    public SMCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public SMCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    protected void initControl(Context context, AttributeSet attrs) {
        // The single-argument constructor reaches here with null attrs; attrs are not read below
        // in either case.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below search its children.
        inflater.inflate(R.layout.sm_calendarview_layout, this);
        layoutMonthHeader = findViewById(R.id.calendar_header);
        tvPreviousMonthButton = findViewById(R.id.calendar_prev_button);
        tvNextMonthButton = findViewById(R.id.calendar_next_button);
        tvCurrentMonthTitle = findViewById(R.id.sm_calendar_month_title);
        grid = findViewById(R.id.calendar_grid);

        // The listeners must exist before the first updateCalendarEvents below, since
        // updateMonthHeader wires these fields to the arrows and would otherwise attach null
        // listeners.
        onClickPreviousMonth = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarTargetMonth.add(Calendar.MONTH, -1);
                updateCalendarEvents(mapDateEvents);
            }
        };
        onClickNextMonth = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarTargetMonth.add(Calendar.MONTH, 1);
                updateCalendarEvents(mapDateEvents);
            }
        };
        onClickOutOfRangeMonth = getOnClickListener();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Forwards every tap to onDayClickListener without a null check, so
                // setOnDayClickListener must be called before a day can be tapped.
                onDayClickListener.onItemClick(adapterView, view, position, id);
            }
        });
        // First draw uses the initially empty map, so the grid shows no events until a caller
        // supplies some.
        updateCalendarEvents(mapDateEvents);
    }

    protected AdapterView.OnItemClickListener onDayClickListener;
    protected View.OnClickListener onClickNextMonth;
    protected View.OnClickListener onClickPreviousMonth;
    protected View.OnClickListener onClickOutOfRangeMonth;

    /**
     * Builds the click handler for the greyed next arrow. With one attendance-enabled student it
     * names the month of the current term's end; with several, it compares their organizations'
     * term ends; with none, nothing is shown.
     */
    private View.OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                // second is the term end, formatted as a month name for the one-student and
                // all-equal messages.
                Pair<Date, Date> currentTerm = AttendanceManager.getInstance().getTermDatePair();
                SimpleDateFormat df = new SimpleDateFormat(MONTH_FORMAT);
                List<Student> students = AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents();
                if(students.size() == 1){
                    Snackbar.make(tvNextMonthButton, String.format(getResources().getString(R.string.one_student_warning),df.format(currentTerm.second)) , Snackbar.LENGTH_LONG).show();
                } else if(students.size() > 1){
                    Term oldTermEndDate = null;
                    // Starts at 1 for the first student and counts later students whose term end
                    // equals the running maximum; it is not reset when a later maximum is found.
                    int i = 1;
                    for(Student s : students) {
                        Term newTermEndDate =  CollectionUtils.getItem(AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings(), OrganizationSettings.findByOrganizationId(s.getOrganizationId())).getTerm();
                        // End dates are compared as yyyy-MM-dd text, whose order matches date
                        // order when zero-padded. Example: ends A, A, A give i = 3 and the first
                        // message; ends A, B later, A give i = 1 and the second message naming B's
                        // month.
                        if(oldTermEndDate == null || newTermEndDate.getEndDate().compareTo(oldTermEndDate.getEndDate()) > 0) {
                            oldTermEndDate = newTermEndDate;
                        } else if(newTermEndDate.getEndDate().compareTo(oldTermEndDate.getEndDate()) ==  0) {
                            i++;
                        }
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if(i == students.size())
                        Snackbar.make(tvNextMonthButton, String.format(getResources().getString(R.string.multiple_students_warning1), df.format(currentTerm.second)) , Snackbar.LENGTH_LONG).show();
                    else if(oldTermEndDate != null) {
                        try {
                            Date date = simpleDateFormat.parse(oldTermEndDate.getEndDate());
                            Snackbar.make(tvNextMonthButton, String.format(getResources().getString(R.string.multiple_students_warning2), df.format(date)) , Snackbar.LENGTH_LONG).show();
                        } catch (ParseException e) {
                            // A malformed end date only logs; no snackbar is shown.
                            Log.e(this.getClass().getCanonicalName(), e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        };
    }

    /**
     * Fill the calendar grid of the target month with the given events
     */
    public void updateCalendarEvents(HashMap<Date, List<Event>> mapDateEvents) {
        // Kept so the month arrows can rebuild with the same events without the caller passing
        // them again.
        this.mapDateEvents = mapDateEvents;
        this.calendarDays.clear();
        // Cloned so moving to the grid's first cell does not change the displayed month.
        Calendar calendarStartDate = (Calendar) this.calendarTargetMonth.clone();
        calendarStartDate.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        final int firstDayOfTheMonth = calendarStartDate.get(Calendar.DAY_OF_WEEK);

        // Calendar adjust
        final int numWeekMonthStarter = 1;  // weeks start on Sunday
        // Days to step back to reach Sunday; a month starting on Wednesday (4) steps back 3 days,
        // one starting on Sunday steps back 0.
        int numAdjust = firstDayOfTheMonth - numWeekMonthStarter;
        calendarStartDate.add(Calendar.DAY_OF_MONTH, -numAdjust);

        // fill calendar
        while (calendarDays.size() < DAYS_COUNT) {
            // Time is stripped so the map lookup and the adapter's today check compare against
            // start-of-day values.
            final Date date = DateUtils.removeTime(calendarStartDate.getTime());
            SMCalendarDay smCalendarDay = new SMCalendarDay(date);
            if(this.mapDateEvents != null && !this.mapDateEvents.isEmpty()) {
                List<Event> dateEvents = this.mapDateEvents.get(date);
                if (dateEvents != null && !dateEvents.isEmpty()) {
                    // The map's list is shared by reference, not copied.
                    smCalendarDay.eventList = dateEvents;
                }
            }
            this.calendarDays.add(smCalendarDay);
            calendarStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A new adapter each time carries the current month and bounds, which is why bound changes
        // show only after a rebuild.
        final SMCalendarAdapter adapter = new SMCalendarAdapter(getContext(), this.calendarDays, this.calendarTargetMonth, minDate, maxDate);
        grid.setAdapter(adapter);
        updateMonthHeader(this.calendarTargetMonth);
    }

    protected void updateMonthHeader(Calendar targetMonth) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(MONTH_FORMAT);
        String monthText = dateFormat.format(targetMonth.getTime());
        // Capitalizes the first letter, as some locales format month names in lower case.
        monthText = monthText.substring(0, 1).toUpperCase() + monthText.substring(1);
        tvCurrentMonthTitle.setText(monthText);

        Calendar previousMonth = Calendar.getInstance();
        previousMonth.setTime(targetMonth.getTime());
        previousMonth.add(Calendar.MONTH, -1);
        // The previous arrow is disabled only when the whole previous month lies before minDate,
        // e.g. when minDate falls on the 15th of the shown month.
        Calendar previousLastDayOfMonth = DateUtils.getLastDayOfMonth(previousMonth.get(Calendar.YEAR), previousMonth.get(Calendar.MONTH));

        Calendar minDateMonth = minDate != null ? DateUtils.createCalendar(minDate) : null;
        if (minDateMonth != null && previousLastDayOfMonth.before(minDateMonth)) {
            // A disabled previous arrow gets a null listener, so taps do nothing, unlike the next
            // arrow.
            setMonthButton(tvPreviousMonthButton, dateFormat.format(previousMonth.getTime()), null, false);
        } else {
            setMonthButton(tvPreviousMonthButton, dateFormat.format(previousMonth.getTime()), onClickPreviousMonth, true);
        }

        Calendar nextMonth = Calendar.getInstance();
        nextMonth.setTime(targetMonth.getTime());
        nextMonth.add(Calendar.MONTH, 1);
        // The next arrow is disabled when the next month's first day is after maxDate, and then it
        // opens the out-of-range snackbar instead of navigating.
        Calendar nextFirstDayOfMonth = DateUtils.getFirstDayOfMonth(nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH));

        Calendar maxDateMonth = maxDate != null ? DateUtils.createCalendar(maxDate) : null;
        if(maxDateMonth != null && nextFirstDayOfMonth.after(maxDateMonth)) {
            setMonthButton(tvNextMonthButton, dateFormat.format(nextMonth.getTime()), onClickOutOfRangeMonth, false);
        } else {
            setMonthButton(tvNextMonthButton, dateFormat.format(nextMonth.getTime()), onClickNextMonth, true);
        }
    }

    protected void setMonthButton(TextView monthButton, String label, OnClickListener listener, boolean showNormal) {
        // Both branches attach the given listener; showNormal only chooses between calypso and
        // grey text.
        label = label.substring(0, 1).toUpperCase() + label.substring(1);
        monthButton.setText(label);
        if (showNormal) {
            monthButton.setTextColor(getContext().getResources().getColor(R.color.calypso));
            monthButton.setOnClickListener(listener);
        } else {
            monthButton.setTextColor(getContext().getResources().getColor(R.color.disable_gray));
            monthButton.setOnClickListener(listener);
        }
    }
    /**
     * Must be set before any day is tapped; see the grid listener in initControl.
     */
    public void setOnDayClickListener(AdapterView.OnItemClickListener listener) {
        this.onDayClickListener = listener;
    }
}
