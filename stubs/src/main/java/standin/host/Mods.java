// Stand-in internal: Fabric Loader's mod discovery. Every fabric.mod.json on the class path is a
// mod; minecraft, modmenu and yet_another_config_lib_v3 are built in unless left out (--without).
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Fabric Loader also reads the mods folder and provides built-in java and fabricloader mods; here
 * only the class path counts, with modmenu and yet_another_config_lib_v3 built in instead.
 */
public final class Mods {
    /** Set by the host before anything asks (--gameDir). */
    public static Path gameDir = Path.of("run").toAbsolutePath();
    /** Built-in mods left out (--without). */
    public static Set<String> without = Set.of();

    private static List<ModContainer> mods;
    private static final Map<String, JsonObject> ENTRYPOINTS = new HashMap<>();

    private Mods() {}

    public static synchronized List<ModContainer> all() {
        if (mods != null) return mods;
        mods = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                JsonObject json;
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(in).getAsJsonObject();
                }
                String id = json.get("id").getAsString();
                String name = json.has("name") ? json.get("name").getAsString() : id;
                mods.add(new ModContainer(new ModMetadata(id, name, json.get("version").getAsString(), json.get("icon")), root(url)));
                if (json.has("entrypoints")) ENTRYPOINTS.put(id, json.getAsJsonObject("entrypoints"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the mods on the class path", e);
        }
        builtIn("minecraft", "Minecraft", "1.21.11");
        builtIn("modmenu", "Mod Menu", "1.0.0+standin");
        builtIn("yet_another_config_lib_v3", "YetAnotherConfigLib", "1.0.0+standin");
        return mods;
    }

    private static void builtIn(String id, String name, String version) {
        if (!without.contains(id)) mods.add(new ModContainer(new ModMetadata(id, name, version, null), null));
    }

    /** The folder or jar root that holds this fabric.mod.json. */
    private static Path root(URL url) throws Exception {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened for an earlier lookup
            }
        }
        return Path.of(uri).getParent();
    }

    /** New instances of the entrypoints declared under key, each with the id of the mod declaring it. */
    public static List<Map.Entry<String, Object>> entrypoints(String key) throws ReflectiveOperationException {
        List<Map.Entry<String, Object>> out = new ArrayList<>();
        for (ModContainer mod : all()) {
            String id = mod.getMetadata().getId();
            JsonObject declared = ENTRYPOINTS.get(id);
            if (declared == null || !declared.has(key)) continue;
            for (JsonElement e : declared.getAsJsonArray(key)) {
                // An entry is a class name, or an object whose "value" is one.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                Class<?> type = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
                out.add(Map.entry(id, type.getDeclaredConstructor().newInstance()));
            }
        }
        return out;
    }
}
