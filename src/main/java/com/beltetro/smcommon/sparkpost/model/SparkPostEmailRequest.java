/*
 * Top-level transmission body. Gson serializes the public fields, so the JSON keys are options,
 * content and recipients, whatever the accessor names say.
 */
package com.beltetro.smcommon.sparkpost.model;

import java.util.ArrayList;

public class SparkPostEmailRequest {

    /**
     * With the email client's serializeNulls setting, a null value here is sent as an explicit
     * JSON null.
     */
    public Option options;
    public Content content;
    public ArrayList<SparkPostRecipient> recipients;

    public SparkPostEmailRequest(Option options, Content content, ArrayList<SparkPostRecipient> recipients) {
        this.options = options;
        this.content = content;
        this.recipients = recipients;
    }

    public Option getOption() {
        return options;
    }

    public void setOption(Option options) {
        this.options = options;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public ArrayList<SparkPostRecipient> getRecipients() {
        return recipients;
    }

    public void setRecipient(ArrayList<SparkPostRecipient> recipients) {
        this.recipients = recipients;
    }
}
