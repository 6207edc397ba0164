/*
 * An activity that lists phone numbers whose consent is "pending" and lets the user choose call or
 * do-not-call for each. The list starts empty and is filled in onEvent when PreferenceManager
 * posts a PreferenceUpdatedEvent after the refresh started in onCreate. The footer button sends
 * every choice that is not pending through PreferenceManager.setConsent and then finishes. The
 * close icon finishes with RESULT_CANCELED.
 */
package com.beltetro.infocenter.consent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.common.eventbus.Subscribe;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.ArrayList;
import java.util.List;

public class NewUserConsentActivity extends BaseActivity
{

    String TAG = "NewUserConsentActivity";
    private ListView phoneList;
    private NewUserConsentAdapter consentArrayAdapter;
    /**
     * This same list object is handed to the adapter as its backing list. It starts empty.
     */
    private List<ConsentItem> consentArray = new ArrayList<ConsentItem>();
    private Button consentButton;
    private String consentStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_consent);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(R.string.consent_header);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // initialize runs before refresh, so the adapter already exists when an update event is
        // handled.
        initialize();
        PreferenceManager.getInstance().refresh();
    }

    public void initialize()
    {
        phoneList = (ListView) findViewById(R.id.consent_call_list);
        RelativeLayout footerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.new_user_consent_item_footer, null);
        consentButton = (Button) footerView.findViewById(R.id.consent_button);
        // The footer is added before setAdapter, as older ListView versions require.
        phoneList.addFooterView(footerView);

        consentArrayAdapter = new NewUserConsentAdapter(NewUserConsentActivity.this, R.layout.new_user_consent_item, consentArray);
        consentArrayAdapter.notifyDataSetChanged();
        phoneList.setAdapter(consentArrayAdapter);

        consentButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                consentButton.setBackgroundResource(R.drawable.consent_blue_button);
                consentButton.setTextColor(Color.parseColor("#FFFFFF"));
                // Each item's status was written by the adapter's radio listener while the user
                // chose.
                for (ConsentItem consentItem : consentArray)
                {
                    consentStatus = consentItem.getConsentStatus();
                    // Only decided items are sent. For example, with three items set to yes,
                    // pending and no, two setConsent calls are made.
                    if (!"pending".equals(consentStatus))
                    {
                        consentItem.setConsentStatus(consentStatus);
                        PreferenceManager.getInstance().setConsent(consentItem.notificationPreference.id, consentItem.phoneNumber, consentStatus);
                    }
                }
                // The activity finishes right after starting the setConsent calls, without waiting
                // for their results.
                finish();
            }
        });
    }

    @Subscribe
    public void onEvent(PreferenceManager.PreferenceUpdatedEvent preferenceUpdatedEvent)
    {
        // clear and add work on the adapter's own backing list and notify the ListView. The
        // rebuilt list holds the same ConsentItem objects the adapter now shows, so the button
        // loop sees the user's choices.
        consentArray = createPhoneList(PreferenceManager.getInstance().getNotificationPreferenceList());
        consentArrayAdapter.clear();
        for (ConsentItem consentItem : consentArray)
        {
            consentArrayAdapter.add(consentItem);
        }
    }

    /**
     * Creates one candidate item per phone of each preference. An item is kept only if the phone
     * has a registry, is active, and has consent "pending". For example, a preference with three
     * phones where one is active and pending yields one item.
     */
    private List<ConsentItem> createPhoneList(List<NotificationPreference> notificationPreferenceList)
    {
        List<ConsentItem> consentItems = new ArrayList<>();
        ConsentItem consentItem;
        for (NotificationPreference preference : notificationPreferenceList)
        {
            for (NotificationPreference.Phone phone : preference.destinationPreferences.phones)
            {
                consentItem = new ConsentItem();
                consentItem.notificationPreference = preference;
                consentItem.phoneNumber = phone.phone;
                if (phone.registry != null && phone.isActive())
                {
                    consentItem.setConsentStatus(phone.registry.consent);
                    if ("pending".equals(consentItem.getConsentStatus()))
                    {
                        consentItems.add(consentItem);
                    }
                }
            }
        }
        return consentItems;
    }

    /**
     * Checks the tapped view if it is Checkable and makes it the checked child of its parent. The
     * parent must be a RadioGroup, or the cast throws.
     */
    public void onToggle(View view)
    {
        if (view instanceof Checkable)
        {
            ((Checkable) view).setChecked(true);
        }
        ((RadioGroup) view.getParent()).check(view.getId());
    }
}
