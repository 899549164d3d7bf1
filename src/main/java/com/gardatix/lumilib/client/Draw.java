/*
 * Holds the shared hit test and the flat drawing helpers, which all draw with
 * class_332.method_25294 fills unless the Sdf path accepts the shape. roundedRect and dot try Sdf
 * first and fall back to fillRounded, while roundedOutline always uses fills. Both fillRounded and
 * roundedOutline take their corner insets from inset, so a fallback fill and its outline line up.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.client.gpu.Sdf;

import net.minecraft.class_332;

/**
 * The hit test and the flat shapes the screens share. Rounded shapes go through the analytic
 * {@link Sdf} surface when its pipeline builds, and are stepped out of Minecraft's fills when not.
 */
final class Draw {
    private Draw() {}

    /** True when (mx, my) lies in the w by h box at (x, y); the right and bottom edges are outside. */
    static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    static void roundedRect(class_332 ctx, int x, int y, int w, int h, int radius, int argb) {
        // When Sdf.roundedRect returns false it has drawn nothing, so the stepped fills take over.
        if (!Sdf.roundedRect(ctx, Sdf.Style.FLAT, x, y, w, h, radius, argb)) {
            fillRounded(ctx, x, y, w, h, radius, argb);
        }
    }

    /** A one-pixel outline; its straight sides stop where the matching rounded fill's corners cut in. */
    static void roundedOutline(class_332 ctx, int x, int y, int w, int h, int radius, int argb) {
        // For radius 3 on a 20 by 14 box, row 0 is cut in by 1. Each side line therefore starts 1
        // px from the corner and is 18 or 12 px long.
        int c = inset(0, h, Math.min(radius, Math.min(w, h) / 2));
        hLine(ctx, x + c, y, w - 2 * c, argb);
        hLine(ctx, x + c, y + h - 1, w - 2 * c, argb);
        vLine(ctx, x, y + c, h - 2 * c, argb);
        vLine(ctx, x + w - 1, y + c, h - 2 * c, argb);
    }

    static void hLine(class_332 ctx, int x, int y, int w, int argb) {
        ctx.method_25294(x, y, x + w, y + 1, argb);
    }

    static void vLine(class_332 ctx, int x, int y, int h, int argb) {
        ctx.method_25294(x, y, x + 1, y + h, argb);
    }

    /** A filled circle of radius r centred on (cx, cy). */
    static void dot(class_332 ctx, int cx, int cy, int r, int argb) {
        roundedRect(ctx, cx - r, cy - r, r * 2, r * 2, r, argb);
    }

    /**
     * A rounded rectangle out of fills only: one fill per run of rows that share an inset, so
     * none overlap and translucent colours stay even. Radius 6 on a 12 px square gives 7 fills.
     */
    static void fillRounded(class_332 ctx, int x, int y, int w, int h, int radius, int argb) {
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side, so an oversized radius gives a pill or a
        // circle instead of overlapping corners.
        int r = Math.min(radius, Math.min(w, h) / 2);
        int start = 0, in = inset(0, h, r);
        for (int row = 1; row <= h; row++) {
            // -1 never equals an inset, so the last run is always flushed when the loop reaches h.
            int next = row < h ? inset(row, h, r) : -1;
            if (next == in) continue;
            ctx.method_25294(x + in, y + start, x + w - in, y + row, argb);
            start = row;
            in = next;
        }
    }

    /** How far row {@code row} of an h-high shape is cut in by corners of radius r. */
    private static int inset(int row, int h, int r) {
        // Distance of the row's centre above the corner circle's centre; rows past it are full.
        float d = r - Math.min(row, h - 1 - row) - 0.5f;
        // For r = 6 and h = 12 the rows come out as 4, 2, 1, 1, 0, 0 and then mirrored, which is
        // where the seven runs come from.
        return d <= 0 ? 0 : Math.round(r - (float) Math.sqrt(r * r - d * d));
    }
}
