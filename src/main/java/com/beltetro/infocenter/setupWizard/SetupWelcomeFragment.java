/*
 * Shows the first setup wizard screen with a start button and a skip menu item. Start moves on to
 * the contacts step through the navigation object inherited from the base fragment, with a
 * half-second guard against double taps. Skip writes a LaunchedFromHelp flag to the AppLaunchPrefs
 * shared preferences when it is not yet set, then clears the whole fragment back stack.
 */
package com.beltetro.infocenter.setupWizard;

import android.content.Context;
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
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;

public class SetupWelcomeFragment extends BaseFragment {

    private static final long MIN_DELAY_MS = 500;
    public static final String TAG = SetupWelcomeFragment.class.getName();

    private Button startButton;

    /**
     * Time of the previous start tap in milliseconds; it is 0 until the first tap, so that tap
     * always passes the guard.
     */
    private long mLastClickTime;

    private ScrollView layout;

    private Menu menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ScrollView) inflater.inflate(R.layout.setup_welcome, container, false);

        startButton = (Button) layout.findViewById(R.id.start_button);

        setTitle(getResources().getString(R.string.setup_welcome));

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long lastClickTime = mLastClickTime;
                // Updated even for ignored taps: with taps at 0, 300 and 700 ms only the first
                // goes through, since the gaps of 300 and 400 ms are each under 500.
                mLastClickTime = System.currentTimeMillis();
                long currentTime = mLastClickTime;
                if (currentTime - lastClickTime < MIN_DELAY_MS) {
                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                }
                else {
                    SetupContactsFragment contactsFragment = new SetupContactsFragment();
                    navigation.onFragmentChanged(contactsFragment, true);
                }
            }
        });

        // Needed so the system calls onCreateOptionsMenu and shows the skip item.
        setHasOptionsMenu(true);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        hideActionBarHome();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items already in the menu before inflating the skip item.
        menu.clear();
        inflater.inflate(R.menu.skip_menu, menu);
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both branches pop every entry using a null name with POP_BACK_STACK_INCLUSIVE; they
        // differ only in whether the flag is written first.
        if (id == R.id.skip_menu_item) {
            if (!getActivity().getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE).getBoolean("LaunchedFromHelp", false)) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE).edit();
                editor.putBoolean("LaunchedFromHelp", true);
                editor.apply();
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else {
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        // Reports every item as handled, including ones other than skip.
        return true;
    }
}
