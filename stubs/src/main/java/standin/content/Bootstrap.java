// Stand-in internal: the game's bootstrap, filling the item registry with common vanilla items.
package standin.content;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Registers only the listed ids, each as a bare item carrying just a translation key, where the
 * game's bootstrap registers every vanilla block and item with its properties.
 */
public final class Bootstrap {
    /** Block items, named by "block.minecraft.<id>", then plain items, by "item.minecraft.<id>". */
    private static final String BLOCKS = "air stone dirt grass_block cobblestone oak_planks oak_log sand gravel"
            + " glass torch crafting_table furnace chest tnt obsidian barrier";
    private static final String ITEMS = "wooden_sword stone_sword iron_sword golden_sword diamond_sword"
            + " netherite_sword bow arrow shield diamond_pickaxe diamond_axe diamond_shovel diamond_helmet"
            + " diamond_chestplate diamond_leggings diamond_boots elytra apple golden_apple bread cooked_beef"
            + " carrot diamond emerald iron_ingot gold_ingot coal stick redstone ender_pearl totem_of_undying"
            + " fishing_rod flint_and_steel bucket water_bucket book enchanted_book";

    private static boolean done;

    private Bootstrap() {}

    public static synchronized void run() {
        if (done) return;
        done = true;
        for (String id : BLOCKS.split(" ")) register(id, "block");
        for (String id : ITEMS.split(" ")) register(id, "item");
    }

    private static void register(String id, String kind) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", id),
                new class_1792(kind + ".minecraft." + id));
    }

    /** A registered item by its minecraft id (runs the bootstrap first). */
    public static class_1792 item(String id) {
        run();
        return class_7923.field_41178.method_17966(class_2960.method_60655("minecraft", id)).orElseThrow();
    }
}
