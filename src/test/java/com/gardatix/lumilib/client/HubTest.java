/*
 * Drives the hub screen through Game's command log: opening and closing it with its sounds and the
 * music volume, the overview's order and search, grid scrolling, editing in the search field,
 * pins, the sidebar, mod pages and LumiLib's own settings page. The BeforeAll hook adds a second
 * binding on the hub's key, a mod whose settings factory records its parent, a mod with no
 * settings and eight filler mods so the grid can scroll. Most tests start from Game.fresh or
 * openHub and end with Game.fresh, because config, theme and the open screen are shared.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J3 opening and closing, J6 the overview, J7 the sidebar, J8 mod pages, J11 LumiLib's own page. */
class HubTest {
    private static class_304 other;
    private static class_437 factoryParent;

    @BeforeAll
    static void mods() {
        Game.fresh();
        // Bound to key code 76, the same code the tests press as L, so the open test can check
        // that the hub drains other bindings on that key.
        other = KeyBindingHelper.registerKeyBinding(
                new class_304("key.test.other", class_3675.class_307.field_1668, 76, LumiLibClient.CATEGORY));
        // The factory stores the parent it receives, so the mod page test can check that the hub
        // passes itself, and it returns a title screen.
        LumiLibApi.register(new LumiMod("hub_screen", class_2561.method_43470("Aardvark"), "3",
                class_2561.method_43470("Has its own screen."), null, p -> {
                    factoryParent = p;
                    return new class_442();
                }));
        // With an empty version and no factory, this mod's page must say it has no settings.
        LumiLibApi.register(new LumiMod("hub_none", class_2561.method_43470("Bare Mod"), "",
                class_2561.method_43470("Nothing to set."), null, null));
        // Enough cards for the grid to scroll.
        for (int i = 0; i < 8; i++) {
            // The names start with Zfill, so these mods sort after the other registered mods by
            // name.
            LumiLibApi.register(new LumiMod("hub_fill" + i, class_2561.method_43470("Zfill " + i), "1",
                    class_2561.method_43470(""), null, null));
        }
    }

    @Test
    void lOpensTheHubWithSoundAndMutedMusicAndEscapeClosesIt() {
        Game.fresh();
        Game.run("tick");
        String open = Game.run("key L", "tick", "tick");
        assertTrue(open.contains("screen LumiHubScreen"), open);
        assertTrue(open.contains("sound lumilib:ui.open 0.5"), open);
        assertTrue(open.contains("sound lumilib:ui.pad_loop"), open);
        // Music is muted while the hub is open and set back to 1 when it closes.
        assertTrue(open.contains("volume music 0"), open);
        // Every other binding on L was drained.
        assertFalse(other.method_1436());
        String close = Game.run("key ESCAPE", "tick");
        assertTrue(close.contains("sound lumilib:ui.close 0.5"), close);
        // With no parent screen and no world loaded, closing falls back to the title screen.
        assertTrue(close.contains("screen class_442"), close);
        assertTrue(close.contains("volume music 1"), close);
        // The close tick plus 80 more gives the same 81 ticks that fresh waits for the loop to
        // fade out and stop.
        assertTrue(Game.run("tick 80").contains("sound-stop lumilib:ui.pad_loop"));
    }

    @Test
    void lDoesNothingWhileAScreenIsOpen() {
        Game.fresh();
        Game.run("title");
        // Pressed while the title screen is open: the hub must not open, and the press must still
        // be used up so it does not fire later.
        LumiLibClient.openHub.press(76);
        Game.run("tick");
        assertInstanceOf(class_442.class, class_310.method_1551().field_1755);
        assertFalse(LumiLibClient.openHub.method_1436());
        Game.fresh();
    }

    @Test
    void overviewOrdersPinnedThenCatalogueThenNameAndSearchesNameOrId() {
        Game.openHub();
        List<String> ids = HubEntry.all().stream().map(HubEntry::id).toList();
        // Catalogue order first (registered LumiLib, then installed and missing ones), then names.
        assertEquals(List.of("lumilib", "lumilibcontrol", "resourcepackstudio", "ipaddresshider", "perpetualsnow",
                "shadowtweaks", "itemdroptweaks", "xporbtweaks"), ids.subList(0, 8));
        // Neither mod is in the catalogue, so they fall back to name order, and Aardvark comes
        // before Bare Mod.
        assertTrue(ids.indexOf("hub_screen") < ids.indexOf("hub_none"));
        LumiLib.cfg.pinned.add("hub_none");
        // A pin outranks catalogue order, so the pinned mod moves ahead of LumiLib.
        assertEquals("hub_none", HubEntry.all().get(0).id());
        // The pins are cleared by hand so that the later steps see the default order.
        LumiLib.cfg.pinned.clear();
        // The card grid shows the catalogue mods as missing.
        assertTrue(Game.run("render").contains("Not installed. Open its pag"));

        Game.click("Search");
        String found = Game.run("type SNOW", "render");
        // SNOW in capitals still finds Perpetual Snow, so matching ignores case.
        assertNotNull(Game.at(found, "Perpetual Snow"));
        assertNull(Game.at(found, "LumiLib"));
        // Escape clears the field first.
        String byId = Game.run("key ESCAPE", "type xporb", "render");
        // xporb matches only through the id xporbtweaks, not through the display name.
        assertNotNull(Game.at(byId, "Experience Orb Tweaks"));
        assertNull(Game.at(byId, "Perpetual Snow"));
        Game.run("key ESCAPE");
        String none = Game.run("type zzz", "render");
        assertNotNull(Game.at(none, "No mods match."), none);
        Game.fresh();
    }

    /** The y of LumiLib's card name: the "LumiLib" text right of the sidebar. */
    private static int cardY(String out) {
        // Splitting on a space or comma gives text, the quoted name, x and y; the x > 290 filter
        // skips the sidebar's own LumiLib label.
        return out.lines().filter(l -> l.startsWith("text \"LumiLib\" ") && Integer.parseInt(l.split("[ ,]")[2]) > 290)
                .mapToInt(l -> Integer.parseInt(l.split("[ ,]")[3])).findFirst().orElseThrow();
    }

    @Test
    void wheelScrollsTheGridBy18AndStopsAtTheTop() {
        Game.openHub();
        int top = cardY(Game.run("render"));
        // One downward notch over the grid moves the cards up by 18, so a card at y 100 is drawn
        // at 82.
        assertEquals(top - 18, cardY(Game.run("scroll 500 300 -1", "render")));
        // Over the sidebar the wheel does nothing; upwards it stops at the top.
        Game.run("scroll 100 300 -1", "scroll 500 300 1", "scroll 500 300 1");
        assertEquals(top, cardY(Game.run("render")));
        Game.fresh();
    }

    @Test
    void searchFieldEditsAtTheCursorAndHoldsAt48Characters() {
        SearchField f = new SearchField();
        // In GLFW terms 86 with modifier 2 is Ctrl+V and 256 is Escape.
        class_11908 paste = new class_11908(86, 2), escape = new class_11908(256, 0);
        // An unfocused field ignores keys and returns false.
        assertFalse(f.keyPressed(paste));
        f.setFocused(true);
        class_310.method_1551().field_1774.clipboard = "snow\n\tx";
        assertTrue(f.keyPressed(paste));
        // The newline and tab between snow and x come out as a single space.
        assertEquals("snow x", f.text());
        // Left, left, backspace, home, delete, end, then a typed y.
        for (int key : new int[] {263, 263, 259, 268, 261, 269}) f.keyPressed(new class_11908(key, 0));
        // Traced: the cursor goes from 6 to 4, backspace removes the w and leaves "sno x", delete
        // at the start removes the s, and y lands at the end, giving "no xy".
        f.charTyped(new class_11905('y', 0));
        assertEquals("no xy", f.text());
        class_310.method_1551().field_1774.clipboard = "a".repeat(60);
        f.keyPressed(paste);
        // A 60-character paste is cut to exactly 48 characters, and any further typed character is
        // refused.
        assertEquals(48, f.text().length());
        assertFalse(f.charTyped(new class_11905('b', 0)));
        // The first Escape clears the text but keeps focus; the second Escape drops focus.
        f.keyPressed(escape);
        assertEquals("", f.text());
        assertTrue(f.focused());
        f.keyPressed(escape);
        assertFalse(f.focused());
    }

    @Test
    void missingModsHideWithShowMissingOff() {
        Game.openHub();
        // The setting is changed while the hub is open and takes effect on the next render, with
        // no reopening.
        LumiLib.cfg.showMissing = false;
        String out = Game.run("render");
        assertNull(Game.at(out, "Perpetual Snow"));
        // Shadow Tweaks is installed, so it stays listed even though it does not register.
        assertNotNull(Game.at(out, "Shadow Tweaks"));
        Game.fresh();
    }

    @Test
    void pinsMoveModsFirstAndAreSaved() throws Exception {
        Game.openHub();
        int[] row = Game.at(Game.run("render"), "Aardvark");
        // The pin sits at the row's right edge: x + w - 9, with a 15 wide hit box from 3 left of it.
        Game.run("click 270 " + (row[1] + 4));
        assertTrue(LumiLib.cfg.pinned.contains("hub_screen"));
        // The pin is written to config/lumilib.json in the game folder right away.
        assertTrue(Files.readString(Game.DIR.resolve("config/lumilib.json")).contains("\"hub_screen\""));
        String out = Game.run("render");
        assertTrue(Game.at(out, "Aardvark")[1] < Game.at(out, "LumiLib")[1], out);
        // The row has moved to the top, so its new y is read from the same render before the pin
        // is clicked again to unpin.
        Game.run("click 270 " + (Game.at(out, "Aardvark")[1] + 4));
        assertFalse(LumiLib.cfg.pinned.contains("hub_screen"));
        Game.fresh();
    }

    @Test
    void sidebarShowsSessionUpdatesAndVersions() {
        Game.openHub();
        String out = Game.run("render");
        assertNotNull(Game.at(out, "Player"));
        // The sidebar shows the player's name and skin head, and turning showSession off hides
        // them on the next render.
        assertTrue(out.contains("skin Player"));
        assertNotNull(Game.at(out, "Fabric 1.21.11"));
        assertNotNull(Game.at(out, "LumiLib 1.0.0"));
        LumiLib.cfg.showSession = false;
        assertNull(Game.at(Game.run("render"), "Player"));
        // The update count comes from the --updates argument Game boots with, and clicking it
        // opens Mod Menu's screen.
        assertTrue(Game.click("1 update available").contains("screen ModsScreen"));
        Game.fresh();
    }

    @Test
    void modPagesOfferGetOpenSettingsOrANote() {
        Game.openHub();
        // Perpetual Snow is a catalogue mod that is not installed, so its page offers a download
        // instead of settings.
        Game.click("Perpetual Snow");
        Game.click("Get it on Modrinth");
        // A class_407 screen comes between the click and the link; Enter confirms it, the link is
        // logged and the hub comes back.
        assertTrue(Game.run("screen").contains("class_407"));
        String link = Game.run("key ENTER");
        assertTrue(link.contains("link https://modrinth.com/mod/perpetual-snow"), link);
        assertTrue(link.contains("screen LumiHubScreen"), link);

        // page keeps the current config and world, so each call reopens the hub and searches from
        // the overview.
        Game.page("Shadow Tweaks");
        assertNotNull(Game.at(Game.run("render"), "Installed, but this mod does not show its settings here."));
        Game.page("Bare Mod");
        assertNotNull(Game.at(Game.run("render"), "This mod has no settings."));

        // With a world joined and hub_screen turned off, Aardvark's page shows the server note but
        // still offers its settings.
        Game.run("join", "rules hub_screen=off");
        Game.page("Aardvark");
        assertNotNull(Game.at(Game.run("render"), "This server has turned this mod off."));
        class_437 hub = class_310.method_1551().field_1755;
        Game.click("Open settings");
        // The factory received the hub screen as its parent.
        assertEquals(hub, factoryParent);
        assertInstanceOf(class_442.class, class_310.method_1551().field_1755);
        Game.fresh();
    }

    @Test
    void ownPageSwitchesThemeAtOnceAndVolumeStopsOrRestartsTheLoop() {
        Game.page("LumiLib");
        String dark = Game.run("render");
        int textDark = Theme.TEXT;
        Game.click("Dark theme");
        assertFalse(LumiLib.cfg.darkTheme);
        // The toggle applies the light palette at once, so Theme.TEXT changes without reopening
        // the hub.
        assertNotEquals(textDark, Theme.TEXT);
        String light = Game.run("render");
        assertNotEquals(dark.lines().filter(l -> l.startsWith("text \"Dark theme\"")).findFirst(),
                light.lines().filter(l -> l.startsWith("text \"Dark theme\"")).findFirst());

        // The volume slider's track starts 126 left of the control edge; its left end is 0.
        int y = Game.at(light, "Hub sound volume")[1];
        // x 742 lands on the track's left end, which sets the volume to 0, and 81 ticks let the
        // loop fade out and stop.
        Game.run("click 742 " + (y + 5));
        assertEquals(0, LumiLib.cfg.hubSoundVolume);
        assertTrue(Game.run("tick 81").contains("sound-stop lumilib:ui.pad_loop"));
        // A click further right on the track sets a volume above zero, which restarts the loop
        // sound straight away.
        assertTrue(Game.run("click 790 " + (y + 5)).contains("sound lumilib:ui.pad_loop"));
        assertTrue(Game.click("Open Mod Menu").contains("screen ModsScreen"));
        Game.fresh();
    }
}
