package com.beltetro.infocenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltetro.infocenter.server.ServerSetting;
import com.beltetro.infocenter.server.ServerSettingsContainer;
import com.beltetro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in servers: each test gets a fresh stand-in on a free loopback port,
 * and the app's current server setting points at it, as a run on a device would through the server settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PARENT = "parent@example.com";
    public static final String PARENT_PASSWORD = "Parent-pass1";
    public static final String TEACHER = "teacher@example.com";
    public static final String TEACHER_PASSWORD = "Teacher-pass1";

    protected StandInServer server;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        if (System.getenv("APP_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // The start command runs the stand-in as its own process and names it here.
        String external = System.getProperty("standin.url");
        if (external != null) {
            pointAppAt(external);
            return;
        }
        server = StandInServer.start(0, null);
        pointAppAt(server.baseUrl());
    }

    @After
    public void stopStandIn() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        if (server != null) server.stop();
        // One process holds one Application on a device; here each test brings a new one into the same process, so
        // the app's singletons are reset as a new process would have them.
        com.beltetro.smcommon.network.APIManager.clearAllManagers();
        com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceDatabase.destroyInstance();
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }

    /** Adds a server setting with the stand-in's URLs, makes it current and rebuilds the clients from it. */
    public static void pointAppAt(String baseUrl) {
        ServerSetting setting = new ServerSetting("Local stand-in");
        setting.set("portalAuthUrl", baseUrl + "portal/");
        setting.set("infoCenterURL", baseUrl + "infocenter/");
        setting.set("deviceServiceUrl", baseUrl + "device/");
        setting.set("messageServiceURL", baseUrl + "message/");
        setting.set("sparkpostUrl", baseUrl + "mail/");
        setting.set("fileStackBaseUrl", baseUrl + "files/");
        setting.set("fileStackProcessUrl", baseUrl + "files/process/");
        setting.set("portalAuthClientId", "YOUR_CLIENT_ID");
        setting.set("portalAuthSecret", "YOUR_CLIENT_SECRET");
        ServerSettingsContainer.getInstance().addServerSettings(setting);
        ServerSettingsContainer.getInstance().setCurrentSetting(setting.getServerSettingsType());
        InfoCenterApplication.getInstance().setApplicationLocation();
        System.setProperty("dralalin.url", baseUrl);
    }

    /**
     * Runs the main looper until the condition holds, while the stand-in answers on its own threads. The looper's clock
     * moves on with the real one, so delayed posts (retries, polls) run as they would on a device.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for this long, while the stand-in answers on its own threads. */
    public static void runFor(String what, long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(what, () -> System.currentTimeMillis() > end);
    }

    /** Starts an activity as the system would: created, started and resumed. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Waits for the app to start an activity of this type, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return launch(type, started[0]);
    }

    /**
     * Opens the launcher activity without a kept token and signs in on the login screen that it asks for; the
     * launcher then comes back to the front, as it does on a device when the login screen closes.
     */
    protected com.beltetro.infocenter.login.SplashScreenActivity signInOnLoginScreen(String user, String password) {
        ActivityController<com.beltetro.infocenter.login.SplashScreenActivity> splash =
                Robolectric.buildActivity(com.beltetro.infocenter.login.SplashScreenActivity.class).setup();
        controllers.add(splash);
        com.beltetro.infocenter.login.LoginActivity login = follow(com.beltetro.infocenter.login.LoginActivity.class);
        splash.pause();
        type(login, R.id.email, user);
        type(login, R.id.password, password);
        ((android.widget.Spinner) login.findViewById(R.id.location_spinner)).setSelection(1);
        login.findViewById(R.id.login).performClick();
        waitFor("the login screen to close", login::isFinishing);
        splash.resume();
        return splash.get();
    }

    /** Signs in from the launcher activity and returns the main screen it goes on to. */
    protected MainActivity signIn(String user, String password) {
        signInOnLoginScreen(user, password);
        return follow(MainActivity.class);
    }

    /** Enters a phone on the find-contacts screen and asks for its code by SMS; returns the verification screen once the stand-in sent it. */
    protected com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity smsCodeSent(
            com.beltetro.infocenter.contacts.FindContactsActivity find, String phone) {
        type(find, R.id.new_phone_edittext, phone);
        find.findViewById(R.id.next).performClick();
        com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity verify =
                follow(com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity.class);
        verify.findViewById(R.id.verify_sms_checkbox).performClick();
        verify.findViewById(R.id.send_code_button).performClick();
        waitFor("a code sent", () -> server.lastVerificationCode(phone) != null);
        return verify;
    }

    /** Marks the app as launched before on this device, so that the first-start setup wizard stays away. */
    public static void launchedBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppLaunchPrefs", 0).edit()
                .putBoolean("LaunchedBefore", true).commit();
    }

    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    /** Whether the view, drawn, writes this text as a TextDrawable does (the initials of a circle), at a size that shows. */
    public static boolean draws(View view, String text) {
        boolean[] drawn = new boolean[1];
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, android.graphics.Paint paint) {
                drawn[0] |= s.equals(text) && paint.getTextSize() > 0;
            }
        });
        return drawn[0];
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
