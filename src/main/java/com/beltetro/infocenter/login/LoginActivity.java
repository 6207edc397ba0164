/*
 * Checks the email, password and location locally first. It then authenticates, and afterwards
 * loads the portal user to confirm that the typed email is a confirmed email login. If it is not,
 * SendEmailVerificationActivity opens. When that screen returns, login completes if the portal
 * client now has a verified user. Each real location selection saves the location and rebuilds the
 * clients. showProgress swaps the form for a progress view while calls run. The relogin flag read
 * in onCreate decides whether loginSuccessful and Back broadcast.
 */
package com.beltetro.infocenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.NewRelic;
import com.beltetro.authservices.authentication.model.portal.SMPortalLogin;
import com.beltetro.authservices.authentication.model.portal.SMPortalUser;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.authservices.authentication.webapi.AuthenticationClientImpl;
import com.beltetro.authservices.authentication.webapi.portal.PortalClientImpl;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.InputValidation;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.settings.LocationSpinnerAdapter;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.model.configuration.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * Login form: email, password and location. A successful login keeps the token and restarts the
 * entry screen, which then goes on as with a stored token. Opened with RELOGIN (a call got a 401
 * that the refresh could not fix), it broadcasts LOGIN_SUCCESSFUL instead so the call is retried,
 * or LOGIN_CANCELLED when Back leaves it, so the call fails.
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "Login";
    /**
     * Request code for the forgot password screen. Its result is handled only through the email it
     * hands back.
     */
    public static final int FORGOT_PASSWORD = 3;

    private EditText emailView;
    private EditText passwordView;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private View loginForm;
    private View loginProgress;
    private Spinner locationSpinner;
    private TextView locationError;
    /**
     * Position 0 of this list is the "no location" entry, which blocks login.
     */
    private List<Location> locationList = new ArrayList<>();
    private InputValidation validator;
    /**
     * Read once from the starting intent and used again on success and on Back.
     */
    private boolean relogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        relogin = getIntent().getBooleanExtra(AuthenticationClient.RELOGIN, false);
        validator = new InputValidation(this);

        emailView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        loginForm = findViewById(R.id.login_form);
        loginProgress = findViewById(R.id.login_progress);
        locationError = (TextView) findViewById(R.id.location_error);
        // A caller may prefill the email field.
        if (getIntent().getStringExtra("email") != null) {
            emailView.setText(getIntent().getStringExtra("email"));
        }

        // Same choice as on the sign-up screen: the first entry means "no location", any other is
        // saved and the clients are rebuilt for it.
        locationList = Location.getLocations();
        locationSpinner = (Spinner) findViewById(R.id.location_spinner);
        LocationSpinnerAdapter locationSpinnerAdapter = new LocationSpinnerAdapter(this, R.layout.location_spinner_item, locationList);
        locationSpinnerAdapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        locationSpinner.setAdapter(locationSpinnerAdapter);
        // The stored location is wrapped in a Location, and its position is looked up in the
        // adapter.
        locationSpinner.setSelection(locationSpinnerAdapter.getPosition(
                new Location(((InfoCenterApplication) getApplication()).getLocation())));
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections reported without a row view change nothing.
                if (view != null) {
                    // Choosing the first entry shows the error but saves nothing, so the last
                    // saved location stays. setApplicationLocation still runs for every selection.
                    if (position == 0) {
                        locationError.setVisibility(View.VISIBLE);
                    } else {
                        ((InfoCenterApplication) getApplication()).saveLocation(locationList.get(position).toName());
                        locationError.setVisibility(View.GONE);
                    }
                    ((InfoCenterApplication) getApplication()).setApplicationLocation();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        findViewById(R.id.signup_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                // The typed email is carried to sign-up, and onActivityResult puts back any email
                // it returns.
                intent.putExtra("email", emailView.getText().toString());
                startActivityForResult(intent, SignupActivity.SIGNUP_ACTIVITY);
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                intent.putExtra("email", emailView.getText().toString());
                startActivityForResult(intent, FORGOT_PASSWORD);
            }
        });
    }

    /**
     * The fields are validated before any call; the first message of each is shown on its field.
     */
    private void attemptLogin() {
        final String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        List<String> emailErrors = new ArrayList<>();
        List<String> passwordErrors = new ArrayList<>();
        boolean emailValid = validator.isValidEmail(email, emailErrors);
        boolean passwordValid = validator.isValidPassword(password, passwordErrors);
        // Relies on the validator adding at least one message whenever it returns false, or get(0)
        // would throw.
        emailLayout.setError(emailValid ? null : emailErrors.get(0));
        passwordLayout.setError(passwordValid ? null : passwordErrors.get(0));
        boolean locationValid = locationSpinner.getSelectedItemPosition() != 0;
        locationError.setVisibility(locationValid ? View.GONE : View.VISIBLE);
        // All three checks run and show their errors before this return, so the user sees every
        // problem at once.
        if (!emailValid || !passwordValid || !locationValid) {
            return;
        }

        // Hidden again on auth failure, or once the portal user call returns.
        showProgress(true);
        Map<String, String> credentials = new HashMap<>();
        credentials.put(AuthenticationClient.USERNAME_KEY, email);
        credentials.put("password", password);
        AuthenticationClientImpl.getAuthClient().authenticate(credentials, new SMCallback() {
            @Override
            public void success(Object response, Callback callback) {
                // Runs before the email check, so the client already treats the login as done
                // while the portal user is loaded.
                AuthenticationClientImpl.getAuthClient().loginSccessful();
                NewRelic.setUserId(email);
                checkEmailVerified(email);
            }

            @Override
            public void failure(SMError error) {
                showProgress(false);
                // Each failed login is recorded as a New Relic breadcrumb with the error message.
                Map<String, Object> eventProperties = new HashMap<>();
                eventProperties.put("error", error.getMessage());
                NewRelic.recordBreadcrumb("Login", eventProperties);
                onError(error);
            }
        });
    }

    /**
     * Goes on when the signed-in user has a confirmed email login; otherwise the email
     * verification screen is opened first.
     */
    private void checkEmailVerified(final String email) {
        PortalClientImpl.getPortalClient().user(new SMCallback<SMPortalUser>() {
            @Override
            public void success(SMPortalUser user, Callback callback) {
                // Progress ends before either branch, including the jump to email verification.
                showProgress(false);
                for (SMPortalLogin login : user.logins) {
                    if (login.confirmed && "email".equals(login.usernameFormat) && email.equalsIgnoreCase(login.username)) {
                        loginSuccessful();
                        return;
                    }
                }
                Intent intent = new Intent(LoginActivity.this, SendEmailVerificationActivity.class);
                intent.putExtra(SendEmailVerificationActivity.EMAIL, email);
                // The password is read from the field again, so it is the text shown at this
                // moment.
                intent.putExtra(SendEmailVerificationActivity.PASSWORD, passwordView.getText().toString());
                intent.putExtra(SendEmailVerificationActivity.USERID, user.id);
                startActivityForResult(intent, SendEmailVerificationActivity.SEND_EMAIL_VERIFICATION);
            }

            @Override
            public void failure(SMError error) {
                showProgress(false);
                onError(error);
            }
        });
    }

    private void loginSuccessful() {
        Log.d(TAG, "Login successful");
        if (relogin) {
            // A local broadcast, delivered only to receivers inside this app.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AuthenticationClient.LOGIN_SUCCESSFUL));
        }
        // Otherwise the start screen beneath, which asked for the login, goes on with the kept token
        // when it resumes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any return from verification completes login if the
        // portal client holds a verified user. Otherwise it falls through to the email branch.
        if (requestCode == SendEmailVerificationActivity.SEND_EMAIL_VERIFICATION
                && PortalClientImpl.getPortalClient().getVerifiedUser() != null) {
            loginSuccessful();
        } else if (data != null && data.getStringExtra("email") != null) {
            // Sign-up, password reset and verification hand back the address they used.
            emailView.setText(data.getStringExtra("email"));
        }
    }

    @Override
    public void onBackPressed() {
        if (relogin) {
            // Sent before super.onBackPressed, so the waiting call is told it was cancelled before
            // this screen closes.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AuthenticationClient.LOGIN_CANCELLED));
        }
        super.onBackPressed();
    }

    private void showProgress(boolean show) {
        // Form and progress are always shown one at a time.
        loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
