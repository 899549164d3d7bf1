// Stands in for Minecraft's player face drawer.
package net.minecraft;

public final class class_7532 {
    private class_7532() {}

    /** Draws the face of the skin at x, y, size pixels square. */
    public static void method_52722(class_332 ctx, class_8685 skin, int x, int y, int size) {
        // One record here; the game draws the face, then the hat layer over it.
        ctx.skin(skin.player(), x, y, size);
    }
}
