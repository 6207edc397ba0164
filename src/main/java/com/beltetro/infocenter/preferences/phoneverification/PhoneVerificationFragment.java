/*
 * Runs the verification-code step of the phone verification flow. On creation it binds a
 * PhoneVerificationViewModel to the inflated layout and styles the header for SMS or call
 * delivery; when the model's verify flag is set, it asks the server to send a code by SMS or to
 * start a call. The user types the code into an EditText whose TextWatcher comes from the view
 * model, and the verify button posts the typed text to the server. Success either finishes the
 * activity with RESULT_OK or swaps in a ConfirmationFragment, and failure shows an invalid-code
 * message. The view model must be injected through setPhoneVerificationViewModel before the view
 * is created, or be rebuilt from the saved bundle.
 */
package com.beltetro.infocenter.preferences.phoneverification;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.VerificationCodeViewLayoutBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMKeyboard;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class PhoneVerificationFragment extends BaseFragment {

	public static final String TAG = PhoneVerificationFragment.class.getName();

	/**
	 * Suffixes appended to the Phone class name to form the two bundle keys; onSaveInstanceState
	 * and onCreateView must build the keys the same way or the restore reads nothing.
	 */
	private static final String PHONE_KEY = "Phone";
	private static final String VERIFY_SMS_KEY = "VerifySms";

	/**
	 * Every method below reads this model, so it must be set before onCreateView runs, either by
	 * the caller or by the restore branch there.
	 */
	private PhoneVerificationViewModel phoneVerificationViewModel;

	private RelativeLayout layout;
	private LinearLayout layoutVerifyCode;
	private LinearLayout headerLayout;
	private ImageView ivHeaderIcon;
	private SMRobotoTextView tvVerifyCodeText;
	private EditText etVerifyCode;
	private Button btnResend;
	private Button btnVerify;

	public PhoneVerificationFragment() {
	}

	public void setPhoneVerificationViewModel(PhoneVerificationViewModel phoneVerificationViewModel) {
		this.phoneVerificationViewModel = phoneVerificationViewModel;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The phone goes in through putSerializable, so the Phone type must be Serializable; the
		// title is not saved because the restore rebuilds it from a string resource.
		outState.putSerializable(NotificationPreference.Phone.class.getName() + PHONE_KEY, phoneVerificationViewModel.getPhone());
		outState.putSerializable(NotificationPreference.Phone.class.getName() + VERIFY_SMS_KEY, phoneVerificationViewModel.isPhoneSms());
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NotificationPreference.Phone phone;
		boolean verify;

		// The model is rebuilt only when none was injected and a bundle exists; the verify flag
		// keeps its false default here, so the isVerifyPhone check below sends no new code after a
		// restore.
		if(phoneVerificationViewModel==null && savedInstanceState!=null) {
			phone=(NotificationPreference.Phone)savedInstanceState.get(NotificationPreference.Phone.class.getName() + PHONE_KEY);
			// The stored Boolean came from isPhoneSms, is unboxed here and is fed back through
			// setPhoneSms so the same header and request type are chosen.
			verify=(Boolean)savedInstanceState.get(NotificationPreference.Phone.class.getName() + VERIFY_SMS_KEY);
			phoneVerificationViewModel=new PhoneVerificationViewModel(phone, getString(R.string.verification_code_title));
			phoneVerificationViewModel.setPhoneSms(verify);
		}

		// Inflates through data binding so the layout can read the model's bindable code, phone
		// and isValid values; attachToRoot is false because the returned view is attached by the
		// fragment framework.
		VerificationCodeViewLayoutBinding binding= DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.verification_code_view_layout, container, false);

		binding.setViewModel(phoneVerificationViewModel);
		layout=(RelativeLayout)binding.getRoot();

		setTitle(phoneVerificationViewModel.getTitle());
		setHasOptionsMenu(true);

		// initialize needs layout assigned and the model bound first, since it finds views under
		// layout and takes its TextWatcher from the model.
		initialize();

		// In the shown code only PreVerificationFragment's send button sets this flag, and nothing
		// here clears it, so each view creation with that model sends another code request.
		if(phoneVerificationViewModel.isVerifyPhone()) {
			requestVerificationCode();
		}

		return layout;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds the cancel item handled in onOptionsItemSelected; this callback runs only because
		// onCreateView calls setHasOptionsMenu(true).
		inflater.inflate(R.menu.cancel_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Sets the focus to the verification code EditText.
	 * @param focus Indicates whether we are gaining or loosing focus.
	 */
	public void setEditTextFocus(boolean focus) {
		// make EditText cursor visible or not
		etVerifyCode.setCursorVisible(focus);
		// make EditText focusable or not
		etVerifyCode.setFocusable(focus);
		// make EditText focusable in touch mode or not
		etVerifyCode.setFocusableInTouchMode(focus);

		// get the input manager
		InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// if we have focus, show the IME, else hide it.
		if(focus) {
			// Called with true from the code area's click listener; the focusable flags above must
			// be set first, or requestFocus would not give the field focus.
			etVerifyCode.requestFocus();

			if(inputMgr != null) {
				// request the input manager to show the keyboard
				inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		} else {
			// remove focus from the EditText
			etVerifyCode.clearFocus();

			if(inputMgr != null) {
				// request the input manager to hide the keyboard
				inputMgr.hideSoftInputFromWindow(etVerifyCode.getWindowToken(), 0);
			}
		}
	}
    /**
     * Processes widget menu item clicks taken by the user.
     * <p>
     *     We use this to handle the user clicking cancel.
     * </p>
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
		// The keyboard is hidden for any menu item, and the method returns true for every item, so
		// none is passed on to other handlers.
		SMKeyboard.hide(getActivity());

		// Handle item selection
        if(item.getItemId() == R.id.cancel_menu_item) {
			// Cancel ends the whole activity with RESULT_CANCELED instead of returning to the
			// previous fragment.
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		}

        return true;
    }

	/**
	 * Finds every view under layout, wires the code-area, resend and verify clicks, and hooks the
	 * model's TextWatcher to the code field so each keystroke updates the model's code and its
	 * isValid binding.
	 */
	private void initialize() {
		headerLayout=(LinearLayout)layout.findViewById(R.id.verification_code_header_layout);
		ivHeaderIcon=(ImageView)layout.findViewById(R.id.verify_code_icon_imageview);
		tvVerifyCodeText=(SMRobotoTextView)layout.findViewById(R.id.verification_code_textview);

		layoutVerifyCode=(LinearLayout)layout.findViewById(R.id.verification_code_text_layout);
		layoutVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditTextFocus(true);
			}
		});

		btnResend=(Button)layout.findViewById(R.id.resend_button);
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resend repeats the same request as the initial one, again choosing SMS or call
				// from the model's flag.
				requestVerificationCode();
			}
		});

		btnVerify=(Button)layout.findViewById(R.id.verify_button);
		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVerificationCodeRequest();
			}
		});

		etVerifyCode=(EditText) layout.findViewById(R.id.verification_code_edittext);
		etVerifyCode.addTextChangedListener(phoneVerificationViewModel.getCodeTextWatcher());

		// The same SMS flag picks both the header style here and the request type in
		// requestVerificationCode.
		if(phoneVerificationViewModel.isPhoneSms()) {
			initSMSLayout();
		} else {
			initPhoneLayout();
		}

		initializePagingIcons();
	}

	/**
	 * Colors the three step icons: the first two white and the third medium gray, unlike
	 * PreVerificationFragment, which grays the second.
	 */
	private void initializePagingIcons() {
		SMColorizedCircle btnPagingOne=(SMColorizedCircle) layout.findViewById(R.id.paging_icon_one);
		SMColorizedCircle.initPagingIcon(getResources(), btnPagingOne, R.color.white);

		SMColorizedCircle btnPagingTwo=(SMColorizedCircle) layout.findViewById(R.id.paging_icon_two);
		SMColorizedCircle.initPagingIcon(getResources(), btnPagingTwo, R.color.white);

		SMColorizedCircle btnPagingThree=(SMColorizedCircle) layout.findViewById(R.id.paging_icon_three);
		SMColorizedCircle.initPagingIcon(getResources(), btnPagingThree, R.color.medium_gray);
	}

	protected void initSMSLayout() {
		headerLayout.setBackgroundColor(getResources().getColor(R.color.header_gray));

		ivHeaderIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_text));

		// show only the last four digits of the phone number
		int verificationLength=phoneVerificationViewModel.getPhone().phone.length();
		// Needs a phone string of at least four characters, or substring throws; for "5551234567"
		// the length is 10, and substring(6, 10) yields "4567".
		String verificationMessage=String.format(getString(R.string.please_check_text_verification_code), phoneVerificationViewModel.getPhone().phone.substring(verificationLength-4, verificationLength));

		tvVerifyCodeText.setText(verificationMessage);
	}

	protected void initPhoneLayout() {
		headerLayout.setBackgroundColor(getResources().getColor(R.color.peach));

		ivHeaderIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_call));

		// The call variant shows the whole number, formatted by Utils.formatPhoneNumber, instead
		// of only the last four digits.
		String callingMessage=String.format(getString(R.string.we_are_calling), Utils.formatPhoneNumber(phoneVerificationViewModel.getPhone().phone));

		tvVerifyCodeText.setText(callingMessage);
	}

	private void sendVerificationCodeRequest() {
		// Sends the raw EditText text rather than the model's code field; the TextWatcher keeps
		// the two in step.
		String code=etVerifyCode.getText().toString();

		InfoCenterClientImpl.getInfoCenterClient().sendVerificationCode(phoneVerificationViewModel.getPhone().phone, code, new SMCallback<Void>() {
			@Override
			public void success(Void aVoid, Callback callback) {
				// Records CodeVerified true before moving on; processSuccess itself returns early
				// if the fragment no longer has an activity.
				Map<String, Object> failedVerification=new HashMap<>();
				failedVerification.put("CodeVerified", true);

				NewRelic.recordBreadcrumb("PhoneVerification", failedVerification);
				processSuccess();
			}

			@Override
			public void failure(final SMError error) {
				updateUI(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> failedVerification=new HashMap<>();
						failedVerification.put("CodeVerified", false);
						// Every failure, whatever its SMError, is logged and shown with the same
						// invalid-code string.
						failedVerification.put("error", getString(R.string.invalid_code));

						NewRelic.recordBreadcrumb("PhoneVerification", failedVerification);

						showMessage(getString(R.string.invalid_code));
					}
				});
			}
		});
	}

	private void processSuccess() {
		// The cast assumes the host is PhoneVerificationActivity; a null activity means the
		// fragment has detached, so nothing is done.
		PhoneVerificationActivity ppva=(PhoneVerificationActivity)getActivity();
		if(ppva==null) {
			return;
		}

		// A search-phone flow ends here with RESULT_OK; otherwise the flow moves on to
		// ConfirmationFragment, which receives the same phone.
		if(ppva.isSearchPhone()) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
		else {
			ConfirmationFragment fragment=new ConfirmationFragment();
			fragment.setPhoneNumber(phoneVerificationViewModel.getPhone());
			ppva.onFragmentChanged(fragment, true);
		}
	}

	private void requestVerificationCode() {
		if(phoneVerificationViewModel.isPhoneSms()) {
			requestSMSVerificationCode();
		} else {
			requestPhoneVerificationCode();
		}
	}

	private void requestSMSVerificationCode() {
		InfoCenterClientImpl.getInfoCenterClient().requestSMSVerificationCode(phoneVerificationViewModel.getPhone().phone, new SMCallback<Void>() {
			@Override
			public void success(Void aVoid, Callback callback) {
				Map<String, Object> failedVerification=new HashMap<>();
				failedVerification.put("ServerCodeSend", true);

				NewRelic.recordBreadcrumb("PhoneVerification", failedVerification);

				// The breadcrumb is recorded even when the fragment has detached; this check only
				// guards getString and showMessage, which need an attached fragment.
				if(!isAdded()) {
					return;
				}
				showMessage(getString(R.string.verification_code_sent));
			}

			@Override
			public void failure(SMError error) {
				Map<String, Object> failedVerification=new HashMap<>();
				failedVerification.put("ServerCodeSend", false);
				failedVerification.put("error", error.getMessage());

				NewRelic.recordBreadcrumb("PhoneVerification", failedVerification);

				if(!isAdded()) {
					return;
				}
				// The server's message goes only into the breadcrumb; the user sees a fixed retry
				// message through onError.
				onError(new BaseError(getString(R.string.unable_send_verification_code_try_again)));
			}
		});
	}

	/**
	 * Same flow as requestSMSVerificationCode, except that the server starts a call and the
	 * success message says a call was initiated.
	 */
	private void requestPhoneVerificationCode() {
		InfoCenterClientImpl.getInfoCenterClient().requestPhoneVerificationCode(phoneVerificationViewModel.getPhone().phone, new SMCallback<Void>() {
			@Override
			public void success(Void aVoid, Callback callback) {
				Map<String, Object> failedVerification=new HashMap<>();
				failedVerification.put("ServerCodeSend", true);

				NewRelic.recordBreadcrumb("PhoneVerification", failedVerification);

				if(!isAdded()) {
					return;
				}
				showMessage(getString(R.string.verification_call_initiated));
			}

			@Override
			public void failure(SMError error) {
				Map<String, Object> failedVerification=new HashMap<>();
				failedVerification.put("error", error.getMessage());
				failedVerification.put("ServerCodeSend", false);

				NewRelic.recordBreadcrumb("PhoneVerification", failedVerification);

				if(!isAdded()) {
					return;
				}
				onError(new BaseError(getString(R.string.unable_send_verification_code_try_again)));
			}
		});
	}
}
