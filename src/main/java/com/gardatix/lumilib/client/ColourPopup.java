/*
 * Keeps one colour popup as static state that the hub drives. openAt stores the row, builds its
 * four channel sliders and places the box. render draws the card, swatch, hex text and sliders
 * each frame. click, drag and endDrag move a channel by reusing SettingsList's slider layout and
 * mapping. The swatch and hex read the row's getter every frame, so a change from any source shows
 * at once. close also resets dragChannel, so drag never reaches the cleared channels.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.api.SettingsPage;

import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The picker a {@link SettingsPage.Colour} row opens: a swatch with the hex value above the four
 * channel sliders. One popup at a time, so its state is static.
 *
 * <p>The hub draws it, hands it clicks, drags and Escape, closes it on a click outside, and saves
 * the page when a drag ends.</p>
 */
final class ColourPopup {
    private ColourPopup() {}

    /** Height of one channel line; the 12 px knob fits with 3 px to spare on each side. */
    private static final int CHANNEL_H = 18;
    /** Room for the channel letter before its track. */
    private static final int LABEL_W = 14;
    /** The track sits 6 px from the value column, as on the page's sliders. */
    private static final int VALUE_GAP = 6;
    /** Space between the popup and the row it belongs to. */
    private static final int GAP = 4;

    /** 10 + 14 + 86 + 6 + 34 + 10 = 160. */
    private static final int W = Metrics.PAD * 2 + LABEL_W + Metrics.SLIDER_W + VALUE_GAP + Metrics.VALUE_W;
    /** 10 + 14 + 6 + 4 * 18 + 10 = 112: the swatch line, a 6 px gap, then the channels. */
    private static final int H = Metrics.PAD * 2 + Metrics.SWATCH_H + 6 + 4 * CHANNEL_H;

    /** The edited row, or {@code null} while closed. */
    private static SettingsPage.Colour row;
    /** The row's channels (R, G, B, A), built once per open since each call makes new sliders. */
    private static List<SettingsPage.Slider> channels;
    /**
     * Top-left corner of the popup, fixed when it opens and clamped to the screen.
     */
    private static int x, y;
    /** The channel being dragged, or -1. */
    private static int dragChannel = -1;

    /**
     * Opens for {@code c}, right-aligned with the control edge {@code right}, under the row that
     * ends at {@code below}, or above the row starting at {@code rowTop} when there is no room
     * below; then pulled inside the screen. Replaces any popup already open.
     */
    static void openAt(SettingsPage.Colour c, int right, int below, int rowTop, int screenW, int screenH) {
        row = c;
        channels = c.channels();
        dragChannel = -1;
        // Goes below the row when it fits, else above it. With below = 200, screenH = 300 and H =
        // 112, 200 + 4 + 112 = 316 overflows, so top becomes rowTop - 116.
        int top = below + GAP + H <= screenH ? below + GAP : rowTop - GAP - H;
        // Clamped against the right edge first and then the left, so on a screen narrower than W
        // the popup sits at x = 0. For example, right = 100 gives right - W = -60, which is pulled
        // to 0.
        x = Math.max(0, Math.min(screenW - W, right - W));
        y = Math.max(0, Math.min(screenH - H, top));
    }

    static boolean isOpen() {
        return row != null;
    }

    static void close() {
        row = null;
        channels = null;
        dragChannel = -1;
    }

    static void render(class_332 ctx, class_327 tr, int mouseX, int mouseY) {
        if (row == null) return;
        // The shadow is drawn first, so the panel drawn over it covers its inner part.
        Surface.shadowCard(ctx, x, y, W, H, 3, 2, Theme.SHADOW_CARD);
        // When glassPanel returns false it has drawn nothing, so the flat panel and rim take its
        // place.
        if (!Surface.glassPanel(ctx, x, y, W, H, Theme.PANEL)) {
            Surface.panel(ctx, x, y, W, H, Theme.PANEL);
            Surface.rimPanel(ctx, x, y, W, H, Theme.RIM);
        }

        int argb = row.getter().getAsInt();
        int sx = x + Metrics.PAD;
        int sy = y + Metrics.PAD;
        // Checkerboard under the swatch, so a translucent colour reads as such rather than dark.
        for (int i = 0; i * 4 < Metrics.SWATCH_W; i++) {
            for (int j = 0; j * 4 < Metrics.SWATCH_H; j++) {
                // The Math.min calls clip the last cell in each direction, so a swatch size that
                // isn't a multiple of 4 ends in narrower cells instead of spilling past the
                // swatch.
                ctx.method_25294(sx + i * 4, sy + j * 4, Math.min(sx + i * 4 + 4, sx + Metrics.SWATCH_W),
                        Math.min(sy + j * 4 + 4, sy + Metrics.SWATCH_H),
                        (i + j) % 2 == 0 ? 0xFFFFFFFF : 0xFFBDBDBD);
            }
        }
        // The colour is drawn over the checkerboard with its own alpha, so the squares show
        // through a translucent value.
        Draw.roundedRect(ctx, sx, sy, Metrics.SWATCH_W, Metrics.SWATCH_H, 3, argb);
        Draw.roundedOutline(ctx, sx, sy, Metrics.SWATCH_W, Metrics.SWATCH_H, 3, Theme.FIELD_EDGE);
        // All eight digits, alpha first, as the row shows them.
        Ui.drawCenteredIn(ctx, tr, Ui.text(String.format("#%08X", argb)), sx + Metrics.SWATCH_W + 8,
                sy, Metrics.SWATCH_H, 9, 4, -2, Theme.TEXT);

        for (int i = 0; i < channels.size(); i++) {
            SettingsPage.Slider s = channels.get(i);
            // Lines stack below the swatch and a 6 px gap, CHANNEL_H apart, so channel 2 starts at
            // y + 10 + 14 + 6 + 36 = y + 66.
            int cy = channelY(i);
            // The letter brightens under the pointer or while dragged, showing which channel moves.
            boolean live = i == dragChannel || Draw.inside(mouseX, mouseY, x, cy, W, CHANNEL_H);
            Ui.drawCenteredIn(ctx, tr, Ui.bold(s.label().getString()), sx, cy, CHANNEL_H, 9, 4, -2,
                    live ? Theme.TEXT : Theme.TEXT_MUTED);
            // Drawn as the page's sliders, with the value column at the popup's right padding.
            SettingsList.drawSlider(ctx, tr, s, cy, CHANNEL_H, right());
        }
    }

    /**
     * True when the click lands inside the popup. On a channel's track it also sets that channel
     * from the pointer and starts a drag, so the hub's poll saves the page once the button is up.
     */
    static boolean click(double mx, double my) {
        if (row == null || !Draw.inside(mx, my, x, y, W, H)) return false;
        for (int i = 0; i < channels.size(); i++) {
            // Only the track width of a line is hit-tested, so a click on a letter or value column
            // stays inside the popup without moving anything.
            if (Draw.inside(mx, my, SettingsList.trackX(right()), channelY(i), Metrics.SLIDER_W, CHANNEL_H)) {
                dragChannel = i;
                set(i, mx);
                break;
            }
        }
        // Returns true for any click inside the box, so the hub treats the click as handled and
        // does not close the popup.
        return true;
    }

    static boolean dragging() {
        return dragChannel >= 0;
    }

    /** Follows the pointer's x; the channel keeps moving even when the pointer leaves its line. */
    static void drag(int mouseX, int mouseY) {
        // mouseY is ignored; only the horizontal position drives the value.
        if (dragChannel >= 0) set(dragChannel, mouseX);
    }

    static void endDrag() {
        dragChannel = -1;
    }

    /** Maps x to a value as the page's sliders do, pinned to the ends past the knob's travel. */
    private static void set(int channel, double mx) {
        // Passes the popup's box and the same right edge that render uses, so a pointer position
        // maps to the value drawn under it.
        SettingsList.drag(new SettingsList.Hit(channels.get(channel), x, y, W, H, right(), false), mx);
    }

    /** The control edge the sliders measure from: the popup's right padding. */
    private static int right() {
        return x + W - Metrics.PAD;
    }

    private static int channelY(int i) {
        return y + Metrics.PAD + Metrics.SWATCH_H + 6 + i * CHANNEL_H;
    }
}
