/*
 * Holds the content of one job for each delivery channel: phone message parts, email, SMS,
 * Twitter, Facebook, a page link and a feed entry. Every nested type is Serializable, so a whole
 * JobDetail can be serialized. The text-based channels share their body field through the private
 * TypeMessage base, and each of their constructors fills that field.
 */
package com.beltetro.infocenterservices.webapi.models.job;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobDetail implements Serializable, Cloneable {

    private Phone phone;
    private Email email;
    private Sms sms;
    private Twitter twitter;
    private Facebook facebook;
    private Page page;
    private Feed feed;

    public Phone getPhone() {
        return phone;
    }

    public Email getEmail() {
        return email;
    }

    public Sms getSms() {
        return sms;
    }

    public static class Phone implements Serializable {
        /**
         * Starts empty and has no constructor, so callers add the parts to this list directly.
         */
        public List<String> parts = new ArrayList<String>();
    }

    public static class Email extends TypeMessage {
        public String fromName;
        public String fromEmail;
        public String subject;
        public boolean isHtml = false;
        /**
         * Starts empty, and the constructor leaves it untouched.
         */
        public List<Attachment> attachments = new ArrayList<Attachment>();

        public Email(String fromEmail, String fromName, String subject, boolean isHtml) {
            this.fromEmail = fromEmail;
            this.fromName = fromName;
            this.subject = subject;
            this.isHtml = isHtml;
        }
    }

    public static class Sms extends TypeMessage {

        public Sms(String message) {
            this.body = message;
        }
    }

    public static class Attachment implements Serializable {
        public String name;
        public String url;

        public Attachment(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public static class Page implements Serializable {
        public String url;

        public Page(String url) {
            this.url = url;
        }
    }

    public static class Feed extends TypeMessage {
        public String title;

        public Feed(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }

    public static class Twitter extends TypeMessage {
        public String screenName;

        public Twitter(String screenName, String body) {
            this.screenName = screenName;
            this.body = body;
        }
    }

    public static class Facebook extends TypeMessage {
        public String userId;
        public String pageId;
        public String type;

        public Facebook(String userId, String pageId, String type, String message) {
            this.userId = userId;
            this.pageId = pageId;
            this.type = type;
            this.body = message;
        }
    }

    /**
     * Common base that gives Email, Sms, Feed, Twitter and Facebook a public body field.
     */
    private static class TypeMessage implements Serializable {
        public String body;
    }

    /**
     * Makes a shallow copy: the clone points to the same channel objects, so editing one copy's
     * Email fields changes the other's too.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
