/*
 * Checks where LumiLib's button lands on the title screen and the pause menu, and that Mod Menu's
 * configure action opens the hub, each time over the right parent screen. Positions are read from
 * the drawn text log and compared with the neighbouring buttons, one row being 24 px.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.LumiLib;

import org.junit.jupiter.api.Test;

/** J4 the menu buttons, J5 ModMenu's config button. */
class MenuTest {
    @Test
    void titleScreenGetsTheButtonARowBelowOptionsAndQuit() {
        Game.fresh();
        String out = Game.run("title", "render");
        int[] options = Game.at(out, "Options..."), button = Game.at(out, "LumiLib");
        // 24 px is one button row, so the LumiLib button sits one row below Options.
        assertEquals(options[1] + 24, button[1], out);
        assertTrue(Game.click("LumiLib").contains("screen LumiHubScreen"));
        // The hub's parent is the title screen.
        assertTrue(Game.run("key ESCAPE").contains("screen class_442"));
        Game.fresh();
    }

    @Test
    void pauseMenuGetsTheButtonUnderReturnToGameAndPushesTheRestDown() {
        Game.fresh();
        String before = Game.run("pause", "render");
        // The setting is turned off between two renders, so the same menu can be compared with and
        // without the button.
        LumiLib.cfg.menuButton = false;
        String without = Game.run("pause", "render");
        assertNull(Game.at(without, "LumiLib"));
        int[] back = Game.at(before, "Back to Game"), button = Game.at(before, "LumiLib");
        assertEquals(back[1] + 24, button[1]);
        // Advancements moves down one row when the button is present, while Back to Game keeps its
        // place.
        assertEquals(Game.at(without, "Advancements")[1] + 24, Game.at(before, "Advancements")[1]);
        assertEquals(Game.at(without, "Back to Game")[1], back[1]);
        Game.fresh();
    }

    @Test
    void modMenusConfigButtonOpensTheHubOverModMenu() {
        Game.fresh();
        assertTrue(Game.run("modmenu", "configure lumilib").contains("screen LumiHubScreen"));
        // Escape returns to ModsScreen, which is the hub's parent in this case.
        assertTrue(Game.run("key ESCAPE").contains("screen ModsScreen"));
        Game.fresh();
    }
}
