package com.gardatix.lumilib.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One JSON file per mod id. load never throws, and save only logs on failure.
 */
public final class JsonConfig {

    private JsonConfig() {}

    private static final Logger LOGGER = LoggerFactory.getLogger("lumilib");
    /**
     * Shared by load and save, so saved files are always pretty-printed.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Returns the config file of a mod: {@code <modId>.json} in the Fabric config dir. */
    public static Path pathFor(String modId) {
        return FabricLoader.getInstance().getConfigDir().resolve(modId + ".json");
    }

    /**
     * Loads the config file of the given mod and maps it onto {@code type}.
     * Missing file or broken JSON -> {@code fallback.get()} (never an exception).
     */
    public static <T> T load(String modId, Class<T> type, Supplier<T> fallback) {
        Path p = pathFor(modId);
        try {
            // A missing file goes straight to the fallback without a warning.
            if (Files.exists(p)) {
                try (Reader r = Files.newBufferedReader(p)) {
                    T loaded = GSON.fromJson(r, type);
                    if (loaded != null) return loaded; // null (empty file) -> defaults
                }
            }
        } catch (Exception e) {
            LOGGER.warn("[LumiLib] Could not load config for {}, falling back to defaults.", modId, e);
        }
        return fallback.get();
    }

    /** Saves {@code data} as prettified JSON to the mod's config file. Creates the folder if needed. */
    public static void save(String modId, Object data) {
        Path p = pathFor(modId);
        try {
            // This is a no-op when the folder already exists.
            Files.createDirectories(p.getParent());
            try (Writer w = Files.newBufferedWriter(p)) {
                GSON.toJson(data, w);
            }
        } catch (Exception e) {
            // The caller is not told that saving failed, and the in-memory config stays as it was.
            LOGGER.warn("[LumiLib] Could not save config for {}.", modId, e);
        }
    }
}
