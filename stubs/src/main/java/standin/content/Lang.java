// Stand-in internal: the en_us language, read from every assets/*/lang/en_us.json on the class path.
package standin.content;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Lang {
    private static Map<String, String> table;

    private Lang() {}

    /** The translation of a key, or null when no language file has it. */
    public static synchronized String get(String key) {
        // A missing key gives null here, where the game's language returns the key itself.
        if (table == null) table = load();
        return table.get(key);
    }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        // Only en_us files on the class path are read, later ones overriding earlier; the game
        // loads the chosen language over en_us from its resource packs.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(entry);
            try {
                if (f.isDirectory()) {
                    try (Stream<Path> files = Files.list(f.toPath().resolve("assets"))) {
                        for (Path ns : (Iterable<Path>) files::iterator) {
                            Path lang = ns.resolve("lang/en_us.json");
                            if (Files.isRegularFile(lang)) {
                                try (InputStream in = Files.newInputStream(lang)) { read(in, out); }
                            }
                        }
                    }
                } else if (f.isFile()) {
                    try (JarFile jar = new JarFile(f)) {
                        for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(e)) { read(in, out); }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // No assets folder, or not a jar: nothing to read there.
            }
        }
        return out;
    }

    private static void read(InputStream in, Map<String, String> out) {
        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                .entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
    }
}
