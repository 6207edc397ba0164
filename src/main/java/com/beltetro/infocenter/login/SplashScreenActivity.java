/*
 * Runs the app's startup sequence. It first probes for TLS 1.2 and updates the security provider,
 * then on each resume checks the Play Store for an update; if none is offered or the check fails,
 * it authenticates and loads the user's profile. Control passes through chained callbacks:
 * performAuthentication leads to doInitialize, which either sends a user with no contacts to
 * FindContactsActivity and retries on its result, or calls fetchMyDetails. Users holding the
 * parent role wait for an attendance update from AttendanceManager before MainActivity opens,
 * while everyone else goes there at once. Failures either broadcast a login challenge or show an
 * error whose dismissal broadcasts a logout request.
 */
package com.beltetro.infocenter.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.newrelic.agent.android.NewRelic;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.authservices.authentication.webapi.AuthenticationClientImpl;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.contacts.FindContactsActivity;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.infocenterservices.webapi.models.contacts.User;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.configuration.My;

import id.co.flipbox.sosoito.LoadingLayout;

import io.paperdb.Paper;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import retrofit2.Callback;

/**
 * Implements AttendanceManager.AttendanceUpdateListener so a parent's launch can wait on
 * attendanceUpdated or showError; the registration made in fetchAbsence is removed in both of
 * those and again in onDestroy.
 */
public class SplashScreenActivity extends BaseActivity implements AttendanceManager.AttendanceUpdateListener {
    private static final String TAG = "SplashScreenActivity";

    /**
     * Constructs and displays the splash screen
     *
     * @param savedInstanceState The previously saved state of the activity, if any.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        LoadingLayout loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);

        // SSLContext.getInstance only probes for TLS 1.2 support; the returned context is
        // discarded, and a NoSuchAlgorithmException is recorded and shown but does not stop
        // startup.
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            Map<String, Object> tags = new HashMap<>();

            tags.put("error", e.getLocalizedMessage());
            NewRelic.recordBreadcrumb("TLSv1.2", tags);
            showMessage(e.getLocalizedMessage());
        }

        try {
            // Asks Google Play services to update the security provider; both failure types are
            // shown to the user and startup continues either way.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            showMessage(e.getLocalizedMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            showMessage(e.getLocalizedMessage());
        }

        // No other call in this class hides the spinner, so it stays up until MainActivity or
        // another screen replaces this one.
        loadingLayout.showLoading(true);

        //To know whether the application has been open for the first time
        checkIsFirstOpen();
    }

    /**
     * Extra key sent as true to FindContactsActivity when the profile has no persons and no users.
     */
    public static final String NONASP_NEW_USER = "nonAspNewUser";

    /**
     * Takes care of the update checking and authentication
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the update check and the whole
        // authentication chain start again each time the activity returns to the foreground.
        performAppUpdateChecker();
    }

    /**
     * Launches the {@link MainActivity} ongoing into the course for successful authentication.
     */
    private void loadInboxActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        // Forwards the "message" extra, when the launching intent carried one, so MainActivity
        // still receives it after the splash step.
        if (getIntent().hasExtra("message")) {
            intent.putExtra("message",
                    getIntent().getSerializableExtra("message"));
        }

        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK empties
        // the task, including this splash screen, so Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        getApplicationContext().startActivity(intent);
    }

    /**
     * Used to prompt the user for authentication by broadcasting a login request
     */
    private void giveLoginChallenge() {
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered inside this app for
        // LOGIN_CHALLENGE get it.
        intent.setAction(AuthenticationClient.LOGIN_CHALLENGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Initializes the profile and redirects to the {@link FindContactsActivity} in case no persons or users are found
     */
    private void doInitialize() {
        ProfileManager.getInstance().doInitialize(new SMCallback<Pair<List<Person>, List<User>>>() {
            @Override
            public void success(Pair<List<Person>, List<User>> listListPair, Callback callback) {
                // A null list on either side, or both lists empty, counts as a new user without
                // contacts; one non-empty list is enough to go on to fetchMyDetails.
                if ((listListPair.first == null || listListPair.second == null)
                        || (listListPair.first.isEmpty() && listListPair.second.isEmpty())) {
                    Intent intent = new Intent(SplashScreenActivity.this, FindContactsActivity.class);
                    intent.putExtra(NONASP_NEW_USER, true);
                    // The result arrives in onActivityResult, which on RESULT_OK runs this method
                    // again.
                    SplashScreenActivity.this.startActivityForResult(intent, FindContactsActivity.FIND_CONTACTS_INTENT);
                } else {
                    fetchMyDetails();
                }
            }

            @Override
            public void failure(SMError error) {
                Map<String, Object> tags = new HashMap<>();

                tags.put("error", error.getMessage());
                NewRelic.recordBreadcrumb("Relogin", tags);
                // The server's message survives only in the breadcrumb; the user sees the generic
                // server-down text, and dismissing the dialog logs out.
                error.setMessage(getString(R.string.server_down_message));
                SplashScreenActivity.this.onError(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
            }
        });
    }

    private void fetchMyDetails() {
        ProfileManager.getInstance().fetchMyDetails(new SMCallback<My>() {
            @Override
            public void success(My response, Callback callback) {
                Map tags = new HashMap<>();

                // The breadcrumb's role count comes from this response, while the parent check
                // below reads the roles held by ProfileManager.
                tags.put("location", ((InfoCenterApplication) getApplication()).getLocation().name());
                tags.put("username", Paper.book().read("username", ""));
                tags.put("authentication", true);
                tags.put("roleCount", response.getRoles().size());
                NewRelic.recordBreadcrumb("Relogin", tags);

                // Parents wait for attendance data before the inbox opens; every other role goes
                // straight to MainActivity.
                if (ProfileManager.getInstance().getRoles().contains(Role.PARENT)) {
                    fetchAbsence();
                } else {
                    loadInboxActivity();
                }
            }

            @Override
            public void failure(SMError error) {
                Map<String, Object> tags = new HashMap<>();

                tags.put("error", error.getMessage());
                NewRelic.recordBreadcrumb("Relogin", tags);
                // Unlike doInitialize, this failure path shows the server's own error message.
                SplashScreenActivity.this.onError(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
            }
        });
    }

    private void fetchAbsence() {
        // Registering is the whole wait: attendanceUpdated or showError later removes this
        // listener and opens MainActivity.
        AttendanceManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignore results of other intent handlers
        if (requestCode == FindContactsActivity.FIND_CONTACTS_INTENT) {
            // Only RESULT_OK retries initialization; cancelling or any other result closes this
            // screen and broadcasts a logout.
            if (resultCode == RESULT_OK) {
                doInitialize();
            } else {
                finish();
                logout();
            }
        }
    }

    public void logout() {
        // Only broadcasts LOGOUT_REQUEST within the app and does not finish the activity, which is
        // why onActivityResult calls finish separately.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(AuthenticationClient.LOGOUT_REQUEST));
    }

    /**
     * Checks if an update is available via the Google Play Store
     */
    private void performAppUpdateChecker() {
        // Checks the Google Play listing; onSuccess without an update and onFailed both fall
        // through to authentication, so a failed check never blocks login.
        final AppUpdaterUtils appUpdaterUtils = new AppUpdaterUtils(this)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        if (isUpdateAvailable) {
                            // When an update exists, authentication is not started on this path;
                            // the dialog can be cancelled, and its dismiss button reads Cancel, so
                            // the splash screen stays until the activity is resumed again.
                            final AppUpdater appUpdater = new AppUpdater(SplashScreenActivity.this);

                            appUpdater.setCancelable(true);
                            appUpdater.setButtonDoNotShowAgain(null);
                            appUpdater.setButtonDismiss("Cancel");
                            appUpdater.start();
                        } else {
                            performAuthentication();
                        }
                    }

                    @Override
                    public void onFailed(AppUpdaterError appUpdaterError) {
                        performAuthentication();
                    }
                });
        appUpdaterUtils.start();
    }

    /**
     * Records in the launch preferences whether the app has been launched before.
     * A stored username also counts as an earlier launch.
     */
    private void checkIsFirstOpen() {
        SharedPreferences preferences = getSharedPreferences("AppLaunchPrefs", MODE_PRIVATE);
        // isFirst holds the stored LaunchedBefore value, false when absent, not whether this
        // launch is the first.
        boolean isFirst = preferences.getBoolean("LaunchedBefore", false);
        String username = Paper.book().read("username", "");

        // Worked cases: no username and a false flag writes false; a stored username or an
        // already-true flag writes true, so once true the flag stays true here. apply saves in the
        // background.
        if ((username == null || username.isEmpty()) && !isFirst) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("LaunchedBefore", false);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("LaunchedBefore", true);
            editor.apply();
        }
    }

    private void performAuthentication() {
        // Stored authentication skips the token request; otherwise fetchAccessToken is called with
        // its flag set to true, and on failure the login challenge is broadcast.
        if (AuthenticationClientImpl.getAuthClient().hasAuthentication()) {
            doInitialize();
        } else {
            AuthenticationClientImpl.getAuthClient().fetchAccessToken(new SMCallback() {
                @Override
                public void success(Object response, Callback callback) {
                    // Tags New Relic with the stored username, or the empty string when none is
                    // saved, before loading the profile.
                    NewRelic.setUserId(Paper.book().read("username", ""));
                    doInitialize();
                }

                @Override
                public void failure(SMError error) {
                    //Authentication error: ask the user to log in
                    Log.d(TAG, error.getMessage());
                    Map<String, Object> tags = new HashMap<>();

                    tags.put("error", error.getMessage());
                    NewRelic.recordBreadcrumb("Relogin", tags);
                    giveLoginChallenge();
                }
            }, true);
        }
    }

    @Override
    public void attendanceUpdated() {
        // Removed first so a later attendance update cannot open MainActivity a second time.
        AttendanceManager.getInstance().removeListener(this);
        loadInboxActivity();
    }

    @Override
    protected void onDestroy() {
        // Drops the registration if the activity is destroyed while still waiting, so the listener
        // is not left registered.
        AttendanceManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void showError(SMError smError) {
        // An attendance error is reported but does not block entry: after the error is shown,
        // MainActivity still opens.
        AttendanceManager.getInstance().removeListener(this);
        onError(smError);
        loadInboxActivity();
    }
}
