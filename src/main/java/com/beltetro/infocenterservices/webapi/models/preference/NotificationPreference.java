/*
 * Models one notification preference record: id, name and timezone, account settings, the
 * notification types on offer and the destinations (emails, phones, SMS numbers, devices) that may
 * receive them. Each destination extends PreferenceType, which stores only integer type ids and
 * resolves them against a shared global NotificationType list. The isAny…EnabledForType checks in
 * DestinationPreference build on that lookup, and NotificationType equality by name decides the
 * match. Consent state sits in an optional Registry, and Phone.isSelectable combines it with a
 * priority and the requireConsent setting.
 */
package com.beltetro.infocenterservices.webapi.models.preference;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationPreference implements Serializable {

    public int id;
    public String name;
    public String timezone;
    public Setting settings;
    public NotificationType notiType;
    public ArrayList<NotificationType> notificationTypes;
    public DestinationPreference destinationPreferences;

    /**
     * Returns the type whose id is 1, otherwise the first in the list. For example, ids [4, 1]
     * give the id-1 type and ids [4, 2] give the id-4 one. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public NotificationType getBasicType() {
        for (NotificationType type : notificationTypes) {
            if (type.id == 1)
                return type;
        }
        return notificationTypes.get(0);
    }

    public DestinationPreference getDestinationPreferences() {
        return destinationPreferences;
    }

    public void setDestinationPreferences(DestinationPreference destinationPreferences) {
        this.destinationPreferences = destinationPreferences;
    }

    public NotificationPreference(int id, String name, String timezone) {
        this.id = id;
        this.name = name;
        this.timezone = timezone;
    }

    public static class NotificationType implements Serializable {
        public int id;
        public String type;
        public String name;
        public String info;
        public int priority;

        /**
         * Types compare equal when their names match, regardless of id; the contains calls in
         * PreferenceType rely on this.
         */
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof NotificationType))
                return false;
            NotificationType other = (NotificationType) obj;
            return other.name.equals(this.name);
        }
    }

    public static class Setting implements Serializable {
        public boolean requireConsent;
        public boolean hasGuardianDataModel;
        public boolean hasSafeArrival;
        public boolean canAddDeleteManualDestinations;
        public int maxPhones;
        public int maxSms;
        public int maxEmails;
        public ArrayList<Integer> phonePriorityEnforcement;

        /**
         * A missing list yields a new empty list on each call, and that list is not stored, so
         * adding to the result changes nothing in this setting.
         */
        public ArrayList<Integer> getPhonePriorityEnforcement() {
            if (phonePriorityEnforcement != null)
                return phonePriorityEnforcement;
            return new ArrayList<Integer>();
        }
    }

    public static class DestinationPreference implements Serializable {
        public ArrayList<Email> emails;
        public ArrayList<Phone> phones;
        public ArrayList<Sms> smses;

        public ArrayList<Email> getEmails() {
            return emails;
        }

        public void setEmails(ArrayList<Email> emails) {
            this.emails = emails;
        }

        public ArrayList<Phone> getPhones() {
            return phones;
        }

        public void setPhones(ArrayList<Phone> phones) {
            this.phones = phones;
        }

        public void setSmses(ArrayList<Sms> smses) {
            this.smses = smses;
        }

        /**
         * Returns the cached result of getSmses, which stays null until getSmses has run or a
         * value is set here.
         */
        public ArrayList<Sms> getOnlySms() {
            return onlySms;
        }

        public void setOnlySms(ArrayList<Sms> onlySms) {
            this.onlySms = onlySms;
        }

        private ArrayList<Sms> onlySms;

        public ArrayList<Device> getDevices() {
            return devices;
        }

        public void setDevices(ArrayList<Device> devices) {
            this.devices = devices;
        }

        public ArrayList<Device> devices;

        /**
         * Lazily builds and caches the SMS numbers that are not also phone numbers; each Sms is
         * wrapped in a Phone and compared by number. With smses [555, 777] and phones [555], the
         * result is [777]. Once cached, later edits to smses or phones are not reflected until
         * setOnlySms(null) clears the cache. Both lists must be non-null on the first call.
         */
        public ArrayList<Sms> getSmses() {
            if (onlySms == null) {
                onlySms = new ArrayList<Sms>();
                if (smses.isEmpty())
                    return onlySms;
                for (Sms sms : smses) {
                    if (!phones.contains(new Phone(sms))) {
                        onlySms.add(sms);
                    }
                }
                return onlySms;
            }
            return onlySms;
        }


        /**
         * Each isAny… check returns true as soon as one entry in its list has the type among its
         * resolved notification types; an empty list gives false.
         */
        public boolean isAnyPhoneEnabledForType(NotificationType type) {
            for (Phone phone : phones) {
                if (phone.isEnableForType(type))
                    return true;
            }
            return false;
        }

        public boolean isAnyEmailEnabledForType(NotificationType type) {
            for (Email email : emails) {
                if (email.isEnableForType(type))
                    return true;
            }
            return false;
        }

        public boolean isAnySmsEnabledForType(NotificationType type) {
            for (Sms sms : smses) {
                if (sms.isEnableForType(type))
                    return true;
            }
            return false;
        }

        /**
         * Requires both a uuid match and the type being enabled on that device; if several devices
         * share the uuid, any one of them can satisfy the check.
         */
        public boolean isDeviceEnabledForType(NotificationType type, String deviceUuid) {
            for (Device device : devices) {
                if ((device.uuid.equals(deviceUuid)) && device.isEnableForType(type)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the first device whose uuid equals the given one, and throws
         * Resources.NotFoundException when none does.
         */
        public Device getCurrentDevice(String uuid) throws Resources.NotFoundException {
            for (Device device : devices) {
                if (device.uuid.equals(uuid))
                    return device;
            }
            throw new Resources.NotFoundException();
        }


    }

    public static class Phone extends PreferenceType implements Serializable {
        public String phone;
        public boolean isBrokenState = false;
        public boolean canDelete;
        /**
         * Copies the SMS number so that an Sms can be looked up in the phones list by number.
         */
        public Phone(Sms sms) {
            this.phone = sms.sms;
        }

        public Phone(String phone) {
            this.phone = phone;
        }

        /**
         * Enables every global type by copying all of their ids, and keeps the global list for
         * later id lookups.
         */
        public Phone(String phone, Registry registry, ArrayList<NotificationType> globalNotificationTypes) {
            this.phone = phone;
            this.registry = registry;
            this.notificationTypes = new ArrayList<Integer>();
            setGlobalNotificationTypes(globalNotificationTypes);
            for (NotificationType type : globalNotificationTypes) {
                this.notificationTypes.add(type.id);
            }
        }

        public boolean isBrokenState() {
            return isBrokenState;
        }

        public void setBrokenState(boolean brokenState) {
            isBrokenState = brokenState;
        }

        /**
         * Priority 1 is always selectable. Otherwise, consent "no" blocks selection, and "pending"
         * blocks it only when consent is required. For example, priority 2 with pending consent
         * gives false if requireConsent is true and true if it is false. Without a registry the
         * status is "", so the phone stays selectable. A null priority throws on unboxing.
         */
        public boolean isSelectable(Integer priority, boolean requireConsent) {
            if (1 == priority)
                return true;

            // An enum's toString is its name, so this compares against the plain string "no".
            if (ConsentStatusTypeConstant.no.toString().equals(getConsentStatus())) {
                return false;
            }

            if (requireConsent && ConsentStatusTypeConstant.pending.toString().equals(getConsentStatus())) {
                return false;
            }
            return true;
        }

        /**
         * The empty string stands for "no registry" and matches none of the consent constants.
         */
        public String getConsentStatus() {
            if (registry != null)
                return registry.consent;
            return "";
        }

        public void setConsentStatus(String status) {
            if (registry != null)
                registry.consent = status;
        }

        /**
         * Matches another Phone with the same number, or a String equal to this number; canDelete,
         * the broken state and the registry are ignored.
         */
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof Phone) && !(obj instanceof String))
                return false;

            if (obj instanceof Phone) {
                Phone other = (Phone) obj;
                return other.phone.equals(phone);
            } else if (obj instanceof String) {
                String other = (String) obj;
                return other.equals(phone);
            }
            return false;
        }
    }

    public static class Sms extends PreferenceType implements Serializable {
        public String sms;
        public boolean canDelete;
        /**
         * Stores the caller's preference list itself, so later changes to that list alter the
         * types enabled for this entry.
         */
        public Sms(String sms, ArrayList<Integer> preferences, ArrayList<NotificationType> globalNotificationTypes) {
            this.sms = sms;
            this.notificationTypes = preferences;
            setGlobalNotificationTypes(globalNotificationTypes);
        }

        public Sms(String sms) {
            this.sms = sms;
        }

        /**
         * Compares by number only, as Phone does.
         */
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof Sms) && !(obj instanceof String))
                return false;

            if (obj instanceof Sms) {
                Sms other = (Sms) obj;
                return other.sms.equals(sms);
            } else if (obj instanceof String) {
                String other = (String) obj;
                return other.equals(sms);
            }
            return false;
        }

        public String getConsentStatus() {
            if (registry != null)
                return registry.consent;
            return "";
        }

        public void setConsentStatus(String status) {
            if (registry != null)
                registry.consent = status;
        }

    }

    public static class Email extends PreferenceType implements Serializable {
        public String email;
        public boolean canDelete;
        public Email(String email, ArrayList<Integer> preferences, ArrayList<NotificationType> globalNotificationTypes) {
            this.email = email;
            this.notificationTypes = preferences;
            setGlobalNotificationTypes(globalNotificationTypes);
        }

        public Email(String email) {
            this.email = email;
        }

        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof Email) && !(obj instanceof String))
                return false;

            if (obj instanceof Email) {
                Email other = (Email) obj;
                return other.email.equals(email);
            } else if (obj instanceof String) {
                String other = (String) obj;
                return other.equals(email);
            }
            return false;
        }

        /**
         * Overrides the registry-based check, so an email counts as active even without a
         * registry.
         */
        public boolean isActive() {
            return true;
        }
    }

    public static class Device extends PreferenceType implements Serializable {
        public String uuid;
        public String name;

        /**
         * Devices are equal when their uuids match; name and registry are ignored.
         */
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (obj instanceof Device) {
                Device other = (Device) obj;
                if (other.uuid.equals(uuid))
                    return true;
            }
            return false;
        }

        /**
         * Always active, like Email, without consulting the registry.
         */
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Shared state for every destination kind: an optional registry, the enabled type ids, and the
     * global types those ids refer to.
     */
    public static class PreferenceType implements Serializable {
        public Registry registry;
        public ArrayList<Integer> notificationTypes;
        private ArrayList<NotificationType> globalNotificationTypes;

        public ArrayList<NotificationType> getGlobalNotificationTypes() {
            return globalNotificationTypes;
        }

        public void setGlobalNotificationTypes(ArrayList<NotificationType> globalNotificationTypes) {
            this.globalNotificationTypes = globalNotificationTypes;
        }


        /**
         * False without a registry; otherwise returns the registry's active flag, which starts
         * false.
         */
        public boolean isActive() {
            if (registry != null)
                return registry.active;
            return false;
        }

        public boolean isRegistryAvailable() {
            return registry != null;
        }


        public static class Registry implements Serializable {
            public Registry(String consentStatus) {
                this.consent = consentStatus;
            }

            public String consent;
            public boolean active = false;
        }

        /**
         * Resolves ids to NotificationType objects by scanning the global list for each id,
         * keeping the id order. With ids [3, 1] and global types with ids 1, 2 and 3, it returns
         * [type 3, type 1]. Ids with no matching global type are dropped. Both lists must be set,
         * and the one-argument constructors leave them null.
         */
        public ArrayList<NotificationType> getNotificationTypes() {
            ArrayList<NotificationType> set = new ArrayList<NotificationType>();
            for (Integer typeId : notificationTypes) {
                for (NotificationType localType : globalNotificationTypes) {
                    if (localType.id == typeId) {
                        set.add(localType);
                    }
                }
            }
            return set;
        }

        /**
         * The int id is boxed, so contains compares by value and an id already present is not
         * added again.
         */
        public void addNotificationType(NotificationType missingItem) {
            if (!notificationTypes.contains(missingItem.id))
                notificationTypes.add(missingItem.id);
        }

        public boolean isEnableForType(NotificationType notificationType) {
            return getNotificationTypes().contains(notificationType);
        }

        /**
         * Counts only ids that resolve to a known global type, so stored ids without a match still
         * give false.
         */
        public boolean hasNotificationTypes() {
            return getNotificationTypes().size() > 0;
        }
    }


    /**
     * SerializedName maps each constant to the same lowercase string in Gson JSON.
     */
    public enum ConsentStatusTypeConstant {
        @SerializedName("yes")
        yes,
        @SerializedName("no")
        no,
        @SerializedName("pending")
        pending;
    }

}
