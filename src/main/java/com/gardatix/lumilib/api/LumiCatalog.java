/*
 * Holds a fixed, ordered list of known mod entries, each with an id, a display name and an
 * optional page address. It also maps a mod id to its index in that list, so callers can sort mods
 * in this order.
 */
package com.gardatix.lumilib.api;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LumiCatalog {
    private LumiCatalog() {}

    /** A known GardaTix mod. {@code modrinth} may be {@code null}. */
    public record Entry(String modId, String name, @Nullable String modrinth) {}

    /** Fixed display order of the known GardaTix mods. */
    public static final List<Entry> KNOWN = List.of(
            new Entry("lumilib",                "LumiLib",                "https://modrinth.com/mod/lumilib"),
            new Entry("lumilibcontrol",         "LumiLibControl",         "https://modrinth.com/mod/lumilibcontrol"),
            new Entry("resourcepackstudio",     "Resource Pack Studio",   "https://modrinth.com/mod/resource-pack-studio"),
            new Entry("ipaddresshider",         "IP Address Hider",       "https://modrinth.com/mod/ip-address-hider"),
            new Entry("perpetualsnow",          "Perpetual Snow",         "https://modrinth.com/mod/perpetual-snow"),
            new Entry("shadowtweaks",           "Shadow Tweaks",          "https://modrinth.com/mod/shadow-tweaks"),
            new Entry("itemdroptweaks",         "Item Drop Tweaks",       "https://modrinth.com/mod/item-drop-tweaks"),
            new Entry("xporbtweaks",            "Experience Orb Tweaks",  "https://modrinth.com/mod/experience-orb-tweaks")
    );

    /** Position of a mod id in {@link #KNOWN}; unknown ids go last. */
    public static int order(String modId) {
        // The scan is linear and the first match wins; ids are compared case-sensitively with
        // equals, so a null id matches nothing and falls through without throwing.
        for (int i = 0; i < KNOWN.size(); i++) {
            if (KNOWN.get(i).modId().equals(modId)) return i;
        }
        // Unknown ids get the largest int so they sort after every known index, e.g.
        // order("shadowtweaks") is 5 while order("other") is Integer.MAX_VALUE.
        return Integer.MAX_VALUE;
    }
}
