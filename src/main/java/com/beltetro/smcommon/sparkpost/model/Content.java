package com.beltetro.smcommon.sparkpost.model;

public class Content
{
    /**
     * Gson serialises these fields under their own names: the sender address, subject and plain
     * text body of the email.
     */
    private String from;
    private String subject;
    private String text;

    public Content(String from, String subject, String text) {
        this.from = from;
        this.subject = subject;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }
}
