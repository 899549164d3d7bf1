package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Loads a mod's icon as a texture.
 *
 * The icon path is read from the mod's metadata and resolved through the
 * loader's own `findPath()` into the mod's files.
 */
public final class ModIcons {
    private ModIcons() {
    }

    private static final Map<String, class_2960> CACHE = new HashMap<>();

    /**
     * The icon for a mod, loaded lazily and cached, misses included. Returns
     * {@code null} if no icon could be loaded — the caller then shows a
     * placeholder instead.
     */
    public static class_2960 get(String modId) {
        // containsKey tells a cached miss (null) apart from a mod not looked up yet.
        if (CACHE.containsKey(modId)) return CACHE.get(modId);
        class_2960 id = load(modId);
        CACHE.put(modId, id);
        if (id == null) LumiLib.LOGGER.debug("[LumiLib] No icon found for " + modId + ", using the placeholder.");
        return id;
    }

    private static class_2960 load(String modId) {
        try {
            ModContainer container = FabricLoader.getInstance().getModContainer(modId).orElse(null);
            if (container == null) return null;

            // Ask the metadata for an icon of about 128px; fall back to the
            // conventional assets path if it lists none.
            String iconPath = container.getMetadata().getIconPath(128)
                    .orElse("assets/" + modId + "/icon.png");

            Path file = container.findPath(iconPath).orElse(null);
            if (file == null) return null;

            class_1011 image;
            // The stream is closed once the image has been read.
            try (InputStream in = Files.newInputStream(file)) {
                image = class_1011.method_4309(in);
            }

            class_2960 texture = class_2960.method_60655("lumilib",
                    "mod_icon/" + modId.replaceAll("[^a-z0-9_.-]", "_"));
            class_310.method_1551().method_1531()
                    .method_4616(texture, new class_1043(() -> "lumilib/icon/" + modId, image));
            return texture;
        } catch (Throwable t) {
            return null;
        }
    }
}
