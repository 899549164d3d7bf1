/*
 * Shows a stack of slide-in notice cards at the right edge of the screen, one card per mod. show
 * creates or updates a card and pushes a single shared deadline further out. draw is called each
 * frame with the number of slots another stack occupies; it slides each card in from its own start
 * time, slides all of them out together after the deadline, then drops them. The card list, the
 * deadline and the eased top position are static state that both methods share.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.client.gpu.Sdf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_8030;

import org.joml.Matrix3x2fStack;

/** Small top-right cards that report a server's rule changes for a mod. */
public final class ServerToast {
    private static final long DISPLAY_MS = 5000;
    private static final long SLIDE_MS = 350;
    private static final int CARD_H = 40;
    private static final int CARD_GAP = 3;
    /**
     * Height reserved for each occupied slot of the other stack when placing the first card.
     */
    private static final int SLOT = 32;
    private static final int MIN_W = 160;
    private static final int MAX_W = 240;
    private static final int PAD = 7;
    private static final int PAD_R = 11;
    private static final int ICON = 18;
    private static final int GAP = 7;

    private ServerToast() {}

    private static final class Card {
        final String modId;
        String title;
        String line;
        boolean warn;
        int width;
        final long shownAt;
        Card(String modId, long now) { this.modId = modId; this.shownAt = now; }
    }

    /** Empty when no notice is showing. */
    private static final List<Card> CARDS = new ArrayList<>();
    /**
     * One deadline for every card; each show extends it.
     */
    private static long hideAt;
    /**
     * Smoothed top edge; -1 means no position yet, so the next draw jumps straight to the target.
     */
    private static float top = -1;

    static void show(String modId, String title, class_2561 line, boolean warn) {
        long now = class_156.method_658();
        double mult = class_310.method_1551().method_1566().method_48221();
        // Once the deadline has passed, old cards are dropped so a new batch starts empty.
        if (now >= hideAt) CARDS.clear();
        // Display time scales with the option value: 1.5 gives 7500 ms.
        hideAt = now + (long) (DISPLAY_MS * mult);
        // One card per mod: a repeated notice updates the existing card.
        Card card = null;
        for (Card c : CARDS) if (c.modId.equals(modId)) { card = c; break; }
        if (card == null) {
            // A repeated notice keeps its original shownAt, so its card does not slide in again.
            card = new Card(modId, now);
            CARDS.add(card);
        }

        class_327 tr = class_310.method_1551().field_1772;
        String l = line.getString();
        int textW = Math.max(Ui.widthBold(tr, title), Ui.width(tr, l));
        // Text width plus 43 for padding and icon, clamped to 160-240: 100 of text gives 143,
        // raised to 160, while 250 gives 293, cut to 240 with the text fitted to 197.
        card.width = Math.max(MIN_W, Math.min(MAX_W, PAD + ICON + GAP + textW + PAD_R));
        int room = card.width - PAD - ICON - GAP - PAD_R;
        card.title = Ui.fitBold(tr, title, room);
        card.line = Ui.fit(tr, l, room);
        card.warn = warn;
    }

    public static void draw(class_332 ctx, int occupiedSlots) {
        if (CARDS.isEmpty()) { top = -1; return; }
        long now = class_156.method_658();
        // Cards stay until the slide-out finishes; then the list and the position reset.
        if (now >= hideAt + SLIDE_MS) { CARDS.clear(); top = -1; return; }

        // The notification stack owns the top-right corner; leave it its slots.
        float target = occupiedSlots * SLOT;
        // Moves 20% of the remaining distance each frame, so going from 0 toward 32 gives 6.4,
        // then 11.52.
        top = top < 0 ? target : top + (target - top) * 0.2f;

        ctx.method_71048();
        class_327 tr = class_310.method_1551().field_1772;
        int screenW = ctx.method_51421();

        // Draw unclipped and restore the caller's clip afterwards.
        class_8030 oldClip = Sdf.clip();
        Sdf.clip(null);
        try {
            float y = top;
            for (Iterator<Card> it = CARDS.iterator(); it.hasNext();) {
                Card c = it.next();
                // in grows from each card's own shownAt, out falls after the shared deadline, and
                // the smaller wins, so a card added late still leaves with the rest.
                float in = ease((now - c.shownAt) / (float) SLIDE_MS);
                float out = now < hideAt ? 1f : 1f - ease((now - hideAt) / (float) SLIDE_MS);
                float portion = Math.min(in, out);
                // portion 0 puts the card just past the right edge and 1 shows it fully.
                int x = Math.round(screenW - c.width * portion);
                ctx.method_51448().pushMatrix();
                ctx.method_51448().translate(x, Math.round(y));
                drawCard(ctx, tr, c);
                ctx.method_51448().popMatrix();
                // Cards stack downward 43 units apart.
                y += CARD_H + CARD_GAP;
            }
        } finally {
            Sdf.clip(oldClip);
        }
    }

    /**
     * Cubic ease-out clamped to 0..1; t = 0.5 gives 0.875.
     */
    private static float ease(float t) {
        if (t <= 0f) return 0f;
        if (t >= 1f) return 1f;
        return 1f - (1f - t) * (1f - t) * (1f - t);
    }

    private static void drawCard(class_332 ctx, class_327 tr, Card c) {
        int w = c.width;
        // Glass card when available, otherwise a plain card with a rim.
        if (!Surface.glassCard(ctx, 0, 0, w, CARD_H, Theme.PANEL)) {
            Surface.card(ctx, 0, 0, w, CARD_H, Theme.PANEL);
            Surface.rimCard(ctx, 0, 0, w, CARD_H, Theme.RIM_CARD);
        }

        int gap = Ui.advance(9, 4, 3);
        float capH = Ui.capHeightOf(-2, false);
        float visible = gap + capH;
        // Centres the span from the first row's cap top to the second row's cap bottom inside the
        // 40-high card; topF is where drawing starts so the ink lands there.
        float visTop = (CARD_H - visible) / 2f;
        float topF = visTop - Ui.inkTopOffsetOf(-2, false);
        int top = (int) Math.floor(topF);
        // The icon is centred on the visible height of the two text rows.
        float iconYf = visTop + visible / 2f - ICON / 2f;
        drawIcon(ctx, c.modId, PAD, iconYf);

        int tx = PAD + ICON + GAP;
        Matrix3x2fStack textPose = ctx.method_51448();
        textPose.pushMatrix();
        // Sub-pixel offset so the text sits at its exact measured top.
        textPose.translate(0f, topF - top);
        Ui.drawTop(ctx, tr, Ui.bold(c.title), tx, top, -2, Theme.TEXT);
        Ui.drawTop(ctx, tr, Ui.text(c.line), tx, top + gap,
                -2, c.warn ? Theme.WARN : Theme.OK);
        textPose.popMatrix();
    }

    /** The card's own icon, so the mod is identifiable at a glance. */
    private static void drawIcon(class_332 ctx, String modId, int x, float yf) {
        class_2960 icon = CatalogIcons.get(modId);
        // Fall back to the mod's own icon when the catalogue has none.
        if (icon == null) icon = ModIcons.get(modId);
        // With no icon nothing is drawn here, but the text still starts after the icon's space.
        if (icon == null) return;
        int y = (int) Math.floor(yf);
        int radius = 4;
        Matrix3x2fStack pose = ctx.method_51448();
        pose.pushMatrix();
        pose.translate(0f, yf - y);
        // Falls back to a plain square blit when the rounded draw reports false.
        if (!Sdf.roundedTexture(ctx, icon, x, y, ICON, ICON, radius, 0xFFFFFFFF)) {
            ctx.method_25290(
                    class_10799.field_56883,
                    icon, x, y, 0f, 0f, ICON, ICON, ICON, ICON);
        }
        pose.popMatrix();
    }
}
