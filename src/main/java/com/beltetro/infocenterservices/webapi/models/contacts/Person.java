/*
 * Holds a contact's names, identifiers, school figures, organizations and dependents, and derives
 * display values from them: initials, full name, an organization label, bus route entries and
 * whether anything is worth showing. Equality and hashing use personId and both names, while
 * ordering goes by first name, then last name, then personId. The dependentPerson flag is
 * transient and is set only through setDependentPerson; hasDataToDisplay treats any dependent as
 * having data.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import java.io.Serializable;
import java.util.ArrayList;

public class Person implements Serializable, Comparable<Person> {


    private String firstName= "";
    private String lastName= "";
    private String languageCode= "";
    private int personId;
    private int customerId;
    private String guardianCategory= "";
    private ArrayList<Organization> organizations = new ArrayList<>();
    private ArrayList<DependentPerson> dependents = new ArrayList<>();
    private int id;
    private String grade= "";
    private String absenceCount= "";
    private String lunchBalance= "";
    private String tardyCount= "";
    private ArrayList<Enrollment> enrollment = new ArrayList<>();
    private String amBusRoute= "";
    private String pmBusRoute= "";
    /**
     * Transient, so Java serialization skips this flag, and Gson skips transient fields by default
     * as well.
     */
    private transient boolean dependentPerson;

    public Person(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public int getCustomerId() {return this.customerId;}

    /**
     * Takes the first character of each name and skips an empty one: "Ana" and "Lee" give "AL", ""
     * and "Lee" give "L".
     */
    public String getInitials() {
        StringBuilder initials = new StringBuilder("");
        char[] charArray;

        charArray = firstName.toCharArray();
        if (charArray.length > 0) {
            initials.append(charArray[0]);
        }
        charArray = lastName.toCharArray();
        if (charArray.length > 0) {
            initials.append(charArray[0]);
        }
        return initials.toString();
    }

    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setGuardianCategory(String guardianCategory) {
        this.guardianCategory = guardianCategory;
    }

    public String getGuardianCategory() {
        return this.guardianCategory;
    }

    /**
     * Only the first organization counts; when its name is non-empty it prefixes the customer
     * name, so "North" and "District" give "North | District". With no organizations or an empty
     * name, customerName comes back alone.
     */
    public String getOrganizationName(String customerName) {
        if (!this.organizations.isEmpty()) {
            Organization organization = this.organizations.get(0);
            if (!organization.getName().isEmpty()) {
                return organization.getName() + " | " + customerName;
            }
        }
        return customerName;
    }

    public ArrayList<DependentPerson> getDependents() {
        return this.dependents;
    }

    public String getGrade() {
        // Maps a null grade to an empty string, unlike the other getters, which return fields as
        // stored.
        return this.grade == null?"":this.grade;
    }

    public String getAbsenceCount() {
        return this.absenceCount;
    }

    public String getLunchBalance() {
        return this.lunchBalance;
    }

    public String getTardyCount() {
        return this.tardyCount;
    }

    public ArrayList<Enrollment> getEnrollment() {
        return this.enrollment;
    }

    public boolean isDependentPerson() {
        return this.dependentPerson;
    }

    /**
     * Always returns two entries, AM then PM, even when a route is empty; getBusRoutesList drops
     * empty ones.
     */
    public ArrayList<BusRoute> getBusRoutes() {
        ArrayList<BusRoute> busRouteList= new ArrayList<>();
        busRouteList.add(new BusRoute("AM", this.amBusRoute));
        busRouteList.add(new BusRoute("PM", this.pmBusRoute));
        return busRouteList;
    }

    /** check if there is info to display about the contact */
    public boolean hasDataToDisplay() {
        // if lunch balance, tardy count, absence count, grade is available or enrollments exists
        // contact should display data
        if (!this.dependentPerson && (this.lunchBalance == null || this.lunchBalance.isEmpty())
                && (this.tardyCount == null || this.tardyCount.isEmpty())
                && (this.absenceCount == null || this.absenceCount.isEmpty())
                && (this.grade == null || this.grade.isEmpty())
                && (this.enrollment == null || this.enrollment.size() == 0)) {
            // Reached only for a non-dependent person whose lunch balance, tardy count, absence
            // count and grade are each null or empty and who has no enrollments; a dependent
            // always gets true.
            return false;
        }
        return true;
    }

    /**
     * Example: personId 0 and id 42 give 42, while personId 7 gives 7 whatever id holds.
     */
    public int getPersonId() {
        // falls back to id when personId is not set
        return personId != 0 ? personId : id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Person person = (Person) o;

        // Compares the raw personId field, not getPersonId, so the id fallback plays no part here;
        // hashCode uses the same three fields, so equal persons hash alike.
        if (personId != person.personId) return false;
        if (firstName != null ? !firstName.equals(person.firstName) : person.firstName != null)
            return false;
        return lastName != null ? lastName.equals(person.lastName) : person.lastName == null;

    }

    @Override
    public int hashCode() {
        int result = personId;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        return result;
    }

    public void setDependentPerson(boolean dependentPerson) {
        this.dependentPerson = dependentPerson;
    }

    public ArrayList<BusRoute> getBusRoutesList() {
        ArrayList<BusRoute> busRouteList= new ArrayList<>();
        // Skips a route that is null or empty, so the list holds zero, one or two entries, AM
        // before PM.
        if (this.amBusRoute != null && !this.amBusRoute.isEmpty()) {
            busRouteList.add(new BusRoute("AM", this.amBusRoute));
        }
        if (this.pmBusRoute != null && !this.pmBusRoute.isEmpty()) {
            busRouteList.add(new BusRoute("PM", this.pmBusRoute));
        }
        return busRouteList;
    }

    @Override
    public int compareTo(Person o) {
        // First names decide whenever both are non-null, even when equal, so "Ana Lee" and "Ana
        // Cruz" compare as 0; last names and then personId are used only when a first name is
        // null.
        if(this.firstName != null && o.firstName != null ){
            return this.firstName.compareTo(o.firstName);
        } else if(this.lastName != null && o.lastName != null) {
            return this.lastName.compareTo(o.lastName);
        } else {
            return Integer.compare(this.personId, o.personId);
        }
    }
}
