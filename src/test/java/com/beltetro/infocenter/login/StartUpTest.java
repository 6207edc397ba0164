/*
 * Drives the app's start and sign-in paths end to end against the test server that AppTest
 * provides, from the splash screen through the login screen to the main screen. Each test seeds or
 * spoils the token that the auth client keeps in the Paper store, or signs in through the screens.
 * It then launches the splash activity, follows or launches the activities it starts, and checks
 * the screen, the kept token and how the portal answers that token. Sign-in, refresh and portal
 * calls answer asynchronously, so every check that depends on them goes through waitFor rather
 * than asserting at once.
 */
package com.beltetro.infocenter.login;

import static com.beltetro.infocenter.login.Screens.http;
import static com.beltetro.infocenter.login.Screens.snackbar;
import static com.beltetro.infocenter.login.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.beltetro.authservices.authentication.model.portalauth.SMOAuthResponse;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.authservices.authentication.webapi.AuthenticationClientImpl;
import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartUpTest extends AppTest {
    private static SMOAuthResponse keptToken() {
        // Reads the token response that the auth client saved under its auth space; it is null
        // when nothing is stored, which the wrong-password and logout tests rely on.
        return Paper.book(AuthenticationClient.AUTHSPACE).read(AuthenticationClient.AUTHRESPONSE);
    }

    private int portalUserStatus(String accessToken) throws Exception {
        // Returns the portal's HTTP status for its user endpoint with the token sent as bearer:
        // 200 means the portal still accepts the token, and 401 means it was signed out or
        // revoked.
        return http("GET", server.url("portal") + "api/2/oauth/user", "Bearer " + accessToken, null);
    }

    /** A token kept from an earlier run: the app's client signs in, then the app starts again in a new process. */
    private void keepToken(String user, String password) {
        // The credentials are built by hand and passed straight to the client, so only the sign-in
        // runs and no activity is started before the test launches the splash screen.
        Map<String, String> credentials = new HashMap<>();
        credentials.put(AuthenticationClient.USERNAME_KEY, user);
        credentials.put("password", password);
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read, because captured locals must be effectively final.
        boolean[] done = {false};
        AuthenticationClientImpl.getAuthClient().authenticate(credentials, new SMCallback() {
            public void success(Object response, retrofit2.Callback callback) {
                done[0] = true;
            }

            // A refused sign-in becomes an assertion error carrying the server's message, rather
            // than leaving done false until waitFor gives up.
            public void failure(SMError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitFor("the token", () -> done[0]);
        InfoCenterApplication.getInstance().setApplicationLocation();
    }

    private void waitHeader(MainActivity main, String email) {
        // The email view in the drawer header is the sign used throughout this class that the main
        // screen came up for that user.
        TextView shown = main.findViewById(R.id.user_email);
        waitFor("the header", () -> email.equals(shown.getText().toString()));
    }

    @Test
    public void startWithoutTokenSignsInAndOpensTheMainScreen() throws Exception {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        waitHeader(main, PARENT);
        // The portal must accept the kept access token, which shows that the stored value is the
        // live one and not only a local copy.
        assertEquals(200, portalUserStatus(keptToken().access_token));
        assertEquals(PARENT, Paper.book().read(AuthenticationClient.USERNAME_KEY));
    }

    @Test
    public void startWithAKeptTokenOpensTheMainScreenWithoutTheLoginScreen() {
        // Signing in without screens leaves a valid token, so the splash screen below can skip the
        // login screen.
        keepToken(TEACHER, TEACHER_PASSWORD);
        String token = keptToken().access_token;
        launch(SplashScreenActivity.class, null);
        List<String> seen = new ArrayList<>();
        // The list seen collects the names of the activities that were started on the way to the
        // main screen; the login screen must not be among them.
        MainActivity main = launch(MainActivity.class, started(MainActivity.class, seen));
        assertFalse(seen.contains(LoginActivity.class.getName()));
        waitHeader(main, TEACHER);
        // The token is unchanged, so the start used the kept token as it stood, without a new
        // sign-in or a refresh.
        assertEquals(token, keptToken().access_token);
    }

    @Test
    public void aStaleAccessTokenIsRefreshedAndTheCallSentAgain() {
        keepToken(PARENT, PARENT_PASSWORD);
        SMOAuthResponse t = keptToken();
        // Only the access token is spoiled and the refresh token stays valid, so the portal
        // rejects the first call and the client has to refresh before the main screen can load.
        t.access_token = "stale";
        Paper.book(AuthenticationClient.AUTHSPACE).write(AuthenticationClient.AUTHRESPONSE, t);
        launch(SplashScreenActivity.class, null);
        List<String> seen = new ArrayList<>();
        MainActivity main = launch(MainActivity.class, started(MainActivity.class, seen));
        assertFalse(seen.contains(LoginActivity.class.getName()));
        waitHeader(main, PARENT);
        // The stored access token is no longer "stale", so the refreshed token was written back to
        // the store.
        assertNotEquals("stale", keptToken().access_token);
    }

    @Test
    public void backOnTheReloginScreenFailsTheCallThatAskedForIt() {
        keepToken(PARENT, PARENT_PASSWORD);
        SMOAuthResponse t = keptToken();
        t.access_token = "stale";
        // With both tokens spoiled the refresh fails too, and the splash start ends on a login
        // screen whose intent carries RELOGIN set to true.
        t.refresh_token = "stale";
        Paper.book(AuthenticationClient.AUTHSPACE).write(AuthenticationClient.AUTHRESPONSE, t);
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra(AuthenticationClient.RELOGIN, false));
        // Going back from the relogin screen must fail the call that asked for it, and the splash
        // screen then shows the server-down message.
        login.onBackPressed();
        waitFor("the start screen's error", () -> splash.getString(R.string.server_down_message).equals(Screens.dialogMessage()));
        // The FLAG_NOT_TOUCHABLE bit must be clear, so the splash window takes touches again after
        // the failure.
        assertEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void anUpdateInTheStoreHoldsTheStartAtTheUpdateDialog() {
        // The updater now reports a store release 9.0.0, so the splash screen shows the update
        // dialog instead of moving on.
        AppUpdaterUtils.setStoreUpdate(new Update("9.0.0", 90000));
        try {
            launch(SplashScreenActivity.class, null);
            waitFor("the update dialog", () -> Screens.dialogMessage() != null && Screens.dialogMessage().contains("9.0.0"));
            // The start stays held for five more seconds with the dialog up: no next activity may
            // be started in that time.
            runFor("5 s", 5000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Reset in finally so that a failed assertion cannot leave the fake store update in
            // place for later tests.
            AppUpdaterUtils.setStoreUpdate(null);
        }
    }

    @Test
    public void loginCatchesBadFieldsBeforeAnyCallAndShowsTheRefusalOfAWrongPassword() {
        launch(SplashScreenActivity.class, null);
        LoginActivity login = follow(LoginActivity.class);
        TextInputLayout email = login.findViewById(R.id.email_layout), password = login.findViewById(R.id.password_layout);
        View progress = login.findViewById(R.id.login_progress);

        // With every field empty, one click raises all three errors and no progress view appears,
        // so no sign-in call was sent.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.invalid_email_address), email.getError());
        // An empty password is reported through the rule that asks for at least one uppercase
        // letter.
        assertEquals(login.getString(R.string.validation_min_1_uppercase), password.getError());
        assertTrue(shown(login.findViewById(R.id.location_error)));
        assertFalse(shown(progress));

        // "parent@example" is still refused as an email address, while a valid password and a
        // chosen location clear the other two errors.
        type(login, R.id.email, "parent@example");
        type(login, R.id.password, PARENT_PASSWORD);
        ((Spinner) login.findViewById(R.id.location_spinner)).setSelection(1);
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.invalid_email_address), email.getError());
        assertNull(password.getError());
        assertFalse(shown(login.findViewById(R.id.location_error)));
        assertFalse(shown(progress));

        // This time the fields pass validation but the password is wrong, so the progress view
        // shows that a call went out, and the server's refusal comes back as the unauthorized
        // snackbar.
        type(login, R.id.email, PARENT);
        type(login, R.id.password, "Parent-pass2");
        login.findViewById(R.id.login).performClick();
        assertTrue(shown(progress));
        waitFor("the refusal", () -> login.getString(R.string.smcommon_error_unauthorized).equals(snackbar(login)));
        // After the refusal the form is back on screen, the login screen stays open and no token
        // was kept.
        assertTrue(shown(login.findViewById(R.id.login_form)));
        assertFalse(login.isFinishing());
        assertNull(keptToken());
    }

    @Test
    public void reloginAfterARevokedTokenRetriesTheCallThatGotA401() throws Exception {
        keepToken(PARENT, PARENT_PASSWORD);
        String revoked = keptToken().access_token;
        // The portal answers 204 to the revocation, and any later call that uses this token gets a
        // 401.
        assertEquals(204, http("DELETE", server.url("portal") + "api/2/oauth/token/" + revoked, null, null));
        launch(SplashScreenActivity.class, null);
        List<String> seen = new ArrayList<>();
        // The 401 during the splash start makes the app start the login screen with RELOGIN set;
        // the test launches that intent itself to act as the user.
        Intent relogin = started(LoginActivity.class, seen);
        assertTrue(relogin.getBooleanExtra(AuthenticationClient.RELOGIN, false));
        LoginActivity login = launch(LoginActivity.class, relogin);
        type(login, R.id.email, PARENT);
        type(login, R.id.password, PARENT_PASSWORD);
        ((Spinner) login.findViewById(R.id.location_spinner)).setSelection(1);
        login.findViewById(R.id.login).performClick();
        // On a relogin the login screen finishes once the sign-in succeeds.
        waitFor("the login screen to close", login::isFinishing);
        MainActivity main = launch(MainActivity.class, started(MainActivity.class, seen));
        // The splash screen is not started again; the main screen follows because the call that
        // got the 401 is sent again with the new token.
        assertFalse(seen.contains(SplashScreenActivity.class.getName()));
        waitHeader(main, PARENT);
        assertEquals(200, portalUserStatus(keptToken().access_token));
    }

    @Test
    public void logoutSignsOutClearsTheStoredDataAndBringsBackTheLoginScreen() throws Exception {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        waitHeader(main, PARENT);
        String token = keptToken().access_token;
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Choosing the logout item in the drawer leads first to the splash screen and then to the
        // login screen.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        follow(SplashScreenActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        // The default here is true, so the check fails if the extra is missing: the login screen
        // must carry RELOGIN as false.
        assertFalse(login.getIntent().getBooleanExtra(AuthenticationClient.RELOGIN, true));
        // The sign-out at the portal finishes asynchronously, so the test polls until the old
        // token gets a 401; the checked exception from http is rethrown as an assertion error to
        // fail the wait.
        waitFor("the sign-out at the portal", () -> {
            try {
                return portalUserStatus(token) == 401;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Both the kept token and the stored person_list entry are removed from the store.
        assertNull(keptToken());
        assertFalse(Paper.book("InfocenterSapce").contains("person_list"));
    }
}
