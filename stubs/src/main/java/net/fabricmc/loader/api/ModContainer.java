// Stands in for Fabric Loader's mod container: a mod's metadata and its files.
package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModContainer {
    private final ModMetadata metadata;
    /** The mod's folder or the root of its jar; null for the built-in mods, which have no files. */
    private final Path root;

    public ModContainer(ModMetadata metadata, Path root) {
        this.metadata = metadata;
        this.root = root;
    }

    public ModMetadata getMetadata() { return metadata; }

    /** A file inside the mod's folder or jar, when it is there. */
    public Optional<Path> findPath(String file) {
        return Optional.ofNullable(root).map(r -> r.resolve(file)).filter(Files::exists);
    }
}
