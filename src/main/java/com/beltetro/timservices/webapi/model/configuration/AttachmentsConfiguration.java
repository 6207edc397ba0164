/*
 * Attachment settings mapped from JSON keys through Gson @SerializedName. The @Expose marks only
 * matter when Gson is built to exclude unannotated fields. Instances expose getters only, so
 * values come from Gson filling the fields directly, and any key missing from the JSON leaves its
 * field null. The size and count limits are boxed Integers and the list fields start null, so
 * callers must handle null rather than assume zero or an empty list.
 */
package com.beltetro.timservices.webapi.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttachmentsConfiguration {

    /**
     * A boxed Integer, so an absent key gives null, and unboxing it into an int would throw
     * NullPointerException.
     */
    @SerializedName("maxAttachmentSize")
    @Expose
    private Integer maxAttachmentSize;
    @SerializedName("maxAttachmentsConversation")
    @Expose
    private Integer maxAttachmentsConversation;
    @SerializedName("maxAttachmentsComment")
    @Expose
    private Integer maxAttachmentsComment;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("container")
    @Expose
    private String container;
    /**
     * Explicitly null, so when the JSON omits this array, getAllowedFileTypes returns null rather
     * than an empty list; the same holds for fromSources and toSources.
     */
    @SerializedName("allowedFileTypes")
    @Expose
    private List<String> allowedFileTypes = null;
    @SerializedName("fromSources")
    @Expose
    private List<String> fromSources = null;
    @SerializedName("toSources")
    @Expose
    private List<String> toSources = null;
    /**
     * These strings are stored and returned unchanged; nothing in this class parses or checks
     * them.
     */
    @SerializedName("policy")
    @Expose
    private String policy;
    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("language")
    @Expose
    private String language;

    /**
     * Gson calls a no-arg constructor when one exists, so the field initializers above take effect
     * before the JSON values are applied.
     */
    public AttachmentsConfiguration() {

    }

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     *
     * @return
     * The maxAttachmentSize
     */
    public Integer getMaxAttachmentSize() {
        return maxAttachmentSize;
    }

    /**
     *
     * @return
     * The maxAttachmentsConversation
     */
    public Integer getMaxAttachmentsConversation() {
        return maxAttachmentsConversation;
    }

    /**
     *
     * @return
     * The maxAttachmentsComment
     */
    public Integer getMaxAttachmentsComment() {
        return maxAttachmentsComment;
    }

    /**
     *
     * @return
     * The allowedFileTypes
     */
    public List<String> getAllowedFileTypes() {
        return allowedFileTypes;
    }

    /**
     *
     * @return
     * The fromSources
     */
    public List<String> getFromSources() {
        return fromSources;
    }

    /**
     *
     * @return
     * The language
     */
    public String getLanguage() {
        return language;
    }

    /**
     *
     * @return
     * The toSources
     */
    public List<String> getToSources() {
        return toSources;
    }

    /**
     *
     * @return
     * The policy
     */
    public String getPolicy() {
        return policy;
    }

    /**
     *
     * @return
     * The signature
     */
    public String getSignature() {
        return signature;
    }

    public String getContainer() {
        return container;
    }

    public String getLocation() {
        return location;
    }

    public String getRegion() {
        return region;
    }

}
