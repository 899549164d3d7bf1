/*
 * Draws LumiLib's rounded panels, cards, rows and icons in layers. The glass methods hand the
 * whole surface to Sdf and report whether it drew. The plain methods build the same surface from
 * rounded fills, outlines, strips and lines through Draw and the context. Each panel and card pair
 * differs only in its corner radius, PANEL_R or CARD_R, which the private helpers take as a
 * parameter so both shapes round their layers alike.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.client.gpu.Sdf;
import com.gardatix.lumilib.client.gpu.SdfIcons;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * LumiLib's layered surfaces. The glass calls draw the whole surface in one shader pass and
 * return false when they can't; the callers then stack the plain layers (fill, inner glow,
 * bevel, rim), which are Minecraft fills only and so always draw.
 */
final class Surface {
    private Surface() {}

    /** Corner radii of the panel and of a card; the plain layers round theirs the same. */
    private static final int PANEL_R = 10, CARD_R = 8;

    // --- shader surfaces -----------------------------------------------------

    /** The panel as refracting glass over the captured backdrop. */
    static boolean refractPanel(class_332 ctx, int x, int y, int w, int h, int argb) {
        // A false return means nothing was drawn, and the caller must draw the plain layers
        // itself.
        return Sdf.glass(ctx, x, y, w, h, PANEL_R, argb);
    }

    /** The panel with its bands baked in, no refraction. */
    static boolean glassPanel(class_332 ctx, int x, int y, int w, int h, int argb) {
        return Sdf.roundedRect(ctx, Sdf.Style.PANEL, x, y, w, h, PANEL_R, argb);
    }

    /**
     * Same as glassPanel with the card style and CARD_R; when it returns false the plain card
     * layers take over.
     */
    static boolean glassCard(class_332 ctx, int x, int y, int w, int h, int argb) {
        return Sdf.roundedRect(ctx, Sdf.Style.CARD, x, y, w, h, CARD_R, argb);
    }

    // --- plain layers --------------------------------------------------------

    static void panel(class_332 ctx, int x, int y, int w, int h, int argb) {
        Draw.fillRounded(ctx, x, y, w, h, PANEL_R, argb);
    }

    static void card(class_332 ctx, int x, int y, int w, int h, int argb) {
        Draw.fillRounded(ctx, x, y, w, h, CARD_R, argb);
    }

    /**
     * A small rounded fill for rows, fields and icon plates. Its radius follows the mod icons'
     * (a quarter of the short side, 2 to 6), so the default icon's plate matches a real icon.
     */
    static void row(class_332 ctx, int x, int y, int w, int h, int argb) {
        // Radius is a quarter of the short side clamped to 2..6: a 20x16 row gets 16/4 = 4, a
        // 40x40 plate gets 10 clamped to 6, and a 6x6 one gets 1 raised to 2.
        Draw.fillRounded(ctx, x, y, w, h, Math.min(6, Math.max(2, Math.min(w, h) / 4)), argb);
    }

    static void innerPanel(class_332 ctx, int x, int y, int w, int h, int argb) {
        inner(ctx, x, y, w, h, PANEL_R, argb);
    }

    static void innerCard(class_332 ctx, int x, int y, int w, int h, int argb) {
        inner(ctx, x, y, w, h, CARD_R, argb);
    }

    static void bevelPanel(class_332 ctx, int x, int y, int w, int h, int light, int dark) {
        bevel(ctx, x, y, w, h, PANEL_R, light, dark);
    }

    static void bevelCard(class_332 ctx, int x, int y, int w, int h, int light, int dark) {
        bevel(ctx, x, y, w, h, CARD_R, light, dark);
    }

    static void rimPanel(class_332 ctx, int x, int y, int w, int h, int argb) {
        Draw.roundedOutline(ctx, x, y, w, h, PANEL_R, argb);
    }

    static void rimCard(class_332 ctx, int x, int y, int w, int h, int argb) {
        Draw.roundedOutline(ctx, x, y, w, h, CARD_R, argb);
    }

    static void shadowPanel(class_332 ctx, int x, int y, int w, int h, int spread, int drop, int argb) {
        shadow(ctx, x, y, w, h, PANEL_R, spread, drop, argb);
    }

    static void shadowCard(class_332 ctx, int x, int y, int w, int h, int spread, int drop, int argb) {
        shadow(ctx, x, y, w, h, CARD_R, spread, drop, argb);
    }

    /** A two-pixel glow just inside the rim, its sides kept clear of the corners. */
    private static void inner(class_332 ctx, int x, int y, int w, int h, int r, int argb) {
        // Top strip, rows y + 1 to y + 3, spanning only the straight part of the edge; on a 100-px
        // panel with r 10 that is x + 10 to x + 90. The strips assume w and h of at least 2r;
        // below that a strip's start passes its end.
        ctx.method_25294(x + r, y + 1, x + w - r, y + 3, argb);
        ctx.method_25294(x + r, y + h - 3, x + w - r, y + h - 1, argb);
        // Side strips start at y + r and stop at y + h - r, so they never overlap the top and
        // bottom strips at the corners.
        ctx.method_25294(x + 1, y + r, x + 3, y + h - r, argb);
        ctx.method_25294(x + w - 3, y + r, x + w - 1, y + h - r, argb);
    }

    /** Lit from above: a light line under the top edge and a dark one over the bottom edge. */
    private static void bevel(class_332 ctx, int x, int y, int w, int h, int r, int light, int dark) {
        // Both lines cover the straight edge only, w - 2r long, so 80 px on a 100-px panel with r
        // 10; the dark one sits one row above the last.
        Draw.hLine(ctx, x + r, y + 1, w - 2 * r, light);
        Draw.hLine(ctx, x + r, y + h - 2, w - 2 * r, dark);
    }

    /**
     * Two rounded layers, each half the colour's alpha, one grown by half of spread and one by all
     * of it, both dropped by drop px: darker close to the surface, fading outward.
     */
    private static void shadow(class_332 ctx, int x, int y, int w, int h, int r, int spread, int drop, int argb) {
        // Halves the alpha byte and keeps RGB. The unsigned shift keeps a high alpha from going
        // negative: 0xFF gives 127, and SHADOW's dark 0x60 gives 0x30 per layer.
        int half = ((argb >>> 24) / 2) << 24 | (argb & 0xFFFFFF);
        // Spread 8 gives layers grown by 4 and 8; where they overlap, near the surface, the two
        // halves stack to roughly the full alpha. With spread 0 the same rectangle is drawn twice.
        for (int g : new int[] {spread / 2, spread}) {
            // The radius grows by g along with the size, so each layer's corners stay concentric
            // with the surface's; drop shifts only y, so the shadow sits lower, never sideways.
            Draw.fillRounded(ctx, x - g, y - g + drop, w + 2 * g, h + 2 * g, r + g, half);
        }
    }

    // --- icons ---------------------------------------------------------------

    /** The icon named by the id's path from the distance-field atlas, else the GUI sprite {@code id}. */
    static void icon(class_332 ctx, class_2960 id, int x, int y, int size, int argb) {
        // The atlas is looked up by the id's path alone, without its namespace, and the tint goes
        // to both branches.
        if (!SdfIcons.draw(ctx, id.method_12832(), x, y, size, argb)) {
            // Reached only when the atlas had no drawable icon; the sprite is drawn square, size
            // by size, at the same spot.
            ctx.method_52707(class_10799.field_56883, id, x, y, size, size, argb);
        }
    }
}
