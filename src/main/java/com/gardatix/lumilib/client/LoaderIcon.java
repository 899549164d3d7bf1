package com.gardatix.lumilib.client;

import net.minecraft.class_2960;

/**
 * The Fabric Loader entry's icon, borrowed from the first of a few related
 * mods that ships one. The lookup goes through {@link ModIcons}.
 */
final class LoaderIcon {
    private LoaderIcon() {}

    /** Any one of these is enough. */
    private static final String[] CANDIDATES = {"fabricloader", "fabric-api", "fabric"};

    private static class_2960 cached;
    private static boolean tried;

    /** The loader's icon, or {@code null} if none of the candidates has one. */
    static class_2960 get() {
        // tried also caches a miss, so the candidates are looked up only once.
        if (tried) return cached;
        tried = true;
        // Order matters: the first candidate with an icon wins.
        for (String id : CANDIDATES) {
            cached = ModIcons.get(id);
            if (cached != null) break;
        }
        return cached;
    }
}
