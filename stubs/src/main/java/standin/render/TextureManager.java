// Stands in for Minecraft's texture manager (the type of class_310.method_1531()).
package standin.render;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;

public class TextureManager {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    /** Registers a texture under id, replacing any before it. */
    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

    /**
     * The texture under id. An id never registered is loaded from assets/<ns>/<path> on the
     * classpath when that image exists; otherwise null.
     */
    public class_1044 method_4619(class_2960 id) {
        // An image that cannot be found gives null, and that null is cached; the game's manager
        // returns a texture that falls back to the missing-texture image instead.
        if (!textures.containsKey(id)) textures.put(id, load(id));
        return textures.get(id);
    }

    private static class_1044 load(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new class_1043(id::toString, class_1011.method_4309(in));
        } catch (Exception e) {
            return null;
        }
    }
}
