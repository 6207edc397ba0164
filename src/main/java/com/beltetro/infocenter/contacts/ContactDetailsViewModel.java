/*
 * Backs the contact details screen through data binding: bindable getters read one shared
 * ContactDetails object, each setter writes into it and notifies its own BR id, and several
 * getters derive VISIBLE or GONE from whether a value is null or empty. Two expandable sections,
 * class enrollments and bus routes, each keep an icon string and a list visibility, and click
 * listeners flip the two together. ContactDetails is a plain field holder that is either built
 * from a Person plus four icon strings or left empty for JSON deserialization.
 */
package com.beltetro.infocenter.contacts;

import android.view.View;

import androidx.databinding.Bindable;

import com.google.common.base.Strings;
import com.beltetro.infocenter.BR;
import com.beltetro.infocenterservices.webapi.models.contacts.BusRoute;
import com.beltetro.infocenterservices.webapi.models.contacts.Enrollment;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.smcommon.viewmodel.ViewModel;

import java.util.List;

public class ContactDetailsViewModel extends ViewModel {

    public static final String TAG = ContactDetailsViewModel.class.getName();

    /**
     * Shared with whoever supplied it, so changes made by the setters appear in the object the
     * fragment serializes.
     */
    protected ContactDetails contactDetails;
    /**
     * Both lists start collapsed, matching the up icons chosen in the constructor.
     */
    protected int busRoutesListVisible = View.GONE;
    protected int classEnrollmentListVisible = View.GONE;
    protected String classEnrollmentLayoutIcon;
    protected String busRoutesLayoutIcon;
    protected View.OnClickListener onClassEnrollmentClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The state is read from the icon, not from the visibility: an icon equal to the up
            // string means collapsed, so a click sets the down icon and shows the list; any other
            // icon collapses the list and restores the up icon.
            if (classEnrollmentLayoutIcon.equals(contactDetails.classEnrollmentLayoutIconUp)) {
                setClassEnrollmentLayoutIcon(contactDetails.classEnrollmentLayoutIconDown);
                setClassEnrollmentListVisible(View.VISIBLE);
            } else {
                setClassEnrollmentLayoutIcon(contactDetails.classEnrollmentLayoutIconUp);
                setClassEnrollmentListVisible(View.GONE);
            }
        }
    };
    /**
     * Delegates to busRoutesIconClick so the same toggle can also run without a view.
     */
    protected View.OnClickListener busRoutesClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            busRoutesIconClick();
        }
    };

    /**
     * contactDetails must be non-null because its up icons are read right away; starting from the
     * up icons pairs with the GONE list defaults.
     */
    public ContactDetailsViewModel(ContactDetailsViewModel.ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
        busRoutesLayoutIcon = contactDetails.busRoutesLayoutIconUp;
        classEnrollmentLayoutIcon = contactDetails.classEnrollmentLayoutIconUp;
    }

    public String getTitle() {
        return contactDetails.title;
    }

    public void setTitle(String title) {
        this.contactDetails.title = title;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
        // BR._all asks bindings to refresh every property, since any getter may now return
        // something new.
        notifyPropertyChanged(BR._all);
    }

    @Bindable
    public int getContactId() {
        return contactDetails.contactId;
    }

    public void setContactId(int contactId) {
        this.contactDetails.contactId = contactId;
        notifyPropertyChanged(BR.contactId);
    }

    @Bindable
    public String getContactName() {
        return contactDetails.contactName;
    }

    public void setContactName(String contactName) {
        this.contactDetails.contactName = contactName;
        notifyPropertyChanged(BR.contactName);
    }

    @Bindable
    public String getContactSchool() {
        return contactDetails.schoolName;
    }

    public void setContactSchool(String contactSchool) {
        this.contactDetails.schoolName = contactSchool;
        notifyPropertyChanged(BR.contactSchool);
    }

    @Bindable
    public String getContactInitials() {
        return contactDetails.contactInitials;
    }

    public void setContactInitials(String contactInitials) {
        this.contactDetails.contactInitials = contactInitials;
        notifyPropertyChanged(BR.contactInitials);
    }

    @Bindable
    public String getLunchBalance() {
        return contactDetails.lunchBalance;
    }

    public void setLunchBalance(String lunchBalance) {
        this.contactDetails.lunchBalance = lunchBalance;
        notifyPropertyChanged(BR.lunchBalance);
    }

    @Bindable
    public int getLunchBalanceVisible() {
        // Strings.isNullOrEmpty treats null and "" alike, so either one hides the balance.
        return Strings.isNullOrEmpty(contactDetails.lunchBalance) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getAbsenceCount() {
        return contactDetails.absenceCount;
    }

    public void setAbsenceCount(String absenceCount) {
        this.contactDetails.absenceCount = absenceCount;
        notifyPropertyChanged(BR.absenceCount);
    }

    @Bindable
    public int getAbsenceCountVisible() {
        return Strings.isNullOrEmpty(contactDetails.absenceCount) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getTardyCount() {
        return contactDetails.tardyCount;
    }

    public void setTardyCount(String tardyCount) {
        this.contactDetails.tardyCount = tardyCount;
        notifyPropertyChanged(BR.tardyCount);
    }

    @Bindable
    public int getTardyCountVisible() {
        return Strings.isNullOrEmpty(contactDetails.tardyCount) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getAttendanceVisible() {
        // Hidden only when both counts are null or empty; absenceCount "2" with tardyCount ""
        // still gives VISIBLE.
        return Strings.isNullOrEmpty(contactDetails.tardyCount) && Strings.isNullOrEmpty(contactDetails.absenceCount) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getGrade() {
        return contactDetails.grade;
    }

    public void setGrade(String grade) {
        this.contactDetails.grade = grade;
        notifyPropertyChanged(BR.grade);
    }

    @Bindable
    public int getGradeVisible() {
        return Strings.isNullOrEmpty(contactDetails.grade) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getGuardianCategory() {
        return contactDetails.guardianCategory;
    }

    public void setGuardianCategory(String guardianCategory) {
        this.contactDetails.guardianCategory = guardianCategory;
        notifyPropertyChanged(BR.guardianCategory);
    }

    @Bindable
    public int getGuardianCategoryVisible() {
        return Strings.isNullOrEmpty(contactDetails.guardianCategory) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getClassEnrollmentLayoutIcon() {
        return classEnrollmentLayoutIcon;
    }

    public void setClassEnrollmentLayoutIcon(String classEnrollmentLayoutIcon) {
        this.classEnrollmentLayoutIcon = classEnrollmentLayoutIcon;
        notifyPropertyChanged(BR.classEnrollmentLayoutIcon);
    }

    @Bindable
    public String getBusRoutesLayoutIcon() {
        return busRoutesLayoutIcon;
    }

    public void setBusRoutesLayoutIcon(String busRoutesLayoutIcon) {
        this.busRoutesLayoutIcon = busRoutesLayoutIcon;
        notifyPropertyChanged(BR.busRoutesLayoutIcon);
    }

    @Bindable
    public List<Enrollment> getClassEnrollment() {
        return contactDetails.classEnrollment;
    }

    public void setClassEnrollment(List<Enrollment> classEnrollment) {
        this.contactDetails.classEnrollment = classEnrollment;
        notifyPropertyChanged(BR.classEnrollment);
    }

    @Bindable
    public int getClassEnrollmentVisible() {
        // isEmpty is called directly, so classEnrollment has to be non-null; an empty list hides
        // the whole section, not just its list.
        return contactDetails.classEnrollment.isEmpty() ? View.GONE : View.VISIBLE;
    }

    /**
     * Expanded or collapsed state of the list, toggled by clicks, separate from
     * getClassEnrollmentVisible, which depends only on the data.
     */
    @Bindable
    public int getClassEnrollmentListVisible() {
        return classEnrollmentListVisible;
    }

    public void setClassEnrollmentListVisible(int classEnrollmentListVisible) {
        this.classEnrollmentListVisible = classEnrollmentListVisible;
        notifyPropertyChanged(BR.classEnrollmentListVisible);
    }

    @Bindable
    public List<BusRoute> getBusRoutesList() {
        return contactDetails.busRoutesList;
    }

    public void setBusRoutesList(List<BusRoute> busRoutesList) {
        this.contactDetails.busRoutesList = busRoutesList;
        notifyPropertyChanged(BR.busRoutesList);
    }

    @Bindable
    public int getBusRoutesVisible() {
        // Same rule as getClassEnrollmentVisible: busRoutesList must be non-null, and an empty
        // list hides the section.
        return contactDetails.busRoutesList.isEmpty() ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getBusRoutesListVisible() {
        return busRoutesListVisible;
    }

    public void setBusRoutesListVisible(int busRoutesListVisible) {
        this.busRoutesListVisible = busRoutesListVisible;
        notifyPropertyChanged(BR.busRoutesListVisible);
    }

    public View.OnClickListener onClassEnrollmentClicked() {
        // Returns the current listener, which is the default toggle unless replaced through the
        // setter below.
        return onClassEnrollmentClicked;
    }

    /**
     * After replacement, the icon and list visibility change only if the new listener sets them.
     */
    public void setOnClassEnrollmentClicked(View.OnClickListener onClassEnrollmentClicked) {
        this.onClassEnrollmentClicked = onClassEnrollmentClicked;
    }

    public View.OnClickListener onBusRoutesClicked() {
        return busRoutesClickedListener;
    }

    public void setBusRoutesClickedListener(View.OnClickListener busRoutesClickedListener) {
        this.busRoutesClickedListener = busRoutesClickedListener;
    }

    /**
     * The same two-state toggle as the class enrollment listener, keyed on the bus route icons:
     * the up icon expands the list with the down icon, and any other icon collapses it with the up
     * icon.
     */
    public void busRoutesIconClick() {
        if (busRoutesLayoutIcon.equals(contactDetails.busRoutesLayoutIconUp)) {
            setBusRoutesLayoutIcon(contactDetails.busRouteLayoutIconDown);
            setBusRoutesListVisible(View.VISIBLE);
        } else {
            setBusRoutesLayoutIcon(contactDetails.busRoutesLayoutIconUp);
            setBusRoutesListVisible(View.GONE);
        }
    }

    /**
     * Gson maps these public fields by name, and the no-argument constructor lets Gson create an
     * instance when the fragment restores saved state.
     */
    public static class ContactDetails {

        public String title;
        public int contactId;
        public String contactName;
        public String schoolName;
        public String contactInitials;
        public String lunchBalance;
        public String absenceCount;
        public String tardyCount;
        public String grade;
        public List<Enrollment> classEnrollment;
        public List<BusRoute> busRoutesList;
        public String guardianCategory;
        /**
         * Icon strings for the two toggles; the current icon is compared with the up value using
         * equals.
         */
        public String classEnrollmentLayoutIconUp;
        public String classEnrollmentLayoutIconDown;
        public String busRoutesLayoutIconUp;
        public String busRouteLayoutIconDown;

        public ContactDetails() {
        }

        /**
         * title and contactName both take the full name, and the lists are assigned exactly as the
         * Person returns them. The bus route icons come before the class enrollment icons in the
         * parameter order.
         */
        public ContactDetails(Person person, String schoolName, String busRoutesLayoutIconUp, String busRouteLayoutIconDown, String classEnrollmentLayoutIconUp, String classEnrollmentLayoutIconDown) {

            this.contactId = person.getPersonId();
            this.title = person.getFullName();
            this.contactName = person.getFullName();
            this.schoolName = schoolName;
            this.contactInitials = person.getInitials();
            this.lunchBalance = person.getLunchBalance();
            this.absenceCount = person.getAbsenceCount();
            this.tardyCount = person.getTardyCount();
            this.grade = person.getGrade();
            this.classEnrollment = person.getEnrollment();
            this.busRoutesList = person.getBusRoutesList();
            this.guardianCategory = person.getGuardianCategory();
            this.busRoutesLayoutIconUp = busRoutesLayoutIconUp;
            this.busRouteLayoutIconDown = busRouteLayoutIconDown;
            this.classEnrollmentLayoutIconUp = classEnrollmentLayoutIconUp;
            this.classEnrollmentLayoutIconDown = classEnrollmentLayoutIconDown;
        }
    }
}
