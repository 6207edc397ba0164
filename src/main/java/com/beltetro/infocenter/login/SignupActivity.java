/*
 * Collects an email, a password and a location for a new account, and submits them through
 * PortalClientImpl. Two TextWatchers validate the fields with InputValidation on each edit and
 * store the outcome in isValidEmail and isPasswordValid. Those flags and the spinner position feed
 * ToggleEnableSignupButton, the only place that enables the signup button. A successful signup
 * opens SendEmailVerificationActivity for a result, and onActivityResult passes that result on to
 * this activity's caller and finishes. A 409 conflict shows a snackbar whose details dialog offers
 * a password reset or a return to login.
 */
package com.beltetro.infocenter.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.NewRelic;
import com.beltetro.authservices.authentication.model.portal.SMNewUser;
import com.beltetro.authservices.authentication.model.portal.SMPortalUser;
import com.beltetro.authservices.authentication.webapi.portal.PortalClientImpl;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.InputValidation;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.settings.LocationSpinnerAdapter;
import com.beltetro.infocenter.ui.ProgressOverlay;
import com.beltetro.infocenter.ui.SMButton;
import com.beltetro.infocenter.ui.SMRobotoBoldButton;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.model.configuration.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class SignupActivity extends BaseActivity {
    public static final int SIGNUP_ACTIVITY = 22103;
    public static final String TAG = "ParentTeacherSignup";
    /**
     * Holds the activity itself. It is used for dialogs, resources and button styling, and
     * context.startActivity therefore goes through the overridden startActivity below.
     */
    private Context context = this;
    private ProgressOverlay progressOverlay;

    private EditText etEmailAddress;
    private TextInputEditText etPassword;
    private TextInputLayout tilPassword;
    private SMRobotoBoldButton signupButton;
    private SMRobotoBoldButton loginButton;
    private TextInputLayout tilEmailAddress;
    private TextView locationError;

    private InputValidation validator;

    private Spinner locationSpinner;
    private LocationSpinnerAdapter locationSpinnerAdapter;
    /**
     * Replaced in initialize by Location.getLocations(). Index 0 is treated as "no location
     * chosen" by the selection listener and by ToggleEnableSignupButton.
     */
    private List<Location> locationList = new ArrayList<>();

    /**
     * Both flags start false. beforeTextChanged resets each one, so it is true only after the
     * latest text has passed validation.
     */
    private boolean isPasswordValid = false;
    private boolean isValidEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        initialize();

        progressOverlay = new ProgressOverlay(getWindow());
    }

    private void initialize() {
        validator = new InputValidation(this);
        final Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        etEmailAddress = (EditText) findViewById(R.id.email);
        etPassword = (TextInputEditText) findViewById(R.id.password);
        tilEmailAddress = (TextInputLayout) findViewById(R.id.email_layout);
        tilPassword = (TextInputLayout) findViewById(R.id.password_layout);
        signupButton = (SMRobotoBoldButton) findViewById(R.id.signup);
        loginButton = (SMRobotoBoldButton) findViewById(R.id.login);
        locationError = (TextView) findViewById(R.id.location_error);

        // The watchers are attached only after this point, so setText here does not fire them.
        // That is why checkEmailAddress is called directly: a prefilled valid email then counts as
        // valid.
        if (getIntent() != null) {
            final String email = getIntent().getStringExtra("email");
            etEmailAddress.setText(email);
            checkEmailAddress(email);
        }

        etEmailAddress.addTextChangedListener(textWatcherEmail);
        etPassword.addTextChangedListener(textWatcherPassword);

        tilEmailAddress.setErrorEnabled(true);
        tilPassword.setErrorEnabled(true);

        etEmailAddress.setTypeface(robotoLight);
        etPassword.setTypeface(robotoLight);

        tilEmailAddress.setErrorEnabled(true);
        tilPassword.setErrorEnabled(true);

        locationList = Location.getLocations();

        locationSpinner = (Spinner) findViewById(R.id.location_spinner);
        locationSpinnerAdapter = new LocationSpinnerAdapter(this, R.layout.location_spinner_item, locationList);
        locationSpinnerAdapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        locationSpinner.setAdapter(locationSpinnerAdapter);

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // Callbacks that arrive without an item view are ignored entirely, including
                // setApplicationLocation.
                if (view != null) {
                    // Position 0 shows the location error and keeps signup disabled. Any other
                    // position saves that location's name. Either way setApplicationLocation runs,
                    // so at 0 the previously saved location is applied.
                    if (parent.getSelectedItemPosition() == 0) {
                        Log.e(TAG, "No location selected");
                        ToggleEnableSignupButton();
                        locationError.setVisibility(View.VISIBLE);
                    } else {
                        ((InfoCenterApplication) getApplication()).saveLocation(locationList.get(position).toName());
                        ToggleEnableSignupButton();
                        locationError.setVisibility(View.GONE);
                    }
                    ((InfoCenterApplication) getApplication()).setApplicationLocation();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e(TAG, "No location selected");
            }
        });

        // The button starts disabled. The helper returns the button, and it is reassigned here as
        // it is in ToggleEnableSignupButton.
        signupButton = SMButton.disableButton(signupButton, context);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignup();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClick();
            }
        });

        // An empty email field gets focus. A prefilled one sends focus to the password field.
        if (etEmailAddress.getText().toString().isEmpty()) {
            etEmailAddress.requestFocus();
        } else {
            etPassword.requestFocus();
        }
    }

    public void onLoginButtonClick(){
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("email", etEmailAddress.getText().toString());

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("Flow", "Singup rejected Back to Login");
        NewRelic.recordBreadcrumb("Signup", eventProperties);

        // LoginActivity.class.toString() yields "class " plus the fully qualified name. For a
        // caller named com.beltetro.infocenter.login.LoginActivity, both sides become "class
        // com.beltetro.infocenter.login.LoginActivity" and match. A LoginActivity that started
        // this screen for a result then gets result code 0 (RESULT_CANCELED) with the email, and
        // this screen closes with a slide-back animation. Any other case starts a new
        // LoginActivity.
        if (getCallingActivity() != null && getCallingActivity().getClassName() != null && LoginActivity.class.toString().equals("class " + getCallingActivity().getClassName())) {
            setActivityResult(this, 0, intent);
        } else {
            startActivity(intent);
        }
    }

    private final TextWatcher textWatcherEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isValidEmail = false;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkEmailAddress(s.toString());
        }
    };

    /**
     * Only the first message is shown. get(0) relies on the validator adding at least one message
     * whenever it returns false.
     */
    private void checkEmailAddress(String email){
        List<String> errorMessages = new ArrayList<>();
        if (validator.isValidEmail(email, errorMessages)) {
            isValidEmail = true;
            tilEmailAddress.setError(null);
        } else {
            isValidEmail = false;
            tilEmailAddress.setError(errorMessages.get(0));
        }
        ToggleEnableSignupButton();
    }

    private final TextWatcher textWatcherPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isPasswordValid = false;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            List<String> errorMessages = new ArrayList<>();
            if (validator.isValidPassword(s.toString(), errorMessages)) {
                isPasswordValid = true;
                tilPassword.setError(null);
            } else {
                isPasswordValid = false;
                tilPassword.setError(errorMessages.get(0));
            }
            ToggleEnableSignupButton();
        }
    };

    private void ToggleEnableSignupButton() {
        // All three conditions are needed. For example, a valid email and a valid password with
        // the spinner still at 0 leave the button disabled and the location error visible.
        if (isPasswordValid && isValidEmail && locationSpinner.getSelectedItemPosition() != 0) {
            signupButton = SMButton.enableButton(signupButton, this);
            locationError.setVisibility(View.GONE);
        } else {
            signupButton = SMButton.disableButton(signupButton, this);
            // The null check matters during initialize: the prefill check runs before
            // locationSpinner is assigned. isPasswordValid is still false there, so the condition
            // above short-circuits, and this branch shows the location error. An invalid text
            // field alone hides the error whenever a location is chosen.
            locationError.setVisibility(locationSpinner != null && locationSpinner.getSelectedItemPosition() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The request carries only the username and password. The location was already saved to the
     * application by the spinner listener. The progress overlay stays up until one of the
     * callbacks hides it.
     */
    private void attemptSignup() {
        final SMNewUser newUser = new SMNewUser();
        newUser.username = etEmailAddress.getText().toString();
        newUser.password = etPassword.getText().toString();

        progressOverlay.showProgress();
        PortalClientImpl.getPortalClient().signup(newUser, new SMCallback<SMPortalUser>() {
            @Override
            public void success(SMPortalUser userProfile, Callback callback) {
                Log.d(TAG, "Sign up successful");
                Map<String, Object> eventProperties = new HashMap<>();
                eventProperties.put("location", ((InfoCenterApplication) getApplication()).getLocation().name());
                eventProperties.put("username", newUser.username);
                eventProperties.put("created_user", true);
                eventProperties.put("emailverified", false);
                NewRelic.recordBreadcrumb("Signup", eventProperties);
                progressOverlay.hideProgress();
                // resend false makes the verification screen hide its resend button at first.
                // Password and id are passed so that a later resend can reuse them.
                Intent intent = new Intent(getApplicationContext(), SendEmailVerificationActivity.class);
                intent.putExtra(SendEmailVerificationActivity.EMAIL, newUser.username);
                intent.putExtra(SendEmailVerificationActivity.PASSWORD, newUser.password);
                intent.putExtra(SendEmailVerificationActivity.USERID, userProfile.id);
                intent.putExtra(SendEmailVerificationActivity.RESENTEMAIL, false);
                // The request code matches the check in onActivityResult, which closes this screen
                // when verification ends.
                startActivityForResult(intent, SendEmailVerificationActivity.SEND_EMAIL_VERIFICATION);
            }

            @Override
            public void failure(SMError error) {
                progressOverlay.hideProgress();

                Map<String, Object> eventProperties = new HashMap<>();
                // Only a 409 response is treated as an existing account. It shows a snackbar with
                // a Details action prefilled with the typed email. Other codes and errors without
                // a response go to onError. A breadcrumb is recorded in every case.
                if (error.getResponse() != null) {
                    if(error.getResponse().code() == 409) {
                        eventProperties.put("error", getString(R.string.login_sign_up_account_exist));
                        showSnackbarActionDialog(getString(R.string.login_sign_up_account_exist), etEmailAddress.getText().toString(), true, findViewById(android.R.id.content));
                    } else {
                        eventProperties.put("error", error.getMessage());
                        onError(error);
                    }
                } else {
                    eventProperties.put("error", error.getMessage());
                    onError(error);
                }
                NewRelic.recordBreadcrumb("Signup", eventProperties);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this request code is passed on and ends this screen. That includes a
        // system back press on the verification screen, which arrives as RESULT_CANCELED with null
        // data.
        if (requestCode == SendEmailVerificationActivity.SEND_EMAIL_VERIFICATION) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransitionEnter();
    }

    /**
     * The result is set on the given activity, but finish always closes this one. The slide-back
     * transition is applied after finish so that it animates the exit.
     */
    protected void setActivityResult(Activity activity, int resultCode, Intent intent) {
        activity.setResult(resultCode, intent);
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * An indefinite snackbar stays until it is dismissed or replaced, and a null view shows
     * nothing. With hasAction, Details opens a dialog: reset starts ForgotPasswordActivity with
     * the email, and log in runs onLoginButtonClick.
     */
    public void showSnackbarActionDialog(final String message, final String emailId, boolean hasAction, final View view) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            if (hasAction) {
                snackbar.setAction(context.getResources().getString(R.string.details), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String details = context.getResources().getString(R.string.message_details);
                        final String logIn = context.getResources().getString(R.string.log_in);
                        final String reset = context.getResources().getString(R.string.reset_password);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(details);
                        builder.setMessage(context.getResources().getString(R.string.login_reset_message));
                        builder.setPositiveButton(reset, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed only while the snackbar's anchor view is
                                // still on screen.
                                if (dialog != null && view.isShown()) {
                                    dialog.dismiss();
                                }
                                Intent mForgotPasswordIntent = new Intent(context, ForgotPasswordActivity.class);
                                mForgotPasswordIntent.putExtra("email", emailId);

                                context.startActivity(mForgotPasswordIntent);
                                // This screen is finished after starting the reset screen, so
                                // pressing back from the reset screen does not return to signup.
                                finish();
                            }
                        });
                        builder.setNegativeButton(logIn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null && view.isShown()) {
                                    dialog.dismiss();
                                }

                                onLoginButtonClick();
                            }
                        });
                        builder.show();
                    }
                });
            }
            snackbar.show();
        }
    }
}
