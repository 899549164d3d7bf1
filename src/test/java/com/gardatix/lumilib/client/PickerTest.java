/*
 * Exercises the item picker, the enchantment picker and the level screen, all opened through
 * LumiLibApi, and records each pick as a string in the shared picks list. The items and enchants
 * helpers clear the picks, open the title screen and then the picker with a null parent and a
 * predicate that blocks entries, and return the first render, so each test starts from known
 * positions. The BeforeAll hook registers 120 extra items so the item grid holds more rows than it
 * shows and can scroll.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.api.LumiLibApi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J17 the item picker, J18 the enchantment picker and level screen. */
class PickerTest {
    /**
     * Cleared before each picker opens, and every pick callback adds one entry, so an empty list
     * means nothing was picked.
     */
    private static final List<Object> picks = new ArrayList<>();

    @BeforeAll
    static void moreItems() {
        Game.fresh();
        // Another mod's items, so the grid has more than its nine rows.
        for (int i = 0; i < 120; i++) {
            // 120 extra items add rows beyond the grid's nine visible rows, which gives scrolling
            // somewhere to go.
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("pickertest", "thing_" + i),
                    new class_1792("item.pickertest.thing"));
        }
    }

    private static String id(class_1792 item) {
        // Turns an item into its registry id string, such as minecraft:stone, which is the form
        // the picks and the block predicate compare.
        return class_7923.field_41178.method_10221(item).toString();
    }

    /** The item picker over the title screen; stone is blocked. */
    private static String items() {
        Game.fresh();
        picks.clear();
        Game.run("title");
        // The parent is null, yet after a pick the tests expect the title screen back.
        LumiLibApi.openItemPicker(null, i -> picks.add(id(i)), i -> id(i).equals("minecraft:stone"));
        return Game.run("render");
    }

    @Test
    void itemPickerSearchesAndPicksThenReturnsToTheParent() {
        String out = items();
        // Air never appears in the grid.
        assertFalse(out.contains("item minecraft:air"));
        // The grid starts at 340,192 in 20 px cells; stone is first and blocked.
        assertTrue(out.contains("item minecraft:stone 342,194"), out);
        // Clicks inside stone's cell, which is drawn at 342,194 from a cell origin of 340,192;
        // stone is blocked, so nothing is picked and the picker stays open.
        Game.run("click 350 200");
        assertTrue(picks.isEmpty());
        assertInstanceOf(ItemPicker.class, class_310.method_1551().field_1755);
        // The click took the search field's focus; a click on the field gives it back.
        String found = Game.run("click 400 170", "type golden_ap", "render");
        assertTrue(found.contains("item minecraft:golden_apple 342,194"), found);
        // golden_ap does not match plain apple, so the whole typed text has to appear in a match.
        assertFalse(found.contains("item minecraft:apple"), found);
        // Adding an x leaves nothing matching, and the empty message is shown.
        assertNotNull(Game.at(Game.run("type x", "render"), "No items match."));
        items();
        // The display name matches too, spaces and capitals included, and it moves golden apple
        // into the first cell.
        assertTrue(Game.run("type Golden Apple", "render").contains("item minecraft:golden_apple 342,194"));
        Game.run("click 350 200");
        // A pick on an unblocked item calls back once and then closes the picker back to the title
        // screen.
        assertEquals(List.of("minecraft:golden_apple"), picks);
        assertInstanceOf(class_442.class, class_310.method_1551().field_1755);
        Game.fresh();
    }

    @Test
    void itemPickerScrollsByRowsAndClosesOnEscapeOrAnOutsideClick() {
        String out = items();
        String first = out.lines().filter(l -> l.startsWith("item ")).findFirst().orElseThrow();
        // One downward notch moves the first row out of view; the two upward notches bring it back
        // and then stop at the top.
        String scrolled = Game.run("scroll 480 300 -1", "render");
        assertTrue(scrolled.lines().filter(l -> l.startsWith("item ")).noneMatch(first::equals));
        assertTrue(Game.run("scroll 480 300 1", "render").contains(first));
        Game.run("scroll 480 300 1");
        assertTrue(Game.run("render").contains(first));
        assertTrue(Game.run("key ESCAPE").contains("screen class_442"));
        items();
        // A click at 10,10, outside the picker, closes it without a pick.
        assertTrue(Game.run("click 10 10").contains("screen class_442"));
        assertTrue(picks.isEmpty());
    }

    @Test
    void heldItemIsAShortcut() {
        Game.fresh();
        picks.clear();
        Game.run("join", "hold diamond_sword");
        LumiLibApi.openItemPicker(null, i -> picks.add(id(i)), null);
        String out = Game.run("render");
        int[] held = Game.at(out, "Use held item: Diamond Sword");
        assertNotNull(held, out);
        // Clicking the shortcut picks the held item, and with a world loaded and a null parent no
        // screen is left open.
        Game.run("click " + held[0] + " " + (held[1] + 3));
        assertEquals(List.of("minecraft:diamond_sword"), picks);
        assertNull(class_310.method_1551().field_1755);
        Game.fresh();
    }

    /** The enchantment picker over the title screen; mending is blocked. */
    private static String enchants() {
        picks.clear();
        Game.run("title");
        LumiLibApi.openEnchantPicker(null, (id, level) -> picks.add(id + " " + level),
                id -> id.method_12832().equals("mending"));
        return Game.run("render");
    }

    @Test
    void enchantPickerListsVanillaSearchesBlocksAndPicksALevel() {
        Game.fresh();
        String out = enchants();
        // Aqua Affinity must come before Bane of Arthropods, so the list is in name order.
        assertTrue(Game.at(out, "Aqua Affinity")[1] < Game.at(out, "Bane of Arthropods")[1], out);
        String mending = Game.run("type mend", "render");
        assertNotNull(Game.at(mending, "Blocked"), mending);
        // Clicking a blocked entry keeps the picker open and makes no pick.
        Game.click("Mending");
        assertInstanceOf(EnchantPicker.class, class_310.method_1551().field_1755);
        // Refocuses the field, deletes the four letters of mend, then searches for sharp.
        String sharp = Game.run("click 400 170", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type sharp", "render");
        assertNull(Game.at(sharp, "Aqua Affinity"));
        Game.click("Sharpness");
        // The level screen starts at the enchantment's max level; Left steps down, Enter confirms.
        assertNotNull(Game.at(Game.run("render"), "Level 5"));
        Game.run("key LEFT", "key ENTER");
        // Sharpness opens at its max level of 5, and one Left step gives 4.
        assertEquals(List.of("minecraft:sharpness 4"), picks);
        assertInstanceOf(class_442.class, class_310.method_1551().field_1755);
        Game.fresh();
    }

    @Test
    void joinedWorldsEnchantmentsReplaceTheVanillaList() {
        Game.fresh();
        // The join command lists the world's enchantments with their max levels, and these replace
        // the vanilla list and table.
        Game.run("join minecraft:sharpness=7 mymod:zap=2");
        String out = enchants();
        assertNotNull(Game.at(out, "Sharpness"));
        assertNull(Game.at(out, "Aqua Affinity"));
        class_2960 zap = class_2960.method_60655("mymod", "zap");
        assertEquals(2, LumiLibApi.enchantMaxLevel(zap));
        assertEquals(7, LumiLibApi.enchantMaxLevel(class_2960.method_60655("minecraft", "sharpness")));
        // A vanilla id in the world's list still resolves to its display name.
        assertEquals("Sharpness", LumiLibApi.enchantName(class_2960.method_60655("minecraft", "sharpness")));
        Game.fresh();
    }

    @Test
    void levelScreenAloneStaysWithinItsLimitAndEscapeReturnsWithoutAPick() {
        Game.fresh();
        picks.clear();
        Game.run("title");
        class_2960 unbreaking = class_2960.method_60655("minecraft", "unbreaking");
        LumiLibApi.openEnchantLevel(null, unbreaking, 300, (id, level) -> picks.add(id + " " + level));
        Game.run("key RIGHT", "key ENTER");
        // Starting at 300 and pressing Right still confirms enchantLevelLimit, so both the
        // starting level and the step are held to the limit.
        assertEquals(List.of("minecraft:unbreaking " + LumiLibApi.enchantLevelLimit()), picks);
        LumiLibApi.openEnchantLevel(null, unbreaking, 2, (id, level) -> picks.add(id + " " + level));
        // Escape returns to the title screen without calling back, so picks still holds just one
        // entry.
        assertTrue(Game.run("key ESCAPE").contains("screen class_442"));
        assertEquals(1, picks.size());
        // A null id opens nothing, and the title screen stays.
        LumiLibApi.openEnchantLevel(null, null, 1, (id, level) -> picks.add("null"));
        assertInstanceOf(class_442.class, class_310.method_1551().field_1755);
        Game.fresh();
    }

    @Test
    void enchantNamesAndMaxLevelsFallBack() {
        Game.fresh();
        assertEquals("", LumiLibApi.enchantName(null));
        // With no world loaded, a null or unknown id falls back to 5, while vanilla ids use the
        // built-in table, for example 3 for unbreaking.
        assertEquals(5, LumiLibApi.enchantMaxLevel(null));
        assertEquals(5, LumiLibApi.enchantMaxLevel(class_2960.method_60655("mymod", "zap")));
        assertEquals(3, LumiLibApi.enchantMaxLevel(class_2960.method_60655("minecraft", "unbreaking")));
        assertEquals("Unbreaking", LumiLibApi.enchantName(class_2960.method_60655("minecraft", "unbreaking")));
        // VANILLA_MAX is keyed by the path alone, without the namespace.
        assertEquals(1, EnchantPicker.VANILLA_MAX.get("mending"));
    }
}
