/*
 * Drives the hub through Game.run commands (render, click x y, key, type) and checks that they
 * change the static fields the rows of a registered mod's page are bound to. mod() registers the
 * mod once, with page() as its page factory. open() resets the bound values and opens the page
 * before every test, so tests share only the registration, note and version. Row heights come from
 * y(), which renders and finds a label; x values come from the layout in the class comment.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.api.SettingsPage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J9 the inline settings page and J10 the colour popup, on a page of the test's own mod. The page
 * list is 595 wide at x 297, so the control edge is at 862 (12 in, and 18 for the reset column):
 * a slider's 74 px of travel runs from 742 to 816 and the reset glyph sits at 871.
 */
class SettingsTest {
    /**
     * Bound values read and written by the rows of page(); open() restores each to the default
     * page() gives it.
     */
    private static boolean on = true;
    private static float speed = 0.5f;
    /**
     * saves counts calls to the save hook and actions counts action presses (the sub-page's action
     * adds 10). version is the refresh key: only its changes matter, so it is never reset.
     */
    private static int colour = 0xFF3080FF, saves, actions, version;
    /**
     * Read each time page() builds, so a new value shows only after a rebuild; open() leaves it
     * alone, so the test that changes it sets it back.
     */
    private static String note = "note";
    /**
     * Backs the list row; an added entry is named by the list size at that moment, so after adding
     * two and removing the first, the one left is still Entry 1.
     */
    private static final List<String> entries = new ArrayList<>();

    @BeforeAll
    static void mod() {
        Game.fresh();
        // A method reference rather than a built page, so the page can be built again, which the
        // refresh-key test relies on.
        LumiLibApi.register(new LumiMod("set_mod", class_2561.method_43470("Settings Mod"), "1",
                class_2561.method_43470("A page of every row."), null, null, SettingsTest::page));
    }

    /**
     * Defaults here (true, 0.5, 0xFF3080FF) equal what open() restores, and the list allows at
     * most 2 entries.
     */
    private static SettingsPage page() {
        return SettingsPage.builder("set_mod")
                .section("main")
                .toggle("on", () -> on, v -> on = v, true)
                .slider("speed", 0f, 1f, 0.25f, () -> speed, v -> speed = v, 0.5f)
                .color("colour", () -> colour, v -> colour = v, 0xFF3080FF)
                .action("act", () -> actions++)
                .note(note)
                .section("more")
                .list("list", () -> entries.stream().map(e -> SettingsPage.ListRow.Entry.of(null,
                                class_2561.method_43470(e), null, SettingsTest::subPage, false)).toList(),
                        () -> entries.add("Entry " + entries.size()), entries::remove, 2)
                .refreshWhen(() -> version)
                .save(() -> saves++)
                .build();
    }

    private static SettingsPage subPage() {
        return SettingsPage.builder("set_mod").section("sub").action("inner", () -> actions += 10).build();
    }

    @BeforeEach
    void open() {
        on = true;
        speed = 0.5f;
        colour = 0xFF3080FF;
        saves = 0;
        actions = 0;
        entries.clear();
        Game.page("Settings Mod");
    }

    /**
     * Renders a frame and returns a y inside the row with that label, 4 px below the label's top;
     * the failure message carries the whole render. The render also counts as a frame, which the
     * saves count depends on.
     */
    private static int y(String label) {
        String out = Game.run("render");
        int[] at = Game.at(out, label);
        assertNotNull(at, label + "\n" + out);
        return at[1] + 4;
    }

    @Test
    void rowsToggleSlideActResetAndSave() {
        // x 400 is left of the controls, which end at 862, so a press on the label part flips the
        // toggle.
        Game.run("click 400 " + y("set_mod.option.on"));
        assertFalse(on);
        // 816 is the right end of the travel (742 + 74), so speed goes to 1.
        Game.run("click 816 " + y("set_mod.option.speed"));
        assertEquals(1f, speed);
        // 770 is 28 of 74 px in, about 0.38; the nearest multiple of 0.25 is 0.5, the value
        // expected.
        Game.run("click 770 " + y("set_mod.option.speed"));
        assertEquals(0.5f, speed);
        Game.run("click 400 " + y("set_mod.option.act"));
        assertEquals(1, actions);
        // Each press saves, and so does the frame after a slider press, which ends its drag.
        assertEquals(6, saves);
        // A drag follows the pointer while the hub holds the row.
        SettingsList.drag(SettingsList.hit(SettingsTest.page(), 297, 0, 595, 800, 50, ""), 742);
        assertEquals(0f, speed);

        // The row's reset glyph restores its default alone; the header's restores all.
        Game.run("click 875 " + y("set_mod.option.on"));
        assertTrue(on);
        on = false;
        speed = 1f;
        Game.run("render", "click 885 65");
        assertTrue(on);
        assertEquals(0.5f, speed);
        // The 6 above plus one for each reset click.
        assertEquals(8, saves);
    }

    @Test
    void listRowsAddUpToMaxRemoveAndOpenEntryPages() {
        int header = y("set_mod.option.list");
        // Three presses against a maximum of 2 leave two entries.
        Game.run("click 855 " + header, "click 855 " + header, "click 855 " + header);
        assertEquals(List.of("Entry 0", "Entry 1"), entries);
        // On an entry row the same x removes that entry.
        Game.run("click 855 " + y("Entry 0"));
        assertEquals(List.of("Entry 1"), entries);
        // A press left of the controls opens the entry's page built by subPage().
        Game.run("click 400 " + y("Entry 1"));
        Game.run("click 400 " + y("set_mod.option.inner"));
        assertEquals(10, actions);
        Game.run("click 400 " + y("Back"));
        assertNotNull(Game.at(Game.run("render"), "set_mod.option.on"));
        // Escape on a sub-page goes back one level rather than closing the hub.
        Game.run("click 400 " + y("Entry 1"), "key ESCAPE");
        String back = Game.run("render");
        assertNull(Game.at(back, "set_mod.option.inner"));
        assertNotNull(Game.at(back, "set_mod.option.on"));
        // A sub-page left open behind the overview no longer holds Escape back from closing.
        Game.run("click 400 " + y("Entry 1"));
        Game.click("All Mods");
        assertTrue(Game.run("key ESCAPE").contains("screen class_442"));
    }

    @Test
    void pageSearchFromSixRowsFiltersAndSaysWhenNothingMatches() {
        // Six rows: the search shows; its placeholder sits left of the reset-all glyph.
        Game.click("Search");
        String found = Game.run("type speed", "render");
        assertNotNull(Game.at(found, "set_mod.option.speed"));
        assertNull(Game.at(found, "set_mod.option.on"));
        String none = Game.run("type zz", "render");
        assertNotNull(Game.at(none, "No settings match your search."), none);
    }

    @Test
    void pageRebuildsWhenItsRefreshKeyChanges() {
        // Builds the page with the current note, so changing note alone is not seen by the next
        // render.
        Game.run("render");
        note = "later";
        assertNull(Game.at(Game.run("render"), "set_mod.option.later"));
        // A new refresh key makes the page rebuild through page(), which now reads later.
        version++;
        assertNotNull(Game.at(Game.run("render"), "set_mod.option.later"));
        note = "note";
    }

    @Test
    void colourPopupSetsOneChannelSavesAndClosesOnEscapeOrOutside() {
        int row = y("set_mod.option.colour");
        String popup = Game.run("click 400 " + row, "render");
        assertNotNull(Game.at(popup, "#FF3080FF"), popup);
        // The B label places the blue track; 14 px right of it is the track's left end.
        int[] b = Game.at(popup, "B");
        // A click at the left end of the blue track sets blue alone.
        Game.run("click " + (b[0] + 14) + " " + (b[1] + 4));
        // The mask keeps alpha, red and green: 0xFF3080FF with any blue reads 0xFF3080xx, so these
        // must still give 0xFF308000. Blue is only checked to have changed.
        assertEquals(0xFF308000, colour & 0xFFFFFF00);
        assertNotEquals(0xFF3080FF, colour);
        // The hub polls the button on its next frame, ends the drag and saves.
        String after = Game.run("render");
        assertEquals(1, saves);
        // The hex label follows the new value, for example #FF308000 if blue reached 0.
        assertNotNull(Game.at(after, String.format("#%08X", colour)), after);
        Game.run("key ESCAPE");
        // The R channel label marks the popup; it is gone once Escape closes it.
        assertNull(Game.at(Game.run("render"), "R"));
        Game.run("click 400 " + row);
        assertNotNull(Game.at(Game.run("render"), "R"));
        Game.run("click 100 500");
        assertNull(Game.at(Game.run("render"), "R"));
    }
}
