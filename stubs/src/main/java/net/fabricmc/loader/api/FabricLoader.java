// Stands in for Fabric Loader's entry point: the loaded mods and the config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

import standin.host.Mods;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Optional<ModContainer> getModContainer(String id) {
        return Mods.all().stream().filter(m -> m.getMetadata().getId().equals(id)).findFirst();
    }

    public boolean isModLoaded(String id) { return getModContainer(id).isPresent(); }

    /** {@code <gameDir>/config}. */
    public Path getConfigDir() { return Mods.gameDir.resolve("config"); }

    public Collection<ModContainer> getAllMods() { return Mods.all(); }
}
