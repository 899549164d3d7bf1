package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.LumiCatalog;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * One row in the catalog. The hub merges two sources into a single list:
 * <ul>
 *   <li>Mods that registered via {@link LumiLibApi}.</li>
 *   <li>Catalogue mods that did not register, shown when installed, or when missing if
 *       {@code showMissing} is set.</li>
 * </ul>
 * Pinned mods come first, then catalogue order, then name.
 */
record HubEntry(String id, class_2561 name, String version,
                class_2561 description, HubEntry.State state, @Nullable String modrinth,
                /** Non-null for mods registered through {@link LumiLibApi}. */
                @Nullable LumiMod mod) {

    /** Every row is selectable. */
    boolean selectable() { return true; }

    static List<HubEntry> all() {
        List<HubEntry> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (LumiMod m : LumiLibApi.mods()) {
            out.add(new HubEntry(m.id(), m.name(), m.version(), m.description(), State.REGISTERED,
                    modrinthFor(m.id()), m));
            seen.add(m.id());
        }
        List<HubEntry> rest = new ArrayList<>();
        for (LumiCatalog.Entry e : LumiCatalog.KNOWN) {
            // Mods that registered themselves already have a row, so their catalogue entry is
            // skipped instead of being listed twice.
            if (seen.contains(e.modId())) continue;
            boolean loaded = FabricLoader.getInstance().isModLoaded(e.modId());
            if (!loaded && !LumiLib.cfg.showMissing) continue;
            rest.add(new HubEntry(e.modId(),
                    class_2561.method_43470(e.name()),
                    loaded ? installedVersion(e.modId()) : "",
                    class_2561.method_43471(loaded ? "lumilib.entry.present" : "lumilib.entry.missing"),
                    loaded ? State.PRESENT : State.MISSING, e.modrinth(), null));
        }
        out.addAll(rest);
        // Pinned ids sort as 0 and all others as 1, so pinned mods lead. Ties fall to catalogue
        // order, then to a case-insensitive name comparison.
        out.sort(Comparator
                .comparingInt((HubEntry h) -> LumiLib.cfg.pinned.contains(h.id()) ? 0 : 1)
                .thenComparingInt(h -> LumiCatalog.order(h.id()))
                .thenComparing(h -> h.name().getString(), String.CASE_INSENSITIVE_ORDER));
        return out;
    }

    private static @Nullable String modrinthFor(String modId) {
        for (LumiCatalog.Entry e : LumiCatalog.KNOWN) {
            if (e.modId().equals(modId)) return e.modrinth();
        }
        // A registered mod that is absent from the catalogue gets no Modrinth link.
        return null;
    }

    private static String installedVersion(String modId) {
        return FabricLoader.getInstance().getModContainer(modId)
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("");
    }

    /** How a row in the hub came to be there. */
    enum State {
        /** Self-registered via {@code LumiLibApi}. */
        REGISTERED,
        /** A known catalogue mod that's installed. */
        PRESENT,
        /** A known catalogue mod that's NOT installed: listed so people know the integration exists. */
        MISSING
    }
}
