// Stands in for com.dralalin.Client (dralalin file-storage SDK): uploads a file's bytes by HTTP POST
// to <base>files of the storage service, whose base URL is the system property "dralalin.url";
// the service answers {"handle":"..."}. Key, policy, signature, file name and storage options go as
// query parameters.
package com.dralalin;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Client {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Config config;

    public Client(Config config) {
        this.config = config;
    }

    /**
     * Uploads synchronously; intelligent (chunked, resumable) upload is not offered, so the flag is ignored.
     */
    public FileLink upload(String path, boolean intelligent, StorageOptions options) throws IOException {
        String base = System.getProperty("dralalin.url");
        if (base == null) {
            throw new IOException("No storage service: the system property dralalin.url is not set");
        }
        HttpUrl url = HttpUrl.get(base + "files").newBuilder()
                .addQueryParameter("key", config.apiKey)
                .addQueryParameter("policy", config.policy)
                .addQueryParameter("signature", config.signature)
                .addQueryParameter("filename", new File(path).getName())
                .addQueryParameter("location", options.location)
                .addQueryParameter("container", options.container)
                .addQueryParameter("region", options.region)
                .build();
        String mimeType = URLConnection.guessContentTypeFromName(path);
        RequestBody body = RequestBody.create(
                MediaType.get(mimeType != null ? mimeType : "application/octet-stream"), new File(path));
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Upload failed: HTTP " + response.code());
            }
            return new FileLink(JsonParser.parseString(response.body().string())
                    .getAsJsonObject().get("handle").getAsString());
        }
    }
}
