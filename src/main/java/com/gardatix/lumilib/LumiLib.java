package com.gardatix.lumilib;

import com.gardatix.lumilib.api.JsonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_320;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Core: library config + small helpers shared by all settings screens and mods. */
public final class LumiLib {

    public static final String MOD_ID = "lumilib";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private LumiLib() {}

    /**
     * Field initialisers are the defaults. Gson builds Config through its no-arg constructor, so a
     * key missing from the file keeps its default here.
     */
    public static final class Config {
        public boolean showSession = true;
        public boolean darkTheme = true;
        /** Hub UI sound effect volume. */
        public int  hubSoundVolume = 50;
        /** Show missing GardaTix mods. */
        public boolean showMissing = true;
        /** Pinned mod ids. */
        public List<String> pinned = new ArrayList<>();
        /** Show the main menu button. */
        public boolean menuButton = true;
    }

    /** Current library config, replaced by {@link #load()}. */
    public static volatile Config cfg = new Config();

    /**
     * The whole Config object is swapped in one write to the volatile field, so a reader sees
     * either the old instance or the new one.
     */
    public static void load() {
        // A missing file, an empty file or broken JSON yields a fresh Config with defaults.
        cfg = JsonConfig.load(MOD_ID, Config.class, Config::new);
        // A file containing "pinned": null sets the list to null even though the initialiser does
        // not, so it is restored here.
        if (cfg.pinned == null) cfg.pinned = new ArrayList<>();
        // Writing back creates the file on first start and adds any fields the stored file lacked.
        save();
    }

    public static void save() {
        JsonConfig.save(MOD_ID, cfg);
    }

    /** Version of this library, read from the mod metadata. */
    public static String version() {
        return modVersion(MOD_ID);
    }

    /** Version of Minecraft (the {@code minecraft} mod container). */
    public static String minecraftVersion() {
        return modVersion("minecraft");
    }

    private static String modVersion(String id) {
        // Returns "?" when no mod container has this id.
        return FabricLoader.getInstance().getModContainer(id)
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("?");
    }

    /** Current logged-in session, or {@code null} if the game is not initialized yet. */
    @SuppressWarnings("removal")
    private static class_320 session() {
        class_310 mc = class_310.method_1551();
        return mc != null ? mc.method_1548() : null;
    }

    /** Username for the UI. {@code "?"} if the game is not initialized yet. */
    public static String sessionName() {
        class_320 s = session();
        return s != null ? s.method_1676() : "?";
    }

    /** UUID of the account, or {@code null} if the game is not initialized yet. */
    public static UUID sessionUuid() {
        class_320 s = session();
        return s != null ? s.method_44717() : null;
    }

    /**
     * {@code true} if the session carries a non-blank optional id (Microsoft account).
     * {@code false} otherwise, and also while the game is not initialized yet.
     */
    public static boolean sessionIsMicrosoft() {
        class_320 s = session();
        // A present but blank optional id counts as false, the same as an absent one.
        return s != null && s.method_38741().filter(x -> !x.isBlank()).isPresent();
    }
}
