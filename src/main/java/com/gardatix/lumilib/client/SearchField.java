/*
 * Single-line text input of at most 48 characters with a cursor, driven by its owning screen.
 * render stores the field's bounds each frame, and mouseClicked hit-tests against those bounds, so
 * clicks only land once the field has been rendered. keyPressed and charTyped edit the shared
 * buffer and cursor, and only while the field is focused.
 */
package com.gardatix.lumilib.client;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public final class SearchField {
    private final StringBuilder text = new StringBuilder();
    private int cursor;
    private boolean focused;

    /**
     * Bounds from the latest render; all zero before the first one, so no click can hit.
     */
    private int x, y, w, h;

    public String text() { return text.toString(); }
    public boolean focused() { return focused; }
    public void setFocused(boolean v) { focused = v; }
    /**
     * Empties the buffer but leaves focus unchanged.
     */
    public void clear() { text.setLength(0); cursor = 0; }

    public void render(class_332 ctx, class_327 tr, int x, int y, int w, int h, int mouseX, int mouseY) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;

        boolean hover = Draw.inside(mouseX, mouseY, x, y, w, h);
        int fill = focused ? Theme.FIELD_FOCUS : (hover ? Theme.FIELD_HOVER : Theme.FIELD);
        if (!Surface.glassCard(ctx, x, y, w, h, fill)) {
            Surface.row(ctx, x, y, w, h, fill);
        }

        int icon = Metrics.SEARCH_ICON;
        int mid = y + h / 2;
        Surface.icon(ctx, class_2960.method_60655("lumilib", "search"),
                x + 7, mid - icon / 2, icon, Theme.TEXT);

        int tx = x + 7 + icon + 5;
        int room = (x + w - 7) - tx;
        String shown = text.toString();
        // The placeholder shows only when the field is empty and unfocused; a focused empty field
        // shows the cursor instead.
        if (shown.isEmpty() && !focused) {
            Ui.drawCenteredLine(ctx, tr, Ui.of(class_2561.method_43471("lumilib.search")),
                    tx, mid, 9, 4, -2, Theme.TEXT_FAINT);
            return;
        }
        Ui.drawCenteredLine(ctx, tr, Ui.text(Ui.fit(tr, shown, room)), tx, mid,
                9, 4, -2, Theme.TEXT);

        // Blinks in 500 ms phases, visible while the count of elapsed half-seconds is even.
        if (focused && (System.currentTimeMillis() / 500) % 2 == 0) {
            // Measured on the unfitted text, so with long input the caret can run past the shown
            // text; the clamp below keeps it inside the field.
            int cx = tx + Ui.width(tr, shown.substring(0, Math.min(cursor, shown.length())));
            Draw.vLine(ctx, Math.min(cx, x + w - 8), mid - 6, 13, Theme.TEXT);
        }
    }

    public boolean mouseClicked(double mx, double my) {
        boolean hit = Draw.inside(mx, my, x, y, w, h);
        // A click outside drops focus; a hit moves the cursor to the end.
        focused = hit;
        if (hit) cursor = text.length();
        return hit;
    }

    public boolean keyPressed(class_11908 input) {
        if (!focused) return false;

        if (input.method_74243()) {
            String clip = class_310.method_1551().field_1774.method_1460();
            if (clip != null) {
                // Each run of control characters becomes one space, so a, CR, LF, b becomes "a b"
                // and the field stays single-line.
                String clean = clip.replaceAll("\\p{Cntrl}+", " ");
                // Pasted text is cut to the space left: with 45 characters present only the first
                // 3 go in, and a full field takes nothing while the key still counts as handled.
                int room = 48 - text.length();
                if (room > 0 && !clean.isEmpty()) {
                    String add = clean.substring(0, Math.min(room, clean.length()));
                    text.insert(cursor, add);
                    cursor += add.length();
                }
            }
            return true;
        }

        switch (input.method_74228()) {
            // The first Escape clears the text; a second press with empty text drops focus.
            case GLFW.GLFW_KEY_ESCAPE -> { if (text.length() > 0) clear(); else focused = false; return true; }
            case GLFW.GLFW_KEY_BACKSPACE -> { if (cursor > 0) { text.deleteCharAt(cursor - 1); cursor--; } return true; }
            case GLFW.GLFW_KEY_DELETE -> { if (cursor < text.length()) text.deleteCharAt(cursor); return true; }
            case GLFW.GLFW_KEY_LEFT -> { cursor = Math.max(0, cursor - 1); return true; }
            case GLFW.GLFW_KEY_RIGHT -> { cursor = Math.min(text.length(), cursor + 1); return true; }
            case GLFW.GLFW_KEY_HOME -> { cursor = 0; return true; }
            case GLFW.GLFW_KEY_END -> { cursor = text.length(); return true; }
        }
        return false;
    }

    public boolean charTyped(class_11905 input) {
        if (!focused || !input.method_74227()) return false;
        String s = input.method_74226();
        if (s == null || s.isEmpty()) return false;
        // Input that would pass 48 characters is rejected whole rather than truncated.
        if (text.length() + s.length() > 48) return false;
        text.insert(cursor, s);
        cursor += s.length();
        return true;
    }
}
