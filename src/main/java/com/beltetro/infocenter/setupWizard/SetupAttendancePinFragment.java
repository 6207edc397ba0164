/*
 * Setup-wizard step that collects a four-character attendance PIN and lets the user switch the PIN
 * on or off for each student. The update button is enabled only when no student has the PIN on or
 * the typed PIN is exactly four characters, and both the text watcher and the student-list
 * callback re-run that check. Tapping update sends one request per student: the PIN for students
 * who have it on and the on/off setting for the rest. The callbacks are counted, and once every
 * student has answered with no failure the page moves on. Where it moves, and whether a skip menu
 * appears, depends on isFromHelpTag.
 */
package com.beltetro.infocenter.setupWizard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.contacts.FindContactsActivity;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class SetupAttendancePinFragment extends BaseFragment  {
    public static final String TAG = SetupAttendancePinFragment.class.getName();
    private static final long MIN_DELAY_MS = 500;
    private long mLastClickTime;


    private LinearLayout linearLayout;
    private EditText etPin;
    private ListView studentListView;
    private SetupStudentListAdapter setupStudentListAdapter;
    private String pin;
    private Menu menu;
    private List<Student> studentList = new ArrayList<>();
    /**
     * Callbacks received in the current update round, successes and failures alike.
     */
    private int studentFinishedCount = 0;
    /**
     * Turns false when any request in the round fails, which stops the automatic move to the next
     * page.
     */
    private boolean updateSuccess = true;
    /**
     * Blocks a second round while requests from the current one are outstanding.
     */
    private boolean updateInProgress = false;

    private Button updateButton;
    private SMRobotoTextView cancelButton;
    private LinearLayout layoutPin;

    /**
     * Read in onCreateView and finishedPage, so it must be set before the fragment's view is
     * created.
     */
    private boolean isFromHelpTag = false;
    public void setIsFromHelpTag(boolean fromHelpTag){
        this.isFromHelpTag = fromHelpTag;
    }
    public boolean getIsFromHelpTag(){
        return this.isFromHelpTag;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.wizard_attendance_pin, container, false);

        updateButton = (Button) linearLayout.findViewById(R.id.update_button);
        cancelButton = (SMRobotoTextView) linearLayout.findViewById(R.id.cancel_button);
        setTitle(getResources().getString(R.string.setup_welcome));
        // Cancel moves on through finishedPage without sending anything.
        cancelButton.setOnClickListener(view -> finishedPage());

        updateButton.setOnClickListener(updatePinButtonOnclickListener);

        // Holds only students with attendance enabled; PIN changes are written onto these objects
        // directly.
        studentList = AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents();

        // Runs after updateButton is looked up because it sets that button; pin is still null
        // here, so the button starts disabled whenever a student has the PIN on.
        isValidPin();
        initialize();

        if(getIsFromHelpTag()){
            setHasOptionsMenu(true);// show the skip button from menu
        }else{
            setHasOptionsMenu(false); // disable the skip button from menu
        }

        return linearLayout;
    }

    //Get the district Id using the district Name
    private int getDistrictId(String districtName){
        // Linear scan in list order: the first preference whose name matches supplies the id, and
        // 0 comes back when none matches.
        for (NotificationPreference pref : PreferenceManager.getInstance().getNotificationPreferenceList()) {
            if(districtName.equals(pref.name)){
                return pref.id;
            }
        }
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves the skip item as the only entry in the menu.
        menu.clear();
        inflater.inflate(R.menu.skip_menu, menu);
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if(id == R.id.skip_menu_item){
            // Both branches pop the whole back stack; only the first skip also records
            // LaunchedFromHelp as true in AppLaunchPrefs.
            if(!getActivity().getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE).getBoolean("LaunchedFromHelp", false)) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE).edit();
                editor.putBoolean("LaunchedFromHelp", true);
                editor.apply();
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else{
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        // Returns true for every item, so each selection counts as handled here.
        return true;
    }

    /**
     * Sets up the PIN field and the student list.
     */
    private void initialize() {
        etPin = (EditText) linearLayout.findViewById(R.id.pin_edittext);
        etPin.addTextChangedListener(textWatcher);

        studentListView = (ListView) linearLayout.findViewById(R.id.students_list);
        setupStudentListAdapter = new SetupStudentListAdapter(getActivity(), R.layout.wizard_student_item, studentList, new SetupStudentListAdapter.StudentListAdapterListener() {
            @Override
            public void pinStatusChanged(Student student, boolean status) {
                // Matches by person id so the change lands on the entry in studentList, then
                // rechecks the button and redraws the rows.
                for ( Student s : studentList ) {
                    if ( s.getPersonId() == student.getPersonId() ) {
                        s.setSafearrivalPinEnabled(status);
                    }
                }
                isValidPin();
                setupStudentListAdapter.notifyDataSetChanged();
            }
        });
        studentListView.setAdapter(setupStudentListAdapter);
    }

    /**
     * Toggles whether the PIN field can take focus. On focus the keyboard is forced open and the
     * window set to pan; otherwise the keyboard is hidden for the field's window.
     */
    private void setEditTextFocus(boolean isFocused) {
        etPin.setCursorVisible(isFocused);
        etPin.setFocusable(isFocused);
        etPin.setFocusableInTouchMode(isFocused);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isFocused) {
            etPin.requestFocus();
            if(im != null){
                im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

        }
        else {
            etPin.clearFocus();
            if(im != null){
                im.hideSoftInputFromWindow(etPin.getWindowToken(), 0);
            }
        }
    }

    /**
     * Builds a fresh watcher with the same effect as textWatcher: each finished edit is stored in
     * pin and the button state is rechecked.
     */
    public TextWatcher getPinTextWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pin = s.toString();
                isValidPin();
            }
        };
    }

    /**
     * Attached to the PIN field in initialize; only afterTextChanged acts, keeping pin equal to
     * the field's text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            pin = s.toString();
            isValidPin();
        }
    };

    /**
     * With two students of whom one has the PIN on, "123" leaves the button disabled and "1234"
     * enables it. With every PIN off, or no students, it is enabled whatever is typed. Only the
     * length is checked, not the characters.
     */
    public void isValidPin() {
        boolean canUpdate = true;
        // Check all student pin is disabled or not
        for(Student student : studentList) {
            if(student.getSafearrivalPinEnabled()){
                canUpdate = false;
            }
        }

        if(canUpdate){
            updateButton.setEnabled(true);
            updateButton.setBackground(getResources().getDrawable(R.drawable.picton_blue_shadow));
        }else {
            if(pin == null || pin.isEmpty() || pin.length() != 4){
                updateButton.setEnabled(false);
                updateButton.setBackground(getResources().getDrawable(R.drawable.picton_blue_disabled_shadow));
            }else{
                updateButton.setEnabled(true);
                updateButton.setBackground(getResources().getDrawable(R.drawable.picton_blue_shadow));
            }
        }
    }

    /**
     * When clicked on the update button, sends the PIN for students with PIN enabled
     * and updates the PIN setting for the others.
     */
    private View.OnClickListener updatePinButtonOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (updateInProgress) {
                return;
            }
            // Reset on each round so results from an earlier round don't count toward this one.
            studentFinishedCount = 0;
            updateSuccess = true;
            // With an empty student list nothing is sent and no callback arrives, so the page
            // stays where it is.
            updateInProgress = !studentList.isEmpty();
                for(Student student : studentList) {
                    if(student.getSafearrivalPinEnabled()){
                        // Every PIN-enabled student receives the same typed PIN.
                        student.setPinValue(pin);
                        updatePin(student);
                    }else{
                        // Students with the PIN off get only their on/off setting sent.
                        updatePinEnable(student);
                    }
                }
        }
    };

    private void updatePin(Student student) {
        AttendanceManager.getInstance().updatePinRequest(student, new SMCallback<Student>() {
            @Override
            public void success(Student studentResponse, Callback callback) {
                updateFinished();
            }
            @Override
            public void failure(SMError e) {
                // The round is marked failed before updateFinished counts this callback, so a
                // failing last callback does not move the page on.
                updateSuccess = false;
                updateFinished();
                onError(e);
            }
        });
    }

    /**
     * Update Pin enabled state API call method
     * @param student student whose pin setting is updated
     */
    private void updatePinEnable(Student student) {
        AttendanceManager.getInstance().updatePinEnableRequest(student, new SMCallback<Student>() {
            @Override
            public void success(Student studentResponse, Callback callback) {
                updateFinished();
            }
            @Override
            public void failure(SMError e) {
                // Same order as in updatePin: mark the failure before counting.
                updateSuccess = false;
                updateFinished();
                onError(e);
            }
        });
    }

    /**
     * Counts finished updates and moves on once all of them have succeeded
     */
    private void updateFinished() {
        studentFinishedCount ++;
        // For example, with three students where two succeed and one fails, the third callback
        // brings the count to 3 and clears updateInProgress. Because updateSuccess is false the
        // page stays, so the user can tap update again, which resets both values. The check
        // assumes studentList keeps its size during the round.
        if ( studentFinishedCount == studentList.size()) {
            updateInProgress = false;
            if ( updateSuccess ) {
                finishedPage();
            }
        }
    }

    private void finishedPage() {
        //if user come from help tag we just go to next Finish page
        if (isFromHelpTag) {
            SetupFinishFragment finishFragment = new SetupFinishFragment();
            navigation.onFragmentChanged(finishFragment, true);
        } else {
            // Outside the help flow the wizard ends on JobFragment, passed false where the finish
            // page is passed true.
            navigation.onFragmentChanged(new JobFragment(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a found contact from FindContactsActivity triggers the restart; other results go to
        // super and are otherwise ignored.
        if ( requestCode == FindContactsActivity.FIND_CONTACTS_INTENT && resultCode == FindContactsActivity.CONTACT_FOUND ) {
            restartApp();
        }
    }

    /**
     * Restarts the app (SplashScreenActivity).
     */
    private void restartApp() {
        // Managers are cleared before the relaunch; NEW_TASK with CLEAR_TASK starts the splash
        // screen in a fresh task, and finish then ends this activity.
        APIManager.clearAllManagers();
        Intent launchIntent = new Intent(getActivity(), SplashScreenActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(launchIntent);
        getActivity().finish();
    }
}
