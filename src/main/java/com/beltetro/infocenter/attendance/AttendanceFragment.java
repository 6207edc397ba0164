/*
 * Runs a parent-facing attendance screen: one tab for all students plus one per attendance-enabled
 * student, a container that swaps between calendar and list child fragments, a button to add an
 * absence, and several dialogs. It registers with the AttendanceManager singleton when the view is
 * first built and unregisters in onDestroy, so manager updates, errors and deletions come back
 * through attendanceUpdated and showError. Every refresh goes through notifyAttendanceListeners,
 * which stores the chosen student and then pushes it, with a date to scroll to, to each object
 * added through addFragmentListener. The stored student is what switchFragment hands to each newly
 * built child view.
 */
package com.beltetro.infocenter.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinSettingsTabFragment;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.messages.WebviewFragment;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenter.ui.SMTabLayout;
import com.beltetro.infocenter.util.DevicePermission;
import com.beltetro.infocenter.util.image.SlideshowDialogFragment;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.collection.CollectionUtils;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.model.tim.Attachment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Callback;

public class AttendanceFragment extends BaseFragment implements AttendanceManager.AttendanceUpdateListener {

    /**
     * Log tag built from the class name and used when an attachment type is skipped.
     */
    private static final String TAG = AttendanceFragment.class.getName();

    /**
     * Request code handed to DevicePermission when asking for storage access before a text
     * attachment is downloaded.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x9899;


    /**
     * Tab 0 is always the untagged All tab, and every later tab carries its Student as the tag;
     * several methods rely on this layout.
     */
    private SMTabLayout tabLayout;

    /**
     * Last student passed to notifyAttendanceListeners, or null when the All tab is selected;
     * switchFragment and the tab handler read it.
     */
    private Student student;

    private View loadingView;

    private RelativeLayout rootLayout;

    /**
     * Kept so a second tap on an absence does nothing while a dialog is open, and so the edit
     * handler can close it.
     */
    private AbsenceDetailDialog absenceDetailDialog;

    private FloatingActionButton fabAddAbsence;

    private ImageView ivCalendarView;
    private ImageView ivCalendarViewDisabled;
    private ImageView ivListView;
    private ImageView ivListViewDisabled;
    private SMRobotoTextViewBold districtName;
    private FrameLayout attendanceContainer;
    private LinearLayout title;
    /**
     * A HashSet, so adding the same listener twice still notifies it only once per event.
     */
    private Set<AttendanceFragmentListener> fragmentListeners = new HashSet<>();

    /**
     * Set to true the first time the unexplained-absence dialog opens and never reset here, so
     * that dialog opens at most once per fragment instance.
     */
    private boolean isShowUnexplainedDialog = false;
    /**
     * Held so the dialog's own button can dismiss it, which in turn fires its dismiss listener.
     */
    protected Dialog dialogUnexplainedAbsence;

    private MenuItem questionButton;

    private MenuItem saPinIcon;
    /**
     * Boolean flag to determine which view to show, calendar view or list view
     */
    private boolean isCalendarView = false;

    /**
     * Set the listener that gets called for updates of absence/attendance.
     */
    public interface AttendanceFragmentListener {
        /**
         * This method gets called when the student filters are updated
         *
         * @param student the current student
         */
        void updateStudentFilter(Student student);


        /**
         * Method that gets called to scroll to the date specified
         *
         * @param date the date on which the calendar fragment should be scrolled to
         */
        void scrollViewToDate(Date date);


        /**
         * Method gets called to listen to the error in parents fragment
         *
         * @param smError the error reported by the parent fragment
         */
        void onParentError(SMError smError);
    }

    /**
     * Builds and wires the view only when rootLayout is still null; later calls return the same
     * layout, so tabs, click handlers and the manager registration are set up once per fragment
     * instance. The loading view stays visible until the runnable given to updateUI hides it and
     * reveals the tabs, title and container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.attendance, container, false);
            tabLayout = (SMTabLayout) rootLayout.findViewById(R.id.studentsList);
            districtName = (SMRobotoTextViewBold) rootLayout.findViewById(R.id.district_label);
            attendanceContainer = (FrameLayout) rootLayout.findViewById(R.id.attendance_view_container);
            title = (LinearLayout) rootLayout.findViewById(R.id.attendance_title);
            loadingView = rootLayout.findViewById(R.id.attendance_loading_view);
            loadingView.setVisibility(View.VISIBLE);
            fabAddAbsence = (FloatingActionButton) rootLayout.findViewById(R.id.fab_add_absence);
            ivCalendarView = (ImageView) rootLayout.findViewById(R.id.attendance_calendar_imageview);
            ivCalendarViewDisabled = (ImageView) rootLayout.findViewById(R.id.attendance_calendar_imageview_disabled);
            ivListView = (ImageView) rootLayout.findViewById(R.id.attendance_list_imageview);
            ivListViewDisabled = (ImageView) rootLayout.findViewById(R.id.attendance_list_imageview_disabled);

            setTitle(R.string.attendance);
            setHasOptionsMenu(true);

            // Uses whatever student list the manager already holds; if that list is empty only the
            // All tab exists, and attendanceUpdated rebuilds the tabs later.
            createTabs(AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents());

            // With a count of zero nothing is shown; any positive count opens the dialog once.
            showUnexplainedAbsenceDialog(AttendanceManager.getInstance().getUnexplainedAbsenceList().size());
            //FAB Click to add Absent student
            fabAddAbsence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddAbsenceActivity.class);
                    // ArrayList is Serializable, which is what lets the whole list travel as an
                    // intent extra.
                    ArrayList<Student> students = (ArrayList<Student>)AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents();
                    intent.putExtra(AddAbsenceActivity.ABSENCE_STUDENT_LIST, students);
                    // The result returns through onActivityResult under the same request code.
                    startActivityForResult(intent, AddAbsenceActivity.ADD_ABSENCE_INTENT);
                }
            });

            //adding a listener to the tabs
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The All tab has no tag, so it passes null as the student; each selection
                    // also scrolls the listeners to today.
                    notifyAttendanceListeners((Student) tab.getTag(), new Date());
                    //showing the name of the district on the middle of the top when student is selected
                    if (student != null && tab.getPosition() > 0 && tab.getPosition() != tabLayout.getTabCount()) {
                        districtName.setText(student.getOrganizationName());
                    } else {
                        districtName.setText(getString(R.string.student_absences));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            //changing the fragment to calendar view
            ivCalendarViewDisabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCalendarView = true;
                    switchFragment(isCalendarView);
                }
            });

            //changing the fragment to list view
            ivListViewDisabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCalendarView = false;
                    switchFragment(isCalendarView);
                }
            });

            // Paired with removeListener in onDestroy; it sits inside the null guard, so the
            // fragment is registered once.
            AttendanceManager.getInstance().addListener(this);
            updateUI(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    attendanceContainer.setVisibility(View.VISIBLE);
                }
            });
        }


        return rootLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sa_pin_setting, menu);
        questionButton = menu.findItem(R.id.question_menu_item);
        saPinIcon = menu.findItem(R.id.sa_pin_setting_item);
    }

    /**
     * Returns true even when neither id matches, so every item is reported as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sa_pin_setting_item) {
            displayPinSettingsDialog();
        } else if (item.getItemId() == R.id.question_menu_item) {
            showQuestionDialog();
        }

        return true;
    }

    private void displayPinSettingsDialog() {
        final Dialog dialog = new Dialog(getContext());
        // Android requires requestFeature before setContentView, which is why the title bar is
        // removed first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pin_settings_dialog);
        SMRobotoTextViewBold manageButton = (SMRobotoTextViewBold) dialog.findViewById(R.id.manage_pin);
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PinSettingsTabFragment settingsTabFragment = new PinSettingsTabFragment();
                // Opens the PIN settings screen through the shared navigation and then closes the
                // dialog.
                navigation.onFragmentChanged(settingsTabFragment, true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showQuestionDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_layout);
        dialog.setTitle(getResources().getString(R.string.not_seeing_your_child));
        TextView title = ((TextView) dialog.findViewById(R.id.dialog_ok_title_textview));
        title.setText(getResources().getString(R.string.not_seeing_your_child));
        TextView body = ((TextView) dialog.findViewById(R.id.dialog_ok_textview));
        body.setText(getResources().getString(R.string.not_seeing_your_child_details));
        ((Button) dialog.findViewById(R.id.dialog_ok_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting the All tab fires onTabSelected only when another tab was selected,
                // since reselection is ignored.
                tabLayout.getTabAt(0).select();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void notifyAttendanceListeners(Student student, Date date) {
        // Stored before the loop so code reading the field during the callbacks already sees the
        // new student; each listener then gets the filter first and the scroll second.
        this.student = student;
        for (AttendanceFragmentListener listener : fragmentListeners) {
            listener.updateStudentFilter(student);
            listener.scrollViewToDate(date);
        }
    }

    /**
     * Method to switch between the calendar view and the list view of student attendance
     *
     * @param isCalendarView boolean flag to determine which fragment to show, if boolean is
     *                       set true, then the fragment on display will be calendar view else
     *                       it will be the list view
     */
    protected void switchFragment(boolean isCalendarView) {
        // Builds a fresh child fragment on every call and replaces whatever the container holds.
        // The active mode shows its normal icon while the other mode shows its clickable greyed
        // icon. The new child starts with the current student, which may be null for the All tab.
        BaseFragment fragment;
        if (isCalendarView) {
            ivCalendarView.setVisibility(View.VISIBLE);
            ivCalendarViewDisabled.setVisibility(View.GONE);
            ivListViewDisabled.setVisibility(View.VISIBLE);
            ivListView.setVisibility(View.GONE);

            AttendanceCalendarViewFragment calendarViewFragment = new AttendanceCalendarViewFragment();
            calendarViewFragment.setStudent(student);
            fragment = calendarViewFragment;
        } else {
            ivCalendarView.setVisibility(View.GONE);
            ivCalendarViewDisabled.setVisibility(View.VISIBLE);
            ivListViewDisabled.setVisibility(View.GONE);
            ivListView.setVisibility(View.VISIBLE);

            AttendanceListViewFragment listViewFragment = new AttendanceListViewFragment();
            listViewFragment.setStudent(student);

            fragment = listViewFragment;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // commit only schedules the replacement, so the child appears after the current call
        // returns.
        fragmentManager.beginTransaction().replace(R.id.attendance_view_container, fragment).commit();
    }

    /**
     * Method to populate the list of tabs
     *
     * @param studentList list of students to populate
     */
    private void createTabs(final List<Student> studentList) {
        //deleting all the tabs
        tabLayout.removeAllTabs();

        //add the default tab, named All
        TabLayout.Tab allTab = tabLayout.newTab().setText(R.string.all);
        // Added first so it always sits at position 0, which showQuestionDialog and the tab
        // handler depend on.
        tabLayout.addTab(allTab);

        // Tabs follow the order of studentList and are labeled by first name; two students with
        // the same first name get identical labels but keep separate tags.
        for (Student student : studentList) {
            TabLayout.Tab tab = tabLayout.newTab().setText(student.getFirstName());
            tab.setTag(student);
            tabLayout.addTab(tab);
        }
    }


    /**
     * An absence that is both unexplained and editable opens a full screen where it can be
     * explained; every other absence opens the read-only detail dialog.
     */
    public void onAttendanceItemClicked(Absence absence) {

        if (absence.getStatus().getIsUnexplained() && absence.getStatus().getIsEditable()) {
            AbsenceDetailFragment absenceDetailFragment = new AbsenceDetailFragment();
            absenceDetailFragment.setAbsenceTypes(AttendanceManager.getInstance().getAttendanceSettings().
                    getAbsenceTypeList(absence.getStudent()));
            absenceDetailFragment.setAbsence(absence);
            // Organization settings for the explain screen are matched by the student's
            // organization id.
            OrganizationSettings organizationSettings = CollectionUtils.getItem(
                    AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings(),
                    OrganizationSettings.findByOrganizationId(absence.getStudent().getOrganizationId()));
            absenceDetailFragment.setOrganizationSettings(organizationSettings);
            absenceDetailFragment.setAbsenceDetailType(AbsenceDetail.TypeConstant.unexplainedAbsence);
            navigation.onFragmentChanged(absenceDetailFragment, true);
        } else {
            showAbsenceViewDialog(absence);
        }
    }


    /**
     * Method is used to show the detail dialog for an absence.<br />
     * Displays the dialog
     */
    private void showAbsenceViewDialog(final Absence absence) {
        // if the dialog is already visible, no need to launch a new one
        if (absenceDetailDialog != null && absenceDetailDialog.isShowing()) {
            // Returns early so repeated taps cannot stack dialogs.
            return;
        }
        absenceDetailDialog = new AbsenceDetailDialog(getContext(), R.style.DialogNoTitleBar);
        absenceDetailDialog.setAbsence(absence);
        absenceDetailDialog.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteAlert(absence);

            }
        });
        absenceDetailDialog.setOnEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AbsenceType> absenceTypeList = AttendanceManager.getInstance().getAttendanceSettings().getAbsenceTypeList(absence.getStudent());
                AbsenceDetailFragment editAbsenceFragment = new AbsenceDetailFragment();
                editAbsenceFragment.setAbsenceTypes(absenceTypeList);
                editAbsenceFragment.setAbsence(absence);
                editAbsenceFragment.setAbsenceDetailType(AbsenceDetail.TypeConstant.editAbsence);
                // The edit path matches organization settings by the student's customer id, while
                // the explain path matches by organization id.
                OrganizationSettings organizationSettings = CollectionUtils.getItem(AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings(),
                        OrganizationSettings.findByCustomerId(absence.getStudent().getCustomerId()));
                editAbsenceFragment.setOrganizationSettings(organizationSettings);
                navigation.onFragmentChanged(editAbsenceFragment, true);
                // Closed after navigating so the dialog does not remain over the edit screen.
                absenceDetailDialog.dismiss();
            }
        });

        absenceDetailDialog.setOnDisplayAttachmentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Attachment attachment = absence.getAttachment();
                AttachmentHandler attachmentHandler = new AttachmentHandler(attachment, getContext());
                // Replaces the attachment's URL with the secured URI before any viewer sees it;
                // this changes the attachment object held by the absence itself.
                attachment.setUrl(attachmentHandler.getSecuredUri().toString());

                // Types are matched by substring in this order, so "image/png" opens the
                // slideshow, "text/plain" is downloaded, and something like "application/pdf"
                // falls through to the web view.
                if (attachment.getMimetype().contains("image")) {
                    Bundle bundle = new Bundle();
                    ArrayList<Attachment> attachmentList = new ArrayList<>();
                    attachmentList.add(attachment);
                    bundle.putSerializable("images", attachmentList);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    SlideshowDialogFragment newFragment = new SlideshowDialogFragment();
                    newFragment.setArguments(bundle);
                    newFragment.show(transaction, "slideshow");
                } else if (attachment.getMimetype().contains("video") || attachment.getMimetype().contains("audio")) {
                    // Audio and video attachments are only logged and nothing is opened.
                    Log.d(TAG, "audio and video files are not supported");
                } else if (attachment.getMimetype().contains("text") || attachment.getMimetype().contains("plain")) {
                    attachmentHandler = new AttachmentHandler(attachment, getActivity());
                    try {
                        //request the storage permission; download right away if no request was needed
                        DevicePermission permission = new DevicePermission(getActivity());
                        // requestPermission returning false means no request was needed, so the
                        // download starts at once; otherwise nothing is downloaded from here.
                        if (!permission.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE)) {
                            attachmentHandler.downloadAttachement();
                        }
                    } catch (NullPointerException mNullError) {
                        // The null error is wrapped in a BaseError and passed to onError instead
                        // of stopping the app.
                        onError(new BaseError(mNullError.getLocalizedMessage()));
                    }

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(WebviewFragment.ATTACHMENT, attachment);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    WebviewFragment newFragment = new WebviewFragment();
                    newFragment.setArguments(bundle);
                    newFragment.show(transaction, "show");
                }

            }
        });
        absenceDetailDialog.show();

    }


    private void showDeleteAlert(final Absence absence) {

        String messageFormat = getResources().getString(R.string.if_delete_absence_expecting_at_school);
        // The student's first name is inserted into the warning text.
        String message = String.format(messageFormat, absence.getStudent().getFirstName());

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AppCompatAlertDialogStyle));
        builder.setMessage(message);

        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                // Deletion goes through the manager. On success the listeners are refreshed with
                // the selected tab's student and today's date; on failure the error goes to
                // onError.
                AttendanceManager.getInstance().deleteAbsence(absence, new SMCallback<Void>() {
                    @Override
                    public void success(Void aVoid, Callback callback) {

                        //refresh the listeners for the selected student
                        notifyAttendanceListeners((Student) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag(), new Date());
                        dialog.dismiss();
                    }

                    @Override
                    public void failure(SMError smError) {
                        onError(smError);
                    }
                });
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * This is a method that will pop out a message on the window if user is having unexplained
     * absence and show how many unexplained absences there are; if there are two or more
     * then "there are" gets displayed, otherwise "there is" gets displayed.
     *
     * @param numUnexplainedAbsences total number of unexplained absence
     */
    private void showUnexplainedAbsenceDialog(int numUnexplainedAbsences) {
        // Runs only on the first call with a positive count.
        if (!isShowUnexplainedDialog && numUnexplainedAbsences > 0) {
            isShowUnexplainedDialog = true;

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.unexpained_absence_alert_dialog, null);

            int labelID;
            // For example, a count of 1 uses the singular string and a count of 3 uses the plural
            // one; the number itself is then inserted by String.format.
            if (numUnexplainedAbsences >= 2) {
                //plural
                labelID = R.string.there_are_num_unexplained_absences;
            } else {
                //singular
                labelID = R.string.there_is_num_unexplained_absence;
            }

            TextView unexplainedAbsenceLabel = (TextView) view.findViewById(R.id.unexplained_absence_label);
            String message = String.format(getResources().getString(labelID), numUnexplainedAbsences);
            unexplainedAbsenceLabel.setText(message);

            Button provideButton = (Button) view.findViewById(R.id.unexplained_absence_provide_button);

            provideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires the dismiss listener, which scrolls the listeners to
                    // today, before the unexplained-absence screen opens.
                    dialogUnexplainedAbsence.dismiss();
                    UnexplainedAbsenceFragment unexplainedAbsenceFragment = new UnexplainedAbsenceFragment();
                    if (navigation != null) {
                        navigation.onFragmentChanged(unexplainedAbsenceFragment, true);
                    } else {
                        // Without navigation, the screen replaces the activity's main container
                        // and goes on the back stack so Back returns here.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, unexplainedAbsenceFragment).addToBackStack(null).commit();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);
            dialogUnexplainedAbsence = new Dialog(getContext(), R.style.DialogNoTitleBar);
            dialogUnexplainedAbsence.setContentView(view);
            dialogUnexplainedAbsence.show();

            // Set after show, yet it still runs on every later dismissal, whether from the button
            // or the Back key.
            dialogUnexplainedAbsence.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    for (AttendanceFragmentListener listener : fragmentListeners) {
                        listener.scrollViewToDate(new Date());
                    }
                }
            });
        }
    }

    @Override
    public void attendanceUpdated() {
        // A tab count of 1 means only All exists, so the tabs are rebuilt once students arrive;
        // otherwise they are left alone so the current selection survives. The dialog check and
        // the listener refresh run on every update.
        updateUI(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getTabCount() == 1) {
                    createTabs(AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents());
                }
                showUnexplainedAbsenceDialog(AttendanceManager.getInstance().getUnexplainedAbsenceList().size());
                notifyAttendanceListeners((Student) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag(), new Date());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful return from the add-absence screen that carries the new
        // absence.
        if (resultCode == Activity.RESULT_OK && requestCode == AddAbsenceActivity.ADD_ABSENCE_INTENT) {
            if (data.hasExtra(AddAbsenceActivity.NEW_ABSENCE)) {
                // Refresh calendar and list views
                Absence absence = (Absence) data.getSerializableExtra(AddAbsenceActivity.NEW_ABSENCE);
                // The absence's start date becomes the date the listeners scroll to.
                Date date = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate).getFormatedDate(AbsenceDate.getAbsenceDateFormatter());
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                Student studentOfSelectedTab = (Student) selectedTab.getTag();
                // If the All tab or the absence's own student is selected, the listeners are
                // notified directly with the start date.
                if (studentOfSelectedTab == null || studentOfSelectedTab.compareTo(absence.getStudent()) == 0) {
                    notifyAttendanceListeners(studentOfSelectedTab, date);
                } else {
                    // select the tab of the student the absence was added for
                    for (int i = tabLayout.getTabCount() - 1; i >= 0; i--) {
                        selectedTab = tabLayout.getTabAt(i);
                        Student student = (Student) selectedTab.getTag();
                        if (student != null && absence.getStudent().compareTo(student) == 0) {
                            break;
                        }
                    }
                    selectedTab.select();
                }
            }
        }
    }

    @Override
    public void showError(final SMError smError) {
        // Each listener hears about the error first, then this fragment reports it through
        // onError.
        updateUI(new Runnable() {
            @Override
            public void run() {
                for (AttendanceFragmentListener listener : fragmentListeners) {
                    listener.onParentError(smError);
                }
                onError(smError);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.attendance);
        // Rebuilds the child view in the saved mode on every resume, then refreshes it with the
        // selected tab's student and today's date.
        switchFragment(isCalendarView);
        Student student = (Student) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag();
        notifyAttendanceListeners(student, new Date());
    }

    @Override
    public void onDestroy() {
        // Unregisters from the singleton so the manager stops calling back into this fragment once
        // it is destroyed.
        AttendanceManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Listeners added here receive student changes, scroll requests and errors until they are
     * removed.
     */
    public void addFragmentListener(AttendanceFragmentListener attendanceFragmentListener){
        fragmentListeners.add(attendanceFragmentListener);
    }

    public void removeFragmentListener(AttendanceFragmentListener attendanceFragmentListener){
        fragmentListeners.remove(attendanceFragmentListener);
    }
}
