/*
 * Tests the mod registry, the SettingsPage builder with its reset, slider, colour and list rules,
 * and two YACL screens. The registry is static and shared across tests, so the registry test looks
 * only at its own api_ ids. The two screen tests open a real screen, drive it through Game.run and
 * search the rendered text output, calling Game.fresh before and after.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.api.Options;
import com.gardatix.lumilib.api.SettingsPage;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** J12 the YACL screen, J15 the registry, J19 declarative pages, J20 the YACL option helpers. */
class ApiTest {
    private static LumiMod mod(String id, String name) {
        // Only the id and the name vary; the version is "1" and the description is empty.
        return new LumiMod(id, class_2561.method_43470(name), "1", class_2561.method_43470(""), null, null);
    }

    @Test
    void registerRejectsBlankIdsReplacesSameIdAndSortsByName() {
        // A null mod, a blank id and a null id are each rejected before anything is stored.
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.register(null));
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.register(mod(" ", "Blank")));
        assertThrows(IllegalArgumentException.class, () -> LumiLibApi.register(mod(null, "Null")));
        LumiLibApi.register(mod("api_b", "apple"));
        LumiLibApi.register(mod("api_a", "Zebra"));
        // Registering api_a again replaces the earlier entry, so "Zebra" no longer appears.
        LumiLibApi.register(mod("api_a", "Banana"));
        List<String> names = new ArrayList<>();
        // The filter skips mods other tests or the mod itself registered in the shared registry.
        for (LumiMod m : LumiLibApi.mods()) if (m.id().startsWith("api_")) names.add(m.name().getString());
        // "apple" before "Banana" shows the sort ignores case; a plain string order would put the
        // capital B first.
        assertEquals(List.of("apple", "Banana"), names);
        assertTrue(LumiLibApi.isRegistered("api_a"));
        assertFalse(LumiLibApi.isRegistered("api_c"));
        // The returned list cannot be modified.
        assertThrows(UnsupportedOperationException.class, () -> LumiLibApi.mods().clear());
    }

    @Test
    void builderKeysFollowTheModAndDescriptionsOnlyWhenTranslated() {
        SettingsPage page = SettingsPage.builder("lumilib")
                .toggle("show_session", () -> true, v -> {})
                .section("empty")
                .section("hub")
                .note("no_such_note")
                .build();
        // The "empty" section, which has no rows, is dropped; the toggle added before any section
        // lands in an unnamed first section.
        assertEquals(2, page.sections().size());
        // The unnamed first section shows its raw key, with nothing after the final dot.
        assertEquals("lumilib.group.", page.sections().get(0).title().getString());
        assertEquals("Hub", page.sections().get(1).title().getString());
        SettingsPage.Row toggle = page.sections().get(0).rows().get(0);
        // The label comes from a translation rather than the key "show_session".
        assertEquals("Show account", toggle.label().getString());
        assertNotNull(toggle.description());
        // The note's description key has no translation, so its description is null rather than a
        // raw key.
        assertNull(page.sections().get(1).rows().get(0).description());
        // Without refreshWhen, the refresh key is 0.
        assertEquals(0, page.refreshKey());
        assertEquals(7, SettingsPage.builder("m").refreshWhen(() -> 7).build().refreshKey());
    }

    @Test
    void resetsRestoreDefaultsAndSaveOnlyWhenSomethingChanged() {
        // One-element arrays serve as mutable holders the getter and setter lambdas can change.
        int[] value = {3};
        boolean[] flag = {true};
        AtomicInteger saves = new AtomicInteger();
        // The slider and the first toggle carry defaults (3 and true); "plain" has none.
        SettingsPage page = SettingsPage.builder("m")
                .intSlider("n", 0, 10, 1, () -> value[0], v -> value[0] = v, 3)
                .toggle("f", () -> flag[0], v -> flag[0] = v, true)
                .toggle("plain", () -> true, v -> {})
                .save(saves::incrementAndGet)
                .build();
        List<SettingsPage.Row> rows = page.sections().get(0).rows();
        // A row is resettable only when it has a default; a row without one still counts as
        // default.
        assertTrue(page.canReset(rows.get(0)));
        assertFalse(page.canReset(rows.get(2)));
        assertTrue(page.isDefault(rows.get(2)));
        // Resetting a value that already equals its default returns false and does not save.
        assertFalse(page.reset(rows.get(0)));
        assertFalse(page.resetAll());
        assertEquals(0, saves.get());
        value[0] = 8;
        flag[0] = false;
        // A single reset restores only its row and saves once; flag stays false until resetAll.
        assertTrue(page.reset(rows.get(0)));
        assertEquals(3, value[0]);
        assertEquals(1, saves.get());
        value[0] = 9;
        // resetAll restores both changed rows yet saves only once more, two saves in all.
        assertTrue(page.resetAll());
        assertEquals(3, value[0]);
        assertTrue(flag[0]);
        assertEquals(2, saves.get());
    }

    @Test
    void slidersSnapToTheGridFromMinAndColoursEditOneChannel() {
        double[] v = {0};
        SettingsPage.Slider s = new SettingsPage.Slider(null, null, 0, 1, 0.25, false, () -> v[0], x -> v[0] = x);
        // The grid counts from min in 0.25 steps: 0.6 is 2.4 steps and snaps to 0.5.
        assertEquals(0.5, s.clamp(0.6), 1e-9);
        // With a 0.4 step the grid is 0, 0.4 and 0.8, yet max 1 is kept reachable.
        assertEquals(1.0, new SettingsPage.Slider(null, null, 0, 1, 0.4, false, () -> 0, x -> {}).clamp(1), 1e-9);
        // On an integer slider the result is whole: 2.6 becomes 3.
        assertEquals(3.0, new SettingsPage.Slider(null, null, 0, 10, 0.5, true, () -> 0, x -> {}).clamp(2.6));
        // A step of 0 turns snapping off.
        assertEquals(0.3, new SettingsPage.Slider(null, null, 0, 1, 0, false, () -> 0, x -> {}).clamp(0.3));
        // When min equals max the fraction is 0 instead of a division by zero.
        assertEquals(0, new SettingsPage.Slider(null, null, 5, 5, 1, true, () -> 5, x -> {}).fraction());
        // 15 in 10..20 sits halfway.
        assertEquals(0.5, new SettingsPage.Slider(null, null, 10, 20, 1, true, () -> 15, x -> {}).fraction());

        int[] argb = {0xFF102030};
        SettingsPage.Colour c = new SettingsPage.Colour(null, null, () -> argb[0], x -> argb[0] = x);
        List<SettingsPage.Slider> ch = c.channels();
        // Channels come in R, G, B, A order.
        assertEquals(List.of("R", "G", "B", "A"), ch.stream().map(x -> x.label().getString()).toList());
        // Setting G to 255 changes only the green byte: 0xFF102030 becomes 0xFF10FF30.
        ch.get(1).setter().accept(255);
        assertEquals(0xFF10FF30, argb[0]);
        // An alpha of 256 leaves 0x00, not 0xFF, so out-of-range input is not clamped to 255.
        ch.get(3).setter().accept(256);
        assertEquals(0x0010FF30, argb[0]);
        argb[0] = 0x80000000;
        // Alpha 0x80 reads as 128, not negative, although it sets the int's top bit.
        assertEquals(128, ch.get(3).getter().getAsDouble());
    }

    @Test
    void listRowsAddUpToTheirMax() {
        List<SettingsPage.ListRow.Entry> three = List.of(entry(), entry(), entry());
        // Three entries against a max of 3 block adding; a max of 4 allows it, 0 means no limit,
        // and with no add action adding is never possible.
        assertFalse(new SettingsPage.ListRow(null, null, () -> three, () -> {}, null, 3).canAdd());
        assertTrue(new SettingsPage.ListRow(null, null, () -> three, () -> {}, null, 4).canAdd());
        assertTrue(new SettingsPage.ListRow(null, null, () -> three, () -> {}, null, 0).canAdd());
        assertFalse(new SettingsPage.ListRow(null, null, () -> three, null, null, 0).canAdd());
    }

    private static SettingsPage.ListRow.Entry entry() {
        return SettingsPage.ListRow.Entry.action(null, class_2561.method_43470("e"), () -> {});
    }

    @Test
    void yaclScreenOffersShowSessionAndSavesIt() throws Exception {
        Game.fresh();
        // The mod registers itself as "lumilib", and its entry must offer a screen.
        var factory = LumiLibApi.mods().stream().filter(m -> m.id().equals("lumilib")).findFirst().orElseThrow().screenFactory();
        assertNotNull(factory);
        class_310.method_1551().method_1507(factory.apply(null));
        String out = Game.run("render");
        // Game.at locates the rendered line, and the click lands two px below its y; ESCAPE then
        // closes the screen.
        int[] line = Game.at(out, "Show account: Yes");
        assertNotNull(line, out);
        Game.run("click " + line[0] + " " + (line[1] + 2), "key ESCAPE");
        // The change reaches both the in-memory config and the saved JSON file.
        assertFalse(LumiLib.cfg.showSession);
        assertTrue(Files.readString(Game.DIR.resolve("config/lumilib.json")).contains("\"showSession\": false"));
        Game.fresh();
    }

    @Test
    void optionHelpersNameOptionsByKeyAndKeepTheirValues() {
        Game.fresh();
        boolean[] on = {true};
        float[] f = {0.5f};
        int[] n = {4}, colour = {0x80FF0000};
        // A plain YACL screen built only from the Options helpers, with no LumiLib page around it.
        var screen = YetAnotherConfigLib.createBuilder().title(class_2561.method_43470("T"))
                .category(ConfigCategory.createBuilder().name(class_2561.method_43470("C"))
                        .group(OptionGroup.createBuilder().name(class_2561.method_43470("G"))
                                .option(Options.toggle("m", "t", true, () -> on[0], v -> on[0] = v))
                                .option(Options.slider("m", "s", 1f, 0f, 1f, 0.1f, () -> f[0], v -> f[0] = v))
                                .option(Options.intSlider("m", "i", 1, 0, 9, 1, () -> n[0], v -> n[0] = v))
                                .option(Options.colorPicker("m", "c", 0, () -> colour[0], v -> colour[0] = v))
                                .build())
                        .build())
                .save(() -> {})
                .build().generateScreen(null);
        class_310.method_1551().method_1507(screen);
        String out = Game.run("render");
        // Every option's name renders as its untranslated key, "m.option." plus the option's own
        // key.
        for (String key : List.of("m.option.t: ", "m.option.s: ", "m.option.i: ", "m.option.c: ")) {
            assertTrue(out.contains("text \"" + key), key + "\n" + out);
        }
        Game.run("key ESCAPE");
        // Closing without edits leaves every value as it was; the colour keeps its 0x80 alpha.
        assertEquals(0x80FF0000, colour[0]);
        assertEquals(4, n[0]);
        assertEquals("m.option.x", Options.key("m", "x").getString());
        Game.fresh();
    }
}
