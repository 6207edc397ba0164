package com.beltetro.infocenter;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.deviceservices.device.DeviceRegistrationManager;
import com.beltetro.deviceservices.device.model.Device;
import com.beltetro.deviceservices.device.model.pushnotification.AttendanceNotification;
import com.beltetro.deviceservices.device.model.pushnotification.BaseNotification;
import com.beltetro.deviceservices.device.model.pushnotification.BroadcastNotification;
import com.beltetro.deviceservices.device.model.pushnotification.CommentNotification;
import com.beltetro.deviceservices.device.model.pushnotification.ConversationNotification;
import com.beltetro.deviceservices.device.model.pushnotification.GroupNotification;
import com.beltetro.infocenter.attendance.AttendanceFragment;
import com.beltetro.infocenter.consent.NewUserConsentActivity;
import com.beltetro.infocenter.contacts.ContactsFragment;
import com.beltetro.infocenter.conversations.ConversationDetailFragment;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.groups.GroupMemberViewModel;
import com.beltetro.infocenter.groups.GroupMembersFragment;
import com.beltetro.infocenter.groups.GroupsFragment;
import com.beltetro.infocenter.groups.GroupsTabFragment;
import com.beltetro.infocenter.help.HelpFragment;
import com.beltetro.infocenter.messages.JobDetailFragment;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.preferences.MultiDistrictFragment;
import com.beltetro.infocenter.settings.SettingsFragment;
import com.beltetro.infocenter.setupWizard.SetupAttendancePinFragment;
import com.beltetro.infocenter.setupWizard.SetupWelcomeFragment;
import com.beltetro.infocenter.ui.BadgeDrawable;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.infocenterservices.webapi.models.job.Job;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Conversation;

import io.paperdb.Paper;

import java.io.Serializable;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Callback;

public class MainActivity extends BaseFragmentActivity implements NavigationView.OnNavigationItemSelectedListener, MessageManager.MessageUpdateListener {

    public static final String RECIPIENT_LOGIN_LAUNCHING = "com.beltetro.infocenter.LAUNCHING";
    private static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    DrawerLayout drawer;
    private boolean doubleBackToExitPressedOnce = false;
    private NavigationView navigationView;
    private Menu menu;
    private Toolbar toolbar;
    private SMRobotoTextViewBold displayName;
    private SMRobotoTextViewBold displayEmail;
    private BaseNotification messageNotification = null;
    private RatingBar ratingBar;
    private LinearLayout feedbacklayout, ratinglayout;
    private FeedbackFormFragment feedbackFormFragment;
    private Context context;
    /**
     * 0 means no drawer item has been recorded yet, so updateMenu and onRestoreInstanceState leave
     * the checked state alone.
     */
    private int checkedMenuItem = 0;
    public int badgeCount = 0;
    private static String deviceModel = Build.MODEL;
    private static String deviceName = Build.MANUFACTURER;
    private IntentFilter groupCreateIntentFilter;

    /**
     * Keeps the toolbar badge and the launcher shortcut badge in step. For example, 3 unread
     * messages, 1 absence and 0 unverified numbers give 4 on both. A total of zero or less removes
     * the launcher badge instead of showing 0.
     */
    private void updateBadgeCount(int newBadgeCount) {
        badgeCount = newBadgeCount;
        // The badge is only drawn when the navigation icon is a LayerDrawable. Its ic_badge layer
        // is expected to be a BadgeDrawable.
        if (toolbar != null && toolbar.getNavigationIcon() instanceof LayerDrawable) {
            LayerDrawable icon = (LayerDrawable) toolbar.getNavigationIcon();
            BadgeDrawable badge;
            badge = (BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge);
            badge.setCount(String.valueOf(newBadgeCount));
            icon.invalidateDrawable(badge);
        }
        if (badgeCount > 0) {
            ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
        } else {
            ShortcutBadger.removeCount(getApplicationContext());
        }
    }

    /**
     * Limits the consent redirect to the first preference update seen by this activity.
     */
    private boolean consentDisplayed = false;

    private BroadcastReceiver badgeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBadge();
        }
    };

    private BroadcastReceiver loadGroupFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkedMenuItem = navigationView.getMenu().findItem(R.id.groups).getItemId();
            navigationView.setCheckedItem(checkedMenuItem);
            final GroupsFragment groupsFragment = new GroupsFragment();
            groupsFragment.setNavigation(MainActivity.this);
            groupsFragment.setLoadCreateGroup(true);
            // commitAllowingStateLoss lets this broadcast switch fragments even after
            // onSaveInstanceState, where a plain commit throws IllegalStateException.
            fragmentManager.beginTransaction().replace(R.id.container, groupsFragment).commitAllowingStateLoss();
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final boolean messagingDisabled = savedInstanceState.getBoolean("isMessagingEnable");
        final boolean lacksTeacherRole = savedInstanceState.getBoolean("hasTeacher");
        final boolean lacksParentRole = savedInstanceState.getBoolean("hasParent");
        final boolean hasEnabledStudents = savedInstanceState.getBoolean("hasEnabledStudents");
        final String displayNameStr = savedInstanceState.getString("displayNameStr");
        final List roles = (List) savedInstanceState.getSerializable("profileManagerRoles");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayName.setText(displayNameStr);
                navigationView.getHeaderView(0).findViewById(R.id.please_wait).setVisibility(View.GONE);
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_drawer);
                // With the inverted flags, this applies the same rules as updateMenu. Groups and
                // groups_tab are hidden when messaging is off, groups is hidden for non-teachers,
                // and attendance shows only for parents with enabled students.
                if (messagingDisabled) {
                    if (navigationView.getMenu().findItem(R.id.groups) != null) {
                        navigationView.getMenu().findItem(R.id.groups).setVisible(false);
                    }
                    if (navigationView.getMenu().findItem(R.id.groups_tab) != null) {
                        navigationView.getMenu().findItem(R.id.groups_tab).setVisible(false);
                    }
                } else {
                    if (lacksTeacherRole) {
                        if (navigationView.getMenu().findItem(R.id.groups) != null) {
                            navigationView.getMenu().findItem(R.id.groups).setVisible(false);
                        }
                    }
                }
                if (lacksParentRole) {
                    if (navigationView.getMenu().findItem(R.id.attendance) != null) {
                        navigationView.getMenu().findItem(R.id.attendance).setVisible(false);
                    }
                } else {
                    if (navigationView.getMenu().findItem(R.id.attendance) != null) {
                        navigationView.getMenu().findItem(R.id.attendance).setVisible(hasEnabledStudents);
                    }
                }
                navigationView.getMenu().findItem(R.id.groups_tab).setIcon(new IconDrawable(context, FontAwesomeIcons.fa_hand_o_right).colorRes(R.color.default_text_color).actionBarSize());
                navigationView.getMenu().findItem(R.id.help).setIcon(new IconDrawable(context, FontAwesomeIcons.fa_question_circle).colorRes(R.color.default_text_color).actionBarSize());
                if (checkedMenuItem != 0) {
                    navigationView.setCheckedItem(checkedMenuItem);
                }
                // The saved roles are written back into ProfileManager so later updateMenu and
                // onSaveInstanceState calls read the same role list that drove this menu.
                ProfileManager.getInstance().setRoles(roles);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These saved flags hold the negation of their names. "isMessagingEnable" is true when
        // messaging is off, and "hasTeacher"/"hasParent" are true when the role is absent.
        // onRestoreInstanceState reads them with that inverted meaning, so both methods must
        // change together.
        outState.putBoolean("isMessagingEnable", !ProfileManager.getInstance().isMessagingEnable());
        outState.putBoolean("hasTeacher", !ProfileManager.getInstance().getRoles().contains(Role.TEACHER));
        outState.putBoolean("hasParent", !ProfileManager.getInstance().getRoles().contains(Role.PARENT));
        // Only this flag keeps its plain meaning: true when at least one student has attendance
        // enabled.
        outState.putBoolean("hasEnabledStudents", AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents().size() > 0);
        outState.putBoolean("isMessagingEnable", !ProfileManager.getInstance().isMessagingEnable());
        outState.putString("displayNameStr", ProfileManager.getInstance().getDisplayName());
        outState.putSerializable("profileManagerRoles", (Serializable) ProfileManager.getInstance().getRoles());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Iconify.with(new FontAwesomeModule());
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("message")) {
            messageNotification = (BaseNotification) (getIntent().getSerializableExtra("message"));
            MessageManager.getInstance().addListener(this);
        }
        fragmentManager = getSupportFragmentManager();
        setTitle(R.string.app_name);
        ratinglayout = ((LinearLayout) findViewById(R.id.app_rating_layout));
        feedbacklayout = ((LinearLayout) findViewById(R.id.feedback_layout));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Closing the drawer always puts the rating row back and hides the feedback prompt.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                ratinglayout.setVisibility(View.VISIBLE);
                feedbacklayout.setVisibility(View.GONE);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if(deviceName!=null && deviceModel!=null) {
            // Build.MANUFACTURER and Build.MODEL are matched by text, so "Pixel 5" gets 80 px of
            // top padding and "Pixel 4" gets 25 px, while "Pixel 4 XL" matches neither and keeps
            // the layout's own padding. setPadding takes raw pixels, not dp.
            if (deviceName.equalsIgnoreCase("Google") && deviceModel.contains("Pixel") && deviceModel.endsWith("5")) {
                navigationView.setPadding(0, 80, 0, 0);
            }
        }

        if(deviceName!=null && deviceModel!=null) {
            if (deviceName.equalsIgnoreCase("Google") && deviceModel.contains("Pixel") && deviceModel.endsWith("4")) {
                navigationView.setPadding(0, 25, 0, 0);
            }
        }

        menu = navigationView.getMenu();
        menu.setGroupVisible(R.id.base_group, false);
        navigationView.getHeaderView(0).findViewById(R.id.please_wait).setVisibility(View.VISIBLE);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(MessageManager.MESSAGES_UPDATED);
        localIntentFilter.addAction(AttendanceManager.ATTENDANCE_UPDATED);
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(badgeUpdateReceiver,
                localIntentFilter);

        groupCreateIntentFilter = new IntentFilter();
        groupCreateIntentFilter.addAction(GroupsManager.GROUP_LOAD);
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(loadGroupFragmentReceiver,
                groupCreateIntentFilter);

        performInitialTasks();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new notification replaces any pending one and is shown right away if the activity is
        // in front.
        if (intent.hasExtra("message")) {
            messageNotification = (BaseNotification) (intent.getSerializableExtra("message"));
            displayMessageNotification();
        }
    }

    /**
     * This only sends the local LOGOUT broadcast. Nothing in this class changes state directly.
     */
    public void logout() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AuthenticationClient.LOGOUT_REQUEST));
    }

    /**
     * Order matters. The job fragment is set before the setup wizard or PIN screen, and updateMenu
     * runs before updateBadge can look up the drawer items.
     */
    private void performInitialTasks() {

        PreferenceManager.getInstance().refresh();
        GroupsManager.getInstance().refresh();
        loadJobFragment();
        updateMenu();

        SharedPreferences prefs = getSharedPreferences("AppLaunchPrefs", MODE_PRIVATE);
        boolean launchedBefore = prefs.getBoolean("LaunchedBefore", false);
        boolean launchedFromHelp = prefs.getBoolean("LaunchedFromHelp", false);
        // "LaunchedBefore" stays false until showSetupWizard writes it, so the wizard appears once
        // per app data. Later launches may show the attendance PIN screen instead.
        if (!launchedBefore) {
            showSetupWizard();
        } else if (AttendanceManager.getInstance().isWizardNeedtoShowAttendancePinUpdate()) {
            showPinSettings();
        }
        initializeAppRating();
        View header = navigationView.getHeaderView(0).findViewById(R.id.user_details);
        displayName = header.findViewById(R.id.user_name);
        displayName.setText(ProfileManager.getInstance().getDisplayName());
        displayEmail = header.findViewById(R.id.user_email);
        displayEmail.setText(Paper.book().read("username", ""));

        // Attachment settings are copied into AttachmentHandler only when attachments are enabled,
        // together with the current display width in pixels.
        if (ProfileManager.getInstance().isAttachmentEnable()) {
            AttachmentHandler.setKey(ProfileManager.getInstance().getConfiguration().getAttachments().getKey());
            AttachmentHandler.setPolicy(ProfileManager.getInstance().getConfiguration().getAttachments().getPolicy());
            AttachmentHandler.setSignature(ProfileManager.getInstance().getConfiguration().getAttachments().getSignature());
            AttachmentHandler.setStoreRegion(ProfileManager.getInstance().getConfiguration().getAttachments().getRegion());
            AttachmentHandler.setStoreLocation(ProfileManager.getInstance().getConfiguration().getAttachments().getLocation());
            AttachmentHandler.setStoreContainer(ProfileManager.getInstance().getConfiguration().getAttachments().getContainer());
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            AttachmentHandler.setWidth(metrics.widthPixels);
        }
    }

    private void initializeAppRating() {
        final SMRobotoTextViewBold feedbackTitle = (SMRobotoTextViewBold) findViewById(R.id.feedback);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        if (Paper.book().contains(InfoCenterApplication.APP_RATING)) {
            ratingBar.setRating((float) Paper.book().read(InfoCenterApplication.APP_RATING));
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Paper.book().write(InfoCenterApplication.APP_RATING, rating);
                ratinglayout.setVisibility(View.GONE);
                feedbacklayout.setVisibility(View.VISIBLE);
                feedbackTitle.setText(R.string.send_feedback);

                // The yes/no click listeners are attached again on every rating change. Both
                // buttons return the drawer to the rating row.
                Button yes = (Button) findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratinglayout.setVisibility(View.VISIBLE);
                        feedbacklayout.setVisibility(View.GONE);
                        feedbackFormFragment = new FeedbackFormFragment();
                        feedbackFormFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        feedbackFormFragment.show(getFragmentManager(), TAG);
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                    }
                });

                Button no = (Button) findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratinglayout.setVisibility(View.VISIBLE);
                        feedbacklayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * The launch flags are written as soon as the wizard is shown, so leaving the wizard early
     * does not bring it back on the next launch.
     */
    private void showSetupWizard() {

        SetupWelcomeFragment setupWizardFragment = new SetupWelcomeFragment();
        onFragmentChanged(setupWizardFragment, true);
        SharedPreferences.Editor editor = getSharedPreferences("AppLaunchPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("LaunchedBefore", true);
        editor.putBoolean("LaunchedFromHelp", false);
        editor.apply();
    }

    private void showPinSettings() {
        SetupAttendancePinFragment setupAttendancePinFragment = new SetupAttendancePinFragment();
        onBaseFragmentChanged(setupAttendancePinFragment);
    }

    private void loadJobFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An attendance notification skips the job list here, so the attendance screen
                // opened by displayMessageNotification is not replaced by the job list.
                if (!(messageNotification instanceof AttendanceNotification)) {
                    JobFragment jobFragment = new JobFragment();
                    MenuItem menuItem = navigationView.getMenu().findItem(R.id.message);
                    if (menuItem != null) {
                        checkedMenuItem = menuItem.getItemId();
                    }
                    onBaseFragmentChanged(jobFragment);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance().removeListener(this);
        // Unregister failures are only logged, so super.onDestroy always runs.
        try {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(badgeUpdateReceiver);
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(loadGroupFragmentReceiver);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, exception.getLocalizedMessage(), exception);
        }
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        BaseFragment fragment = null;
        if (item.getItemId() == R.id.message) {
            fragment = new JobFragment();
        } else if (item.getItemId() == R.id.attendance) {
            fragment = new AttendanceFragment();
        } else if (item.getItemId() == R.id.contacts) {
            fragment = new ContactsFragment();
        } else if (item.getItemId() == R.id.groups_tab) {
            // "FromMenu" is written before the groups tab fragment is created, so the flag is
            // already set when that fragment reads GroupsLaunchPrefs.
            SharedPreferences prefs = getSharedPreferences("GroupsLaunchPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FromMenu", true);
            editor.apply();
            fragment = new GroupsTabFragment();
        } else if (item.getItemId() == R.id.groups) {
            fragment = new GroupsFragment();
        } else if (item.getItemId() == R.id.prefresnces) {
            fragment = new MultiDistrictFragment();
        } else if (item.getItemId() == R.id.settings) {
            fragment = new SettingsFragment();
        } else if (item.getItemId() == R.id.help) {
            fragment = new HelpFragment();
        } else if (item.getItemId() == R.id.logout) {
            logout();
        }

        if (fragment != null) {
            onBaseFragmentChanged(fragment);
        }
        // checkedMenuItem is recorded even for logout, which opens no fragment. The drawer is
        // closed in every case.
        checkedMenuItem = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void consentStatus(boolean status) {
        // The consent screen is started only when not every phone is consented. CLEAR_TOP and
        // NEW_TASK are set because the intent uses the application context.
        if (!status) {
            Intent intent = new Intent(this.getApplicationContext(), NewUserConsentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer, back stack and exit logic run only when notifyBackPressedListeners() returns
        // true.
        if (notifyBackPressedListeners()) {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(MainActivity.this, R.string.exit_confirmation, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Each resume shows any pending notification, sends the current FCM token again and resyncs
     * the rating bar with the stored value.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayMessageNotification();
        sendFCMRegistrationToServer();
        if (Paper.book().contains(InfoCenterApplication.APP_RATING)) {
            ratingBar.setRating((float) Paper.book().read(InfoCenterApplication.APP_RATING));
        }
    }

    private void updateBadge() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int pendingJobs = 0;
                int pendingAttendance = 0;
                int unverifiedNumberCount = 0;

                // findItem also returns items hidden with setVisible(false), so a hidden
                // attendance or preferences item still adds its count to the launcher total. A
                // count stays 0 only when the item is absent from the menu.
                MenuItem menuItem = menu.findItem(R.id.message);
                if (menuItem != null) {
                    TextView tv = (TextView) menuItem.getActionView().findViewById(R.id.badge);
                    pendingJobs = MessageManager.getInstance().getUnreadCount();
                    // The badge view is hidden for zero or negative counts, but its text is still
                    // set so it is current when it becomes visible again.
                    if (pendingJobs <= 0) {
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                    }
                    tv.setText(String.valueOf(pendingJobs));
                }
                menuItem = menu.findItem(R.id.attendance);
                if (menuItem != null) {
                    TextView tv = (TextView) menuItem.getActionView().findViewById(R.id.badge);
                    pendingAttendance = AttendanceManager.getInstance().getUnexplainedAbsenceList().size();
                    if (pendingAttendance <= 0) {
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                    }
                    tv.setText(String.valueOf(pendingAttendance));
                }


                MenuItem prefMenuItem = menu.findItem(R.id.prefresnces);
                if (menu.findItem(R.id.prefresnces) != null) {
                    TextView preftv = (TextView) prefMenuItem.getActionView().findViewById(R.id.badge);
                    unverifiedNumberCount = PreferenceManager.getInstance().getUnverifiedNumberCount();
                    if (unverifiedNumberCount <= 0) {
                        preftv.setVisibility(View.GONE);
                    } else {
                        preftv.setVisibility(View.VISIBLE);
                    }
                    preftv.setText(String.valueOf(unverifiedNumberCount));
                }

                updateBadgeCount(pendingJobs + pendingAttendance + unverifiedNumberCount);
            }
        });
    }

    /**
     * Clearing and re-inflating the menu drops every earlier visibility change and the checked
     * state. That is why the visibility rules are reapplied each time and checkedMenuItem is
     * restored at the end.
     */
    private void updateMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                navigationView.getHeaderView(0).findViewById(R.id.please_wait).setVisibility(View.GONE);
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_drawer);
                // Groups and groups_tab need messaging enabled, groups also needs the TEACHER
                // role, and attendance needs the PARENT role plus at least one attendance-enabled
                // student.
                if (!ProfileManager.getInstance().isMessagingEnable()) {
                    if (navigationView.getMenu().findItem(R.id.groups) != null) {
                        navigationView.getMenu().findItem(R.id.groups).setVisible(false);
                    }
                    if (navigationView.getMenu().findItem(R.id.groups_tab) != null) {
                        navigationView.getMenu().findItem(R.id.groups_tab).setVisible(false);
                    }
                } else {
                    if (!ProfileManager.getInstance().getRoles().contains(Role.TEACHER)) {
                        if (navigationView.getMenu().findItem(R.id.groups) != null) {
                            navigationView.getMenu().findItem(R.id.groups).setVisible(false);
                        }
                    }
                }
                if (!ProfileManager.getInstance().getRoles().contains(Role.PARENT)) {
                    if (navigationView.getMenu().findItem(R.id.attendance) != null) {
                        navigationView.getMenu().findItem(R.id.attendance).setVisible(false);
                    }
                } else {
                    if (navigationView.getMenu().findItem(R.id.attendance) != null) {
                        navigationView.getMenu().findItem(R.id.attendance).setVisible(AttendanceManager.getInstance().getAttendanceSettings().getAttendanceEnabledStudents().size() > 0);
                    }
                }
                navigationView.getMenu().findItem(R.id.groups_tab).setIcon(new IconDrawable(context, FontAwesomeIcons.fa_hand_o_right).colorRes(R.color.default_text_color).actionBarSize());
                navigationView.getMenu().findItem(R.id.help).setIcon(new IconDrawable(context, FontAwesomeIcons.fa_question_circle).colorRes(R.color.default_text_color).actionBarSize());
                if (checkedMenuItem != 0) {
                    navigationView.setCheckedItem(checkedMenuItem);
                }
            }
        });
    }

    /**
     * The pending notification is cleared only after its screen opens. When the job, conversation
     * or group is not loaded yet, it is kept so onResume, onNewIntent or messagesUpdated can try
     * again. Nothing happens unless isInFront() is true.
     */
    private void displayMessageNotification() {
        if ((messageNotification != null && isInFront())) {
            if (messageNotification instanceof BroadcastNotification) {
                try {
                    // Selecting the list item first switches the base fragment and records
                    // checkedMenuItem. The detail fragment is then opened through
                    // onFragmentChanged.
                    onNavigationItemSelected(menu.findItem(R.id.message));
                    Job job = MessageManager.getInstance().getJob(((BroadcastNotification) messageNotification).getJobId());
                    JobDetailFragment fragment = new JobDetailFragment();
                    fragment.setJobItem(job);
                    onFragmentChanged(fragment, true);
                    messageNotification = null;
                } catch (Job.JobNotFoundException jobNotFound) {
                    Log.e(TAG, "Push Received for Job but Job is not fetched yet",
                            jobNotFound);
                }
            } else if (messageNotification instanceof ConversationNotification || messageNotification instanceof CommentNotification) {
                try {
                    onNavigationItemSelected(menu.findItem(R.id.message));
                    Conversation conversation = MessageManager.getInstance().getConversation(((ConversationNotification) messageNotification).getConversationId());
                    ConversationDetailFragment fragment = new ConversationDetailFragment();
                    fragment.setConversation(conversation);
                    onFragmentChanged(fragment, true);
                    messageNotification = null;
                } catch (Conversation.ConversationNotFoundException conversationNotFound) {
                    Log.e(TAG, "Push Received for Conversation but Conversation is not fetched yet",
                            conversationNotFound);
                }

            } else if (messageNotification instanceof GroupNotification) {
                try {
                    onNavigationItemSelected(menu.findItem(R.id.groups));
                    Group group = GroupsManager.getInstance().getGroup((((GroupNotification) messageNotification).getGroupId()));
                    GroupMembersFragment groupMembersFragment = new GroupMembersFragment();
                    GroupMemberViewModel groupMemberViewModel = new GroupMemberViewModel();
                    groupMemberViewModel.setGroup(group);
                    groupMembersFragment.setGroupMembersViewModel(groupMemberViewModel);
                    onFragmentChanged(groupMembersFragment, true);
                    messageNotification = null;
                } catch (GroupsManager.GroupNotFoundException groupNotFound) {
                    Log.e(TAG, "Push Received for Conversation but Conversation is not fetched yet", groupNotFound);
                } catch (NullPointerException npe) {
                    Log.e(TAG, "Push Received for Conversation but Conversation is not fetched yet", npe);
                }
            } else if (messageNotification instanceof AttendanceNotification) {
                // An attendance notification waits while the attendance item is missing from the
                // menu. Once the item is there, selecting it opens the attendance screen.
                if (menu.findItem(R.id.attendance) != null) {
                    onNavigationItemSelected(menu.findItem(R.id.attendance));
                    messageNotification = null;
                }
            }
        }
    }

    /**
     * This listener is registered only when the activity starts with a "message" extra. It removes
     * itself after the first update, so later message refreshes do not navigate again. The removal
     * runs right away, while the display step may still be queued on the UI thread.
     */
    @Override
    public void messagesUpdated() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayMessageNotification();
            }
        });
        MessageManager.getInstance().removeListener(this);
    }

    /**
     * The consent check runs once for each activity instance. consentDisplayed is set whatever the
     * result, and later preference updates only refresh the badges.
     */
    @Subscribe
    public void onEvent(final PreferenceManager.PreferenceUpdatedEvent event) {
        if (!consentDisplayed) {
            consentStatus(PreferenceManager.getInstance().areAllPhonesConsented());
            consentDisplayed = true;
        }
        updateBadge();
    }

    @Override
    public void errorEncountered(SMError error) {
        onError(error);
    }

    /**
     * Registration is a chain: the FCM token goes to DeviceRegistrationManager, the returned
     * device uuid goes to the InfoCenter client, and only then are preferences refreshed. Failures
     * are only logged, and the next onResume tries again.
     */
    private void sendFCMRegistrationToServer() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {

                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        final String fcmToken = instanceIdResult.getToken();
                        DeviceRegistrationManager.getInstance().sendRegistrationToServer(fcmToken, new SMCallback<Device>() {

                            @Override
                            public void success(final Device device, Callback response) {
                                InfoCenterClientImpl.getInfoCenterClient().setDevice(device.uuid,
                                        new SMCallback<Void>() {
                                            @Override
                                            public void success(Void aVoid, Callback callback) {
                                                Log.d(TAG,
                                                        "Device successfully registered with infocenter service setDevice");
                                                PreferenceManager.getInstance().refresh();
                                            }

                                            @Override
                                            public void failure(SMError error) {
                                                Log.d(TAG,
                                                        "Device failed to register with infocenter service setDevice");
                                            }
                                        });
                            }

                            @Override
                            public void failure(SMError smError) {
                                Log.e(TAG, smError.getMessage());
                            }
                        });
                    }
                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch-down outside the focused EditText's visible bounds, focus is cleared and the
        // soft keyboard hidden. The event is still passed on afterwards, so the touch reaches its
        // target as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    Log.d("focus", "touchevent");
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
