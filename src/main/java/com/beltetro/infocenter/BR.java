/*
 * Maps binding property names to int identifiers. Each name is a public static final int, numbered
 * consecutively in alphabetical order of name, from 0 for _all up to 86 for viewModel, with no
 * gaps or repeats, so no two names share an id.
 */
package com.beltetro.infocenter;

/**
 * Holds only constants and has no methods or instance state. Because the values are compile-time
 * constants, Java inlines them into each class that reads them, so a renumbering reaches only code
 * that is recompiled.
 */
public class BR {
  /**
   * _all takes 0 and sorts first because the underscore comes before every lowercase letter in
   * character order.
   */
  public static final int _all = 0;

  /**
   * Several names have a Visible variant, such as absenceCount and absenceCountVisible.
   * Alphabetical order puts each variant right after its base name unless another name sorts
   * between them, as busRoutesLayoutIcon and busRoutesList do before busRoutesVisible.
   */
  public static final int absenceCount = 1;

  public static final int absenceCountVisible = 2;

  public static final int addEmailViewModel = 3;

  public static final int aspGroup = 4;

  public static final int attendanceVisible = 5;

  public static final int busRoutesLayoutIcon = 6;

  public static final int busRoutesList = 7;

  public static final int busRoutesListVisible = 8;

  public static final int busRoutesVisible = 9;

  public static final int classEnrollment = 10;

  public static final int classEnrollmentLayoutIcon = 11;

  public static final int classEnrollmentListVisible = 12;

  public static final int classEnrollmentVisible = 13;

  public static final int code = 14;

  public static final int codeTextWatcher = 15;

  public static final int comment = 16;

  public static final int consentGiven = 17;

  public static final int contactCount = 18;

  public static final int contactId = 19;

  public static final int contactInitials = 20;

  public static final int contactName = 21;

  public static final int contactSchool = 22;

  public static final int conversation = 23;

  public static final int dateString = 24;

  public static final int district = 25;

  public static final int districtId = 26;

  public static final int duration = 27;

  public static final int email = 28;

  public static final int emailVisible = 29;

  /**
   * Ordering uses exact character codes, so capitals inside a name, as here, only matter after the
   * shared lowercase prefix.
   */
  public static final int flatDataModelHasSAPin = 30;

  public static final int grade = 31;

  public static final int gradeVisible = 32;

  public static final int group = 33;

  public static final int groupList = 34;

  public static final int groupListEmpty = 35;

  public static final int groupName = 36;

  public static final int guardianCategory = 37;

  public static final int guardianCategoryVisible = 38;

  public static final int guardianCount = 39;

  public static final int guardianModelHasSAPin = 40;

  public static final int hasGuardianDataModel = 41;

  public static final int hasSafeArrivalPin = 42;

  public static final int heading = 43;

  public static final int infoDetail = 44;

  public static final int infoName = 45;

  public static final int isValid = 46;

  public static final int job = 47;

  public static final int jobType = 48;

  public static final int lunchBalance = 49;

  public static final int lunchBalanceVisible = 50;

  public static final int maskedPhone = 51;

  public static final int mediaClient = 52;

  public static final int member = 53;

  public static final int membership = 54;

  public static final int messagePreferences = 55;

  public static final int notiType = 56;

  public static final int notificationPreference = 57;

  public static final int notificationType = 58;

  public static final int parentsRecipientListEmpty = 59;

  public static final int participant = 60;

  public static final int participantSet = 61;

  public static final int phone = 62;

  public static final int phoneVisible = 63;

  public static final int pinSettingsViewModel = 64;

  public static final int pinTextWatcher = 65;

  public static final int playing = 66;

  public static final int profile = 67;

  public static final int recipient = 68;

  public static final int recipientListEmpty = 69;

  public static final int senderName = 70;

  public static final int singleContact = 71;

  public static final int singleGuardian = 72;

  public static final int sms = 73;

  public static final int smsVisible = 74;

  public static final int socialTime = 75;

  public static final int status = 76;

  public static final int student = 77;

  public static final int studentList = 78;

  public static final int studentListEmpty = 79;

  public static final int studentPin = 80;

  public static final int studentRecipients = 81;

  public static final int studentsRecipientListEmpty = 82;

  public static final int tardyCount = 83;

  public static final int tardyCountVisible = 84;

  public static final int title = 85;

  /**
   * viewModel holds the highest id, 86, so the ids span 87 values in all.
   */
  public static final int viewModel = 86;
}
