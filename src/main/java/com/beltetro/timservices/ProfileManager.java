package com.beltetro.timservices;

import android.util.Pair;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.infocenterservices.webapi.InfoCenterClient;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.infocenterservices.webapi.models.contacts.District;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.infocenterservices.webapi.models.contacts.User;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClient;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.configuration.Configuration;
import com.beltetro.timservices.webapi.model.configuration.My;
import com.beltetro.timservices.webapi.model.configuration.MyFeature;
import com.beltetro.timservices.webapi.model.tim.Owner;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * Profile manager of the authenticated user. Initialising and managing information such as school
 * information, profile information and the role of the authenticated user
 */
public class ProfileManager extends APIManager {
    /**
     * Created eagerly and shared for the app's lifetime, so every field below is global state that
     * later calls overwrite.
     */
    private static ProfileManager instance = new ProfileManager();
    private Profile profile;
    private String displayName;
    private MyFeature appFeature;
    private Configuration configuration;
    private long maxAttachmentSize;
    private District district;
    /**
     * Starts as an empty list, not null, so getRoles() and getOwnerEntity() work before any
     * profile has been initialised.
     */
    private List<Role> roles = new ArrayList<>();

    /**
     * @return Application features
     */
    public MyFeature getAppFeature() {
        return appFeature;
    }

    private ProfileManager() {
    }

    /**
     * @return the instance
     */
    public static ProfileManager getInstance() {
        return instance;
    }


    /**
     * Initialise the profile of the authenticated user
     *
     * @param profileCallback SMCallback of persons and users. If no person is returned, an auto claim is forced;
     *                        on network failure the cached lists are returned if present
     */
    public void doInitialize(final SMCallback<Pair<List<Person>, List<User>>> profileCallback) {
        // A failed request falls back to cached lists, and only if both are cached. An empty
        // person list triggers a forced auto claim before the callback runs.
        MessageServiceClientImpl.getMessageClient().initialize(new SMCallback<InitializeResponse>() {
            @Override
            public void success(InitializeResponse result, Callback callback) {
                // The user list is cached on every success, before the person check, so the
                // offline fallback can find it even when auto claim runs.
                Paper.book(InfoCenterClient.INFOCENTERSAPCE).write(InfoCenterClient.USERLIST, result.getUsers());
                // The person list is not written in this branch. An empty result therefore never
                // replaces a previously cached non-empty list.
                if (result.getPersons().isEmpty()) {
                    final Map<String, Object> attributes = new HashMap<>();
                    attributes.put("username", Paper.book().read(AuthenticationClient.USERNAME_KEY, ""));
                    attributes.put("no claimed", true);
                    attributes.put("customerID", result.getCustomerId());
                    // The attributes map is filled before the claim starts and finished in
                    // whichever branch returns, so each claim records exactly one "AutoClaim"
                    // breadcrumb.
                    InfoCenterClientImpl.getInfoCenterClient().forceAutoClaim(new SMCallback<InitializeResponse>() {
                        @Override
                        public void success(InitializeResponse claimResult, Callback claimCallback) {
                            attributes.put("force claimed", claimResult.getPersons().size());
                            attributes.put("claimed users", claimResult.getPersons());
                            NewRelic.recordBreadcrumb("AutoClaim", attributes);
                            // Passes the outer initialize callback, not claimCallback. The claimed
                            // persons and users are not cached here.
                            profileCallback.success(new Pair<>(claimResult.getPersons(), claimResult.getUsers()), callback);
                        }

                        @Override
                        public void failure(SMError serror) {
                            attributes.put("force claimed", 0);
                            NewRelic.recordBreadcrumb("AutoClaim", attributes);
                            // A failed claim still reports success, with the original empty person
                            // list.
                            profileCallback.success(new Pair<>(result.getPersons(), result.getUsers()), callback);
                        }
                    });
                } else {
                    Paper.book(InfoCenterClient.INFOCENTERSAPCE).write(InfoCenterClient.PERSONLIST, result.getPersons());
                    profileCallback.success(new Pair<>(result.getPersons(), result.getUsers()), callback);
                }
            }

            @Override
            public void failure(SMError t) {
                // Both keys are required, because a user list alone can exist after an
                // empty-person response. The fallback passes null as the Callback.
                if (Paper.book(InfoCenterClient.INFOCENTERSAPCE).contains(InfoCenterClient.PERSONLIST) && Paper.book(InfoCenterClient.INFOCENTERSAPCE).contains(InfoCenterClient.USERLIST)) {
                    profileCallback.success(new Pair<>((List<Person>) Paper.book(InfoCenterClient.INFOCENTERSAPCE).read(InfoCenterClient.PERSONLIST), (List<User>) Paper.book(InfoCenterClient.INFOCENTERSAPCE).read(InfoCenterClient.USERLIST)), null);

                } else {
                    profileCallback.failure(t);
                }
            }
        });
    }

    /**
     * Fetch information of the authenticated user, including school information, user information, role details, features etc
     *
     * @param profileCallback SMCallback of type{@link My}. Returns the fetched {@link My} instance, or the cached one
     *                        on failure if present
     */
    public void fetchMyDetails(final SMCallback<My> profileCallback) {
        MessageServiceClientImpl.getMessageClient().getMyDetails(new SMCallback<My>() {
            @Override
            public void success(My result, Callback callback) {
                // State is applied before caching and before the callback, so getters are already
                // populated when the caller is notified.
                initializeProfile(result);
                Paper.book(InfoCenterClient.INFOCENTERSAPCE).write(MessageServiceClient.MY_DETAIL, result);
                profileCallback.success(result, callback);
            }

            @Override
            public void failure(SMError t) {
                if (Paper.book(InfoCenterClient.INFOCENTERSAPCE).contains(MessageServiceClient.MY_DETAIL)) {
                    // Re-applies the cached copy so in-memory state matches it when the network is
                    // unavailable.
                    My result = Paper.book(InfoCenterClient.INFOCENTERSAPCE).read(MessageServiceClient.MY_DETAIL);
                    initializeProfile(result);
                    profileCallback.success(result, null);

                } else {
                    profileCallback.failure(t);
                }
            }
        });
    }

    /**
     * Copies configuration, features, profile, roles, district and attachment limit from myInfo. A
     * null profile resets it but keeps the previous displayName. configuration and its attachments
     * must be non-null, or the last line throws.
     */
    private void initializeProfile(My myInfo) {
        configuration = myInfo.getConfiguration();
        appFeature = myInfo.getFeatures();
        if (myInfo.getProfile() == null)
            profile = new Profile();
        else {
            profile = new Profile(myInfo.getProfile());
            profile.setUserId(myInfo.getPortalUserId());
            displayName = profile.getDisplayName();
        }
        // Null or empty roles become a single STUDENT role. The double-brace form creates an
        // anonymous ArrayList subclass.
        roles = myInfo.getRoles() == null || myInfo.getRoles().isEmpty() ? new ArrayList<Role>() {{
            add(Role.STUDENT);
        }} : myInfo.getRoles();
        district = myInfo.getDistrict();
        maxAttachmentSize = configuration.getAttachments().getMaxAttachmentSize().intValue();
    }

    /**
     * @return Display name of the authenticated user
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return Profile of the authenticated user
     */
    public Profile getProfile() {
        // Never returns null; a blank Profile is created lazily before initialisation.
        if (profile == null) {
            profile = new Profile();
        }
        return profile;
    }

    /**
     * @return Info Center Entity of the authenticated user
     */
    public Owner getOwnerEntity() {
        // Built fresh on each call from the current profile and roles.
        return new Owner(getProfile(), roles);
    }

    /**
     * @return Parent district details, if applicable
     */
    public District getDistrict() {
        if (district == null) {
            district = new District();
        }
        return district;
    }

    /**
     * @return true if attachments are enabled for the authenticated user, otherwise false
     */
    public boolean isAttachmentEnable() {
        // Requires configuration as well as features, since the attachment size limit comes from
        // the configuration.
        if (appFeature == null || configuration == null) return false;
        return appFeature.isAttachments();
    }

    /**
     * @return true if TIM is enable for the authenticated user
     */
    public boolean isMessagingEnable() {
        if (appFeature == null) return false;
        return appFeature.isMessaging();
    }

    /**
     * @return Object encapsulating feature and Inbox configuration
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * @return Maximum Attachment size allowed by the school
     */
    public long getMaxAttachmentSize() {
        return maxAttachmentSize;
    }

    @Override
    public void clear() {
        // Only the profile is reset; roles, features, configuration, district and displayName keep
        // their last values.
        profile = new Profile();
    }

    /**
     * @return Roles of the authenticated user; defaults to student once the profile is initialised without roles
     */
    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }
}
