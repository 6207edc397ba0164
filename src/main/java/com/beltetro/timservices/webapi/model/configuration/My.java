/*
 * Holds the parsed data for the current user: profile, roles, district, feature flags,
 * configuration and a portal user id. Every field starts null. Profile, district and configuration
 * have setters, while roles, features and portalUserId have getters only. Callers reading features
 * or configuration must therefore allow for null when the source data left them out.
 */
package com.beltetro.timservices.webapi.model.configuration;

import com.beltetro.infocenterservices.webapi.models.contacts.District;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;

import java.util.List;

/**
 * The parsed "my" object: the user's profile, roles, district, features and configuration.
 */
public class My {

    private Profile profile;
    private List<Role> roles;
    private District district;
    /**
     * Null until assigned by whatever fills this object; no setter exists, so code here cannot
     * default it.
     */
    private MyFeature features;
    private Configuration configuration;
    /**
     * Getter only, so this value cannot be changed through this class once the object is built.
     */
    private String portalUserId;

    public My() {}

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public MyFeature getFeatures() {
        return features;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public String getPortalUserId() {return portalUserId;}

    public List<Role> getRoles() {
        return roles;
    }
}
