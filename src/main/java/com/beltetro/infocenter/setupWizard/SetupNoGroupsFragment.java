/*
 * Shows the setup wizard step for a user with no group memberships. Next goes to the attendance
 * PIN step when AttendanceManager asks for it, otherwise to the finish step, and Skip pops the
 * whole back stack. When navigation is null, it falls back to the host activity for both moves.
 */
package com.beltetro.infocenter.setupWizard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.FragmentNavigationListener;
import com.beltetro.infocenter.R;
import com.beltetro.safearrivalservices.AttendanceManager;

/**
 * No groups fragment for Setup wizard
 */
public class SetupNoGroupsFragment extends BaseFragment {

    public static final String TAG = SetupNoGroupsFragment.class.getName();
    /**
     * Next clicks within 500 ms of the previous click are ignored.
     */
    private static final long MIN_DELAY_MS = 500;
    private CoordinatorLayout coordinatorLayout;
    private Button nextButton;
    /**
     * Starts at 0, so the first Next click always passes.
     */
    private long mLastClickTime;
    private Menu optionsMenu;

    public SetupNoGroupsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coordinatorLayout = (CoordinatorLayout) inflater
                .inflate(R.layout.no_groups_setupwizard, container, false);
        setTitle(getResources().getString(R.string.setup_welcome));
        initialize();
        setHasOptionsMenu(true);
        return coordinatorLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Leaves only the skip item in the menu.
        menu.clear();
        inflater.inflate(R.menu.skip_menu, menu);
        optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches pop every back stack entry; the first-time path stores LaunchedFromHelp as
        // true before popping.
        if (item.getItemId() == R.id.skip_menu_item) {
            if(!getActivity().getSharedPreferences("AppLaunchPrefs", 0).getBoolean("LaunchedFromHelp", false)) {
                SharedPreferences.Editor sharedPreferencesEditor = getActivity().getSharedPreferences("AppLaunchPrefs", 0).edit();
                sharedPreferencesEditor.putBoolean(
                        "LaunchedFromHelp", true);
                sharedPreferencesEditor.apply();
                getActivity().getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else {
                getActivity().getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        }
        // Returns true for any item.
        return true;
    }

    private void initialize() {
        // Wired once, from onCreateView.
        nextButton = (Button) coordinatorLayout.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                long previousClickTime = mLastClickTime;
                long currentTime = System.currentTimeMillis();
                mLastClickTime = currentTime;
                // Example: clicks at 0.0 s and 0.4 s give a 400 ms gap, so the second is dropped;
                // the stored time still moves to the latest click.
                if (currentTime - previousClickTime < MIN_DELAY_MS) {
                    Log.d(TAG, "onClick Clicked too quickly:  ignored");
                    return;
                }
                boolean isAttPin = AttendanceManager.getInstance().isWizardNeedtoShowAttendancePinUpdate();
                if (isAttPin) {
                    // The PIN step gets its help tag set before it is shown.
                    SetupAttendancePinFragment attFragment = new SetupAttendancePinFragment();
                    attFragment.setIsFromHelpTag(true);
                    // Without navigation, the host activity must implement
                    // FragmentNavigationListener, or the cast throws ClassCastException.
                    if(navigation!=null) {
                        navigation.onFragmentChanged(attFragment, true);
                    }else {
                        ((FragmentNavigationListener) getActivity()).onFragmentChanged(attFragment, true);
                    }
                }else {
                    SetupFinishFragment finishFragment = new SetupFinishFragment();
                    if(navigation!=null) {
                        navigation.onFragmentChanged(finishFragment, true);
                    }else {
                        // Without navigation, the finish step replaces R.id.container directly and
                        // is added to the back stack, so Back returns to this step.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, finishFragment)
                                .addToBackStack(null).commit();
                    }
                }
            }
        });
    }
}
