/*
 * Tests the sign-in flows against the server: sign-up, the e-mail confirmation screen, and the
 * password reset. Screens opened for a result are launched from the intent the login screen
 * started. When they finish, their result is passed back by hand up the chain to the screen that
 * started them. Mails the portal sent are read from the server and filtered by recipient, so the
 * tests can check which mails were sent and follow the confirmation link.
 */
package com.beltetro.infocenter.login;

import static com.beltetro.infocenter.login.Screens.dialogMessage;
import static com.beltetro.infocenter.login.Screens.snackbar;
import static com.beltetro.infocenter.login.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AccountTest extends AppTest {
    private static final String NEW_USER = "new.parent@example.com";
    private static final String NEW_PASSWORD = "Newpass1";

    /**
     * Starts at the splash screen and follows it to the login screen, so every test begins where
     * the app itself would.
     */
    private LoginActivity loginScreen(String email) {
        launch(SplashScreenActivity.class, null);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.email, email);
        return login;
    }

    /** Opens the screen the login screen starts for a result when the given link is tapped. */
    private <T extends Activity> T open(LoginActivity login, int link, Class<T> type) {
        // getNextStartedActivityForResult takes the intent the click started, and launch builds
        // the requested screen from that intent, including its extras.
        login.findViewById(link).performClick();
        return launch(type, shadowOf(login).getNextStartedActivityForResult().intent);
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private static void returnResult(Activity finished, Activity caller) {
        // Requires the screen to have finished itself before its result code and intent are
        // delivered to the caller.
        ShadowActivity done = shadowOf(finished);
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()), done.getResultCode(), done.getResultIntent());
    }

    private List<String> mailSubjects(String to) {
        // Subjects are kept in the order the portal sent the mails, and only mails addressed to
        // the given recipient are included.
        return server.portalMails().stream().filter(m -> to.equals(m.get("to").getAsString()))
                .map(m -> m.get("subject").getAsString()).collect(Collectors.toList());
    }

    private static String emailOf(Activity activity) {
        return ((TextView) activity.findViewById(R.id.email)).getText().toString();
    }

    @Test
    public void signUpCreatesTheAccountThenAsksForTheEmailConfirmation() {
        LoginActivity login = loginScreen(NEW_USER);
        SignupActivity signup = open(login, R.id.signup_link, SignupActivity.class);
        View button = signup.findViewById(R.id.signup);
        type(signup, R.id.password, NEW_PASSWORD);
        // With an e-mail and a password the button stays disabled until a location is chosen from
        // the spinner.
        assertFalse(button.isEnabled());
        ((Spinner) signup.findViewById(R.id.location_spinner)).setSelection(1);
        waitFor("the sign-up button", button::isEnabled);
        button.performClick();

        SendEmailVerificationActivity verify = follow(SendEmailVerificationActivity.class);
        assertEquals(NEW_USER, emailOf(verify));
        // Right after sign-up the resend option is hidden, and exactly one confirmation mail has
        // been sent.
        assertEquals(View.INVISIBLE, verify.findViewById(R.id.resend_email).getVisibility());
        assertEquals(List.of("Confirm your e-mail address"), mailSubjects(NEW_USER));

        verify.findViewById(R.id.back_to_login).performClick();
        // Results travel back one step at a time, from the confirmation screen to sign-up and then
        // to login, which then shows the new address.
        returnResult(verify, signup);
        returnResult(signup, login);
        assertEquals(NEW_USER, emailOf(login));
    }

    @Test
    public void signUpWithAnExistingAddressOffersThePasswordReset() {
        LoginActivity login = loginScreen(PARENT);
        SignupActivity signup = open(login, R.id.signup_link, SignupActivity.class);
        type(signup, R.id.password, NEW_PASSWORD);
        ((Spinner) signup.findViewById(R.id.location_spinner)).setSelection(2);
        signup.findViewById(R.id.signup).performClick();
        // PARENT already has an account, so sign-up is refused with a snackbar whose action offers
        // the reset.
        waitFor("the conflict", () -> signup.getString(R.string.login_sign_up_account_exist).equals(snackbar(signup)));
        signup.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(signup.getString(R.string.login_reset_message), dialogMessage());
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reset screen is started with the address as its email extra, and the sign-up screen
        // closes.
        assertEquals(PARENT, started(ForgotPasswordActivity.class, new ArrayList<>()).getStringExtra("email"));
        assertTrue(signup.isFinishing());
    }

    @Test
    public void verificationPollsUntilTheEmailIsConfirmedAndCanResendTheMail() throws Exception {
        // The account was made on the portal's web site; its confirmation mail is the first one.
        assertEquals(200, Screens.http("POST", server.url("portal") + "api/2/users", null,
                "{\"username\":\"" + NEW_USER + "\",\"password\":\"" + NEW_PASSWORD + "\"}"));
        LoginActivity login = loginScreen(NEW_USER);
        type(login, R.id.password, NEW_PASSWORD);
        ((Spinner) login.findViewById(R.id.location_spinner)).setSelection(1);
        login.findViewById(R.id.login).performClick();

        SendEmailVerificationActivity verify = follow(SendEmailVerificationActivity.class);
        verify.findViewById(R.id.resend_email).performClick();
        waitFor("the resend", () -> verify.getString(R.string.verification_email_sent_message).equals(dialogMessage()));
        // Two mails: the confirmation sent when the account was created, and the one resent just
        // now.
        assertEquals(2, mailSubjects(NEW_USER).size());
        assertFalse(verify.isFinishing());

        JsonObject mail = server.portalMails().get(1);
        // Keeps the first run of non-space characters after the word Open when a space follows it,
        // which is the confirmation link in the mail text.
        String link = mail.get("text").getAsString().replaceAll(".*Open (\\S+) .*", "$1");
        assertEquals(200, Screens.http("GET", link, null, null));
        // Requesting the link confirms the address. The screen notices this on its own and
        // finishes without any further tap.
        waitFor("the confirmation to be seen", verify::isFinishing);
        returnResult(verify, login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheResetAndReturnsTheAddress() {
        LoginActivity login = loginScreen(PARENT);
        ForgotPasswordActivity forgot = open(login, R.id.forgot_password, ForgotPasswordActivity.class);
        assertEquals(PARENT, emailOf(forgot));
        forgot.findViewById(R.id.reset_password_button).performClick();
        waitFor("the confirmation", () -> forgot.getString(R.string.reset_password_success_text).equals(dialogMessage()));
        assertEquals(List.of("Reset your password"), mailSubjects(PARENT));

        // Clearing the login field first means the address seen at the end can only have come back
        // in the reset screen's result.
        type(login, R.id.email, "");
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the reset screen to close", forgot::isFinishing);
        returnResult(forgot, login);
        assertEquals(PARENT, emailOf(login));
    }

    @Test
    public void forgotPasswordRefusesAMalformedAndAnUnknownAddress() {
        // An address without a full domain leaves the reset button disabled.
        ForgotPasswordActivity forgot = open(loginScreen("nobody@example"), R.id.forgot_password, ForgotPasswordActivity.class);
        View button = forgot.findViewById(R.id.reset_password_button);
        assertFalse(button.isEnabled());

        type(forgot, R.id.email, "nobody@example.com");
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor("the refusal", () -> forgot.getString(R.string.email_not_recognized).equals(dialogMessage()));
        // An address that is well formed but unknown is refused, and no mail is sent.
        assertTrue(server.portalMails().isEmpty());
        assertFalse(forgot.isFinishing());
    }
}
