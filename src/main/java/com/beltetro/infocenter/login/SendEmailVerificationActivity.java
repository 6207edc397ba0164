/*
 * Shows the screen that waits after signup for the user to confirm their email address. onCreate
 * reads the email, password, user id and resend flag from the launching intent or from saved
 * state, wires the two buttons, then starts checkEmail. checkEmail asks EmailVerificationManager
 * whether the account is verified, and each failure reschedules it on emailCheckHandler after 5000
 * ms until a success or until the activity is destroyed. The verified path and the back-to-login
 * button both set result SEND_EMAIL_VERIFICATION with the email and finish. onDestroy sets
 * destroyed and clears the handler so no poll runs once the activity is gone.
 */
package com.beltetro.infocenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class SendEmailVerificationActivity extends BaseActivity {

    public static final String TAG = "SendEmailVerification";
    public static final int SEND_EMAIL_VERIFICATION = 100;
    public static final String EMAIL = "Email";
    public static final String PASSWORD = "Password";
    public static final String USERID = "UserId";
    public static final String RESENTEMAIL = "ResendEmail";
    /**
     * The handler is created when the activity is constructed, so it posts to the thread that
     * built the activity. It carries the pending poll that onDestroy removes.
     */
    final Handler emailCheckHandler = new Handler();
    private Button resendVerification;
    private Button backToLogin;
    private SMRobotoTextView emailAddress;
    private String email;
    private String password;
    private int userId = 0;
    private boolean resendEmail;
    /**
     * Set only in onDestroy. The verify failure callback checks it so that a late network reply
     * does not schedule a new poll after the handler was cleared.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_verification_after_signup);

        // On first launch the values come from the intent extras, so the launcher must supply
        // extras. After recreation they come from the bundle written by onSaveInstanceState.
        // resendEmail defaults to true when the key is absent, and SignupActivity passes false.
        if (savedInstanceState == null) {
            email = getIntent().getExtras().getString(EMAIL);
            password = getIntent().getExtras().getString(PASSWORD);
            userId = getIntent().getExtras().getInt(USERID);
            resendEmail = getIntent().getExtras().getBoolean(RESENTEMAIL, true);
        } else {
            email = savedInstanceState.getString(EMAIL);
            password = savedInstanceState.getString(PASSWORD);
            userId = savedInstanceState.getInt(USERID);
            resendEmail = savedInstanceState.getBoolean(RESENTEMAIL, true);
        }

        resendVerification = (Button) findViewById(R.id.resend_email);
        if (resendEmail) {
            resendVerification.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the resend button but keeps its space in the layout, unlike GONE.
            resendVerification.setVisibility(View.INVISIBLE);
        }

        backToLogin = (Button) findViewById(R.id.back_to_login);
        emailAddress = (SMRobotoTextView) findViewById(R.id.email);
        emailAddress.setText(email);

        backToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });

        resendVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailVerificationManager.getInstance().resendEmailVerification(userId, email, password, new SMCallback() {
                    @Override
                    public void success(Object o, Callback callback) {
                        Log.d(TAG, "Sent email verification");
                        Map<String, Object> eventProperties = new HashMap<>();
                        eventProperties.put("location", ((InfoCenterApplication) getApplication()).getLocation().name());
                        eventProperties.put("username", email);
                        eventProperties.put("resent_email", true);
                        eventProperties.put("emailverified", false);
                        NewRelic.recordBreadcrumb("EmailVerification", eventProperties);

                        EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.verification_email_sent_message)));
                    }

                    @Override
                    public void failure(SMError error) {
                        Log.d(TAG, "Could not send email verification");
                        Map<String, Object> errorEventProperties = new HashMap<>();
                        // A 409 response is taken to mean an email was already sent, and it gets
                        // its own sticky alert. Every other failure, including one with no
                        // response, goes to onError. The sticky post stays on the bus for a
                        // subscriber that registers later.
                        if(error.getResponse() != null && error.getResponse().code() == 409) {
                            errorEventProperties.put("error", getString(R.string.email_already_sent));
                            EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.email_already_sent)));
                        } else {
                            onError(error);
                            errorEventProperties.put("error", error.getMessage());
                        }
                        NewRelic.recordBreadcrumb("EmailVerification", errorEventProperties);
                    }
                });

            }
        });
        // Polling starts once per onCreate, so a recreated activity starts a fresh check loop.
        checkEmail();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Strings are stored with putSerializable and read back in onCreate with getString under
        // the same keys. This works because String is Serializable.
        outState.putSerializable(EMAIL, email);
        outState.putSerializable(PASSWORD, password);
        outState.putInt(USERID, userId);
        outState.putBoolean(RESENTEMAIL, resendEmail);
        super.onSaveInstanceState(outState);
    }

    public void checkEmail() {
        // Captured so that the delayed Runnable can call back into this same instance.
        final SendEmailVerificationActivity that = this;
        Log.d(TAG,  "Checking if user is confirmed");

        EmailVerificationManager.getInstance().verifyEmail(new SMCallback() {
            @Override
            public void success(Object o, Callback callback) {
                // gotoLogin sets the same result code and "email" extra, so the caller receives
                // the same result whether the email was verified or the user went back.
                Intent intent = new Intent();
                intent.putExtra("email", email);
                setResult(SEND_EMAIL_VERIFICATION, intent);

                Map<String, Object> eventProperties = new HashMap<>();
                eventProperties.put("location", ((InfoCenterApplication) getApplication()).getLocation().name());
                eventProperties.put("username", email);
                eventProperties.put("emailverified", true);
                NewRelic.recordBreadcrumb("EmailVerification", eventProperties);

                finish();
            }

            @Override
            public void failure(SMError error) {
                // Not verified yet: poll again after a delay
                if (destroyed) {
                    return;
                }
                // Only one poll is pending at a time, one every five seconds. The destroyed check
                // above and removeCallbacksAndMessages in onDestroy together end the loop.
                emailCheckHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        that.checkEmail();
                    }
                }, 5000L);
            }
        });
    }

    public void gotoLogin(){
        Intent intent = new Intent();
        intent.putExtra("email", email);
        setResult(SEND_EMAIL_VERIFICATION, intent);
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("Flow", "Verify Email Closed Back to Login");
        NewRelic.recordBreadcrumb("Signup", eventProperties);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling is not stopped here and keeps running while paused. Only onDestroy cancels it.
        Log.d(TAG, "Stopping the timer for user check");
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the handler is cleared, so a verify callback that arrives
        // afterwards returns early instead of posting again.
        destroyed = true;
        emailCheckHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
