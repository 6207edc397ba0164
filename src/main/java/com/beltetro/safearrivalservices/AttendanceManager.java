/*
 * Singleton cache of a person's attendance data: organization settings, absences and holidays per
 * student, a list of absences needing an explanation, and a per-student event map derived from
 * those. Loading runs through two Runnables posted on a main-looper Handler: fetchSettings
 * replaces the settings, rebuilds the holiday map and posts fetchAbsences, which fetches absences
 * for the term date range, rebuilds the absence caches and calls each listener. Add, update and
 * delete requests go to the server and patch the caches only on success. Whenever source data
 * changes the event map is cleared, and getMapStudentEvents rebuilds it on the next call. The
 * constructor registers on the default EventBus and queues the first settings fetch.
 */
package com.beltetro.safearrivalservices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.google.common.eventbus.Subscribe;
import com.beltetro.safearrivalservices.webapi.SafeArrivalClientImpl;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.AttendanceSettings;
import com.beltetro.safearrivalservices.webapi.model.AttendanceUpdatedEvent;
import com.beltetro.safearrivalservices.webapi.model.Holiday;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.safearrivalservices.webapi.model.StudentHoliday;
import com.beltetro.smcommon.collection.CollectionUtils;
import com.beltetro.smcommon.date.DateUtils;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import retrofit2.Callback;

/**
 * @exclude
 */
public class AttendanceManager extends APIManager {

    public static final String ATTENDANCE_UPDATED = "com.beltetro.infocenter.attendance.AttendanceUpdated";

    /**
     * Created eagerly when the class loads, so EventBus registration and the first settings fetch
     * start at that moment.
     */
    private static AttendanceManager instance = new AttendanceManager();
    private AttendanceSettings attendanceSettings;
    private HashMap<Student, ArrayList<Absence>> mapStudentAbsences;
    private HashMap<Student, ArrayList<StudentHoliday>> mapStudentHolidays;
    /**
     * Derived from the absence and holiday maps; an empty map means stale and makes
     * getMapStudentEvents rebuild it.
     */
    private HashMap<Student, ArrayList<StudentEventDetail>> mapStudentEvents;
    /**
     * Computed once from the settings; only clear() resets it, so term dates in settings fetched
     * later are not picked up until clear() runs.
     */
    private Pair<Date, Date> termDatePair;
    /**
     * Copy-on-write, so a caller can iterate the list returned by getUnexplainedAbsenceList while
     * a fetch clears and refills it.
     */
    private List<Absence> unexplainedAbsense;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside attendanceUpdated
     * without breaking the notify loop.
     */
    private List<AttendanceUpdateListener> listeners;
    /**
     * 20971520 bytes is 20 × 1024 × 1024, i.e. 20 MiB; no shown code changes it.
     */
    private long maxAttachmentSize = 20971520;
    /**
     * Bound to the main looper, so the fetch Runnables run on the main thread; posting with delay
     * 0 defers them to a later loop turn instead of running inline.
     */
    private Handler attendanceHandler;

    public static AttendanceManager getInstance() {
        return instance;
    }

    /**
     * Collections are allocated before the first fetch is queued, so the fetch callbacks always
     * find them non-null.
     */
    protected AttendanceManager() {
        this.attendanceSettings = new AttendanceSettings();
        this.mapStudentAbsences = new HashMap<>();
        this.mapStudentHolidays = new HashMap<>();
        this.mapStudentEvents = new HashMap<>();
        this.unexplainedAbsense = new CopyOnWriteArrayList<>();
        this.listeners = new CopyOnWriteArrayList<>();
        this.attendanceHandler = new Handler(Looper.getMainLooper());
        EventBus.getDefault().register(this);
        this.attendanceHandler.postDelayed(this.fetchSettings, 0);
    }

    /**
     * get max allowed attachment size
     *
     * @return size in bytes
     */
    public long getMaxAttachmentSize() {
        return maxAttachmentSize;
    }

    /**
     * get attendance setting for the organization like term date, absence comments etc
     *
     * @return AttendanceSettings
     */
    public AttendanceSettings getAttendanceSettings() {
        return attendanceSettings;
    }

    /**
     * Refresh the attendance data
     */
    public void refresh() {
        // With enabled students already known only absences are refetched; otherwise settings are
        // refetched, and that fetch itself triggers the absence fetch when students exist.
        if (!attendanceSettings.getAttendanceEnabledStudents().isEmpty()) {
            this.attendanceHandler.postDelayed(this.fetchAbsences, 0);
        } else {
            this.attendanceHandler.postDelayed(this.fetchSettings, 0);
            refreshStudents();
        }
    }

    public void refreshStudents() {
        // Always refetches settings, whatever is cached.
        this.attendanceHandler.postDelayed(this.fetchSettings, 0);
    }

    /**
     * Add Absence event listener
     *
     * @param listener event
     */
    public void addListener(AttendanceUpdateListener listener) {
        // The contains check prevents one listener from being notified twice per update.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        // Adding a listener also starts a load, so the new listener gets attendanceUpdated once
        // data arrives (or showError if the absence fetch fails).
        if (!attendanceSettings.getAttendanceEnabledStudents().isEmpty()) {
            this.attendanceHandler.postDelayed(this.fetchAbsences, 0);
        } else {
            this.attendanceHandler.postDelayed(this.fetchSettings, 0);
        }
    }

    /**
     * Remove Absence listener
     *
     * @param listener remove event
     */
    public void removeListener(AttendanceUpdateListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
        if (this.listeners.isEmpty()) {
            // Only queued absence fetches are dropped when the last listener leaves; a queued
            // settings fetch still runs.
            this.attendanceHandler.removeCallbacks(this.fetchAbsences);
        }
    }


    /**
     * List of student and corresponding List of Absence
     *
     * @return HashMap<Student, ArrayList < Absence>>
     */
    public HashMap<Student, ArrayList<Absence>> getMapStudentAbsences() {
        // Returns the live internal map, not a copy; fetches clear and refill it in place.
        return this.mapStudentAbsences;
    }

    /**
     * List of student and corresponding List of Holiday's
     *
     * @return HashMap<Student, ArrayList < StudentHoliday>>
     */
    public HashMap<Student, ArrayList<StudentHoliday>> getMapStudentHolidays() {
        return this.mapStudentHolidays;
    }

    /**
     * List any Absence for students which needs comments
     *
     * @return List<Absence>
     */
    public List<Absence> getUnexplainedAbsenceList() {
        return this.unexplainedAbsense;
    }

    /**
     * List of student and corresponding List of StudentEventDetail's(Absence and Holiday)
     *
     * @return HashMap<Student, ArrayList < StudentEventDetail>>
     */
    public HashMap<Student, ArrayList<StudentEventDetail>> getMapStudentEvents() {
        //Build this object when needed only
        if (mapStudentEvents.size() == 0) {
            DateFormat df = AbsenceDate.getAbsenceDateFormatter();
            ArrayList<Absence> absences;
            // Only attendance-enabled students are included; cached entries for anyone else are
            // ignored.
            for (Student student : this.attendanceSettings.getAttendanceEnabledStudents()) {
                absences = this.mapStudentAbsences.get(student);
                if (absences != null) {
                    for (Absence absence : absences) {
                        // Unexplained absences get UNEXPLAINED_ABSENCE whether or not they are
                        // editable, unlike unexplainedAbsense, which also needs isEditable.
                        StudentEventDetail.TypeConstant eventType = StudentEventDetail.TypeConstant.ABSENCE;
                        if (absence.getStatus().getIsUnexplained()) {
                            eventType = StudentEventDetail.TypeConstant.UNEXPLAINED_ABSENCE;
                        }
                        // One event per absence date, so an absence covering three dates adds
                        // three entries for that student.
                        for (AbsenceDate ads : absence.getAbsenceDates()) {
                            ads.getFormatedDate(df);
                            StudentEventDetail sed = new StudentEventDetail(absence.getStudent(), absence.getAbsenceDescription(), eventType, ads.getDate(), absence);
                            if (mapStudentEvents.containsKey(student)) {
                                mapStudentEvents.get(student).add(sed);
                            } else {
                                ArrayList<StudentEventDetail> sedlist = new ArrayList<>();
                                sedlist.add(sed);
                                mapStudentEvents.put(student, sedlist);
                            }
                        }
                    }
                }

                ArrayList<StudentHoliday> holidays = this.mapStudentHolidays.get(student);
                if (holidays != null) {
                    for (StudentHoliday studentHoliday : holidays) {
                        StudentEventDetail.TypeConstant eventType = StudentEventDetail.TypeConstant.HOLIDAY;
                        // A holiday whose type string equals the enum name EXAM becomes EXAM; any
                        // other type becomes HOLIDAY, and the enum name also serves as the event
                        // description.
                        if (studentHoliday.getType().equals(StudentEventDetail.TypeConstant.EXAM.name())) {
                            eventType = StudentEventDetail.TypeConstant.EXAM;
                        }
                        StudentEventDetail sed = new StudentEventDetail(studentHoliday.getStudent(), eventType.name(), eventType, studentHoliday.getDate(), studentHoliday);
                        // Holiday events are appended after the student's absence events; neither
                        // group is sorted here.
                        if (this.mapStudentEvents.containsKey(student)) {
                            mapStudentEvents.get(student).add(sed);
                        } else {
                            ArrayList<StudentEventDetail> sedlist = new ArrayList<>();
                            sedlist.add(sed);
                            this.mapStudentEvents.put(student, sedlist);
                        }
                    }
                }
            }
        }

        return this.mapStudentEvents;
    }

    /**
     * Add new Absence for given student and update listener with updated attendance data
     *
     * @param absence                created
     * @param addAbsencecallback callback returns the created Absence object
     */
    public void addAbsenceRequest(Absence absence, final SMCallback addAbsencecallback) {

        // Only the server call runs here; the local caches change in the success callback.
        SafeArrivalClientImpl.getSafeArrivalClient().addAbsence(absence, new SMCallback<Absence>() {
            @Override
            public void success(Absence newAbsence, Callback callback) {
                Student student = newAbsence.getStudent();
                if (mapStudentAbsences.containsKey(student)) {
                    // The new absence is added locally first so callers see it at once; the fetch
                    // queued 500 ms later replaces all caches with server data and notifies
                    // listeners.
                    mapStudentAbsences.get(student).add(newAbsence);
                } else {
                    ArrayList<Absence> absences = new ArrayList<>();
                    absences.add(newAbsence);
                    mapStudentAbsences.put(student, absences);
                }
                attendanceHandler.postDelayed(fetchAbsences, 500);
                // The caller hears of success right away, before the queued refetch has run.
                addAbsencecallback.success(newAbsence, callback);
            }

            @Override
            public void failure(SMError error) {
                Log.e(this.getClass().getCanonicalName(), error.getMessage());
                addAbsencecallback.failure(error);
            }
        });
    }

    /**
     * sends update request of Absence
     *
     * @param absence                to be update
     * @param absencecallback callback notified when the update completes
     */
    public void updateAbsenceRequest(Absence absence, final SMCallback<Void> absencecallback) {
        final Absence updatedAbsence = absence;

        SafeArrivalClientImpl.getSafeArrivalClient().updateAbsences(absence, new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback callback) {
                // The caches change only after the server accepts the update; the absence also
                // leaves the unexplained list, which callers iterate.
                replaceAbsence(updatedAbsence);
                unexplainedAbsense.remove(updatedAbsence);
                absencecallback.success(aVoid, callback);
            }

            @Override
            public void failure(SMError error) {
                Log.e(this.getClass().getCanonicalName(), error.getMessage());
                absencecallback.failure(error);
            }
        });
    }

    /**
     * Expects the absence's student to key an existing list in mapStudentAbsences, since the list
     * is used without a null check.
     */
    protected boolean replaceAbsence(Absence absence) {
        ArrayList<Absence> list = mapStudentAbsences.get(absence.getStudent());
        boolean isReplaced = false;
        // Scans from the end and stops at the first id match; the replacement is appended at the
        // end, so the absence's position in the list changes.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == absence.getId()) {
                list.remove(i);
                list.add(absence);
                isReplaced = true;
                break;
            }
        }
        if (isReplaced) {
            mapStudentAbsences.put(absence.getStudent(), list);
            //Rebuild the mapStudentEvents object which will update the UI in next attendance load
            mapStudentEvents.clear();
        }

        return isReplaced;
    }

    /**
     * Delete the absence
     *
     * @param absence                object to delete
     * @param absencecallback callback notified when the deletion completes
     */
    public void deleteAbsence(final Absence absence, final SMCallback<Void> absencecallback) {

        SafeArrivalClientImpl.getSafeArrivalClient().deleteAbsence(absence, new SMCallback<Void>() {
            @Override
            public void success(Void v, Callback callback) {
                // Local removal happens only after the server confirms the delete.
                removeAbsence(absence);
                absencecallback.success(v, callback);
            }

            @Override
            public void failure(SMError error) {
                Log.e(this.getClass().getCanonicalName(), error.getMessage());
                absencecallback.failure(error);
            }
        });
    }

    /**
     * Unlike replaceAbsence, it searches every student's list and removes every entry with the id;
     * walking backwards keeps the remaining indexes valid after each removal.
     */
    private boolean removeAbsence(Absence absence) {
        boolean isremoved = false;
        for (List<Absence> list : mapStudentAbsences.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() == absence.getId()) {
                    list.remove(i);
                    isremoved = true;
                }
            }
        }

        if (isremoved) {
            //Rebuild the mapStudentEvents object which will update the UI in next attendance load
            mapStudentEvents.clear();
        }
        return isremoved;
    }


    /**
     * Updates the PIN
     */
    public void updatePinRequest(final Student student, final SMCallback pinCallback) {
        SafeArrivalClientImpl.getSafeArrivalClient().updatePinStatus(student, new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback callback) {
                // The caller's success callback receives the student passed in, not the Void
                // server result; failures are passed on without logging.
                pinCallback.success(student, callback);
            }

            @Override
            public void failure(SMError error) {
               pinCallback.failure(error);
            }
        });


    }

    /**
     * Updates the PIN enabled status
     */
    public void updatePinEnableRequest(final Student student, final SMCallback pinCallback) {
        SafeArrivalClientImpl.getSafeArrivalClient().updatePinEnableStatus(student, new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback callback) {
                // Same pattern as updatePinRequest: success hands the caller the student, failure
                // is forwarded as is.
                pinCallback.success(student, callback);
            }

            @Override
            public void failure(SMError error) {
                pinCallback.failure(error);
            }
        });


    }

    public Pair<Date, Date> getTermDatePair() {
        if (this.termDatePair != null) {
            return this.termDatePair;
        }
        Date startDate;
        // Both bounds start at now, so the range always includes today and only widens: terms from
        // 60 days ago to 30 days ahead and from 20 days ago to 90 days ahead give a range from 60
        // days ago to 90 days ahead.
        Date initialStartDate = new Date();
        Date initialEndDate = new Date();
        // With no organization settings nothing is cached and null is returned, so a later call
        // tries again; fetchAbsences then uses today for both bounds.
        if (!this.attendanceSettings.getOrganizationSettings().isEmpty()) {
            for (OrganizationSettings os : this.attendanceSettings.getOrganizationSettings()) {
                // Settings without a term are skipped; if every term is null, the cached pair is
                // now to now.
                if (os.getTerm() != null) {
                    startDate = DateUtils.getFormatedDate(os.getTerm().getStartDate(), AbsenceDate.getAbsenceDateFormatter());
                    Date endDate = DateUtils.getFormatedDate(os.getTerm().getEndDate(), AbsenceDate.getAbsenceDateFormatter());
                    if (startDate.before(initialStartDate)) {
                        initialStartDate = startDate;
                    }
                    if (endDate.after(initialEndDate)) {
                        initialEndDate = endDate;
                    }
                }
            }
            this.termDatePair = new Pair<>(initialStartDate, initialEndDate);
        }
        return this.termDatePair;
    }

    public boolean isWizardNeedtoShowAttendancePinUpdate() {
        // Calling this has a side effect, because getEmptyPinStudents marks each returned student
        // as selected.
        ArrayList<Student> emptyPinList = getEmptyPinStudents();
        return emptyPinList.size() > 0;
    }

    public ArrayList<Student> getEmptyPinStudents() {
        ArrayList<Student> emptyPinList = new ArrayList<>();
        List<Student> fullAttendanceStudent = this.attendanceSettings.getAttendanceEnabledStudents();
        if (fullAttendanceStudent.size() == 0) {
            return emptyPinList;
        }

        for (Student student : fullAttendanceStudent) {
            // Counts only students with the PIN feature on and a PIN that is null or empty.
            if (student.getSafearrivalPinEnabled() && (student.getPinValue() == null || student.getPinValue().isEmpty())) {
                // Sets the flag on the shared Student objects held in attendanceSettings, so the
                // change stays visible elsewhere.
                student.setIsSelected(true);
                emptyPinList.add(student);
            }
        }
        return emptyPinList;
    }

    @Override
    public void clear() {
        this.mapStudentAbsences.clear();
        this.mapStudentHolidays.clear();
        this.unexplainedAbsense.clear();
        this.mapStudentEvents.clear();
        this.attendanceSettings = new AttendanceSettings();
        this.termDatePair = null;
    }

    private Runnable fetchSettings = new Runnable() {

        @Override
        public void run() {
            SafeArrivalClientImpl.getSafeArrivalClient().getAttendanceSettings(new SMCallback<AttendanceSettings>() {
                @Override
                public void success(AttendanceSettings attSettings, Callback callback) {
                    // The whole settings object is replaced, so lists taken from the old one are
                    // no longer updated.
                    attendanceSettings = attSettings;
                    if (!attendanceSettings.getAttendanceEnabledStudents().isEmpty()) {
                        // Posted rather than called, so the absence fetch runs on a later
                        // main-loop turn.
                        attendanceHandler.postDelayed(fetchAbsences, 0);
                        mapStudentHolidays.clear();
                        mapStudentEvents.clear();
                        Holiday holiday;
                        for (Iterator<Holiday> iterator = attendanceSettings.getHolidays().iterator(); iterator.hasNext(); ) {
                            holiday = iterator.next();
                            for (int i = 0; i < holiday.getStudents().size(); i++) {
                                // Each student in the holiday is matched to the attendance-enabled
                                // Student by person and customer id; students with no match are
                                // skipped.
                                Student student = CollectionUtils.getItem(attendanceSettings.getAttendanceEnabledStudents(), Student.findByPersonId(holiday.getStudents().get(i).getPersonId(), holiday.getStudents().get(i).getCustomerId()));
                                if(student == null){
                                    continue;
                                }
                                // Stores the matched instance back into the holiday, so the
                                // holiday and the map key point at the same Student object.
                                holiday.getStudents().set(i,student);
                                StudentHoliday studentHoliday = new StudentHoliday(holiday.getStudents().get(i), holiday.getDate(), holiday.getType());

                                if (mapStudentHolidays.containsKey(student)) {
                                    ArrayList<StudentHoliday> holidays = mapStudentHolidays.get(student);
                                    holidays.add(studentHoliday);
                                } else {
                                    ArrayList<StudentHoliday> holidays = new ArrayList<>();
                                    holidays.add(studentHoliday);
                                    mapStudentHolidays.put(student, holidays);
                                }
                            }
                        }
                    } else {
                        //No attendance students: just notify listeners
                        for(AttendanceUpdateListener listener : listeners){
                            listener.attendanceUpdated();
                        }
                    }
                }

                @Override
                public void failure(SMError error) {
                    // Only logged: listeners get neither attendanceUpdated nor showError when the
                    // settings fetch fails.
                    Log.e(this.getClass().getCanonicalName(), error.getMessage());
                }
            });

        }
    };

    private Runnable fetchAbsences = new Runnable() {

        @Override
        public void run() {
            // Uses the term range from settings; when it is null (no organization settings) the
            // request covers only today.
            Pair<Date, Date> pair = getTermDatePair();
            Date startDate, endDate;
            if (pair == null) {
                startDate = new Date();
                endDate = new Date();
            } else {
                startDate = pair.first;
                endDate = pair.second;
            }

            SafeArrivalClientImpl.getSafeArrivalClient().getAttendanceByDateRange(AbsenceDate.getAbsenceDateFormatter().format(startDate), AbsenceDate.getAbsenceDateFormatter().format(endDate), new SMCallback<Absence.AbsenceResponse>() {
                @Override
                public void success(Absence.AbsenceResponse absAbsenceResponse, Callback callback) {
                    // A full replace: all three caches are emptied before the response is applied,
                    // not merged with it.
                    mapStudentAbsences.clear();
                    unexplainedAbsense.clear();
                    mapStudentEvents.clear();
                    for (Absence absence : absAbsenceResponse.getAbsences()) {
                        Student student = absence.getStudent();
                        // Matches by person and organization id, unlike the holiday lookup, which
                        // uses customer id; absences of students not enabled for attendance are
                        // dropped.
                        Student attStudent = CollectionUtils.getItem(attendanceSettings.getAttendanceEnabledStudents(), Student.findByPerson(student.getPersonId(), student.getOrganizationId()));
                        if (attStudent == null) {
                            continue;
                        }
                        // Swaps in the enabled Student instance so absences, holidays and map keys
                        // all refer to the same object.
                        absence.setStudent(attStudent);
                        if (mapStudentAbsences.containsKey(attStudent)) {
                            ArrayList<Absence> absenceList = mapStudentAbsences.get(attStudent);
                            absenceList.add(absence);
                        } else {
                            ArrayList<Absence> absenceList = new ArrayList<>();
                            absenceList.add(absence);
                            mapStudentAbsences.put(attStudent, absenceList);
                        }

                        // Needs both unexplained and editable; unexplained absences that cannot be
                        // edited stay out of this list but remain in the absence map.
                        if (absence.getStatus().getIsUnexplained() && absence.getStatus().getIsEditable()) {
                            unexplainedAbsense.add(absence);
                        }
                    }

                    // Listeners run only after every cache has been rebuilt.
                    for (AttendanceUpdateListener listener : listeners) {
                        listener.attendanceUpdated();
                    }
                }

                @Override
                public void failure(SMError error) {
                    // Caches are not cleared on failure, so listeners still see the previous data
                    // along with the error.
                    for (AttendanceUpdateListener listener : listeners) {
                        listener.showError(error);
                    }
                }
            });
        }
    };

    /**
     * EventBus handler (the manager registers itself on the default bus). It refreshes the
     * singleton whichever instance received the event.
     */
    @Subscribe
    public void onEvent(AttendanceUpdatedEvent event) {
        AttendanceManager.getInstance().refresh();
    }

    /**
     * Interface definition for Attendance listener event.
     */
    public interface AttendanceUpdateListener {
        /**
         * Called when Absence/Holiday list is updated from server, including updated from students settings.
         */
        void attendanceUpdated();

        /**
         * Called by fetchAbsences when the date-range request fails.
         */
        void showError(SMError error);
    }
}
