// Stand-in internal: the registries of a joined world (the enchantments the server has).
package standin.content;

import java.util.Map;

import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

public final class Worlds {
    private Worlds() {}

    /** A registry manager whose enchantment registry holds these ids with these max levels. */
    public static class_5455 registries(Map<class_2960, Integer> enchantMax) {
        class_2378<class_1887> enchantments = new class_2378<>();
        enchantMax.forEach((id, max) -> class_2378.method_10230(enchantments, id, new class_1887(
                class_2561.method_43471("enchantment." + id.method_12836() + "." + id.method_12832()), max)));
        // Only enchantments are registered; the game's registry access holds every synchronised
        // registry.
        return new class_5455(Map.of(class_7924.field_41265, enchantments));
    }
}
