// Stands in for com.dralalin.FileLink (dralalin file-storage SDK): a stored file, named by the
// handle the storage service gave it.
package com.dralalin;

public class FileLink {
    private final String handle;

    FileLink(String handle) {
        this.handle = handle;
    }

    public String getHandle() {
        return handle;
    }
}
