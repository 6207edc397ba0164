package com.beltetro.infocenter.attendance;

import android.text.TextUtils;

import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.AbsenceTime;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.FieldsRequiredForNew;
import com.beltetro.safearrivalservices.webapi.model.Holiday;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.SchoolDay;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.smcommon.collection.CollectionUtils;
import com.beltetro.smcommon.date.DateUtils;

import java.text.DateFormat;
import java.util.Calendar;

public class AttendanceUtils {

    /**
     * Compare date to absence date for multiday absence
     * @param absence - The absence object being edited.
     * @param year - The year to compare with.
     * @param monthOfYear - The month to compare with.
     * @param dayOfMonth - The day to compare with.
     * @param compareAbsenceEndDate - True to compare against ending absence date otherwise compare with starting absence date.
     * @return integer < 0 if 'date' precedes 'absenceDate'; 0 if 'date' is the same as 'absenceDate'; >0 if 'date' follows 'absenceDate'.
     *         Will be null if the absence is not a multiday absence.
     */
    public static Integer compareAsMultiDayDate(Absence absence, int year, int monthOfYear, int dayOfMonth, boolean compareAbsenceEndDate) {
        // Only multi-day absences are compared. Any other type returns null, and so does an empty
        // start or end date.
        if(absence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant.multiDay.toString())) {
            AbsenceDate abDate = absence.getAbsenceDate(compareAbsenceEndDate ? Absence.AbsenceDateTypeConstant.endDate : Absence.AbsenceDateTypeConstant.startDate);
            AbsenceDate date = new AbsenceDate(year, monthOfYear, dayOfMonth);
            if (!abDate.getDate().isEmpty()) {
                return date.compareTo(abDate);
            }
        }
        return null;
    }

    /**
     * Determines if a specific date is a holiday or an exam for a student.
     * @param student - The student to check.
     * @param year - The year.
     * @param monthOfYear - The month.
     * @param dayOfMonth - The day.
     * @return The StudentEventDetail.TypeConstant that the date matches.
     */
    public static StudentEventDetail.TypeConstant isHolidayExamDate(Student student, int year, int monthOfYear, int dayOfMonth) {
        StudentEventDetail.TypeConstant dateType = StudentEventDetail.TypeConstant.NONE;
        DateFormat dateFormat = AbsenceDate.getAbsenceDateFormatter();
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a zero-based month, so monthOfYear is expected as 0 to 11.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0);
        Holiday holidayForDate = CollectionUtils.getItem(AttendanceManager.getInstance().getAttendanceSettings().getHolidays(), Holiday.findByDate(dateFormat.format(calendar.getTime())));
        // Returns NONE when there is no holiday on that date, when the student is not listed for
        // it, or when its type is neither HOLIDAY nor EXAM.
        if (holidayForDate != null) {
            Student studentHoliday = CollectionUtils.getItem(holidayForDate.getStudents(), Student.findByPerson(student.getPersonId(), student.getOrganizationId()));
            if (studentHoliday != null) {
                if (holidayForDate.getType().equals(StudentEventDetail.TypeConstant.HOLIDAY.name())) {
                    dateType = StudentEventDetail.TypeConstant.HOLIDAY;
                } else if (holidayForDate.getType().equals(StudentEventDetail.TypeConstant.EXAM.name())) {
                    dateType = StudentEventDetail.TypeConstant.EXAM;
                }
            }
        }
        return dateType;
    }

    /**
     * Determines if a specific time is within school hours.
     * @param organizationSettings - The organization's settings.
     * @param hour - The hour to check.
     * @param minute - The minute to check.
     * @return True if the specified time is within the school's start and end time.
     */
    public static boolean isValidSchoolTime(OrganizationSettings organizationSettings, int hour, int minute) {
        // With no settings, every time is accepted.
        if (organizationSettings == null)
            return true;

        SchoolDay schoolDay = organizationSettings.getSchoolDay(organizationSettings.getOrganizationId());
        AbsenceTime schoolStartTime = AbsenceTime.getAbsenceTime(schoolDay.getStartTime());
        AbsenceTime schoolEndTime = AbsenceTime.getAbsenceTime(schoolDay.getEndTime());
        AbsenceTime enteredTime = new AbsenceTime(hour, minute);
        // All three calendars are set to today and then given only an hour and minute, so just the
        // time of day is compared.
        Calendar testTime = DateUtils.getCalendarForNow();
        DateUtils.setTimeToBeginningOfDay(testTime);
        testTime.set(Calendar.HOUR_OF_DAY, enteredTime.getHour());
        testTime.set(Calendar.MINUTE, enteredTime.getMinute());
        Calendar startTime = DateUtils.getCalendarForNow();
        DateUtils.setTimeToBeginningOfDay(startTime);
        startTime.set(Calendar.HOUR_OF_DAY, schoolStartTime.getHour());
        startTime.set(Calendar.MINUTE, schoolStartTime.getMinute());
        Calendar endTime = DateUtils.getCalendarForNow();
        DateUtils.setTimeToBeginningOfDay(endTime);
        endTime.set(Calendar.HOUR_OF_DAY, schoolEndTime.getHour());
        endTime.set(Calendar.MINUTE, schoolEndTime.getMinute());

        // Both bounds count as valid. For example, with school from 08:00 to 15:00, 15:00 passes
        // and 15:01 fails.
        if (testTime.before(startTime) || testTime.after(endTime)) {
            return false;
        }

        return true;
    }

    /**
     * Compare time to partial day absence in time for leaving or out time for leaving
     * @param absence - The absence being edited.
     * @param hour - The hour to compare with.
     * @param minute - The minute to compare with.
     * @param compareLeavingTime - True to compare against leaving time otherwise compare against arrival time.
     * @return integer < 0 if 'date' precedes 'absenceDate'; 0 if 'date' is the same as 'absenceDate'; >0 if 'date' follows 'absenceDate'.
     *         Will be 0 if the absence is not a partial day absence.
     */
    public static int compareAsPartialDayTime(Absence absence, int hour, int minute, boolean compareLeavingTime) {
        if(absence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant.partialDay.toString())) {
            // Partial-day times are always read from the start date entry.
            AbsenceDate abDate = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate);
            AbsenceTime enteredTime = new AbsenceTime(hour, minute);
            // When compareLeavingTime is true, the entered time is compared with the in-time;
            // otherwise it is compared with the out-time.
            String dateToCompare = compareLeavingTime ? abDate.getInTime() : abDate.getOutTime();
            if(dateToCompare != null) {
                AbsenceTime absenceTime = AbsenceTime.getAbsenceTime(dateToCompare);
                return enteredTime.compareTo(absenceTime);
            }
        }
        // Also returned when the chosen time is null. In that case, and for other absence types,
        // the result cannot be told apart from "equal".
        return 0;
    }

    /**
     * Test data in absence record to see if all required data has been provided.
     * @param absence - The absence to check.
     * @param absenceFields - The fields required of an absence.
     * @return True if all needed values have been input.
     */
    public static boolean isAbsenceValid(Absence absence, FieldsRequiredForNew absenceFields) {
        boolean isValid = false;
        AbsenceDate absenceDate = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate);
        // Type, reason code and start date must all be filled before any other check. If any is
        // empty, the result is false.
        if (!absence.getAbsenceType().getType().isEmpty() && !absence.getReason().getCode().isEmpty() && !absenceDate.getDate().isEmpty()) {
            // An end date is needed only when the fields do not mark the absence as single-date.
            isValid = absenceFields.isSingleDate() || !absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.endDate).getDate().isEmpty();
            if (absenceFields.getInTime().isRequired()) {
                if(TextUtils.isEmpty(absenceDate.getInTime())) {
                    isValid = false;
                }
            }
            if (absenceFields.getOutTime().isRequired()) {
                if(TextUtils.isEmpty(absenceDate.getOutTime())) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }
}
