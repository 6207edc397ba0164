package com.beltetro.timservices.webapi.model.tim;

import android.net.Uri;

import java.io.Serializable;

/**
 * A file attached to a conversation, comment or absence. A local pick carries only its Uri until
 * the upload fills in url, handle, filename, mimetype and size; a stored one has no Uri.
 */
public class Attachment implements Serializable {
    /**
     * Transient, so neither Java serialization nor Gson carries the local Uri.
     */
    private transient Uri uri;
    private String url;
    private String handle;
    private String filename;
    private String mimetype;
    private long size;

    public Attachment(Uri uri) {
        this.uri = uri;
    }

    public Attachment(Attachment attachment) {
        this.uri = attachment.uri;
        this.url = attachment.url;
        this.handle = attachment.handle;
        this.filename = attachment.filename;
        this.mimetype = attachment.mimetype;
        this.size = attachment.size;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
