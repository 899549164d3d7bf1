// Stands in for Minecraft's resource manager: assets/<ns>/<path> looked up on the class path.
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

public class class_3300 {
    private static URL find(class_2960 id) {
        // Only the class path is searched here; the game searches its enabled resource packs.
        return Thread.currentThread().getContextClassLoader()
                .getResource("assets/" + id.method_12836() + "/" + id.method_12832());
    }

    /** The resource, present when it exists. */
    public Optional<URL> method_14486(class_2960 id) { return Optional.ofNullable(find(id)); }

    public InputStream open(class_2960 id) throws IOException {
        URL url = find(id);
        if (url == null) throw new FileNotFoundException(id.toString());
        return url.openStream();
    }
}
