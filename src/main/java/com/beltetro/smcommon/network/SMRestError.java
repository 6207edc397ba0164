/*
 * Server error entry with code, message and property, each defaulting to an empty string;
 * parseError reads an error response body and turns it into a list of these entries.
 */
package com.beltetro.smcommon.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SMRestError {
    private String code = "";
    private String message = "";
    private String property = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Throws when the response or its error body is null; an empty body returns an empty list.
     */
    public static List<SMRestError> parseError(Response<?> response) throws Exception {
        List<SMRestError> restErrors = new ArrayList<>();
        if (response != null && response.errorBody() != null) {
            StringBuilder sb = new StringBuilder();
            // Reads the whole error body stream; OkHttp bodies can be read once, so the body is
            // consumed afterwards.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String bodyJson = sb.toString();
            Gson gson = new Gson();
            // Checks the raw first and last characters without trimming: "[{...}]" parses as a
            // list, while "{...}" or any other non-empty text parses as one object.
            if (bodyJson.startsWith("[") && bodyJson.endsWith("]")) {
                Type errorListType = new TypeToken<ArrayList<SMRestError>>() {
                }.getType();
                restErrors = GsonInstrumentation.fromJson(gson, bodyJson, errorListType);

            } else if (!bodyJson.isEmpty()) {
                // Gson uses the implicit no-argument constructor, so keys missing from the JSON
                // keep their empty-string defaults.
                SMRestError restError = GsonInstrumentation.fromJson(gson, bodyJson, (Type) SMRestError.class);
                restErrors.add(restError);
            }
        } else {
            throw new Exception();
        }
        return restErrors;
    }
}
