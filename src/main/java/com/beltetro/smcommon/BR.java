/*
 * Holds a fixed table of int identifiers, one per property name such as absenceCount or viewModel,
 * which other code can use in place of the name. Values run from 0 to 86 with no gaps, in
 * alphabetical order of the names, and _all takes 0. Nothing is computed and there is no state.
 * Each value is a compile-time constant that Java copies into the classes that use it, so changing
 * a number here only takes effect in those classes once they are recompiled.
 */
package com.beltetro.smcommon;

/**
 * Every field is public static final and set from a literal, so the numbers can be compared with
 * == or used as switch case labels.
 */
public class BR {
    /**
     * _all takes 0, the one value not tied to a property name; the named identifiers start at 1.
     */
    public static final int _all = 0;
    @SuppressWarnings("unused")
    public static final int absenceCount = 1;
    /**
     * Many names come in pairs of a value and a matching ...Visible name, such as absenceCount and
     * absenceCountVisible; each name in a pair has its own number.
     */
    @SuppressWarnings("unused")
    public static final int absenceCountVisible = 2;
    @SuppressWarnings("unused")
    public static final int addEmailViewModel = 3;
    @SuppressWarnings("unused")
    public static final int aspGroup = 4;
    @SuppressWarnings("unused")
    public static final int attendanceVisible = 5;
    @SuppressWarnings("unused")
    public static final int busRoutesLayoutIcon = 6;
    @SuppressWarnings("unused")
    public static final int busRoutesList = 7;
    @SuppressWarnings("unused")
    public static final int busRoutesListVisible = 8;
    @SuppressWarnings("unused")
    public static final int busRoutesVisible = 9;
    @SuppressWarnings("unused")
    public static final int classEnrollment = 10;
    @SuppressWarnings("unused")
    public static final int classEnrollmentLayoutIcon = 11;
    @SuppressWarnings("unused")
    public static final int classEnrollmentListVisible = 12;
    @SuppressWarnings("unused")
    public static final int classEnrollmentVisible = 13;
    @SuppressWarnings("unused")
    public static final int code = 14;
    @SuppressWarnings("unused")
    public static final int codeTextWatcher = 15;
    @SuppressWarnings("unused")
    public static final int comment = 16;
    @SuppressWarnings("unused")
    public static final int consentGiven = 17;
    @SuppressWarnings("unused")
    public static final int contactCount = 18;
    @SuppressWarnings("unused")
    public static final int contactId = 19;
    @SuppressWarnings("unused")
    public static final int contactInitials = 20;
    @SuppressWarnings("unused")
    public static final int contactName = 21;
    @SuppressWarnings("unused")
    public static final int contactSchool = 22;
    @SuppressWarnings("unused")
    public static final int conversation = 23;
    @SuppressWarnings("unused")
    public static final int dateString = 24;
    @SuppressWarnings("unused")
    public static final int district = 25;
    @SuppressWarnings("unused")
    public static final int districtId = 26;
    @SuppressWarnings("unused")
    public static final int duration = 27;
    @SuppressWarnings("unused")
    public static final int email = 28;
    @SuppressWarnings("unused")
    public static final int emailVisible = 29;
    /**
     * flatDataModelHasSAPin, guardianModelHasSAPin and hasSafeArrivalPin are three separate
     * identifiers, 30, 40 and 42, and are not aliases of one another.
     */
    @SuppressWarnings("unused")
    public static final int flatDataModelHasSAPin = 30;
    @SuppressWarnings("unused")
    public static final int grade = 31;
    @SuppressWarnings("unused")
    public static final int gradeVisible = 32;
    @SuppressWarnings("unused")
    public static final int group = 33;
    @SuppressWarnings("unused")
    public static final int groupList = 34;
    /**
     * The ...Empty names, such as groupListEmpty, recipientListEmpty and studentListEmpty, also
     * get numbers distinct from the list names they sit next to.
     */
    @SuppressWarnings("unused")
    public static final int groupListEmpty = 35;
    @SuppressWarnings("unused")
    public static final int groupName = 36;
    @SuppressWarnings("unused")
    public static final int guardianCategory = 37;
    @SuppressWarnings("unused")
    public static final int guardianCategoryVisible = 38;
    @SuppressWarnings("unused")
    public static final int guardianCount = 39;
    @SuppressWarnings("unused")
    public static final int guardianModelHasSAPin = 40;
    @SuppressWarnings("unused")
    public static final int hasGuardianDataModel = 41;
    @SuppressWarnings("unused")
    public static final int hasSafeArrivalPin = 42;
    @SuppressWarnings("unused")
    public static final int heading = 43;
    @SuppressWarnings("unused")
    public static final int infoDetail = 44;
    @SuppressWarnings("unused")
    public static final int infoName = 45;
    /**
     * The numbers follow the alphabetical order of the names, so adding a name in its sorted place
     * while keeping that order means moving every later value up by one.
     */
    @SuppressWarnings("unused")
    public static final int isValid = 46;
    @SuppressWarnings("unused")
    public static final int job = 47;
    @SuppressWarnings("unused")
    public static final int jobType = 48;
    @SuppressWarnings("unused")
    public static final int lunchBalance = 49;
    @SuppressWarnings("unused")
    public static final int lunchBalanceVisible = 50;
    @SuppressWarnings("unused")
    public static final int maskedPhone = 51;
    @SuppressWarnings("unused")
    public static final int mediaClient = 52;
    @SuppressWarnings("unused")
    public static final int member = 53;
    @SuppressWarnings("unused")
    public static final int membership = 54;
    @SuppressWarnings("unused")
    public static final int messagePreferences = 55;
    @SuppressWarnings("unused")
    public static final int notiType = 56;
    @SuppressWarnings("unused")
    public static final int notificationPreference = 57;
    @SuppressWarnings("unused")
    public static final int notificationType = 58;
    @SuppressWarnings("unused")
    public static final int parentsRecipientListEmpty = 59;
    @SuppressWarnings("unused")
    public static final int participant = 60;
    @SuppressWarnings("unused")
    public static final int participantSet = 61;
    @SuppressWarnings("unused")
    public static final int phone = 62;
    @SuppressWarnings("unused")
    public static final int phoneVisible = 63;
    @SuppressWarnings("unused")
    public static final int pinSettingsViewModel = 64;
    @SuppressWarnings("unused")
    public static final int pinTextWatcher = 65;
    @SuppressWarnings("unused")
    public static final int playing = 66;
    @SuppressWarnings("unused")
    public static final int profile = 67;
    @SuppressWarnings("unused")
    public static final int recipient = 68;
    @SuppressWarnings("unused")
    public static final int recipientListEmpty = 69;
    @SuppressWarnings("unused")
    public static final int senderName = 70;
    @SuppressWarnings("unused")
    public static final int singleContact = 71;
    @SuppressWarnings("unused")
    public static final int singleGuardian = 72;
    @SuppressWarnings("unused")
    public static final int sms = 73;
    @SuppressWarnings("unused")
    public static final int smsVisible = 74;
    @SuppressWarnings("unused")
    public static final int socialTime = 75;
    @SuppressWarnings("unused")
    public static final int status = 76;
    @SuppressWarnings("unused")
    public static final int student = 77;
    @SuppressWarnings("unused")
    public static final int studentList = 78;
    @SuppressWarnings("unused")
    public static final int studentListEmpty = 79;
    @SuppressWarnings("unused")
    public static final int studentPin = 80;
    @SuppressWarnings("unused")
    public static final int studentRecipients = 81;
    @SuppressWarnings("unused")
    public static final int studentsRecipientListEmpty = 82;
    @SuppressWarnings("unused")
    public static final int tardyCount = 83;
    @SuppressWarnings("unused")
    public static final int tardyCountVisible = 84;
    @SuppressWarnings("unused")
    public static final int title = 85;
    /**
     * viewModel is last with 86, the highest value. A new identifier must not reuse any number
     * from 0 to 86, or two names would share one value and could not be told apart.
     */
    @SuppressWarnings("unused")
    public static final int viewModel = 86;
}
