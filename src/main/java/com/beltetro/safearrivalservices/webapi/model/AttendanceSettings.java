/*
 * Holds the attendance-enabled students, per-organization settings and holidays, and answers
 * lookups that join students to settings by customer id.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendanceSettings
{
   
    private List<Student> attendanceEnabledStudents = new ArrayList<Student>();
    private List<OrganizationSettings> organizationSettings = new ArrayList<OrganizationSettings>();
    private List<Holiday> holidays = new ArrayList<Holiday>();

    public AttendanceSettings() {}

    public List<Student> getAttendanceEnabledStudents() {
        // Sorts the stored list in place by Student.compareTo (last name, first name, then ids)
        // before returning it, so later reads of the field see the sorted order too.
        Collections.sort(attendanceEnabledStudents);
        return attendanceEnabledStudents;
    }
    public List<OrganizationSettings> getOrganizationSettings() {
        return organizationSettings;
    }
    /**
     * Returns a new list of the students whose customerId matches, in stored order; an unmatched
     * id gives an empty list.
     */
    public List<Student> getStudentsInDistrict(int customerId) {
        List<Student> studentsInDistrict = new ArrayList<Student>();
        for (Student student : attendanceEnabledStudents) {
            if (customerId == student.getCustomerId()) {
                studentsInDistrict.add(student);
            }
        }
        return studentsInDistrict;
    }
   
   
    public List<Holiday> getHolidays() {
        return holidays;
    }
   
    /**
     * Returns the absence types of the first settings entry with the student's customerId, or a
     * new empty list if none matches.
     */
    public List<AbsenceType> getAbsenceTypeList(Student student) {
        List<AbsenceType> absenceTypeList = new ArrayList<AbsenceType>();
        for (OrganizationSettings organizationSetting : getOrganizationSettings())
        {
            if (organizationSetting.getCustomerId() == student.getCustomerId())
            {
                absenceTypeList = organizationSetting.getAbsenceTypes();
                break;
            }
        }
        return absenceTypeList;
    }

}
