/*
 * Keeps one persisted setting, whether the software codec is forced, in media_config.json under
 * the SDK storage directory, reached through a lazily created singleton. load reads the file once
 * and falls back to defaults when the file is missing or unreadable. save turns the flag on and
 * rewrites the whole file. Access is synchronized on the instance, and isSoftwareCodecForced
 * relies on load having run first.
 */
package com.tencent.ibg.voov.shortvideo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Type;

public class MediaConfigStore {

    private static final Type CONFIG_TYPE = new TypeToken<StoredConfig>(){}.getType();

    private static volatile MediaConfigStore instance;

    public static MediaConfigStore getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (MediaConfigStore.class) {
                if (instance == null) {
                    instance = new MediaConfigStore();
                }
            }
        }

        return instance;
    }

    private StoredConfig config;

    private boolean loaded;

    public synchronized void load() {
        if (loaded) {
            return;
        }

        Gson gson = new Gson();
        String path = MediaSdkConfigHelper.getFilePath("media_config.json");
        File file = new File(path);
        if (!file.exists()) {
            config = new StoredConfig();
            loaded = true;
            return;
        }

        // If parsing throws, config stays null and the check below replaces it with defaults.
        try (FileReader reader = new FileReader(file)) {
            config = gson.fromJson(new JsonReader(reader), CONFIG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (config == null) {
            config = new StoredConfig();
        }

        loaded = true;
    }

    synchronized boolean isSoftwareCodecForced() {
        return config.softwareCodecForced;
    }

    public synchronized void save() {
        // Saving only ever sets the flag to true; nothing here clears it once it is stored.
        config.softwareCodecForced = true;

        String path = MediaSdkConfigHelper.getFilePath("media_config.json");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        Gson gson = new Gson();
        String content = gson.toJson(config);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class StoredConfig {

        public boolean softwareCodecForced;
    }
}
