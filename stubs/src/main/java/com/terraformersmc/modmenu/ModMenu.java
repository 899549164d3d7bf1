// Stands in for ModMenu's main class: the root mods, read from Fabric Loader on first use.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.util.mod.Mod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModMenu {
    private ModMenu() {}

    /** Every loaded mod by id; those named in the property standin.updates (comma-separated) have an update. */
    public static final Map<String, Mod> ROOT_MODS = load();

    private static Map<String, Mod> load() {
        List<String> updates = List.of(System.getProperty("standin.updates", "").split(","));
        Map<String, Mod> mods = new LinkedHashMap<>();
        // Every container becomes an entry, child mods too, while ModMenu keeps only root mods
        // here.
        for (ModContainer container : FabricLoader.getInstance().getAllMods()) {
            ModMetadata meta = container.getMetadata();
            mods.put(meta.getId(), new Mod(meta.getName(), meta.getVersion().getFriendlyString(),
                    updates.contains(meta.getId())));
        }
        return mods;
    }
}
