/*
 * Shows the last setup wizard step, whose Finish button closes the wizard by popping the whole
 * support back stack. The first press outside a help launch also stores LaunchedFromHelp as true
 * in AppLaunchPrefs.
 */
package com.beltetro.infocenter.setupWizard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;

/**
 * Finish fragment for Setup wizard
 */
public class SetupFinishFragment extends BaseFragment {

    public static final String TAG = SetupFinishFragment.class.getName();
    private ScrollView layout;
    private Button finish;

    public SetupFinishFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ScrollView) inflater.inflate(R.layout.finish_setupwizard, container, false);
        setTitle(getResources().getString(R.string.setup_welcome));
        initialize();
        return layout;
    }

    private void initialize() {
        // Read once when the view is created, so the click handler does not see a change to the
        // flag made while this screen is open.
        final boolean isLaunchFromHelp = getActivity().getSharedPreferences("AppLaunchPrefs", 0)
                .getBoolean("LaunchedFromHelp", false);

        finish = (Button) layout.findViewById(R.id.finish_button);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pop every back stack entry; only the first records the flag, using
                // apply so the write is saved in the background.
                if(!isLaunchFromHelp) {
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
        });
    }
}
