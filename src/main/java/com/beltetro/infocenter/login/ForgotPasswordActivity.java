/*
 * Screen where the user enters an email address to request a password reset. A TextWatcher enables
 * the reset button only while the text matches the platform email pattern. The reset request goes
 * to the current server's portalAuthUrl. On success a second request goes to an environment chosen
 * by getUrl, and a dialog is shown whose OK button returns the email and finishes. On failure the
 * progress overlay is hidden, an alert is chosen by HTTP status, and a breadcrumb is recorded.
 */
package com.beltetro.infocenter.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.NewRelic;
import com.beltetro.authservices.authentication.webapi.portal.PortalClient;
import com.beltetro.authservices.authentication.webapi.portal.PortalClientImpl;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.server.ServerSetting;
import com.beltetro.infocenter.server.ServerSettingsContainer;
import com.beltetro.infocenter.ui.ProgressOverlay;
import com.beltetro.infocenter.ui.SMButton;
import com.beltetro.infocenter.ui.SMRobotoBoldButton;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class ForgotPasswordActivity extends BaseActivity{
    public static final String TAG = "ForgotPasswordActivity";

    private EditText emailView;
    private TextInputLayout emailLayout;
    private SMRobotoBoldButton resetPasswordButton;
    /**
     * Initialised from this at construction; the SMButton helpers take it to restyle the button.
     */
    private Context context = this;
    private ProgressOverlay progressOverlay;

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.forgot_password);

        initialize();

        // Created after initialize; the button that calls attemptResetPassword only acts on a
        // click, which comes after onCreate.
        progressOverlay = new ProgressOverlay(this.getWindow());
    }

    private void initialize() {
        Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        emailView = (EditText) findViewById(R.id.email);
        // Prefills the field from the "email" extra when the caller supplied one.
        if (getIntent() != null) {
            String intentEmail = getIntent().getStringExtra("email");
            String bundleEmail = getIntent().getExtras().getString("email");
            emailView.setTypeface(roboto);
            if (intentEmail != null) {
                emailView.setText(intentEmail);
            } else {
                emailView.setText(bundleEmail);
            }
        }
        // The watcher is added after the prefill, so setting the extra's text does not fire
        // afterTextChanged or show an error.
        emailView.addTextChangedListener(waitUntilDoneTextWatcher);
        emailLayout.setErrorEnabled(true);

        resetPasswordButton = (SMRobotoBoldButton) findViewById(R.id.reset_password_button);
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptResetPassword();
            }
        });

        if(emailView.getText().toString().isEmpty() != true && Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString()).matches()) {
            resetPasswordButton = (SMRobotoBoldButton) SMButton.enableButton(resetPasswordButton, context);
        }else {
            resetPasswordButton = (SMRobotoBoldButton) SMButton.disableButton(resetPasswordButton, context);
        }
    }

    /**
     * Only afterTextChanged does work, and it runs after every edit, re-checking the whole text.
     */
    private final TextWatcher waitUntilDoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            if (emailView.getText().toString().isEmpty() != true &&
                    Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString()).matches()) {
                emailLayout.setError(null);
                SMButton.enableButton(resetPasswordButton, context);
            } else {
                // Clearing the field also counts as invalid, so the error text appears on an empty
                // field as well.
                emailLayout.setError(getString(R.string.invalid_email));
                SMButton.disableButton(resetPasswordButton, context);
            }
        }
    };

    /**
     * Maps the current server settings type to the base address of one other portal. Each of the
     * two production types maps to its counterpart, and the staging types map to their own
     * portals. Any type not listed leaves the empty string.
     */
    private String getUrl() {
        String currentServerName = ServerSettingsContainer.getInstance().getCurrentServerSettings().getServerSettingsType();
        String url ="";

        if (currentServerName.equals(ServerSetting.PRODUCTION_CANADA)) {
            url = "https://accounts.provider.example/";
        }else if(currentServerName.equals(ServerSetting.PRODUCTION)) {
            url = "https://portal.provider-ca.example/";
        }else if(currentServerName.equals(ServerSetting.PRODUCTION) || currentServerName.equals(ServerSetting.PRODUCTION_CANADA)) {
            //do nothing. we're currently on this environment
        }else if (currentServerName.equals(ServerSetting.STAGECA)) {
            url = "https://portal.staging-one.example/";
        }else if(currentServerName.equals(ServerSetting.STAGEUS)) {
            url = "https://portal.staging-two.example/";
        }
        return url;
    }

    public void resetPasswordForOtherEnvs() {
        String email = emailView.getText().toString();
        String url = getUrl();
        // An empty address from getUrl means no second request is sent.
        if (url.isEmpty() != true && url != null) {
            PortalClient portalClientImpl = PortalClientImpl.getPortalClient();
            // This second request's success is only logged, and its failure goes to onError. It
            // does not change the dialog the first request already showed.
            portalClientImpl.resetPasswordForOtherEnvs(email, url, new SMCallback<Void>() {
                @Override
                public void success(Void aVoid, Callback callback) {
                    Log.d(TAG, "Sent email to Prod/Stage CA & US");
                }
                @Override
                public void failure(SMError loginError) {
                    ForgotPasswordActivity.this.onError(loginError);
                }
            });
        }
    }

    public void attemptResetPassword() {
        final String email = emailView.getText().toString();
        // The first request goes to the address stored under "portalAuthUrl" in the current server
        // settings.
        final String url = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("portalAuthUrl");
        // The overlay shown here is hidden in both the success and the failure callback.
        progressOverlay.showProgress();

        PortalClient portalClientImpl = PortalClientImpl.getPortalClient();

        portalClientImpl.resetPasswordForOtherEnvs(email, url, new SMCallback<Void>() {
            // Created with the callback object and bound to this activity; only the success path
            // uses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
            // handle the success and failure
            @Override
            public void success(Void aVoid, Callback callback) {
                // The second request is fired before the dialog appears, and its outcome is not
                // awaited.
                resetPasswordForOtherEnvs();
                Log.d(TAG, "Reset password successful");
                Map<String,Object> dictionary = new HashMap<>();
                dictionary.put("PasswordReset", true);
                NewRelic.recordBreadcrumb("ForgotPassword", dictionary);

                progressOverlay.hideProgress();

                builder.setMessage(R.string.reset_password_success_text);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent emailIntent = new Intent();
                        emailIntent.putExtra("email", emailView.getText().toString());
                        // Hands result code 3 and the email as currently typed back to the caller,
                        // then closes this screen.
                        setResult(3, emailIntent);
                        finish();
                    }
                });
                final AlertDialog success = builder.create();
                success.show();
                // The fonts are applied after show(), once the dialog's message view and button
                // exist.
                TextView failureText = (TextView) success.findViewById(android.R.id.message);
                Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                failureText.setTypeface(roboto);
                Button ok = success.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setTypeface(roboto);

            }

            @Override
            public void failure(SMError smError) {
                // Records PasswordReset as false plus the alert text chosen below, and logs one
                // breadcrumb at the end of every branch.
                Map<String,Object> dictionary = new HashMap<>();
                dictionary.put("PasswordReset", false);
                Log.d(TAG, "Unable to reset password " + smError.getMessage());
                progressOverlay.hideProgress();
                // Only 409 and 403 get specific alerts. Any other status, or no response, posts
                // the unexpected-error alert.
                if(smError.getResponse() != null) {
                    if (smError.getResponse().code() == 409) {
                        dictionary.put("error", getString(R.string.reset_password_conflict));
                        EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.reset_password_conflict)));
                    }else if(smError.getResponse().code() == 403) {
                        dictionary.put("error", getString(R.string.email_not_recognized));
                        EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.email_not_recognized)));
                    }else {
                        dictionary.put("error", getString(R.string.smcommon_error_unexpected));
                        EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.smcommon_error_unexpected)));
                    }
                }else {
                    dictionary.put("error", getString(R.string.smcommon_error_unexpected));
                    EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.smcommon_error_unexpected)));
                }
                NewRelic.recordBreadcrumb("ForgotPassword", dictionary);
            }
        });
    }

    public void startActivity(Intent i) {
        super.startActivity(i);
        // Runs right after every startActivity from this activity, so each new screen slides in
        // from the right.
        overridePendingTransitionEnter();
    }

    protected void overridePendingTransitionEnter(){
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
