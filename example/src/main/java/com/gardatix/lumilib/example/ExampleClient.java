/*
 * Registers two example mods with LumiLib's hub at client start, both using one Config that
 * JsonConfig loads once and that every change saves back. The first mod's page comes from page(),
 * whose rows read and write the static cfg through getter and setter lambdas. Its item list opens
 * the item picker, and each item's own page opens the enchantment pickers; every callback mutates
 * a Picked entry and saves at once. The second mod has settings only when YACL is loaded, through
 * ExampleYacl.screen.
 */
package com.gardatix.lumilib.example;

import com.gardatix.lumilib.api.JsonConfig;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.api.SettingsPage;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Example caller of LumiLib's API: one mod with an inline settings page that uses every row type,
 * and one whose only settings are its own YACL screen.
 */
public class ExampleClient implements ClientModInitializer {
    /**
     * Used as the config file key, the page id and the first mod's id; the YACL mod appends
     * "_yacl" to it.
     */
    static final String ID = "lumiexample";

    /** Field initialisers are the defaults, as in LumiLib's own config. */
    public static final class Config {
        public boolean glow = true;
        public float speed = 1.0f;
        public int count = 3;
        public int tint = 0xFF3080FF;
        public List<Picked> items = new ArrayList<>();
    }

    /** An item from the item picker with the enchantment picked for it ("" while none). */
    public static final class Picked {
        public String item;
        public String enchant = "";
        public int level = 1;
    }

    /**
     * Replaced in onInitializeClient by the loaded config, so every lambda reads cfg when it runs
     * rather than holding this first instance.
     */
    static Config cfg = new Config();
    /** Bumped by the server-rules listener; the page rebuilds when it changes. */
    private static int rulesSeen;

    @Override
    public void onInitializeClient() {
        cfg = JsonConfig.load(ID, Config.class, Config::new);
        // The counter only has to change: refreshWhen compares its value, so each server-rules
        // change gives a new number and a rebuilt page.
        LumiLibApi.onServerRulesChanged(() -> rulesSeen++);
        LumiLibApi.register(new LumiMod(ID, class_2561.method_43471("lumiexample.title"), "1.0.0",
                class_2561.method_43471("lumiexample.summary"), null, null, ExampleClient::page));
        // Without YACL the second mod has no settings at all, and the hub says so.
        boolean yacl = FabricLoader.getInstance().isModLoaded("yet_another_config_lib_v3");
        // The ternary evaluates ExampleYacl::screen only when yacl is true; otherwise the mod is
        // registered with null in that place.
        LumiLibApi.register(new LumiMod(ID + "_yacl", class_2561.method_43471("lumiexample.yacl.title"), "1.0.0",
                class_2561.method_43471("lumiexample.yacl.summary"), null, yacl ? ExampleYacl::screen : null));
    }

    static void save() {
        JsonConfig.save(ID, cfg);
    }

    private static SettingsPage page() {
        // The note's label follows the server rules; the hub rebuilds the page when they change.
        String server = LumiLibApi.isDisabledByServer(ID) ? "server_off" : "server_on";
        // Each row's trailing argument (true, 1f, 3, 0xFF3080FF) matches the Config field
        // initialiser it belongs to.
        return SettingsPage.builder(ID)
                .section("general")
                .toggle("glow", () -> cfg.glow, v -> cfg.glow = v, true)
                .slider("speed", 0f, 2f, 0.25f, () -> cfg.speed, v -> cfg.speed = v, 1f)
                .intSlider("count", 0, 10, 1, () -> cfg.count, v -> cfg.count = v, 3)
                .color("tint", () -> cfg.tint, v -> cfg.tint = v, 0xFF3080FF)
                .note(server)
                .warning("restart")
                .section("items")
                .list("items", ExampleClient::entries, ExampleClient::addItem, i -> {
                    // Removal saves at once, as adding does in addItem and as the picks do in
                    // itemPage.
                    cfg.items.remove(i);
                    save();
                }, 4)
                .refreshWhen(() -> rulesSeen)
                .save(ExampleClient::save)
                .build();
    }

    /** Adds the picked item; items already listed, and barriers, can't be picked. */
    private static void addItem() {
        LumiLibApi.openItemPicker(null, item -> {
            Picked p = new Picked();
            // Stored as the registry id string "namespace:path", the form that id() later splits
            // to look the item up again.
            p.item = class_7923.field_41178.method_10221(item).toString();
            cfg.items.add(p);
            save();
        }, ExampleClient::blocked);
    }

    private static boolean blocked(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        // Matches on the path alone, so an item whose path is barrier is blocked in any namespace.
        if (id.method_12832().equals("barrier")) return true;
        // Compares full id strings, so an item can appear at most once in the list.
        for (Picked p : cfg.items) if (p.item.equals(id.toString())) return true;
        return false;
    }

    private static List<SettingsPage.ListRow.Entry> entries() {
        List<SettingsPage.ListRow.Entry> out = new ArrayList<>();
        for (Picked p : cfg.items) {
            // An id the registry no longer has shows as class_1802.field_8162 instead of failing.
            class_1792 item = class_7923.field_41178.method_17966(id(p.item)).orElse(class_1802.field_8162);
            // The sub line shows what the enchantment pickers returned.
            class_2561 sub = p.enchant.isEmpty() ? null
                    : class_2561.method_43470(LumiLibApi.enchantName(id(p.enchant)) + " " + p.level);
            // Each entry opens itemPage for its own Picked object, so edits made there write
            // straight into cfg.items.
            out.add(SettingsPage.ListRow.Entry.of(item.method_7854(), item.method_63680(), sub,
                    () -> itemPage(p), false));
        }
        return out;
    }

    /** An entry's own page: pick an enchantment (mending is blocked), then change its level. */
    private static SettingsPage itemPage(Picked p) {
        return SettingsPage.builder(ID)
                .section("enchant")
                .action("enchant", () -> LumiLibApi.openEnchantPicker(null, (id, level) -> {
                    p.enchant = id.toString();
                    p.level = level;
                    save();
                }, id -> id.method_12832().equals("mending")))
                .action("level", () -> LumiLibApi.openEnchantLevel(null,
                        p.enchant.isEmpty() ? null : id(p.enchant), p.level, (id, level) -> {
                            // Only the level changes here; the enchantment id stays as it was
                            // picked.
                            p.level = level;
                            save();
                        }))
                .build();
    }

    /**
     * Splits at the first colon, so "minecraft:sharpness" gives namespace "minecraft" and path
     * "sharpness". A string with no colon makes indexOf return -1, and substring then throws.
     */
    private static class_2960 id(String s) {
        int colon = s.indexOf(':');
        return class_2960.method_60655(s.substring(0, colon), s.substring(colon + 1));
    }
}
