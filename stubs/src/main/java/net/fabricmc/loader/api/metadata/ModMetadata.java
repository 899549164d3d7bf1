// Stands in for Fabric Loader's mod metadata: what a fabric.mod.json says about a mod.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.fabricmc.loader.api.Version;

public final class ModMetadata {
    private final String id;
    private final String name;
    private final Version version;
    /** The "icon" value: a path, or an object of paths keyed by size; null when there is none. */
    private final JsonElement icon;

    public ModMetadata(String id, String name, String version, JsonElement icon) {
        this.id = id;
        this.name = name;
        this.version = new Version(version);
        this.icon = icon;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public Version getVersion() { return version; }

    /** The icon path for about this size: the smallest at least that big, else the largest. */
    public Optional<String> getIconPath(int size) {
        if (icon == null || icon.isJsonNull()) return Optional.empty();
        if (icon.isJsonPrimitive()) return Optional.of(icon.getAsString());
        TreeMap<Integer, String> bySize = new TreeMap<>();
        icon.getAsJsonObject().entrySet().forEach(e -> bySize.put(Integer.parseInt(e.getKey()), e.getValue().getAsString()));
        Map.Entry<Integer, String> best = bySize.ceilingEntry(size);
        return Optional.ofNullable(best != null ? best : bySize.lastEntry()).map(Map.Entry::getValue);
    }
}
