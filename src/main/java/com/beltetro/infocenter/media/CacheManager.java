package com.beltetro.infocenter.media;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Manages the cache directory on the file system.
 *
 */
public class CacheManager {

    /**
     * Default maximum size of the cache directory.
     */
    private static final long MAX_SIZE = 10240000L;

    /**
     * Maximum size of the cache directory in bytes.
     */
    private long cacheLimit = MAX_SIZE;

    /**
     * Only the cache directory is used, so an application context avoids holding on to an
     * activity.
     */
    private final Context context;

    /**
     * Create a cache manager
     * @param context An application context
     */
    public CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Gets a file in the cache directory to read or write.
     * @param fileName The name of the file in the cache directory
     * @return The file in the cache directory.
     */
    public File getCacheFile(String fileName) {
        // This only builds the path. The file may not exist yet.
        return new File(context.getCacheDir(),fileName);
    }

    /**
     * Writes the contents of the byte array in to the cache directory
     *
     * @param data     The data to be written
     * @param fileName The name of the new file to store.
     * @return The File object after it has been wrote.
     * @throws IOException There was a problem writing the contents to the file or creating the file.
     */
    public File putData(byte[] data, String fileName) throws IOException {
        //Get the cache directory
        File cacheDir = context.getCacheDir();
        //Empty the cache if the new data would exceed the limit
        long cacheSize = cacheSize();
        // 10,000,000 bytes cached plus 300,000 new gives 10,300,000, which exceeds the 10,240,000
        // default, so everything is deleted first. Data larger than the limit by itself still gets
        // written after emptying. An existing file of the same name is counted even though it will
        // be overwritten.
        if((cacheSize + data.length) > cacheLimit) {
            emptyCache();
        }

        File outputFile = new File(cacheDir, fileName);

        FileOutputStream outputStream = new FileOutputStream(outputFile);
        try {
            outputStream.write(data);
        }
        finally {
            // Flushing and closing in finally closes the file even when the write throws. A throw
            // from the FileOutputStream constructor leaves nothing to close.
            outputStream.flush();
            outputStream.close();
        }

        return outputFile;
    }

    /**
     * Deletes the contents of the cache directory
     */
    public void emptyCache() {
        //Get the cache directory
        File cacheDir = context.getCacheDir();

        //Delete each file in the cache directory
        for (File file : cacheDir.listFiles()) {
            // Deletes each entry regardless of name, including files written by other code.
            // Deleting a non-empty directory fails and leaves it in place.
            file.delete();
        }
    }

    /**
     * Calculates the size of the cache directory.
     *
     * @return The size of the cache directory on disk in bytes
     */
    public long cacheSize() {
        //Get the cache directory
        File cacheDir = context.getCacheDir();

        long totalSize = 0;
        //Add the size of each file inside the cache directory
        for ( File file : cacheDir.listFiles() ) {
            // Only plain files directly inside the directory are counted. Subdirectory contents
            // are not included in the size.
            if ( file.isFile())
                totalSize += file.length();
        }

        return totalSize;
    }

    /**
     * Getter for the size limit of the cache directory in bytes
     *
     * @return The size in bytes
     */
    public long getCacheLimit() {
        return this.cacheLimit;
    }

    /**
     * Setter for the size limit of the cache directory in bytes
     *
     * @param limit The size of the limit in bytes
     */
    public void setCacheLimit(long limit) {
        this.cacheLimit = limit;
    }
}
