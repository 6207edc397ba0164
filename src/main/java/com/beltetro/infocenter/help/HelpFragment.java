package com.beltetro.infocenter.help;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.setupWizard.SetupWelcomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays the list of help items
 */
public class HelpFragment extends BaseFragment{
    public static final String TAG = HelpFragment.class.getName();

    private LinearLayout rootLayout;

    private ListView helpList;
    private List<String> helpItems = new ArrayList<>();
    private HelpAdapter helpAdapter;

    // Used to provide minimum interval between two clicks
    private long mLastClickTime;
    /**
     * Minimum gap between two accepted clicks on the setup wizard item.
     */
    private static final long MIN_DELAY_MS = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.help, container, false);

        initialize();

        setTitle(R.string.help);

        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        helpAdapter.notifyDataSetChanged();
    }

    private void initialize() {
        // The list is rebuilt each time the view is created, so it always holds exactly one item.
        helpItems = new ArrayList<>();
        helpItems.add(this.getResources().getString(R.string.setup_wizard));

        // Handles the ListView that is displaying the help
        helpList = (ListView) rootLayout.findViewById(R.id.help_list);
        helpAdapter = new HelpAdapter(this.getActivity(), R.layout.help_item, helpItems);
        helpList.setAdapter(helpAdapter);
        helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Mis-clicking prevention, using a threshold of minimum 500 ms
                long previousClickTime = mLastClickTime; // Remember previous click time
                long currentClickTime = System.currentTimeMillis();
                mLastClickTime = currentClickTime; // Remember current click time for next check

                // If passing the SetWizard item, start the appropriate fragment
                if (HelpFragment.this.getResources().getString(R.string.setup_wizard)
                        .equals(helpItems.get(position))) {
                                // check for double-click thresholds first
                                if (currentClickTime - previousClickTime < MIN_DELAY_MS)
                                {
                                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                                    return;
                                }

                    navigation.onFragmentChanged(new SetupWelcomeFragment(), true);


                }
            }
        });
    }
}
