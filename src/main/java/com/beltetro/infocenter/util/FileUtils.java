package com.beltetro.infocenter.util;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class containing useful file utility methods.
 */
public class FileUtils {
    public static final String TAG = FileUtils.class.getCanonicalName();

    /**
     * Creates a name prefix using the format name_yyyyMMdd_HHmmssSSS
     *
     * @param name Name of the file part.
     * @return Name prefix for a filename.
     */
    public static String createGenericFilename(final String name) {
        String namePrefix = name + "_";
        // Uses the default locale and time zone. "photo" becomes "photo_" plus yyyyMMdd, "_" and
        // nine time digits, 24 characters in all.
        return namePrefix + (new SimpleDateFormat("yyyyMMdd_HHmmssSSS")).format(new Date());
    }

    /**
     * Creates a temp file containing a generic file name prefix, and using{@link File#createTempFile(String, String, File)}.
     *
     * @param namePrefix The prefix used for the temp file (the prefixed string must be at least 3 characters long).
     * @param dirType    Public storage type for where the file is created
     * @param suffix     (Nullable) for temp file, if this is null it will use ".tmp" as the suffix instead.
     * @return Temp file, or null if it could not be created.
     */
    public static File createTempExternalFile(String namePrefix, String dirType, @Nullable String suffix) {
        String tempFileName = createGenericFilename(namePrefix);

        File tempFile = null;
        File storageDir = Environment.getExternalStoragePublicDirectory(dirType);
        try {
            // The prefix is always well over three characters. createTempFile adds a random part
            // before the suffix, and a null suffix becomes ".tmp".
            tempFile = File.createTempFile(tempFileName, suffix, storageDir);
        } catch (IOException e) {
            // The failure is only logged, and the method then returns null.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        return tempFile;
    }
}
