/*
 * Wraps one chat attachment, which is either a file or content URI picked on the device or a file
 * already stored remotely. It gives that attachment an upload, a type, a name, a size, thumbnails
 * and a download. The constructor classifies the attachment once, and that type decides between
 * image thumbnails and icon glyphs. Uploads, thumbnail URLs and signed URLs all read static hosts,
 * key, policy, signature and storage settings that every instance shares, so the static setters
 * must run before the first upload or thumbnail. upload copies content URIs to the cache, sends
 * the file on a new thread, then fills in the attachment's name, type, size, handle and URL.
 */
package com.beltetro.infocenter.conversations.attachments;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dralalin.Client;
import com.dralalin.Config;
import com.dralalin.FileLink;
import com.dralalin.StorageOptions;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.server.ServerSetting;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.model.tim.Attachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class AttachmentHandler {

    public static final String TAG = AttachmentHandler.class.getName();
    /**
     * Upload credentials and storage target shared by all instances; they start empty and are
     * filled once by the setters below.
     */
    private static String apiKey = "";
    private static final String FILE_HOST = "https://cdn.filestackcontent.com/";
    private static final String PROCESS_HOST = "https://process.filestackapi.com/";
    /**
     * Host that an uploaded file's handle is appended to, to form its URL; setFileHosts replaces
     * it.
     */
    private static String fileStackBaseUrl = FILE_HOST;
    /**
     * Host of the image-processing service used for resized thumbnails; setFileHosts replaces it.
     */
    private static String fileStackProcessUrl = PROCESS_HOST;
    private static String policy = "";
    private static String signature = "";
    private static String storeLocation = "";
    private static String storeContainer = "";
    private static String storeRegion = "";
    /**
     * Pixel width requested in every thumbnail URL built by any handler.
     */
    private static int width = 100;
    /**
     * Set on the upload thread, and only after the success callback has returned.
     */
    private boolean uploaded = false;
    /**
     * Stays FILE when no MIME type can be found.
     */
    private FileType fileType = FileType.FILE;
    private Attachment attachment;
    private Context context;

    /**
     * The type is fixed here once. For a generic binary type the stored filename's extension
     * decides: application/octet-stream with report.pdf gives PDF, but report.PDF gives FILE
     * because the extension match is case-sensitive. A null MIME type leaves FILE.
     */
    public AttachmentHandler(Attachment attachment, Context context) {
        this.attachment = attachment;
        this.context = context;
        String mimeType = getMimeType();
        if (mimeType != null)
            this.fileType = mimeType.endsWith("octet-stream") ? getFileType(getFileExtension(attachment.getFilename())) : convertMimeType(mimeType);
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reports through cb on the worker thread once a local file exists. When no local file can be
     * made (no URI, or the cache copy failed), it reports on the calling thread at once.
     */
    public void upload(final SMCallback<Attachment> cb) {
        final File file = getFile();
        if (file != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StorageOptions storageOptions = new StorageOptions.Builder()
                                .location(storeLocation)
                                .container(storeContainer)
                                .region(storeRegion)
                                .build();

                        // Built from the static settings as they stand at this moment, so setKey,
                        // setPolicy and setSignature must already have run.
                        Config config = new Config(apiKey, policy, signature);
                        FileLink link = new Client(config).upload(file.getAbsolutePath(), false, storageOptions);
                        // The attachment is rewritten with the uploaded file's data before the
                        // callback; its URL is the file host plus the returned handle.
                        attachment.setFilename(file.getName());
                        attachment.setMimetype(getMimeType());
                        attachment.setSize(file.length());
                        String url = fileStackBaseUrl + link.getHandle();
                        attachment.setUrl(url);
                        attachment.setHandle(link.getHandle());
                        cb.success(attachment, null);
                        // Deletes the uploaded file afterwards: for a content URI this is the
                        // cache copy, for a file URI it is the file the URI points to.
                        uploaded = true;
                        file.delete();
                    } catch (Exception e) {
                        // Failures in the upload and in the success callback both arrive here.
                        cb.failure(new SMError<>(null, null, e));
                    }
                }
            }).start();
        } else {
            // No URI, or the copy to the cache failed; getFile only logged the underlying
            // exception.
            cb.failure(new SMError<>(null, null, context.getString(R.string.smcommon_error_generic)));
        }
    }

    /**
     * Takes the file hosts of a server setting, the given ones where it has none. Called with the
     * current setting on each location change, beside the service URLs.
     */
    public static void setFileHosts(ServerSetting setting) {
        fileStackBaseUrl = setting.get("fileStackBaseUrl", FILE_HOST);
        fileStackProcessUrl = setting.get("fileStackProcessUrl", PROCESS_HOST);
    }

    // Call ONCE to set secure upload key to be used with all uploads
    public static void setKey(String key) {
        // Only the first non-empty value is kept; later calls leave it unchanged, and nothing in
        // this class resets it.
        if (apiKey.isEmpty()) {
            apiKey = key;
        }
    }

    /**
     * Policy, signature and the store settings follow the same first-non-empty-wins rule as
     * setKey.
     */
    public static void setPolicy(String policy) {
        if (AttachmentHandler.policy.isEmpty()) {
            AttachmentHandler.policy = policy;
        }
    }

    public static void setSignature(String signature) {
        if (AttachmentHandler.signature.isEmpty()) {
            AttachmentHandler.signature = signature;
        }
    }

    public static void setStoreLocation(String storeLocation) {
        if (AttachmentHandler.storeLocation.isEmpty()) {
            AttachmentHandler.storeLocation = storeLocation;
        }
    }

    public static void setStoreContainer(String storeContainer) {
        if (AttachmentHandler.storeContainer.isEmpty()) {
            AttachmentHandler.storeContainer = storeContainer;
        }
    }

    public static void setStoreRegion(String storeRegion) {
        if (AttachmentHandler.storeRegion.isEmpty()) {
            AttachmentHandler.storeRegion = storeRegion;
        }
    }

    // Call to set width to be used when resizing thumbnail images. Default 100
    public static void setWidth(int width) {
        // Unlike the settings above, this can change at any time and affects thumbnail URLs built
        // afterwards.
        AttachmentHandler.width = width;
    }

    /**
     * With a local URI, the type comes from the content resolver for content URIs, or from the
     * URI's extension otherwise; the stored MIME type is used only when there is no URI. Returns
     * an empty string when neither exists, and can return null when the resolver or the extension
     * map knows no type.
     */
    public String getMimeType() {
        String mimeType = "";

        if (attachment.getUri() != null) {
            if (attachment.getUri().getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver cr = context.getContentResolver();
                mimeType = cr.getType(attachment.getUri());
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(attachment.getUri().toString());
                // The extension is lower-cased before lookup, so photo.JPG and photo.jpg give the
                // same type.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
            }
        } else if (attachment.getMimetype() != null) {
            mimeType = attachment.getMimetype();
        }
        return mimeType;
    }

    /**
     * GIFs load the original file through the signed URL, while other images load a resized copy
     * from the processing host. Either way this reads the remote file even when a local URI
     * exists.
     */
    public void setBigThumbnailToView(SMFontAwesomeImageView imv) {
        if (fileType.equals(FileType.IMAGE)) {
            if (this.getMimeType().endsWith("gif")) {
                Uri uri = getSecuredUri();
                imv.setImageView(uri, true);
            } else
                imv.setBigImageView(this.getThumbnailImageUrl());
        } else
            imv.setBigIconView(context.getResources().getString(this.getFileTypeIcon(this.fileType)));
    }

    /**
     * Prefers the local URI, so a picked image shows before upload; a GIF without a local URI
     * leaves the view untouched. Non-images get the small icon glyph.
     */
    public void setSmallThumbnailToView(SMFontAwesomeImageView imv) {
        if (fileType.equals(FileType.IMAGE)) {
            if (this.getMimeType().endsWith("gif")) {
                if (attachment.getUri() != null)
                    imv.setImageView(attachment.getUri(), false);
            } else {
                if (attachment.getUri() != null)
                    imv.setBigImageView(attachment.getUri());
                else
                    imv.setBigImageView(this.getThumbnailImageUrl());
            }
        } else
            imv.setSmallIconView(context.getResources().getString(this.getFileTypeIcon(this.fileType)));
    }

    /**
     * Maps a type to the string resource holding its icon glyph; FILE and IMAGE fall through to
     * the generic file icon.
     */
    private int getFileTypeIcon(FileType fileType) {
        int fileIcon = R.string.file_icon;
        switch (fileType) {
            case PDF: {
                fileIcon = R.string.pdf_icon;
                break;
            }
            case DOC: {
                fileIcon = R.string.doc_icon;
                break;
            }
            case SPREADSHEET: {
                fileIcon = R.string.xls_icon;
                break;
            }
            case PRESENTATION: {
                fileIcon = R.string.ppt_icon;
                break;
            }
            case TEXT: {
                fileIcon = R.string.text_file_icon;
                break;
            }
            case VIDEO: {
                fileIcon = R.string.video_icon;
                break;
            }
            case AUDIO: {
                fileIcon = R.string.audio_file_icon;
                break;
            }
        }
        return fileIcon;
    }

    /**
     * Takes a representative frame with MediaMetadataRetriever, from the local URI if set, else
     * from the remote URL with no extra headers. Returns null when neither is set or the source
     * can't be read; errors are logged, not thrown.
     */
    public Bitmap getThumbnail() {
        Bitmap bm = null;
        if (this.attachment.getUri() != null) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.context, this.attachment.getUri());

                bm = retriever.getFrameAtTime();
            } catch (Exception ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
            } finally {
                // Released in finally so the retriever is freed on every path, including a failed
                // setDataSource.
                if (retriever != null)
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } else if (this.attachment.getUrl() != null) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.attachment.getUrl(), new HashMap<String, String>());
                bm = retriever.getFrameAtTime();
            } catch (Exception ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
            } finally {
                if (retriever != null)
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return bm;
    }

    /**
     * Returns the local File to upload. A file URI is used directly; any other URI is copied into
     * the external cache dir under its display name. Returns null when there is no URI or the copy
     * fails.
     */
    private File getFile() {
        File file = null;
        if (this.attachment.getUri() != null) {
            if (ContentResolver.SCHEME_FILE.equals(this.attachment.getUri().getScheme())) {
                file = new File(this.attachment.getUri().getPath());
            } else {
                try {
                    File cacheFile;
                    try (Cursor returnCursor = this.context.getContentResolver().query(this.attachment.getUri(), null, null, null, null)) {
                        // getName keeps only the last segment of the provider's display name, so
                        // the copy lands directly in the cache dir; a later copy with the same
                        // name overwrites it.
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        returnCursor.moveToFirst();
                        cacheFile = new File(this.context.getExternalCacheDir(), new File(returnCursor.getString(nameIndex)).getName());
                    }

                    try (InputStream inputStream = context.getContentResolver().openInputStream(this.attachment.getUri());
                         OutputStream outputStream = new FileOutputStream(cacheFile)) {
                        int read;
                        // Copied in 4 KiB chunks until read returns -1.
                        byte[] bytes = new byte[4096];
                        while ((read = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, read);
                        }
                        outputStream.flush();
                    }
                    file = cacheFile;
                } catch (Exception ex) {
                    Log.e(TAG, ex.getLocalizedMessage(), ex);
                }
            }
        }
        return file;
    }

    /**
     * Takes the name from the file path, or from the provider's display name for content URIs.
     * Other schemes, or a query that finds no row, keep the placeholder. Without a URI the stored
     * filename is returned as is.
     */
    public String getFileName() {
        String fileName = "FileName";
        if (this.attachment.getUri() != null) {
            if (ContentResolver.SCHEME_FILE.equals(this.attachment.getUri().getScheme())) {
                fileName = new File(this.attachment.getUri().getPath()).getName();
            } else if (ContentResolver.SCHEME_CONTENT.equals(this.attachment.getUri().getScheme())) {
                Cursor returnCursor = this.context.getContentResolver().query(this.attachment.getUri(), null, null, null, null);
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    fileName = returnCursor.getString(nameIndex);
                }
                if (returnCursor != null)
                    returnCursor.close();
            }
        } else {
            fileName = this.attachment.getFilename();
        }
        return fileName;
    }

    /**
     * Parses the text after the first '?' into a key to list-of-values map, decoding both as
     * UTF-8. For example, x?a=1&a=2&b gives {a:[1,2], b:[""]}. A URL with no query, or only a
     * trailing '?', gives an empty map.
     */
    private static Map<String, List<String>> getQueryParams(String url) {
        try {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            String[] urlParts = url.split("\\?");

            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }

            return params;
        } catch (UnsupportedEncodingException ex) {
            return Collections.emptyMap();
        }
    }

    /**
     * Builds a processing-service URL that signs with the static policy and signature, resizes to
     * the static width and takes the stored remote URL as its source. With width 100 the path
     * holds resize=w:100 followed by that URL.
     */
    public Uri getThumbnailImageUrl() {
        return Uri.parse(fileStackProcessUrl + "security=policy:" + policy + ",signature:" + signature + "/resize=w:" + width + "/" + this.attachment.getUrl());
    }

    /**
     * Appends policy and signature only when the stored URL has no query parameters; a URL that
     * already has any is returned unchanged. For example, .../abc becomes
     * .../abc?policy=P&signature=S, while .../abc?x=1 stays as it is.
     */
    public Uri getSecuredUri() {
        Map<String, List<String>> params = getQueryParams(this.attachment.getUrl());
        if (params.values().isEmpty()) {
            return Uri.parse(this.attachment.getUrl() + "?policy=" + policy + "&signature=" + signature);
        } else
            return Uri.parse(this.attachment.getUrl());
    }

    /**
     * Size in bytes comes from the file, the provider's SIZE column, or the stored size when there
     * is no URI. Other schemes, or a content query with no row, give -1.
     */
    public long getFileSize() {
        long size = -1;
        if (this.attachment.getUri() != null) {
            if (ContentResolver.SCHEME_FILE.equals(this.attachment.getUri().getScheme())) {
                size = new File(this.attachment.getUri().getPath()).length();
            } else if (ContentResolver.SCHEME_CONTENT.equals(this.attachment.getUri().getScheme())) {
                Cursor returnCursor = this.context.getContentResolver().query(this.attachment.getUri(), null, null, null, null);
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    size = returnCursor.getLong(sizeIndex);
                }
                if (returnCursor != null)
                    returnCursor.close();
            }
        } else {
            size = this.attachment.getSize();
        }
        return size;
    }

    /**
     * Tests suffixes and prefixes in a fixed order, so any type ending in /pdf is PDF and
     * application/rtf is TEXT. Anything unmatched, including an empty string, is FILE.
     */
    private FileType convertMimeType(String mimeType) {
        FileType fType = FileType.FILE;
        if (mimeType.endsWith("/pdf")) {
            fType = FileType.PDF;
        } else if (mimeType.endsWith("/msword") ||
                mimeType.endsWith("/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            fType = FileType.DOC;
        } else if (mimeType.endsWith("/vnd.ms-excel") ||
                mimeType.endsWith("/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                mimeType.endsWith("/vnd.oasis.opendocument.spreadsheet")) {
            fType = FileType.SPREADSHEET;
        } else if (mimeType.endsWith("/vnd.ms-powerpoint") ||
                mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.presentation") ||
                mimeType.endsWith("/vnd.oasis.opendocument.presentation")) {
            fType = FileType.PRESENTATION;
        } else if (mimeType.startsWith("text/") || mimeType.endsWith("/rtf") ||
                mimeType.endsWith("/vnd.oasis.opendocument.text")) {
            fType = FileType.TEXT;
        } else if (mimeType.startsWith("video/")) {
            fType = FileType.VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            fType = FileType.AUDIO;
        } else if (mimeType.startsWith("image/")) {
            fType = FileType.IMAGE;
        }
        return fType;
    }

    /**
     * Scales by powers of 1024, with exp the integer part of the base-1024 logarithm: 1536 gives
     * exp 1, prefix K and "1.5 KB". Values under 1024, negatives included, print as plain bytes.
     * Long.MAX_VALUE reaches E, the last prefix, and the decimal separator follows the default
     * locale.
     */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        String pre = ("KMGTPE").charAt(exp - 1) + "";
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }

    /**
     * Returns the last extension with its dot (archive.tar.gz gives .gz), or an empty string when
     * the name has no dot.
     */
    private String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        return dotIndex >= 0 ? fileName.substring(dotIndex) : "";
    }

    /**
     * Exact, case-sensitive match on the dotted extension, reached only when the MIME type is a
     * generic binary one; unknown extensions give FILE.
     */
    private FileType getFileType(String fileExtension) {
        FileType type = FileType.FILE;
        if (fileExtension.equals(".pdf"))
            type = FileType.PDF;
        else if (fileExtension.equals(".txt") || fileExtension.equals(".rtf"))
            type = FileType.TEXT;
        else if (fileExtension.equals(".mp3") || fileExtension.equals(".wav") ||
                fileExtension.equals(".m4a"))
            type = FileType.AUDIO;
        else if (fileExtension.equals(".png") || fileExtension.equals(".jpg") ||
                fileExtension.equals(".gif"))
            type = FileType.IMAGE;
        else if (fileExtension.equals(".mp4"))
            type = FileType.VIDEO;
        else if (fileExtension.equals(".doc") || fileExtension.equals(".docx"))
            type = FileType.DOC;
        else if (fileExtension.equals(".xls") || fileExtension.equals(".xlsx"))
            type = FileType.SPREADSHEET;
        else if (fileExtension.equals(".ppt") || fileExtension.equals(".pptx"))
            type = FileType.PRESENTATION;
        return type;
    }

    /**
     * OkHttp request body that streams a file and reports the fraction sent after each chunk.
     */
    private static class ProgressRequestBody extends RequestBody {

        private static final int BUFFER_SIZE = 4096;

        interface Listener {
            void onProgress(float progress);
        }

        private File mFile;
        private String mPath;
        private final Listener mListener;

        ProgressRequestBody(File file, String path, Listener listener) {
            this.mFile = file;
            this.mPath = path;
            this.mListener = listener;
        }

        /**
         * Guesses the type from the path's extension through the platform MIME map.
         */
        @Override
        public MediaType contentType() {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(this.mPath);

            if (fileExtension != null)
                return MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension));
            return MediaType.parse("");
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = mFile.length();
            long uploaded = 0;

            FileInputStream in = new FileInputStream(mFile);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // An interrupted thread ends the write quietly, leaving the body short rather
                    // than throwing.
                    if (Thread.interrupted()) {
                        return;
                    }
                    uploaded += read;
                    sink.write(buffer, 0, read);
                    // Reports a fraction from 0 to 1, e.g. 8192 of 16384 bytes gives 0.5; an empty
                    // file never calls the listener.
                    mListener.onProgress((float) uploaded / total);
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Hands the remote URL to the system DownloadManager, which saves into the public Downloads
     * folder under the last path segment of the stored filename and shows a notification during
     * and after the download.
     */
    public void downloadAttachement() throws NullPointerException {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.attachment.getUrl()));
        DownloadManager downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, new File(this.attachment.getFilename()).getName());
        downloadManager.enqueue(request);
    }

    /**
     * Snapshot of the static upload settings plus a fixed version tag, taken when the instance is
     * created; later setter calls don't change an existing snapshot.
     */
    private static class AttachmentJsSession {
        final String version;
        String policy;
        String signature;
        String storeLocation;
        String storeContainer;
        String storeRegion;
        /**
         * Read when the instance is created, like the fields set in the constructor.
         */
        final String apikey = apiKey;

        AttachmentJsSession() {
            this.version = "v1";
            this.policy = AttachmentHandler.policy;
            this.signature = AttachmentHandler.signature;
            this.storeLocation = AttachmentHandler.storeLocation;
            this.storeContainer = AttachmentHandler.storeContainer;
            this.storeRegion = AttachmentHandler.storeRegion;
        }
    }
}
