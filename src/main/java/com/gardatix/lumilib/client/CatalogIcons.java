package com.gardatix.lumilib.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Per-mod catalogue icons, shipped in LumiLib's own assets at
 * {@code assets/lumilib/textures/mod_catalog/<modid>.png}. {@link #get} returns the texture only
 * when one exists for that id.
 *
 * <p>Lookups are memoised, the negative ones included, so a missing icon is not looked up again.
 */
final class CatalogIcons {
    private CatalogIcons() {}

    private static final Map<String, class_2960> CACHE = new HashMap<>();

    /** The icon texture for {@code modId}, or {@code null} if it has none. */
    static class_2960 get(String modId) {
        // Uses containsKey instead of a null check on get. A missing icon is cached as null and
        // would otherwise be looked up again on every call.
        if (CACHE.containsKey(modId)) return CACHE.get(modId);
        class_2960 id = resolve(modId);
        CACHE.put(modId, id);
        return id;
    }

    private static class_2960 resolve(String modId) {
        // Characters other than lower-case letters, digits, '_', '.' and '-' become '_'. For
        // example, "My Mod" looks up "_y__od.png".
        String safe = modId.replaceAll("[^a-z0-9_.-]", "_");
        class_2960 tex = class_2960.method_60655("lumilib", "textures/mod_catalog/" + safe + ".png");
        if (class_310.method_1551().method_1478().method_14486(tex).isEmpty()) return null;
        return tex;
    }
}
