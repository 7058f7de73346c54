// Stand-in for Paper's Book (io.paperdb), which no reachable registry serves. Each key is one
// file holding the value's class name on the first line and its Gson JSON after it.
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class Book {

    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .serializeNulls()
            .create();

    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    /** Stores value under key, replacing what was there, and returns this book. */
    public synchronized <T> Book write(String key, T value) {
        if (value == null) {
            throw new IllegalArgumentException("Paper doesn't support writing null root values");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Can't create Paper dir " + dir);
        }
        File file = new File(dir, key + ".pt");
        File tmp = new File(dir, key + ".pt.tmp");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            out.write(value.getClass().getName());
            out.write('\n');
            gson.toJson(value, out);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write Paper key " + key, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("Can't write Paper key " + key);
        }
        return this;
    }

    /** Returns the value stored under key, or defaultValue when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = new File(dir, key + ".pt");
        if (!file.isFile()) {
            return defaultValue;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            Class<?> type = Class.forName(in.readLine());
            return (T) gson.fromJson(in, type);
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read Paper key " + key, e);
        }
    }
}
