/*
 * Wraps the attachment settings under the JSON key "attachments"; getAttachments returns null when
 * that key is absent, since there is no default and no setter.
 */
package com.beltetro.timservices.webapi.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configuration {
    @SerializedName("attachments")
    @Expose
    private AttachmentsConfiguration attachments;

    public Configuration() {
    }

    /**
     *
     * @return
     * The attachments
     */
    public AttachmentsConfiguration getAttachments() {
        return attachments;
    }

}
