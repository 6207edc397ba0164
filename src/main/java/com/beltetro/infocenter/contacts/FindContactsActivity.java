package com.beltetro.infocenter.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.NocontactsViewLayoutBinding;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenter.preferences.AddPhoneActivity;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

/**
 * Finds missing contacts by a phone number the user gave the school: the number is entered here,
 * verified by PhoneVerificationActivity in search mode, and then ContactsFoundViewFragment claims
 * and lists the contacts found. Cancel finishes with RESULT_CANCELED.
 */
public class FindContactsActivity extends BaseFragmentActivity {

    public static final String TAG = FindContactsActivity.class.getName();

    public static final int FIND_CONTACTS_INTENT = 5220;

    /**
     * Result of a finished search. It is RESULT_OK, so the splash screen, which retries on
     * RESULT_OK, and the callers that check CONTACT_FOUND read the same code.
     */
    public static final int CONTACT_FOUND = RESULT_OK;

    private ViewGroup container;
    private PhoneViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_contacts);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A user sent here by the splash screen has no contacts at all yet.
        boolean newUser = getIntent().getBooleanExtra(SplashScreenActivity.NONASP_NEW_USER, false);
        viewModel = new PhoneViewModel(getString(newUser ? R.string.setup_welcome : R.string.missing_contacts));
        setTitle(viewModel.getTitle());

        container = (ViewGroup) findViewById(R.id.container);
        // After re-creation the contacts found step is restored by the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            initializePhoneView();
        }
    }

    private void initializePhoneView() {
        NocontactsViewLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.nocontacts_view_layout, container, false);
        binding.setViewModel(viewModel);
        container.addView(binding.getRoot());

        binding.newPhoneEdittext.addTextChangedListener(viewModel.getPhoneNumberFormatter(binding.newPhoneEdittext));

        SMColorizedCircle.initPagingIcon(getResources(), binding.pagingIconOne, R.color.medium_gray);
        SMColorizedCircle.initPagingIcon(getResources(), binding.pagingIconTwo, R.color.white);
        SMColorizedCircle.initPagingIcon(getResources(), binding.pagingIconThree, R.color.white);

        viewModel.setOnCancelClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        viewModel.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search mode: the verification screen finishes with RESULT_OK once the code is
                // accepted.
                Intent intent = new Intent(FindContactsActivity.this, PhoneVerificationActivity.class);
                intent.putExtra(AddPhoneActivity.PHONE_EXTRA, new NotificationPreference.Phone(viewModel.getPhone()));
                intent.putExtra("searchPhone", true);
                startActivityForResult(intent, PhoneVerificationActivity.PHONE_VERIFICATION_INTENT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A verified number moves on to the contacts found for it; otherwise the number can be
        // changed and tried again.
        if (requestCode == PhoneVerificationActivity.PHONE_VERIFICATION_INTENT && resultCode == RESULT_OK) {
            container.removeAllViews();
            onFragmentChanged(new ContactsFoundViewFragment(), false);
        }
    }
}
