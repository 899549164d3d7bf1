package com.gardatix.lumilib.api;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.client.EnchantPicker;
import com.gardatix.lumilib.client.ItemPicker;
import com.gardatix.lumilib.client.ServerRules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7924;

/**
 * Static registry. Registration and reads are synchronized on the class.
 */
public final class LumiLibApi {

    private LumiLibApi() {}

    /** All registered mods, keyed by id in registration order. */
    private static final Map<String, LumiMod> MODS = new LinkedHashMap<>();

    /** Registers a mod. */
    public static synchronized void register(LumiMod mod) {
        // A null mod, or a null or blank id, is rejected before the map is touched.
        if (mod == null || mod.id() == null || mod.id().isBlank())
            throw new IllegalArgumentException("LumiMod und dessen id duerfen nicht leer sein");
        // When an id is registered again, LinkedHashMap keeps the entry's original insertion
        // position and only replaces the value.
        MODS.put(mod.id(), mod); // Map -> a mod id can only exist once, last one wins
        LumiLib.LOGGER.debug("[LumiLib] registered: " + mod.id()
            + " | own page: " + (mod.settings() != null) + " | YACL: " + (mod.screenFactory() != null));
    }

    /** All registered mods, sorted by name (case-insensitive). Unmodifiable. */
    public static synchronized List<LumiMod> mods() {
        // Copied under the lock, so callers get a snapshot that later registrations do not change.
        List<LumiMod> out = new ArrayList<>(MODS.values());
        out.sort(Comparator.comparing(
                (LumiMod m) -> m.name().getString(), String.CASE_INSENSITIVE_ORDER));
        return Collections.unmodifiableList(out);
    }

    public static synchronized boolean isRegistered(String id) { return MODS.containsKey(id); }

    /** Server rules: whether the current server forces a mod off. */
    public static boolean isDisabledByServer(String modId) { return ServerRules.disabled(modId); }

    /** Server rules: whether a compatible server is currently controlling. */
    public static boolean isServerControlled() { return ServerRules.controlled(); }

    /** Mod-id mapping from the server rules. */
    public static Map<String, Boolean> serverRules() { return ServerRules.rules(); }

    /** Whether the connected server grants admin control. */
    public static boolean canControlServer() { return ServerRules.admin(); }

    /**
     * Opens LumiLib's item picker.
     *
     * @param blocked items matching it are marked; {@code null} -> none.
     * @param parent screen to return to; {@code null} -> the current screen.
     */
    public static void openItemPicker(class_437 parent, Consumer<class_1792> onPick,
                                      Predicate<class_1792> blocked) {
        // A null parent falls back to field_1755 of method_1551().
        class_437 from = parent != null ? parent : class_310.method_1551().field_1755;
        // A null blocked becomes an always-false predicate, so ItemPicker never receives null.
        ItemPicker.open(from, onPick, blocked != null ? blocked : i -> false);
    }

    /**
     * Opens LumiLib's enchantment picker.
     *
     * @param blocked enchantment ids matching it are marked.
     */
    public static void openEnchantPicker(class_437 parent, BiConsumer<class_2960, Integer> onPick,
                                         Predicate<class_2960> blocked) {
        class_437 from = parent != null ? parent : class_310.method_1551().field_1755;
        // Unlike openItemPicker, blocked is passed on exactly as given, null included.
        EnchantPicker.open(from, onPick, blocked);
    }

    /** LumiLib's enchant-level screen standalone; does nothing for a {@code null} id. */
    public static void openEnchantLevel(class_437 parent, class_2960 id, int current,
                                        BiConsumer<class_2960, Integer> onPick) {
        // Returns before method_1551() is touched, so a null id opens no screen.
        if (id == null) return;
        class_437 from = parent != null ? parent : class_310.method_1551().field_1755;
        EnchantPicker.openLevel(from, id, current, onPick);
    }

    /** Level limit of the LumiLib level screen. */
    public static int enchantLevelLimit() { return 255; }

    /** Display name for an enchantment id - registry lookup with vanilla fallback. */
    public static String enchantName(class_2960 id) {
        // A null id gives an empty string, not "?".
        if (id == null) return "";
        class_310 client = class_310.method_1551();
        // When field_1687 is null, the registry lookup is skipped and the vanilla name is used.
        if (client.field_1687 != null) {
            var reg = client.field_1687.method_30349().method_46759(class_7924.field_41265);
            var entry = reg.flatMap(r -> r.method_17966(id));
            if (entry.isPresent()) return entry.get().comp_2686().getString();
        }
        return EnchantPicker.vanillaName(id);
    }

    /** Maximum level of an enchantment (registry, vanilla fallback, else 5). */
    public static int enchantMaxLevel(class_2960 id) {
        // A null id gets the same 5 as an id unknown to VANILLA_MAX.
        if (id == null) return 5;
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) {
            var reg = client.field_1687.method_30349().method_46759(class_7924.field_41265);
            var entry = reg.flatMap(r -> r.method_17966(id));
            if (entry.isPresent()) return entry.get().method_8183();
        }
        // Keyed by method_12832() of the id. A missing key gives 5.
        return EnchantPicker.VANILLA_MAX.getOrDefault(id.method_12832(), 5);
    }

    /** Registers a listener that fires when the server rules change. */
    public static void onServerRulesChanged(Runnable listener) { ServerRules.onChanged(listener); }
}
