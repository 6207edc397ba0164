/*
 * Models a student with customer and organization ids and names, person id, first and last name,
 * PIN state and a selection flag. Identity for equals and hashCode rests on customer, organization
 * and person ids, while compareTo sorts by name first, which AttendanceSettings relies on when
 * sorting. The static factories build predicates that find a student by person id together with
 * either organization id or customer id.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.beltetro.smcommon.collection.CollectionPredicate;

import java.io.Serializable;

public class Student implements Comparable<Student>, Serializable {

    private String customerName = "";
    private int customerId;
    private String organizationName = "";
    private int organizationId;
    private int personId;
    private String firstName = "";
    private String lastName = "";
    private boolean hasSafearrivalPin;
    private boolean safearrivalPinEnabled;
    private String studentFullName;
    private boolean isSelected = false;
    private String pinValue;

    public Student()
    {
    }

    /**
     * Copies ids, names other than customerName, and both PIN flags; customerName, pinValue, the
     * selection flag and the cached full name keep their defaults on the copy.
     */
    public Student(Student student)
    {
        personId = student.getPersonId();
        customerId = student.getCustomerId();
        organizationId = student.getOrganizationId();
        firstName = student.getFirstName();
        lastName = student.getLastName();
        organizationName = student.getOrganizationName();
        hasSafearrivalPin = student.getHasSafearrivalPin();
        safearrivalPinEnabled = student.getSafearrivalPinEnabled();
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
   
    public String getCustomerName()
    {
        return customerName;
    }
    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * Joins this organization name with the given name, e.g. "North" and "East" give "North |
     * East".
     */
    public String getOrganizationDistrictName(String customerName) {
        return organizationName + " | " + customerName;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
   
    /**
     * Produces the same text as getStudentFullName, e.g. "Xa" and "Yu" give "Xa Yu", but without
     * storing it.
     */
    public String getFullName() {
        StringBuilder fullNameSb = new StringBuilder("");
        for (char c : firstName.toCharArray()) {
            fullNameSb.append(c);
        }
        fullNameSb.append(" ");
        for (char c : lastName.toCharArray()) {
            fullNameSb.append(c);
        }
        return fullNameSb.toString();
    }

    /**
     * Takes the first character of each name, skipping an empty one, so "Xa" and "Yu" give "XY"
     * and an empty first name gives just "Y".
     */
    public String getInitials()
    {
        StringBuilder initialsSb = new StringBuilder("");
        char[] firstNameChars = firstName.toCharArray();
        if (firstNameChars.length > 0)
            initialsSb.append(firstNameChars[0]);
        char[] lastNameChars =  lastName.toCharArray();
        if (lastNameChars.length > 0)
            initialsSb.append(lastNameChars[0]);
        return initialsSb.toString();
    }

   
    /**
     * Rebuilds the value on every call and stores it in studentFullName, so the field is only
     * current after this has run.
     */
    public String getStudentFullName() {
        studentFullName = firstName+ " "+ lastName;
        return studentFullName;
    }
   
    public boolean getHasSafearrivalPin() {
        return hasSafearrivalPin;
    }
    public void setHasSafearrivalPin(boolean hasSafearrivalPin) {
        this.hasSafearrivalPin = hasSafearrivalPin;
    }
   
    public boolean getSafearrivalPinEnabled()
    {
        return safearrivalPinEnabled;
    }

    public void setSafearrivalPinEnabled(boolean pinEnabled)
    {
        this.safearrivalPinEnabled = pinEnabled;
    }

    public boolean getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public String getPinValue() {
        return pinValue;
    }
    public void setPinValue(String pinValue) {
        this.pinValue = pinValue;
    }

    @Override
    public int compareTo(Student student)
    {
        // Orders by last name, then first name, then person, customer and organization id, using
        // plain String.compareTo so letter case affects order.
        if (!lastName.equals(student.lastName)) {
            return lastName.compareTo(student.lastName);
        }
        if (!firstName.equals(student.firstName)) {
            return firstName.compareTo(student.firstName);
        }
        if (personId != student.personId) {
            // The explicit -1 or 1 gives the sign without subtracting ids.
            return personId <= student.personId ? -1 : 1;
        }
        if (customerId != student.customerId) {
            return customerId <= student.customerId ? -1 : 1;
        }
        if (organizationId != student.organizationId) {
            return organizationId <= student.organizationId ? -1 : 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality ignores names and flags: two students with the same customer, organization and
        // person ids are equal.
        if (this == o) return true;
        if (!(o instanceof Student)) return false;

        final Student student = (Student) o;

        if (customerId != student.customerId) return false;
        if (organizationId != student.organizationId) return false;
        if (personId != student.personId) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses customer and person ids only, a subset of the fields equals compares, so equal
        // students always hash alike; e.g. customer 2, person 5 gives 31*2+5 = 67.
        int result;
        result = getCustomerId();
        result = 31 * result + getPersonId();
        return result;
    }

    /**
     * Matches on person id and organization id, ignoring customer id.
     */
    public static CollectionPredicate<Student> findByPerson(final int personId, final int organizationId) {
        return new CollectionPredicate<Student>() {
            @Override
            public boolean equalTo(Student object) {
                return object.getPersonId() == personId && object.getOrganizationId() == organizationId;
            }
        };
    }
   
    /**
     * Matches on person id and customer id, ignoring organization id.
     */
    public static CollectionPredicate<Student> findByPersonId(final int personId,final int customerId) {
        return new CollectionPredicate<Student>() {
            @Override
            public boolean equalTo(Student object) {
                return object.getPersonId() == personId && object.getCustomerId()== customerId;
            }
        };
    }

}
