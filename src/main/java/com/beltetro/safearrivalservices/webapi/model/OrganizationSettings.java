/*
 * Carries one organization's attendance rules: its customer and organization ids, the maximum
 * consecutive absence days, whether attachments and comments are allowed, its absence types,
 * cutoff, term and school day. The two static factories build predicates that select settings by
 * customer id or by organization id, for use with CollectionPredicate-based searches.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.beltetro.smcommon.collection.CollectionPredicate;

import java.util.ArrayList;
import java.util.List;

public class OrganizationSettings
{
    private int customerId;
    private int organizationId;
    private int maxConsecutiveDays;
    private boolean attachmentsEnabled;
    private boolean commentsEnabled;
    /**
     * Initialized to an empty list, so a fresh instance returns an empty list rather than null.
     */
    private List<AbsenceType> absenceTypes = new ArrayList<AbsenceType>();
    private CutOff cutoff;
    private Term term;
    private SchoolDay schoolDay;
   
    public boolean getAttachmentsEnabled() {
        return attachmentsEnabled;
    }

    public void setAttachmentsEnabled(boolean attachmentsEnabled) {
        this.attachmentsEnabled = attachmentsEnabled;
    }

    public boolean getCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }
    public int getCustomerId() {
        return customerId;
    }
    public int getOrganizationId() {
        return organizationId;
    }

    public int getMaxConsecutiveDays() {
        return maxConsecutiveDays;
    }

    public CutOff getCutOff() {
        return cutoff;
    }

    public Term getTerm() {
        return term;
    }
    public SchoolDay getSchoolDay(int adapterPosition) {
        return schoolDay;
    }
    public void setSchoolDay(SchoolDay schoolDay) {
        this.schoolDay = schoolDay;
    }
   
    /**
     * Returns the stored list itself, so changes made through it, including via
     * AttendanceSettings.getAbsenceTypeList, alter these settings.
     */
    public List<AbsenceType> getAbsenceTypes() {
        return absenceTypes;
    }

    /**
     * Nothing here keeps customer ids unique, so a search with this predicate can match more than
     * one settings entry.
     */
    public static CollectionPredicate<OrganizationSettings> findByCustomerId(final int customerId) {
        return new CollectionPredicate<OrganizationSettings>() {
            @Override
            public boolean equalTo(OrganizationSettings object) {
                return object.getCustomerId() == customerId;
            }
        };
    }
   
    public static CollectionPredicate<OrganizationSettings> findByOrganizationId(final int organizationId) {
        return new CollectionPredicate<OrganizationSettings>() {
            @Override
            public boolean equalTo(OrganizationSettings object) {
                return object.getOrganizationId() == organizationId;
            }
        };
    }
}
