/*
 * Shows the step before code entry, where the user picks SMS or a call for the phone set through
 * setPhoneNumber or restored from saved state. The two checkboxes act as a single choice, and the
 * send button is enabled only while one of them is checked. Send builds a
 * PhoneVerificationViewModel with the chosen mode and the verify flag set, gives it to a new
 * PhoneVerificationFragment, and asks PhoneVerificationActivity to switch to that fragment, which
 * then requests the code at once. Cancel and the action-bar back arrow both finish the activity,
 * but with different result codes.
 */
package com.beltetro.infocenter.preferences.phoneverification;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.HashMap;
import java.util.Map;

public class PreVerificationFragment extends BaseFragment {

	public static final String TAG = PreVerificationFragment.class.getName();

	private RelativeLayout layout;
	private Button btnSendCode;
	private Button btnCancel;
	private CheckBox chkVerifyPhone;
	private CheckBox chkVerifySms;
	/**
	 * Must be non-null by onCreateView, because the title reads phone.phone; it is saved under the
	 * Phone class name.
	 */
	private NotificationPreference.Phone phone;
	/**
	 * Set on the first send tap and cleared only when toggleSendButton enables the button.
	 */
	private boolean buttonPressed = false;

	private NotificationPreference notificationPreference;

	public PreVerificationFragment() {
	}

	public void setPhoneNumber(NotificationPreference.Phone phone) {
		this.phone = phone;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(NotificationPreference.Phone.class.getName(), phone);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (RelativeLayout) inflater.inflate(R.layout.verify_phone_view_layout, container, false);

		if (savedInstanceState != null) {
			phone = (NotificationPreference.Phone)savedInstanceState.get(NotificationPreference.Phone.class.getName());
		}

		setTitle(String.format("%s", Utils.formatPhoneNumber(phone.phone)));

		initialize();

		((BaseActivity)getActivity()).addBackPressedListener(this);

		return layout;
	}

	private void initializePagingIcons() {
		SMColorizedCircle btnPagingOne = (SMColorizedCircle) layout.findViewById(R.id.paging_icon_one);
		SMColorizedCircle.initPagingIcon(getResources(), btnPagingOne, R.color.white);

		SMColorizedCircle btnPagingTwo = (SMColorizedCircle) layout.findViewById(R.id.paging_icon_two);
		SMColorizedCircle.initPagingIcon(getResources(), btnPagingTwo, R.color.medium_gray);

		SMColorizedCircle btnPagingThree = (SMColorizedCircle) layout.findViewById(R.id.paging_icon_three);
		SMColorizedCircle.initPagingIcon(getResources(), btnPagingThree, R.color.white);
	}

	private void initialize() {
		chkVerifySms = (CheckBox) layout.findViewById(R.id.verify_sms_checkbox);
		chkVerifyPhone = (CheckBox) layout.findViewById(R.id.verify_phone_checkbox);

		btnSendCode = (Button) layout.findViewById(R.id.send_code_button);
		btnCancel = (Button) layout.findViewById(R.id.cancel_button);

		initializePagingIcons();

		chkVerifySms.setChecked(false);
		chkVerifyPhone.setChecked(false);

		// Shared by both checkbox listeners, so the method recorded at send time is that of the
		// last box clicked, whether the click checked or unchecked it; clicking SMS and then Call
		// records Call.
		final Map<String, Object> breadCrumbMap = new HashMap<>();

		chkVerifySms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = chkVerifySms.isChecked();
				// Checking one box clears the other, so at most one is checked; unchecking leaves
				// none checked and disables send.
				if(isChecked) {
					chkVerifyPhone.setChecked(false);
					toggleSendButton(true);
				}
				else {
					toggleSendButton(false);
				}

				breadCrumbMap.put("method", "SMS");
			}
		});

		chkVerifyPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = chkVerifyPhone.isChecked();
				if (isChecked) {
					chkVerifySms.setChecked(false);
					toggleSendButton(true);
				}
				else {
					toggleSendButton(false);
				}

				breadCrumbMap.put("method", "Call");
			}
		});

		btnSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore repeated taps until the send button is enabled again
				if(!buttonPressed) {
					buttonPressed = true;

					PhoneVerificationViewModel verificationViewModel=new PhoneVerificationViewModel(phone, getString(R.string.verification_code_title));

					PhoneVerificationFragment fragment = new PhoneVerificationFragment();
					fragment.setPhoneVerificationViewModel(verificationViewModel);

					verificationViewModel.setPhone(phone);
					// An unchecked SMS box means call delivery, because send is enabled only while
					// one box is checked.
					verificationViewModel.setPhoneSms(chkVerifySms.isChecked());
					// Makes the new fragment request a code from its onCreateView.
					verificationViewModel.setVerifyPhone(true);

					((PhoneVerificationActivity) getActivity()).onFragmentChanged(fragment, true);

					// The breadcrumb is sent after the fragment switch, and only once per enabled
					// send.
					NewRelic.recordBreadcrumb("PhoneVerification", breadCrumbMap);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reports RESULT_CANCELED, while the back arrow set in onResume reports
				// BaseFragmentActivity.ACTIVITY_RESULT_BACK.
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});
	}

	/**
	 * Keeps the background and the enabled state in step; only enabling resets the buttonPressed
	 * guard, and disabling leaves it as it is.
	 */
	private void toggleSendButton(boolean enable) {
		if(enable) {
			btnSendCode.setBackgroundResource(R.drawable.picton_blue_shadow);
			buttonPressed = false;
		}
		else {
			btnSendCode.setBackgroundResource(R.drawable.picton_blue_disabled_shadow);
		}
		btnSendCode.setEnabled(enable);
	}

	@Override
	public void onResume() {
		super.onResume();

		// setChecked does not fire the click listeners, so the send button is disabled here as
		// well. After a send, taps stay ignored until a box is checked again.
		chkVerifySms.setChecked(false);
		chkVerifyPhone.setChecked(false);
		toggleSendButton(false);

		setActionBarHomeResource(R.drawable.arrow_back_material, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(BaseFragmentActivity.ACTIVITY_RESULT_BACK);
				getActivity().finish();
			}
		});
	}
}
