/*
 * Checks drawing through the shared client that Game boots: shaded surfaces against plain fills,
 * switching palettes, and fitting or wrapping text with the game's text renderer. The shader test
 * sets a system property, then forces a palette change so the pipelines are rebuilt with the
 * property in force. It must clear the property and call Game.fresh in its finally block, so that
 * later tests render with shaders again.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** J22 drawing: shader surfaces, their fallbacks, the palettes and text fitting. */
class DrawTest {
    @Test
    void surfacesFallBackToFillsWhenPipelinesCannotBeBuilt() {
        // openHub resets to a fresh state first, so this render is built with shaders available
        // and must log a RoundedRectState.
        String shaded = Game.openHub() + Game.run("render");
        assertTrue(shaded.contains("state RoundedRectState"), shaded);
        // The property is set before the palette change, so the pipelines built afterwards see it
        // and fail, and the surfaces must turn that failure into plain fills.
        System.setProperty("standin.noShaders", "true");
        try {
            // A palette change drops the built pipelines and their failure latches.
            Theme.apply(Theme.Variant.DARK);
            String flat = Game.run("render");
            assertFalse(flat.contains("state RoundedRectState") || flat.contains("state GlassState"), flat);
            // Without shaders the hub still draws its text and sprites; only the shaded states
            // disappear.
            assertNotNull(Game.at(flat, "All Mods"));
            assertTrue(flat.contains("sprite lumilib:search"), flat);
            class_332 ctx = new class_332(960);
            // glassPanel returns false when it could not draw its shaded panel.
            assertFalse(Surface.glassPanel(ctx, 0, 0, 100, 100, Theme.PANEL));
            Draw.roundedRect(ctx, 0, 0, 20, 10, 3, 0xFF112233);
            // Every logged draw is a fill in the requested colour, so the rounded rect fell back
            // to fills entirely.
            assertTrue(ctx.log().stream().allMatch(l -> l.startsWith("fill ") && l.endsWith("#FF112233")), ctx.log().toString());
        } finally {
            System.clearProperty("standin.noShaders");
            // fresh applies the dark theme, which drops the failed pipelines again, so later tests
            // can build them with shaders.
            Game.fresh();
        }
    }

    @Test
    void palettesDifferAndApplyAtOnce() {
        // Theme's static colour fields are read right after each apply, so the new palette must
        // take effect with no reload.
        Theme.apply(Theme.Variant.LIGHT);
        List<Integer> light = List.of(Theme.TEXT, Theme.PANEL, Theme.CARD);
        Theme.apply(Theme.Variant.DARK);
        assertNotEquals(light, List.of(Theme.TEXT, Theme.PANEL, Theme.CARD));
    }

    @Test
    void fittedTextIsCutVisiblyAndWrappedTextStaysInItsWidth() {
        class_327 tr = class_310.method_1551().field_1772;
        // 60 is well under the full name's width, so fit must cut the name, and the ellipsis must
        // still fit within the 60.
        String cut = Ui.fit(tr, "A rather long mod name", 60);
        assertTrue(cut.endsWith("..."), cut);
        assertTrue(Ui.width(tr, cut) <= 60);
        assertEquals("Short", Ui.fit(tr, "Short", 60));
        // Bold text must measure wider than plain text for the same string.
        assertTrue(Ui.widthBold(tr, "Name") > Ui.width(tr, "Name"));
        List<String> lines = Ui.wrap(tr, "one two three four five six seven", 50);
        assertTrue(lines.size() > 1);
        for (String l : lines) assertTrue(Ui.width(tr, l) <= 50, l);
        // Joining the lines with single spaces gives back the input, so wrapping breaks only at
        // spaces and loses no words.
        assertEquals("one two three four five six seven", String.join(" ", lines));
        // Metrics the callers' geometry rests on: a 22 high name-and-version block.
        assertEquals(22, Ui.advance(9, 4, 2) + 7);
    }
}
