// Stands in for io.paperdb.Book (paperdb): one folder of keys, each key a file holding the value's
// class name (and a list's element class) beside its Gson JSON, so values come back with their runtime type.
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Book {
    private static final Object LOCK = new Object();
    // Dates as epoch milliseconds, so they round-trip exactly.
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, ctx) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> new Date(json.getAsLong()))
            .create();

    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    public <T> Book write(String key, T value) {
        if (value == null) {
            // The library throws its own PaperDbException, a RuntimeException, here and on read or
            // write failures, where this stub throws IllegalArgumentException or RuntimeException.
            throw new IllegalArgumentException("Paper doesn't support writing null root values");
        }
        JsonObject record = new JsonObject();
        // A list comes back as an ArrayList of its first element's class.
        Class<?> cls = value instanceof List ? ArrayList.class : value.getClass();
        Type type = cls;
        record.addProperty("class", cls.getName());
        if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) != null) {
            Class<?> element = ((List<?>) value).get(0).getClass();
            record.addProperty("element", element.getName());
            type = TypeToken.getParameterized(cls, element).getType();
        }
        record.add("value", GSON.toJsonTree(value, type));
        synchronized (LOCK) {
            try {
                dir.mkdirs();
                File tmp = new File(dir, key + ".tmp");
                Files.write(tmp.toPath(), GSON.toJson(record).getBytes(StandardCharsets.UTF_8));
                if (!tmp.renameTo(file(key))) {
                    throw new IOException("Can't save " + key);
                }
            } catch (IOException e) {
                throw new RuntimeException("Couldn't write " + key + " in book " + dir.getName(), e);
            }
        }
        return this;
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        String json;
        synchronized (LOCK) {
            File file = file(key);
            if (!file.exists()) {
                return defaultValue;
            }
            try {
                json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException("Couldn't read " + key + " in book " + dir.getName(), e);
            }
        }
        JsonObject record = JsonParser.parseString(json).getAsJsonObject();
        try {
            Type type = Class.forName(record.get("class").getAsString());
            if (record.has("element")) {
                type = TypeToken.getParameterized(type, Class.forName(record.get("element").getAsString())).getType();
            }
            return (T) GSON.fromJson(record.get("value"), type);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Couldn't read " + key + " in book " + dir.getName(), e);
        }
    }

    public boolean contains(String key) {
        synchronized (LOCK) {
            return file(key).exists();
        }
    }

    public void delete(String key) {
        synchronized (LOCK) {
            file(key).delete();
        }
    }

    public void destroy() {
        synchronized (LOCK) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            dir.delete();
        }
    }

    private File file(String key) {
        return new File(dir, key + ".pt");
    }
}
